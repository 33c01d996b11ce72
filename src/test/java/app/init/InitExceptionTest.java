/*
 * Checks that InitException builds its message from the stage name and the cause's text when a
 * cause is given. Without a cause, it keeps the bare stage name and a null cause.
 */
package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class InitExceptionTest {

	@Test
	public void theMessageNamesTheCauseWhenThereIsOne() {
		IllegalStateException cause = new IllegalStateException("no camera");
		InitException wrapped = new InitException("camera", cause);
		assertEquals("Exception while initializing camera: " + cause, wrapped.getMessage());
		assertSame(cause, wrapped.getCause());
		InitException plain = new InitException("camera", null);
		assertEquals("camera", plain.getMessage());
		assertNull(plain.getCause());
	}
}
