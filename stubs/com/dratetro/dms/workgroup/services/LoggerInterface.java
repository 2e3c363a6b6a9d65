/*
 * Stand-in for the host framework's logger interface; it is not the framework itself.
 */
package com.dratetro.dms.workgroup.services;

public interface LoggerInterface
{
    void Log(String text);

    /**
     * Turns the time stamp in front of each line on or off.
     */
    void SetAutoFormat(boolean autoFormat);
}
