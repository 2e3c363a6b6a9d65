/*
 * Runs each job on its own DemoWorker thread and turns the worker's progress into DMS status
 * strings. StartJob stores the job, starts a new worker thread and raises the running flag.
 * GetStatus then copies the worker's results, stamps them with this engine's index and the job ID,
 * and reads the last error from the DemoMgrImpl provider engine. If that error is 0, it maps the
 * numeric state to "Processing", "Idle" or "Error"; otherwise it reports "Error". GetStatus throws
 * ProviderException until StartJob has run, and also whenever the worker reports "Idle". AbortJob,
 * kill and the terminal states of GetStatus all clear the running flag.
 */
package com.dratetro.dms.demoservice;

import com.dratetro.dms.providerlib.GenericEngine;
import com.dratetro.dms.providerlib.IDMSProviderEngine;
import com.dratetro.dms.providerlib.IEngine;
import com.dratetro.dms.utils.JobError;
import com.dratetro.dms.utils.JobParameterList;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.workgroup.services.LoggerInterface;
import com.dratetro.utils.provider.JOB;
import com.dratetro.utils.provider.ProviderException;
import com.dratetro.utils.provider.ProviderJOBresults;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Timer;

/**
 * Demo provider engine that runs jobs on a DemoWorker thread.
 * 
 */
public class DemoEngine extends GenericEngine implements ActionListener,  IEngine {   

    private static final String m_strNativeLib = "DemoNative";

    private native String _getAPIVersion();
    private native String _getReleaseVersion(); 

    /**
     * Created in the constructor and handed to the GenericEngine base. GetStatus reads error codes
     * and the "Result" parameter from it, and kill destroys it.
     */
    private IDMSProviderEngine                  m_providerEngine = null;

    /**
     * The logger this engine was constructed with; it is passed on to its worker.
     */
    private LoggerInterface                     m_logger        = null;
    /**
     * Replaced with the worker's results on every GetStatus call, so it holds whatever the last
     * call returned.
     */
    private ProviderJOBresults                  m_jobResults    = null;
    /**
     * Null until the first StartJob, and each StartJob replaces it. While it is null, GetStatus
     * throws.
     */
    private DemoWorker                        m_worker        = null;
    private JOB                                 m_job           = null;
    /**
     * StartJob sets it. AbortJob, kill and the stop, error and failure branches of GetStatus clear
     * it.
     */
    private boolean                             m_isJobRunning  = false;
    /**
     * A one-shot one-second timer whose listener restarts it, so once running it fires every
     * second until kill stops it and sets it to null.
     */
    private Timer                               m_timer;
    private int                                 m_index;
    /**
     * Shared by every engine. Each constructor takes the current value as its index and then
     * increments it.
     */
    private static int                          m_globalIndexCount    = 0;

    /**
     * StartJob clears it. It is filled from the provider engine's "Result" parameter when a job
     * reaches the complete state.
     */
    private String                              m_result;
    private String m_monikerID = "";
    
    /**
     * Class constructor
     * 
     * @param log the logger used by the engine
     */
    public DemoEngine (LoggerInterface log) {
        super (log);
        m_logger = log;
        // Passing this as the listener routes each firing to actionPerformed. Turning repeats off
        // and coalescing on means each start yields at most one pending event.
        m_timer = new Timer (1 * 1000, this);
        m_timer.setRepeats (false);
        m_timer.setCoalesce (true);
        // The class lock keeps engines built at the same time from taking the same index: the
        // first gets 0, the next 1, and so on.
        synchronized (DemoEngine.class) { m_index = m_globalIndexCount++; }
        m_result = "";

        m_providerEngine = new DemoMgrImpl ();
        SetEngine (m_providerEngine);
                
        SetPropertyFileName("ParamsDemo.properties");
    }
    
    /**
     * This Demo engine is ready to connect immediately.
     * 
     * @return boolean always true
     * 
     * @throws ProviderException
     */
    public boolean isReadyToConnect() throws ProviderException {
        return true;
    }

    public int GetIndex() {return m_index;}
    
    public String  GetResult ()
    {
        return m_result;
    }
    
    /**
     * Changes only the index given to engines constructed later. Engines that already exist keep
     * their own.
     */
    public void SetGlobalIndexCount (int count)
    {
        m_globalIndexCount = count;
    }

    public void setJobResults (ProviderJOBresults jobResults)
    {
        m_jobResults = jobResults;
    }

    public ProviderJOBresults getJobResults ()
    {
        return m_jobResults;
    }

    /*
     * abort the running job
     */
    public void AbortJob ()
    {
        // Acts only while a job runs. It marks the worker aborted and clears the flag at once,
        // without waiting for the worker thread.
        if (m_isJobRunning)
        {
            m_worker.setAbortStatus (new JobError ("User Abort"));
            m_isJobRunning = false;
        }
    }

    public boolean isRunning ()
    {
        return m_isJobRunning;
    }

    public void setJobRunning (boolean isrunning)
    {
        m_isJobRunning = isrunning;
    }

    public boolean IsThisYourJob (String id)
    {
        boolean             toReturn = false;

        Debug("IsThisYourJob", "Entering IsThisYourJob");

        if (id != null && m_job != null)
           Debug("IsThisYourJob", "id passed in: "+id+" . This job ID is: "+m_job.GetJobID().toString()+" and isJobRunning: "+m_isJobRunning);

        // Compares the string form of the stored job ID. A null id, or no job yet, gives false.
        if (id != null && m_job != null && id.equals (m_job.GetJobID().toString()))
            toReturn = true;

        return toReturn;
    }

    /**
     * Timer action, restarts the timer
     * 
     * @param e action occurred
     */
    @Override
    public void actionPerformed (ActionEvent e ) 
    {
        // Restarting from the handler is what makes the one-shot timer tick again every second.
        m_timer.restart ();
    }

    /**
     * just to be safe, this is to apply a kill on engine
     * 
     */
    public void kill ()
    {
        //call the destroy function on the engine
        m_providerEngine.Destroy();

        // reset the job flag
        m_isJobRunning = false;    

        // Because the timer is nulled after stopping, a second call to kill skips this block but
        // still calls Destroy again.
        if (m_timer != null)
        {
            m_timer.stop ();
            m_timer = null;
        }    

    }

    /**
     * This method returns the status of the current job.
     * 
     * @return the job results
     * 
     * @throws ProviderException no job is running
     */
    public ProviderJOBresults GetStatus() throws ProviderException {

        int                 err;  

        if (m_worker == null)
            throw new ProviderException ("Can't get the job status ", "No Job Running");

        // Get the resources information
        m_jobResults = m_worker.getWorkerJobStatus();

        err = 0;
        String error = "";

        Info ("GetStatus", GetJob().GetJobID().toString()+" GetStatus");
        Debug("GetStatus", GetJob().GetJobID().toString()+" GetStatus "+m_jobResults.GetStatus());

        // An "Idle" worker status means there is nothing to report, so control falls to the throw
        // at the end.
        if( m_jobResults.GetStatus().compareTo ("Idle") != 0)
        {
            m_jobResults.SetJobIndex (GetIndex());
            m_jobResults.SetJobID (GetJob().GetJobID().toString());
            m_jobResults.SetRemainingTime (0);

            // DemoMgrBase reports its completed codes as 0, so a finished demo job still reaches
            // the state switch below.
            err = m_providerEngine.GetLastError ();

            if (err != 0)
            {
                error = m_providerEngine.GetErrorString(err);
            }else
            {
                error = "";
            }

            Info ("GetStatus", 
                    GetJob().GetJobID().toString()+" STATUS: err: "+err+" : message: "+error+"RET STATE: "+ m_jobResults.GetState() );

            // Map the provider engine state to the DMS status
            int providerEngineState = m_jobResults.GetState();       

            // Any nonzero error skips the state mapping and ends the job with "Error".
            if(err == 0)
            {
                    // States 1 and 7 map to "Processing". State 2 maps to "Idle" and captures the
                    // result. State 4 maps to "Idle" and stops the job. States 5, 6 and -1 map to
                    // "Error" and stop the job. Any other state maps to "Idle" and leaves the
                    // running flag as it is.
                    switch (providerEngineState)
                    {
                        case 1:// Processing
                        {
                            m_jobResults.SetStatus ("Processing");
                            Debug("GetStatus", "Job Processing with jobRunning?: "+m_isJobRunning + " id= "+GetJob().GetJobID().toString());
                        }
                        break;
                        case 2: // Complete
                        {
                            // DemoMgrBase answers the "Result" key, in any case, from its stored
                            // result string, not from its parameter table.
                            m_result = m_providerEngine.GetParam ("Result");
                            m_jobResults.SetStatus ("Idle");
                            
                            
                            // The "Moniker" parameter wins over "mob". If neither exists,
                            // m_monikerID keeps its previous value.
                            JobParameterList list = m_job.GetJobParams();
                            Parameter moniker = list.GetParameter ("Moniker");
                            Parameter mobID = list.GetParameter ("mob");
                            if(moniker != null)
                            {
                              m_monikerID = moniker.getValue();
                            }
                            else if(mobID != null)
                            {
                              m_monikerID = mobID.getValue();
                            }
                            // Builds the home directory (or the working directory if there is
                            // none) plus a separator, APP_NAME and a trailing separator. For
                            // example, "/home/u" becomes "/home/u/" + APP_NAME + "/".
                            String tempdir = System.getProperty ("user.home");
                            if (tempdir == null)
                            {
                              tempdir = System.getProperty ("user.dir");
                            }
                            if (tempdir.endsWith (File.separator) == false)
                            {
                               tempdir += File.separator;
                            }
                            tempdir += (DemoConfiguration.APP_NAME + File.separator);         

                            Debug("GetStatus", "Job Complete with jobRunning?: "+m_isJobRunning + " id= "+GetJob().GetJobID().toString());
                        }
                        break;

                        case 4: // Stopped
                        {
                            m_jobResults.SetStatus ("Idle");
                            setJobRunning (false);
                            Debug("GetStatus", "Job Stopped with jobRunning?: "+m_isJobRunning + " id= "+GetJob().GetJobID().toString());
                        }
                        break;
                        case 5: // No File           
                        {
                            m_jobResults.SetStatus ("Error");
                            setJobRunning (false);
                            Debug("GetStatus", "Job Does Not Exist with jobRunning?: "+m_isJobRunning + " id= "+GetJob().GetJobID().toString());
                        }
                        break;
                        case 6: // Failed
                        {
                            m_jobResults.SetStatus ("Error");
                            setJobRunning (false);
                            Debug("GetStatus", "Job Failed with jobRunning?: "+m_isJobRunning + " id= "+GetJob().GetJobID().toString());
                        }
                        break;
                        case -1:                        
                        {
                            m_jobResults.SetStatus ("Error");
                            // The code and message are fetched again here only for the debug line
                            // that follows.
                            err = m_providerEngine.GetLastError ();
                            error = m_providerEngine.GetErrorString (err);
                            Debug("GetStatus", "ERROR: err: "+err+ " : message: "+error);
                            m_jobResults.SetStatus ("Error");
                            setJobRunning (false);
                            Debug("GetStatus", "Engine Error with jobRunning?: "+m_isJobRunning + " id= "+GetJob().GetJobID().toString());

                            
                        }
                        break;
                        case 7: //Pending
                        {
                            m_jobResults.SetStatus ("Processing");
                            Debug("GetStatus", "Job Paused with jobRunning?: "+m_isJobRunning + " id= "+GetJob().GetJobID().toString());
                        }
                        break;

                        default:
                        {
                            m_jobResults.SetStatus ("Idle");

                        }
                        break;
                    }

            }else // if error =! 0
            {
                m_jobResults.SetStatus ("Error");
                setJobRunning     (false);
                Debug("GetStatus", "Unknown case with jobRunning?: "+m_isJobRunning + " id= "+GetJob().GetJobID().toString());

            }

            // Runs after every mapping, so each non-idle status call logs the worker's message.
            Log ("GetStatus", m_worker.getWorkerMessage());

        }else
        {
         throw new ProviderException ("Can't get the job status ", "No Job Running"); 
        }

        //prepare Job Result
        return m_jobResults;

    }

    /**
     * this method will start a new job
     * 
     * @param job   the job
     * 
     * @throws ProviderException
     */
    public void StartJob (JOB job) throws ProviderException {

        // The job is stored before the worker starts, so GetStatus and IsThisYourJob see the new
        // job ID at once.
        SetJob (job);

        m_result = "";
          
        // Each call builds a new worker and thread. The previous worker reference is dropped, not
        // stopped.
        m_worker = new DemoWorker (job, m_logger);
        Thread t = new Thread(m_worker);
        t.start();

        // Set after the thread starts. A status check that runs before this line still sees the
        // old flag.
        m_isJobRunning = true;
        

    }

    public JOB GetJob ()
    {
        return m_job;
    }

    public void SetJob (JOB j) {
        m_job = j;
    }


}
