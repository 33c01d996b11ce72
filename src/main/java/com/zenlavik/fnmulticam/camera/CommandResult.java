/*
 * Immutable success flag that every CameraDevice command returns.
 */
package com.zenlavik.fnmulticam.camera;

/** The outcome of one camera command. */
public class CommandResult {
	public final boolean success;

	public CommandResult(boolean success) {
		this.success = success;
	}
}
