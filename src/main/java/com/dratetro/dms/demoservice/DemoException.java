/*
 * A checked exception for the demo provider. Its detail message is typically one of the text
 * constants declared here.
 */
package com.dratetro.dms.demoservice;

public class DemoException extends Exception {

    /**
     * These constants are ready-made detail messages to pass to the message constructor. The class
     * does not attach them on its own.
     */
    public final static String   UNKNOWN_ERROR       			        = "UNKNOWN";
    public final static String   MM_QUERY_ERROR         		          	= "Service was unable to query the media from Media Services. Make sure Media Manager is running and that username and password are valid";
    public final static String   MONIKER_NOT_FOUND    			        = "Service was unable to locate the Sequence in the Media Services.";
    public final static String   MISSING_MONIKER_ID    		          	= "Job is missing Media Clip Information (MobID).";
    public final static String   SEQUENCE_NOT_FOUND   			        = "Job does not contain a Sequence clip type.";
    public final static String   MISSING_MM_HOST                                = "Job did not specify a Media Services host server.";
    public final static String   MISSING_MM_USER                                = "Job did not specify a Media Services user name.";
    public final static String   MISSING_MM_PASSWORD                            = "Job did not specify a Media Services password.";
    public final static String   JOB_ABORTED                                    = "Job was aborted by user.";
    public final static String   MISSING_TAPE_ID                                = "Sequence is missing a Tape ID.";
    public final static String   MISSING_SEQ_START                              = "Sequence is missing a start timecode.";
    public final static String   MISSING_SEQ_END                                = "Sequence is missing an end timecode.";
    public final static String   MISSING_SEQ_FPS                                = "Sequence is missing a frames per second value.";
 

	/**
	 * Creates an empty demo exception.
	 */
    public DemoException() {
		// Leaves the detail message null.
		super();
	}
	/**
	 * Creates a demo exception with the specified detail message.
	 * @param message The detail message.
	 */
    public DemoException(String message) {
		// Any of the text constants above can be passed here, for example JOB_ABORTED when a user
		// stops the job.
		super(message);
	}
}
