/*
 * Stand-in for the host framework's job results; it is not the framework itself.
 * The job index, id and remaining time are kept for the broker, which is not rebuilt.
 */
package com.dratetro.utils.provider;

public class ProviderJOBresults
{
    private String m_status;
    private int m_state;
    private int m_perCentDone;
    private String m_error = "";
    private int m_jobIndex;
    private String m_jobID;
    private int m_remainingTime;

    public ProviderJOBresults(String status)
    {
        m_status = status;
    }

    public String GetStatus()
    {
        return m_status;
    }

    public void SetStatus(String status)
    {
        m_status = status;
    }

    public int GetState()
    {
        return m_state;
    }

    public void SetState(int state)
    {
        m_state = state;
    }

    public int GetPerCentDone()
    {
        return m_perCentDone;
    }

    public void SetPerCentDone(int perCentDone)
    {
        m_perCentDone = perCentDone;
    }

    public String GetError()
    {
        return m_error;
    }

    public void SetError(String error)
    {
        m_error = error;
    }

    public void SetJobIndex(int jobIndex)
    {
        m_jobIndex = jobIndex;
    }

    public void SetJobID(String jobID)
    {
        m_jobID = jobID;
    }

    public void SetRemainingTime(int remainingTime)
    {
        m_remainingTime = remainingTime;
    }
}
