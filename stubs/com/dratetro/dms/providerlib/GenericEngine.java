/*
 * Stand-in for the host framework's base engine; it is not the framework itself.
 */
package com.dratetro.dms.providerlib;

import com.dratetro.dms.workgroup.services.LoggerInterface;

public abstract class GenericEngine
{
    private final LoggerInterface m_log;
    private IDMSProviderEngine m_engine;
    private String m_propertyFileName;

    public GenericEngine(LoggerInterface log)
    {
        m_log = log;
    }

    public void SetEngine(IDMSProviderEngine engine)
    {
        m_engine = engine;
    }

    /**
     * Only keeps the name: no job reads parameter defaults from it.
     */
    public void SetPropertyFileName(String name)
    {
        m_propertyFileName = name;
    }

    /**
     * Hands the pair to the engine given to SetEngine.
     */
    public void setParam(String key, String value)
    {
        m_engine.SetParam(key, value);
    }

    public void Debug(String method, String text)
    {
        write("DEBUG", method, text);
    }

    public void Info(String method, String text)
    {
        write("INFO", method, text);
    }

    public void Log(String method, String text)
    {
        write("LOG", method, text);
    }

    private void write(String level, String method, String text)
    {
        m_log.Log(level + " " + method + ": " + text);
    }
}
