// Stand-in for EasyPermissions 1.x (support-library era, pub.devrel.easypermissions), which no registry serves.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions through the framework: check, request (after a rationale dialog when the
 * system says one should be shown), and turn the raw result into granted/denied callbacks.
 */
public class EasyPermissions {

	public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	/**
	 * True when every permission is granted (always true below Android 6, where they are granted
	 * at install).
	 */
	public static boolean hasPermissions(Context context, String... perms) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Asks for the permissions. If they are all held already, the result is reported at once as
	 * granted. If the system wants a rationale for any of them, the rationale is shown first: OK
	 * goes on to the request, Cancel reports them all as denied.
	 */
	public static void requestPermissions(final Activity host, String rationale, final int requestCode,
			final String... perms) {
		if (hasPermissions(host, perms)) {
			int[] grantResults = new int[perms.length];
			Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
			onRequestPermissionsResult(requestCode, perms, grantResults, host);
			return;
		}
		boolean showRationale = false;
		for (String perm : perms) {
			showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
		}
		if (!showRationale) {
			ActivityCompat.requestPermissions(host, perms, requestCode);
			return;
		}
		new AlertDialog.Builder(host)
				.setMessage(rationale)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions(host, perms, requestCode);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (host instanceof PermissionCallbacks) {
							((PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(perms));
						}
					}
				})
				.show();
	}

	/**
	 * Splits the result into granted and denied permissions and reports each non-empty list to
	 * every receiver that implements PermissionCallbacks.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
			Object... receivers) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		for (Object receiver : receivers) {
			if (!(receiver instanceof PermissionCallbacks)) {
				continue;
			}
			if (!granted.isEmpty()) {
				((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
			}
			if (!denied.isEmpty()) {
				((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
			}
		}
	}

	/**
	 * True when any of the permissions is denied and may not be asked for again: the system no
	 * longer wants a rationale for it, i.e. "don't ask again" was chosen.
	 */
	public static boolean somePermissionPermanentlyDenied(Activity host, List<String> deniedPermissions) {
		for (String perm : deniedPermissions) {
			if (ContextCompat.checkSelfPermission(host, perm) != PackageManager.PERMISSION_GRANTED
					&& !ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
				return true;
			}
		}
		return false;
	}
}
