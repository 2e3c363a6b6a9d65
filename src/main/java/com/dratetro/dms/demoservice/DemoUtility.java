/*
 * Loads a native library through System.loadLibrary at most once, guarded by a static flag. One
 * overload also writes progress and errors to the given logger.
 */
package com.dratetro.dms.demoservice;

import com.dratetro.dms.workgroup.services.LoggerInterface;

/**
 * Utility methods for the demo provider
 *
 */
public class DemoUtility {

    // prevents instantiation
    private DemoUtility() {
    }

    // protects loading library
    private static boolean m_isNativeLibLoaded = false;

    /**
     * The flag is set only after a successful load, so a load that throws an Exception leaves it
     * false and a later call tries again.
     */
    public static void loadNativeLib(String nativeLib) {
        if (!m_isNativeLibLoaded) {
            try {
                System.loadLibrary(nativeLib);
                m_isNativeLibLoaded = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void loadNativeLib(String nativeLib, LoggerInterface log) {
        // Both overloads share one flag, so after either one loads a library, every later call is
        // a no-op, even with a different library name.
        if (!m_isNativeLibLoaded) {
            try {
                log.Log("Loading Native Lib");
                System.loadLibrary(nativeLib);
                log.Log("Loading Native Lib - done");
                m_isNativeLibLoaded = true;
            } catch (Exception ex) {
                log.Log(ex.toString());
                ex.printStackTrace();
            }
        }
    }
}
