/*
 * Stand-in for the host framework's engine interface; it is not the framework itself.
 * Holds what DemoService and the stand-in Provider call on an engine.
 */
package com.dratetro.dms.providerlib;

import com.dratetro.utils.provider.JOB;
import com.dratetro.utils.provider.ProviderException;
import com.dratetro.utils.provider.ProviderJOBresults;

public interface IEngine
{
    void setParam(String key, String value);

    void StartJob(JOB job) throws ProviderException;

    ProviderJOBresults GetStatus() throws ProviderException;

    boolean IsThisYourJob(String id);

    boolean isRunning();

    void AbortJob();

    void kill();
}
