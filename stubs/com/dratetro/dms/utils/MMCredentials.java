/*
 * Stand-in for the host framework's Media Services credentials; it is not the framework itself.
 * The one value holds all three parts as user:password@host; a part that is not there is null.
 */
package com.dratetro.dms.utils;

public class MMCredentials
{
    private String m_host;
    private String m_user;
    private String m_password;

    public MMCredentials(String value)
    {
        int at = value.lastIndexOf('@');
        if (at >= 0)
        {
            m_host = value.substring(at + 1);
            value = value.substring(0, at);
        }
        int colon = value.indexOf(':');
        m_user = colon < 0 ? value : value.substring(0, colon);
        if (colon >= 0)
            m_password = value.substring(colon + 1);
    }

    public String getMMHost()
    {
        return m_host;
    }

    public String getMMUser()
    {
        return m_user;
    }

    public String getMMPassword()
    {
        return m_password;
    }
}
