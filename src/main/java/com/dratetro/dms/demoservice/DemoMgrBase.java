/*
 * Implements the provider engine interface entirely in Java. Parameters live in a hashtable, and
 * job progress is tracked through lastError and m_currentState. Start records NO_FILES_NEEDED with
 * its result message and then sleeps three seconds. From then on GetState answers 2 from
 * lastError, and GetLastError reports that completion code as 0. GetErrorString returns the stored
 * message for most error codes. Stop and Delete mark the operation completed and call the cleanup
 * hook. They turn any exception into COMMAND_FAILED_EXCEPTION_CAUGHT, with the stack trace as the
 * message.
 */
package com.dratetro.dms.demoservice;

import com.dratetro.dms.providerlib.IDMSProviderEngine;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.logging.Logger;

import net.nxn.common.Log;

/**
 * Base implementation of the functions in the IDMSProviderEngine
 * interface for the demo provider.
 *
 */
public class DemoMgrBase implements IDMSProviderEngine
{

  /**
   * Positive codes mark completion and negative codes mark errors. GetLastError reports 1 and 2 as
   * 0.
   */
  public static final int OPERATION_COMPLETED = 1;
  public static final int NO_FILES_NEEDED = 2;
  public static final int PARAMETER_INCORRECT = -1;
  public static final int LOGIN_TO_AB_FAILED = -2;
  public static final int COMMAND_FAILED_EXCEPTION_CAUGHT = -3;
  public static final int OPERATION_VETO_EXCEPTION_CAUGHT = -4;
  public static final int LOGIN_TO_AM_FAILED = -5;
  public static final int IOEXCEPTION_EXCEPTION_CAUGHT = -6;
  public static final int EXCEPTION_EXCEPTION_CAUGHT = -7;
  public static final int FAILURE_IN_NATIVE_CODE = -8;
  public static final int FAILURE_IN_PARSING_RETURN_XML=-9;
  public static final int NO_FILE_FOUND =-10;



  public static final String ObjectMoniker = "Moniker";
  public static final String ObjectMonikerLowerCase = "moniker";
  public static final String UserName = "UserName";
  public static final String Password = "Password";
  
  public static final String FrameSkipOffset = "FrameSkipOffset";

  public static final String Partition="Partition";
  public static final String Result="Result";
  public static final String JobID="JobID";
  private int m_percentCompleted=0;
    /**
     * Starts at -1. GetState reads it only while lastError is 0.
     */
    private int m_currentState = -1;
 
  private static final Logger s_logger = Logger.getLogger(DemoMgrBase.class.getPackage().getName() );
 
  protected String sourceHost;
  protected String username;
  protected String password;
  protected String destinationFolder;
  protected String moniker;
  protected String partition;  

  
  protected String sessionID;   
  protected String jobID;   


  protected String amHost = null;
  protected String assetID = null;
  protected String name;
  protected String tempDir = "";
  protected String lastErrorString;
  /**
   * 0 means no outcome is recorded yet. A nonzero value decides GetState's answer before
   * m_currentState is read.
   */
  protected int lastError;
  protected String resultString;
  
  
   
    public void SetPercentCompleted(int percentCompleted)
    {
        m_percentCompleted=percentCompleted;
    }
    public void SetState(int state)
    {
        m_currentState = state;
    }

  protected Hashtable  paramTable;   


  public DemoMgrBase() 
{	
        m_percentCompleted=0;

    s_logger.info("DemoMgrBase::DemoMgrBase()");
    

    // A Hashtable rejects null keys and values, so SetParam with a null key or value throws
    // NullPointerException.
    paramTable = new Hashtable();


    lastError = 0;
    if (0 != lastError)
    {
      lastErrorString = "Failed to initialize";
	s_logger.severe("DemoMgrBase::DemoMgrBase()"+lastErrorString);
    }
	else
	{
	    lastErrorString = "";
	}


  s_logger.info("DemoMgrBase::DemoMgrBase("+this+")");
  
}
  /**
   * Implements the getAPIVersion function from the interface.
   */
  public String GetAPIVersion()
  {
    return "1.0.3";
  }

  /**
   * Implements the getReleaseVersion function from the interface.
   */
  public String GetReleaseVersion()
  {
    return "5.0";
  }

  /**
   * Initialize the API; nothing to do here.
   */
  public int InitAPI()
  {
     
      return 0;
  }

  /*
   * Destroy the engine.
   */
@Override
public int    Destroy ()
{
    s_logger.info("DemoMgrBase::Destroy entering");
    
      
    
    s_logger.info("DemoMgrBase::Destroy exiting");
  return  0;
}

  /**
   * Implements the setParam function from the interface.
   */
public int  SetParam(String sKey, String sValue)
{
  // The value is masked in the log when the key equals "Password", ignoring case.
  s_logger.fine("DemoMgrBase::SetParam("+sKey+","+(Password.equalsIgnoreCase(sKey) ? "****" : sValue)+")");
  
  paramTable.put(sKey,sValue);
  lastErrorString ="";
  lastError = 0;
  
  return 0;
}

  /**
   * Implements the getParam function from the interface.
   */
@Override
public String GetParam(String sKey)
{
  s_logger.fine("DemoMgrBase::GetParam");
 
  
  // "Result", in any case, is answered from resultString, so a value stored under that key with
  // SetParam is never returned. Other keys are looked up exactly and give null when absent.
  if( sKey.equalsIgnoreCase( Result) )
  {
        Log.writeDebug("DemoMgrBase::GetParam for Result="+resultString);
      return resultString;
  }
  else
  {
      return (String) paramTable.get(sKey);
  }
}

  /**
   * Clean up the current job.
   */
public int Delete()
{
  s_logger.info(jobID+" DemoMgrBase::Delete("+this+")");
 
  // With NO_FILES_NEEDED recorded, Delete returns 0 without running cleanup and keeps that code.
  // Any other code is replaced by OPERATION_COMPLETED before cleanup runs.
  if (lastError!= OPERATION_COMPLETED )
  {
      switch (lastError)
      {
          case NO_FILES_NEEDED:
          {
              s_logger.info(jobID+" DemoMgrBase::Delete, returns because all media are exported to Harris system");
              return 0;
          }
          
          default:
          break;

       }
  }  
  lastError =OPERATION_COMPLETED ;
  lastErrorString ="";
  try
  {
    cleanup();
    return 0;
  }
  catch(Exception e)
  {
      s_logger.fine("DemoMgrBase::Delete Failed");
      s_logger.severe(getStackTraceAsString(e));
      // On failure the stack trace becomes both the result and the error string, the code becomes
      // -3, and the method returns -1.
      resultString=getStackTraceAsString(e);
      lastErrorString=getStackTraceAsString(e);
      lastError = COMMAND_FAILED_EXCEPTION_CAUGHT;
      return -1;
  }	
}

/**
 * Returns a fixed 40 and changes no state. Resume does the same.
 */
public int Pause()
{
    return  40;
}
  
public int Resume()
{
    return  40;
}
  
  /**
   * Return the state of the current job as a string
  */
public String   GetStateString(int nState) 
{
	// Returns an empty string for every state.
	return "";
}

  /**
   * Return the last error code.
   * The completed states NO_FILES_NEEDED and OPERATION_COMPLETED are reported as 0.
   */
@Override
public int   GetLastError () 
{
  int retVal = 0;

  s_logger.fine(jobID+" DemoMgrBase::GetLastError("+this+")");

  // For example, after Start has set lastError to 2, this returns 0.
  if ((lastError == NO_FILES_NEEDED) ||
        (lastError == OPERATION_COMPLETED) )
     retVal = 0;

   else
   {
    retVal = lastError;
   }

  s_logger.info(jobID+" DemoMgrBase::GetLastError returns "+retVal);
  return  retVal;

}
   
  /**
   * Return the last error as a string
   */
@Override
public   String GetErrorString (int nErrorcode)
{
  
  
    String retVal = "";
  
  s_logger.fine(jobID+" DemoMgrBase::GetErrorString("+nErrorcode+")"+"("+this+")");

  // Every code in the first group returns the same stored lastErrorString, whichever code is
  // passed. A native failure returns only a fixed prefix. 0 and unlisted codes return "".
  switch (nErrorcode)
  {
    case 0:
      {
        retVal = "";
        break;
      }
    case PARAMETER_INCORRECT:
    case LOGIN_TO_AB_FAILED:
    case LOGIN_TO_AM_FAILED:
    case COMMAND_FAILED_EXCEPTION_CAUGHT:
    case OPERATION_VETO_EXCEPTION_CAUGHT:
    case IOEXCEPTION_EXCEPTION_CAUGHT:
    case EXCEPTION_EXCEPTION_CAUGHT:
    case NO_FILE_FOUND:
      {
        retVal =lastErrorString;
        break;
      }
       
    case  FAILURE_IN_NATIVE_CODE:
      {
      retVal ="Error occurred in native provider: ";
       break;
      }

    // Code 20 also returns the stored message.
    case 20:
     {
        s_logger.info(jobID+" DemoMgrBase::GetErrorString returns "+lastErrorString);
        retVal=lastErrorString;
       break;
      }

    default:
       break;
    }  

   s_logger.info(jobID+" DemoMgrBase::GetErrorString returns "+ retVal);
return  retVal;

}


  /**
   * Stop the the engine
   */
public int Stop()
{
  s_logger.info(jobID+" DemoMgrBase::Stop("+this+")");
 
  // Follows the same steps as Delete: NO_FILES_NEEDED returns 0 at once, and otherwise the
  // operation is marked completed and cleanup runs.
  if (lastError!= OPERATION_COMPLETED )
  {
      switch (lastError)
      {
          case NO_FILES_NEEDED:
          {
              s_logger.info(jobID+" DemoMgrBase::Stop, returns because all media is exported to Harris system");
              return 0;
          }
          
          default:
          break;

       }
  }  
  lastError = OPERATION_COMPLETED ;
  lastErrorString ="";
  try
  {
    cleanup();
    return 0;
  }
  catch(Exception e)
  {
      s_logger.fine("DemoMgrBase::Stop Failed");
      s_logger.severe(getStackTraceAsString(e));
      resultString=getStackTraceAsString(e);
       
      lastErrorString=getStackTraceAsString(e);
      lastError = COMMAND_FAILED_EXCEPTION_CAUGHT;
      return -1;
  }	

}

  /**
   * Return the current state of the engine as an int.
   */
public int   GetState() 
{

    
  s_logger.fine(jobID+" DemoMgrBase::GetState, lastError="+lastError);
  // Once lastError is nonzero, the answer depends on it alone: codes 1 and 2 give 2, and any other
  // code gives -1.
  if (lastError != 0)
  {
      switch (lastError)
      {
          case OPERATION_COMPLETED:
          {
               
              s_logger.info(jobID+" DemoMgrBase::GetState="+2+" because job is already finished");
                  
              return 2;
          }
          case  NO_FILES_NEEDED:
          {
              
              s_logger.info(jobID+" DemoMgrBase::GetState="+2+" because all media is exported to Harris system");
                  // finally continue to postProcessing State
              return 2;
          }

           
          default:
          {
                s_logger.info(jobID+" DemoMgrBase::GetState=ENGINE_ERROR because of lastError="+lastError);
              return -1;
          }
        }
   }

  int s = -1;

  try
  {

      s =  m_currentState;
       
      s_logger.fine(jobID+" DemoMgrBase::GetState() det.GetState="+s);
      switch (s)
      {
          
          // These in-progress states are returned unchanged and nothing is recorded.
          case 1: // processing
          case 4: // stopped
          case 7: // paused
            // everything is fine continue
            return s;
              

            
          case 2: // end of processing
              {
                // PostProcessing's result is returned. Recording OPERATION_COMPLETED makes later
                // calls answer 2 through the early branch.
                s = PostProcessing ();

               
                  lastError = OPERATION_COMPLETED ;
                  
                return s;
              }


            // Records a native failure and falls out of the switch to the final return of -1.
            case  -1: // engine error
                {    
                    lastError= FAILURE_IN_NATIVE_CODE;
                    lastErrorString="Native provider returns an error";
                  
                    break;
                }
                
              
           // Returns 5 this time. The recorded NO_FILE_FOUND then makes every later call return -1
           // through the early branch.
           case  5: // no file
                {
                    lastError= NO_FILE_FOUND;
                    return 5;
                }
              

           // Returns 6 once. Later calls return -1 because lastError is now nonzero.
           case  6: // failed
                {
                    lastError= FAILURE_IN_NATIVE_CODE;
                      return 6;
                }
              
            
          default:

            break;
  

      }//end of switch



  }
  catch(Exception e)
  {
      // Any exception is recorded as COMMAND_FAILED_EXCEPTION_CAUGHT, with the stack trace as both
      // the result and the error string.
      s_logger.info(jobID+" DemoMgrBase::GetState Failed");
	   
      s_logger.severe(jobID+" "+ getStackTraceAsString(e));
      resultString=getStackTraceAsString(e);
       
      lastErrorString=getStackTraceAsString(e);
      lastError = COMMAND_FAILED_EXCEPTION_CAUGHT;
	return -1;
  }	
  
    return -1;

}
    
    public int GetPercentCompleted()
    {
        return m_percentCompleted;
    }

  /**
   * Called when the engine reaches the end of processing; returns the resulting state.
   */
protected int PostProcessing()
{
   
  // Returns the "complete" state. A subclass can override this to do work when processing ends.
  return 2;
}

public int Start()
{
  s_logger.info(jobID+" Testing code. Do not export anything to Harris system, set lastError="+NO_FILES_NEEDED);
  // Set before the sleep, so a GetState call made during the three seconds already returns 2.
  lastError = NO_FILES_NEEDED;
  lastErrorString = "All requested media files are already exported to Harris system";  
  resultString="All requested media files are already exported to Harris system";  
        
  try {
      // simulate work by sleeping 3 seconds
      Thread.sleep (3000);
  } catch (InterruptedException ex) {
      // Restores the interrupt flag and returns -1. lastError stays NO_FILES_NEEDED.
      Thread.currentThread().interrupt();
      return -1;
  }
  
    return 0;

}

/**
 * From the exception passed in, get the stack trace and dump it into a string.
 * @param e - The exception to dump.
 * @return String - The stack trace as a string
 */
private String getStackTraceAsString(Throwable e)
{
    final StringWriter s = new StringWriter();
    final PrintWriter w = new PrintWriter(s);
    e.printStackTrace(w);
    return s.toString();
}   

     

    /**
     * Called by Stop and Delete. Any exception thrown here is recorded as a command failure.
     */
    protected void cleanup()
    {
      // no-op; subclasses may override
    }

     
}
