package com.dratetro.dms.demoservice;

import com.dratetro.dms.providerlib.IEngine;
import com.dratetro.dms.providerlib.IEngineFactory;
import com.dratetro.dms.workgroup.services.LoggerInterface;

/**
 * Engine factory for the Demo provider
 *
 */
public class DemoEngineFactory implements IEngineFactory {
    /**
     * Static, so it always holds the most recently created engine; each call returns its own.
     */
    private static DemoEngine m_lastEngine = null; 
    private static boolean m_bInstance = false; 
 

    public IEngine CreateEngine (LoggerInterface log) throws Exception {
        DemoEngine engine;
        try 
        {
            // A new engine on every call; reuse is reported as unsupported below.
            engine = new DemoEngine (log);
            m_lastEngine = engine;
            

        }catch(Exception ex) {
            System.out.println("Cannot create Export To Harris Engine: " + ex.getMessage());
            // Wraps the original, so the first cause is still available to callers.
            throw new Exception(ex);
        }
        return engine;
    }

    public boolean isReuseEngineSupported ()
    {
        return false;
    }

}
