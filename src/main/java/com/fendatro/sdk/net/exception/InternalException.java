package com.fendatro.sdk.net.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception raised inside the SDK, never marked as a user exception.
 */
public class InternalException extends BaseException {

	/**
	 * Creates a new InternalException.
	 */
	public InternalException() {
		setUserException(false);
	}

	/**
	 * Creates a new InternalException.
	 * 
	 * @param msg
	 *            the detail message
	 */
	public InternalException(String msg) {
		super(msg);
		setUserException(false);
	}

	/**
	 * Creates a new InternalException.
	 * 
	 * @param message
	 *            the detail message
	 * @param cause
	 *            the cause
	 */
	public InternalException(String message, Throwable cause) {
		super(message, cause);
		setUserException(false);
	}

	/**
	 * Creates a new InternalException.
	 * 
	 * @param cause
	 *            the cause
	 */
	public InternalException(Throwable cause) {
		super(cause);
		setUserException(false);
	}

	@Override
	public Throwable fillInStackTrace() {
		return super.fillInStackTrace();
	}

	@Override
	public Throwable getCause() {
		return super.getCause();
	}

	@Override
	public String getLocalizedMessage() {
		return super.getLocalizedMessage();
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}

	@Override
	public StackTraceElement[] getStackTrace() {
		return super.getStackTrace();
	}

	@Override
	public Throwable initCause(Throwable cause) {
		return super.initCause(cause);
	}

	@Override
	public void printStackTrace() {
		super.printStackTrace();
	}

	@Override
	public void printStackTrace(PrintStream s) {
		super.printStackTrace(s);
	}

	@Override
	public void printStackTrace(PrintWriter s) {
		super.printStackTrace(s);
	}

	@Override
	public void setStackTrace(StackTraceElement[] stackTrace) {
		super.setStackTrace(stackTrace);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
