/*
 * Stand-in for the host framework's provider engine interface; it is not the framework itself.
 */
package com.dratetro.dms.providerlib;

public interface IDMSProviderEngine
{
    int Destroy();

    int SetParam(String key, String value);

    String GetParam(String key);

    int GetLastError();

    String GetErrorString(int errorCode);
}
