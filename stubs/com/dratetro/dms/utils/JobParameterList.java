/*
 * Stand-in for the host framework's list of job parameters; it is not the framework itself.
 */
package com.dratetro.dms.utils;

import java.util.ArrayList;

public class JobParameterList extends ArrayList<Parameter>
{
    /**
     * @return the first parameter with this name, or null when there is none
     */
    public Parameter GetParameter(String name)
    {
        for (Parameter parameter : this)
        {
            if (parameter.getName().equals(name))
                return parameter;
        }
        return null;
    }
}
