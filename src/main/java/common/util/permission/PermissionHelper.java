/*
 * Checks the location permission for one activity; each getInstance call returns a new helper
 * bound to the activity it was given.
 */
package common.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/** The permission that finding the cameras on the Wi-Fi network needs: the location. */
public class PermissionHelper {
	public static final String PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;
	private final Activity activity;

	private PermissionHelper(Activity activity) {
		this.activity = activity;
	}

	public static PermissionHelper getInstance(Activity activity) {
		return new PermissionHelper(activity);
	}

	public boolean isGranted() {
		return activity.checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED;
	}

	public boolean shouldShowRationale() {
		// Returns true when the user has declined the permission before without choosing never to
		// be asked again, which is when an explanation should come before the request.
		return activity.shouldShowRequestPermissionRationale(PERMISSION);
	}
}
