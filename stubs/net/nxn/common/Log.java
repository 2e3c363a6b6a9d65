/*
 * Stand-in for the host framework's debug log; it is not the framework itself.
 */
package net.nxn.common;

public class Log
{
    public static void writeDebug(String text)
    {
        System.out.println("DEBUG " + text);
    }
}
