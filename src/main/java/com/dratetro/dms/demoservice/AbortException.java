package com.dratetro.dms.demoservice;

/**
 * An exception to throw when a job is aborted.
 *
 */
public class AbortException extends Exception {

	/**
	 * Creates an abort exception.
	 *
	 */
	public AbortException() {
		// Carries no message, so getMessage() returns null for this form.
		super();
	}
	/**
	 * Creates an abort exception with the specified detail message.
	 *
	 * @param message The detail message.
	 */
	public AbortException(String message) {
		// The message is only stored for getMessage(); no job state is changed here.
		super(message);
	}

}
