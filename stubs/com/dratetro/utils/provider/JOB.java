/*
 * Stand-in for the host framework's job; it is not the framework itself.
 */
package com.dratetro.utils.provider;

import com.dratetro.dms.utils.JobParameterList;

public class JOB
{
    private final String m_jobID;
    private final JobParameterList m_params;

    public JOB()
    {
        this("", new JobParameterList());
    }

    public JOB(String jobID, JobParameterList params)
    {
        m_jobID = jobID;
        m_params = params;
    }

    public String GetJobID()
    {
        return m_jobID;
    }

    public JobParameterList GetJobParams()
    {
        return m_params;
    }
}
