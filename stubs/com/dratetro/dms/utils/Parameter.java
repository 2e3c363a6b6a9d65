/*
 * Stand-in for the host framework's job parameter; it is not the framework itself.
 */
package com.dratetro.dms.utils;

public class Parameter
{
    private final String m_name;
    private final String m_value;

    public Parameter(String name, String value)
    {
        m_name = name;
        m_value = value;
    }

    public String getName()
    {
        return m_name;
    }

    public String getValue()
    {
        return m_value;
    }
}
