package com.dratetro.dms.demoservice;

/**
 * The DemoConfiguration class is a Singleton used to specify application specific
 * settings in one place used for various objects and classes throughout the
 * application.
 *
 */
public final class DemoConfiguration {

    /**
     * The application name passed to the provider.
     */
    public static final String APP_NAME = "Avid Interplay Demo Service";

    /**
     * The service name passed to the provider.
     */
    public static final String SERVICE_NAME = "com.dratetro.dms.demoservice";

    /**
     * The default ini filename. It can be overridden with the -inifile command line argument.
     */
    public static final String INI_FILENAME = "DemoService.ini";

    /**
     * The DMS help topic.
     */
    public static final String DMS_HELP_TOPIC = "IDH_Broker";

    /**
     * The provider settings help topic that should be displayed in the Provider Settings dialog.
     */
    public static final String PROVIDER_SETTINGS_HELP_TOPIC = "IDH_Broker";

    /**
     * The Demo dongle key name.
     */
    public static final String DONGLE_KEY_NAME = "com.dratetro.dms.dongle.Demo";

    /**
     * Created lazily on the first getReference() call and kept for the life of the class.
     */
    private static DemoConfiguration instance;

    /**
     * The check and assignment are unsynchronized, so two threads calling at once can each build
     * an instance.
     */
    public static DemoConfiguration getReference() {
        if (instance == null) {
            instance = new DemoConfiguration();
        }
        return instance;
    }

    /**
     * Always returns an empty string; no settings are appended.
     */
    public static String dump() {
        StringBuffer b = new StringBuffer();
        return b.toString();
    }
     
    /**
     * Private so instances come only from getReference().
     */
    private DemoConfiguration() {
        // singleton constructor
    }

}
