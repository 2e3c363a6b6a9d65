package com.dratetro.dms.demoservice;

import com.dratetro.dms.utils.MMCredentials;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.utils.provider.JOB;

/**
 * Decode Job parameters
 *
 */
public class DemoJobParameters {

    private String monikerId;
    private String mobID;
    
    private String mmHost;
    private String mmUser;
    private String mmPassword;

    private static final String MONIKER_ID_PREFIX = "moniker=";
    
    
    /**
     * Constructor takes in the job object and decodes its parameters.
     * 
     * @param job
     *            a valid JOB object from the Broker
     */
    public DemoJobParameters(JOB job) {
        // A job with fewer than two parameters leaves every field null.
        if (job.GetJobParams().size() < 2)
            return;

        /* ***************** Set MM Credentials **************** */

        Parameter parameter = job.GetJobParams().GetParameter("mmCredentials");

        if (null != parameter) {
            String parameterValue = parameter.getValue();
            // Host, user and password all come from the single encoded "mmCredentials" value.
            MMCredentials mmCredentials = new MMCredentials(parameterValue);

            mmHost = mmCredentials.getMMHost();
            mmUser = mmCredentials.getMMUser();
            mmPassword = mmCredentials.getMMPassword();
        }

        
        Parameter moniker = job.GetJobParams().GetParameter("Moniker");
        Parameter mobID = job.GetJobParams().GetParameter("mob");
        // "Moniker" is preferred over "mob"; with neither, monikerId stays null.
        if(moniker != null)
        {
          monikerId = moniker.getValue();
        }
        else if(mobID != null)
        {
          monikerId = mobID.getValue();
        }
        

        // Reassigns only the local variable; no field changes here.
        if (null == parameter ) {
            // No credentials parameter, fall back to the mob parameter.

            parameter = job.GetJobParams().GetParameter("mob");
        }

    }

    /**
     * @return the moniker id value
     */
    public String getMonikerId() {
        return monikerId;
    }

    /**
     * @return the password for the Media Services server
     */
    public String getMMPassword() {
        return mmPassword;
    }

    /**
     * @return the host for the Media Services server
     */
    public String getMMHost() {
        return mmHost;
    }

    /**
     * @return the username for the Media Services server
     */
    public String getMMUser() {
        return mmUser;
    }

    /**
     * @return a string representation of the job parameters
     */
    @Override
    public String toString() {
        // The password is written out in plain text, so keep this string out of shared logs.
        StringBuffer b = new StringBuffer();
        b.append("\nJOB PARAMETERS:");
        b.append("\n    mmHost    : " + mmHost);
        b.append("\n    mmUser    : " + mmUser);
        b.append("\n    mmPassword: " + mmPassword);
        b.append("\n    monikerId : " + monikerId);
        
        return b.toString();
    }

}
