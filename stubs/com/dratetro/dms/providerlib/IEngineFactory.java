/*
 * Stand-in for the host framework's engine factory interface; it is not the framework itself.
 */
package com.dratetro.dms.providerlib;

import com.dratetro.dms.workgroup.services.LoggerInterface;

public interface IEngineFactory
{
    IEngine CreateEngine(LoggerInterface log) throws Exception;

    boolean isReuseEngineSupported();
}
