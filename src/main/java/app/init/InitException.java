/*
 * Unchecked exception for initialization failures; the message is wrapped with context only when a
 * cause is given.
 */
package app.init;

public class InitException extends RuntimeException {

	Throwable cause;

	public InitException(String msg, Throwable ex) {
		super(ex == null ? msg
				: "Exception while initializing " + msg + ": " + ex);
		// Kept in this field because getCause reads it; stays null when no cause was passed.
		cause = ex;
	}

	@Override
	public Throwable getCause() {
		return cause;
	}

}
