package com.dratetro.dms.demoservice;

import com.dratetro.dms.utils.JobError;
import com.dratetro.dms.workgroup.services.LoggerInterface;
import com.dratetro.utils.provider.JOB;
import com.dratetro.utils.provider.ProviderJOBresults;

/**
 * Runs one job on its own thread while other threads poll its progress, so every write to
 * m_jobResults is made while holding its lock.
 */
public class DemoWorker implements Runnable 
{
	private JOB m_job = new JOB(); // job from service
	private ProviderJOBresults m_jobResults = new ProviderJOBresults("Processing"); // copy of the job's current result
	private LoggerInterface m_logger = null;				// for logging progress of work
	private JobError m_jobError = null;							// abort status of the current job
	private String m_monikerID = "";
    
	private static final int GOT_JOB_PARAMS_PCT = 10;			// percent done after successfully getting job parameters
	private static final int GOT_METADATA_PCT = 33;				// percent done after successfully getting source metadata
	private static final int CREATED_SPOT_PCT = 67;				// percent done after successfully creating spotting MOB
	
	//=====================================================================================================
	//  constructor 
	//=====================================================================================================
	public DemoWorker(JOB job, LoggerInterface logger) 
    {
        m_job = job;
        m_logger = logger;
    	// create a new JobError with blank message
        // this will be set to something else if service receives a cancel for the job while it is running
        m_jobError = new JobError("");
    }

	//=====================================================================================================
	// Process the JOB 
	//=====================================================================================================
    @Override
    public void run() 
    {
        // initialize job results to zero and set status and state (1 = processing)
        synchronized (m_jobResults) 
        {
        	m_jobResults.SetStatus("Processing");
        	m_jobResults.SetPerCentDone(0); 
        	m_jobResults.SetState(1);
        }

        // Turn off diagnostic timer line for job log
        m_logger.SetAutoFormat(false);
        
    	m_logger.Log("DemoEngine::StartJob entered");

    	try 
    	{
	    	// check for abort
	    	checkAbortStatus();

			// Read and validate the job parameters
	    	
			DemoJobParameters jobParameters = new DemoJobParameters(m_job);
			
			String mmHost = jobParameters.getMMHost();
			String mmUser = jobParameters.getMMUser();
			String mmPassword = jobParameters.getMMPassword();
			String monikerId = jobParameters.getMonikerId();
			
			// finished getting parameters -- output as debug info for job
			m_logger.Log(jobParameters.toString());
			
			// Null and empty values are both rejected. The thrown DemoException lands in the
			// generic catch and ends the job with state 6.
			if ((mmHost == null)||(mmHost.equals("")))
				throw new DemoException(DemoException.MISSING_MM_HOST);
			if ((mmUser == null)||(mmUser.equals("")))
				throw new DemoException(DemoException.MISSING_MM_USER);
			if ((mmPassword == null)||(mmPassword.equals("")))
				throw new DemoException(DemoException.MISSING_MM_PASSWORD);
			if ((monikerId == null)||(monikerId.equals("")))
				throw new DemoException(DemoException.MONIKER_NOT_FOUND);
			// Stored only after all four checks pass, so a rejected job leaves the moniker at its
			// previous value.
			m_monikerID = monikerId;

	    	// set percent done and current status
	    	synchronized (m_jobResults) 
	    	{
	    		m_jobResults.SetStatus("Processing");
	    		m_jobResults.SetState(1);
	    	}
	    	
	    	// Runs 100 passes of 2.4 s each, about 240 s in total. Percent runs from 0 to 99 here
	    	// and only reaches 100 after the loop completes.
	    	for (int i = 0; i < 100; i++)
	    	{

				// check abort status
				checkAbortStatus();
				 
				// update percent complete
				synchronized(m_jobResults)
				{
					m_jobResults.SetPerCentDone(i);
				}
    			
    			// we are "working" -- wait for 2.4 seconds before doing some more work
    			Thread.sleep(2400);  // pause for a bit to let the user see the progress
	    	}
			   	
	    	
       	    // set final results for the job (2 = complete)
			synchronized (m_jobResults) 
			{
				m_jobResults.SetStatus("Processing");
				m_jobResults.SetPerCentDone(100); 
				m_jobResults.SetState(2);
			}
	    	
	    	// turn diagnostic timer line back on
			m_logger.SetAutoFormat(true);
     		
    	}
    	catch (AbortException ae)
    	{
    		// Processing was aborted by a cancel request from the user.

    		// set job status in ProviderJOBresults object (4 = aborted)
            synchronized (m_jobResults) 
            {
            	m_jobResults.SetStatus("Processing");
            	m_jobResults.SetState(4);
            	// The abort path resets percent to 0, while the error path keeps the last percent
            	// reached.
            	m_jobResults.SetPerCentDone(0); 
            	m_jobResults.SetError(ae.getMessage());
            }
            
            // turn diagnostic timer line back on
			m_logger.SetAutoFormat(true);
                    	
    	}
        catch (Exception e) 
        {
        	// Generic exception (6 = fatal error)
        	
            synchronized (m_jobResults) 
            {
            	// Only this path changes the status text. Complete and aborted jobs still report
            	// "Processing", so callers must read the state to tell the outcome.
            	m_jobResults.SetStatus("Error");
            	m_jobResults.SetState(6);
            	m_jobResults.SetError(e.getMessage());
            }
            
            // turn diagnostic timer line back on
			m_logger.SetAutoFormat(true);
        }
    }

	//=====================================================================================================
	//  Get latest worker message text 
	//=====================================================================================================
	public String getWorkerMessage() 
	{
		// Reads status without taking the lock, so it can overlap a concurrent update.
		return m_jobResults.GetStatus();
	}
	
	//=====================================================================================================
	//  Get latest JOB status object
	//=====================================================================================================
	public ProviderJOBresults getWorkerJobStatus() 
	{
		// Returns the live results object, not a snapshot. Callers should lock on it to read
		// status, state and percent as one consistent set.
		return m_jobResults;
	}
	
	//=====================================================================================================
	//  Set the JobError property for a running job
	// 	This sets the desired abort status of the job while processing is still occurring
	//  This value is checked several times during the processing loop to see if a job should be halted
	//=====================================================================================================
	public void setAbortStatus(JobError jobError)
	{
		// Called from another thread. The request is only seen at the next checkAbortStatus call:
		// once before parameters are read, then at the top of each loop pass. A cancel can
		// therefore wait up to 2.4 s before it takes effect.
		m_jobError = jobError;
	}
	
	//=====================================================================================================
	//  Get the target MMI moniker ID
	//=====================================================================================================
	public String getMonikerID()
	{
		return m_monikerID;
	}
	
	//=====================================================================================================
	//  Set the target MMI moniker ID
	//=====================================================================================================
	public void setMonikerID(String monID)
	{
		m_monikerID = monID;
	}
	
	//=====================================================================================================
	// Check the job abort status
	//=====================================================================================================
	private void checkAbortStatus() throws AbortException
	{
		if (m_jobError.equals("User Abort"))
		{
			throw new AbortException("Processing has been aborted");
		}
	}
}
