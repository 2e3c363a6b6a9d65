package com.dratetro.dms.demoservice;

import com.dratetro.dms.providerlib.IEngine;
import com.dratetro.dms.providerlib.Provider;

/**
 * Class to load and run the Demo service
 * 
 */
public class DemoService {
	
    public static void main(String[] args) throws Exception {
		String iniFileName = DemoConfiguration.INI_FILENAME;
        // The override applies only when -inifile is the first argument and is followed by a
        // non-empty name.
        if(args.length > 1 && args[0].equalsIgnoreCase("-inifile")
            	&& args[1] != null && args[1].length() > 0) 
            iniFileName = args[1];
        
        		Provider provider = new Provider();
        		provider.setAppName(DemoConfiguration.APP_NAME);
        		provider.setServiceName(DemoConfiguration.SERVICE_NAME);
        		// Up to ten jobs at a time; each job gets its own engine from the factory.
        		provider.setMaxJobsSupported(10);
        		provider.setIniFileName(iniFileName);
        		provider.setDMSHelpTopic(DemoConfiguration.DMS_HELP_TOPIC);
        		provider.setProviderSettingsHelpTopic(
        		    DemoConfiguration.PROVIDER_SETTINGS_HELP_TOPIC);
        		provider.setAllowMultipleInstances(true);
        		// The dongle check is off, so the key set next is not checked at startup.
        		provider.setDongleCheck (false);
        		provider.setDongleKey(DemoConfiguration.DONGLE_KEY_NAME);
        		
                DemoEngineFactory engFactory = new DemoEngineFactory ();         
        		provider.SetEngineFactory(engFactory);
                        
        		provider.start();
        		
        		// This engine is built outside the provider's factory calls, only to pass it the
        		// workgroup name, and it becomes the factory's static m_lastEngine.
        		IEngine ie = engFactory.CreateEngine (provider.GetLogger());  
                ie.setParam("WorkgroupName", provider.getWorkgroupName());
                        
    }
    
}
