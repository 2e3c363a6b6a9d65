/*
 * Stand-in for the host framework's job error; it is not the framework itself.
 */
package com.dratetro.dms.utils;

public class JobError
{
    private final String m_text;

    public JobError(String text)
    {
        m_text = text;
    }

    /**
     * Equal to another error or a string with the same text.
     */
    @Override
    public boolean equals(Object other)
    {
        return other != null && m_text.equals(other.toString());
    }

    @Override
    public int hashCode()
    {
        return m_text.hashCode();
    }

    @Override
    public String toString()
    {
        return m_text;
    }
}
