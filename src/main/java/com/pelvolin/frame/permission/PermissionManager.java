package com.pelvolin.frame.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 权限管理工具<br/>
 */
public class PermissionManager {

	private static final String TAG = PermissionManager.class.getSimpleName();

	private static PermissionManager instance = null;

	/**
	 * Set with permissions currently requested using system call
	 */
	private final Set<String> requestingPermissions = new HashSet<String>(1);

	/**
	 * All permissions declared in android.Manifest.permission
	 */
	private final Set<String> manifestPermissions = new HashSet<String>(1);

	/**
	 * 申请权限的回调集合
	 */
	private final List<WeakReference<PermissionCallback>> callbacks = new ArrayList<WeakReference<PermissionCallback>>(1);

	private PermissionManager() {
		// The known permission names are read only once, when the singleton is built.
		this.loadManifestPermissions();
	}

	/**
	 * @return instance of PermissionManager
	 */
	public static PermissionManager getInstance() {
		if (instance == null) {
			instance = new PermissionManager();
		}
		return instance;
	}

	/**
	 * Load permissions from Manifest class
	 */
	private synchronized void loadManifestPermissions() {
		for(Field field : android.Manifest.permission.class.getFields()) {
			String permission = null;
			try {
				// The permission fields are static, so the object passed to get is ignored; a host
				// may add an instance field to the class, which get refuses.
				permission = (String) field.get("");
			} catch(IllegalAccessException | IllegalArgumentException e) {
				Log.e(TAG, "Could not access field", e);
			}
			manifestPermissions.add(permission);
		}
	}

	/**
	 * Creates {@link WeakReference} from permissionCallbacks and stores results in {@link #callbacks}
	 * @param permissions	Array of asked permissions
	 * @param callback 		Callback to return results of permission action
	 */
	private synchronized void addCallback(@NonNull String[] permissions, @Nullable PermissionCallback callback) {
		// A null callback is allowed. The request still goes ahead, but nobody is told the
		// outcome.
		if (callback != null) {
			callback.addPermissions(permissions);
			// Held weakly, so a callback the caller no longer references can be collected before
			// its result arrives. Its entry is pruned later.
			callbacks.add(new WeakReference<PermissionCallback>(callback));
		}
	}

	/**
	 * Remove given callback from {@link #callbacks} set. Method cleanup gc-ed references also
	 * @param callback
	 */
	private synchronized void removeCallback(@Nullable PermissionCallback callback) {
		final Iterator<WeakReference<PermissionCallback>> callbacksIterator = callbacks.iterator();
		while(callbacksIterator.hasNext()) {
			final WeakReference<PermissionCallback> current = callbacksIterator.next();
			// Also prunes entries whose callback has been collected.
			if (current.get() == callback || current.get() == null) {
				callbacksIterator.remove();
			}
		}
	}

	/**
	 * @param permissions	Array of asked permissions
	 * @return true when any of the given permissions is already being requested
	 */
	private boolean isAnyRequesting(@NonNull String[] permissions) {
		for(String permission : permissions) {
			if (requestingPermissions.contains(permission)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Ask for permissions using Activity
	 * @param activity			App's activity
	 * @param permissions		Array of asked permissions
	 * @param callback			Callback to return results of asking
	 */
	public synchronized void requestPermissions(@Nullable Activity activity, @NonNull String[] permissions, @Nullable PermissionCallback callback) {
		if (activity == null) {
			return;
		}

		// Registered before any state is reported, so pendingPermissions is filled before
		// handlePermissionState removes names from it.
		addCallback(permissions, callback);

		// Below API 23 permissions are fixed at install time, so the current state is reported
		// directly and nothing is asked.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			notifyPermissionStates(activity, permissions, callback);
		} else {
			// Granted and unknown names are reported to the callback right away. Only denied names
			// that are not already being requested come back.
			final List<String> deniedPermissions = collectDeniedPermissions(activity, permissions, callback);

			if (deniedPermissions.isEmpty()) {
				/* No permissions to ask for, listener called just now */
				if (!isAnyRequesting(permissions)) {
					removeCallback(callback);
				}
			} else {
				final String [] toAsk = deniedPermissions.toArray(new String[deniedPermissions.size()]);
				// Marked as in flight so that a second request for the same name is not sent
				// again. The mark is cleared in dispatchPermissionResult.
				requestingPermissions.addAll(deniedPermissions);

				// Request code 1 is never checked when the result comes back.
				ActivityCompat.requestPermissions(activity, toAsk, 1);
			}

		}
	}

	/**
	 * Ask for permissions using Fragment
	 * @param fragment		App's fragment
	 * @param permissions	Array of asked permissions
	 * @param callback		Callback to return results of asking
	 */
	public synchronized void requestPermissions(@NonNull Fragment fragment, @NonNull String[] permissions, @Nullable PermissionCallback callback) {

		// A fragment that is not attached to an activity cannot ask, so the call does nothing.
		final FragmentActivity activity = fragment.getActivity();
		if (activity == null) {
			return;
		}

		addCallback(permissions, callback);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			notifyPermissionStates(activity, permissions, callback);
		} else {
			final List<String> deniedPermissions = collectDeniedPermissions(activity, permissions, callback);

			if (deniedPermissions.isEmpty()) {
				/* No permissions to ask for, listener called just now */
				if (!isAnyRequesting(permissions)) {
					removeCallback(callback);
				}
			} else {
				final String [] toAsk = deniedPermissions.toArray(new String[deniedPermissions.size()]);
				requestingPermissions.addAll(deniedPermissions);

				// Asking through the fragment delivers the result to the fragment's
				// onRequestPermissionsResult.
				fragment.requestPermissions(toAsk, 1);
			}
		}
	}

	/**
	 * Search for answers in result and give it to interested listeners
	 * @param permissions	Array of asked permissions
	 * @param grantResults	Array with user's answers
	 */
	public synchronized void dispatchPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Both arrays are walked only up to the shorter length, so a size mismatch cannot index
		// past either array.
		int length = permissions.length;
		if (grantResults.length < length) {
			length = grantResults.length;
		}

		final Iterator<WeakReference<PermissionCallback>> callbacksIterator = callbacks.iterator();

		while(callbacksIterator.hasNext()) {
			final WeakReference<PermissionCallback> current = callbacksIterator.next();
			final PermissionCallback callback = current.get();
			for(int i = 0; i < length; ++i) {
				// A collected callback is dropped at once. A live one is dropped on the first name
				// it takes as a final answer: a denial of a name it waits for, or the grant that
				// empties its pending set.
				final boolean detected = callback == null || callback.dispatchResult(permissions[i], grantResults[i]);
				if (detected) {
					callbacksIterator.remove();
					break;
				}
			}
		}

		// In-flight marks are cleared for every returned name, whether or not any callback used
		// it.
		for(int i = 0; i < length; ++i) {
			requestingPermissions.remove(permissions[i]);
		}
	}

	/**
	 * Helper method doing job in case that build SDK < 23 - permissions are granted at system installation time,
	 * no need to ask
	 * @param activity		App's activity
	 * @param permissions	Array of asked permissions
	 * @param callback		Callback to return results of asking
	 */
	private void notifyPermissionStates(@NonNull Activity activity, @NonNull String[] permissions, @Nullable PermissionCallback callback) {
		// Nothing is reported when callback is null.
		for(String permission : permissions) {
			if (null != callback) {
				if (!manifestPermissions.contains(permission)) {
					callback.handlePermissionState(permission, PermissionState.NOT_FOUND);
				} else if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
					callback.handlePermissionState(permission, PermissionState.DENIED);
				} else {
					callback.handlePermissionState(permission, PermissionState.GRANTED);
				}
			}
		}
	}

	/**
	 *
	 * @param activity		App's activity
	 * @param permissions	Array of asked permissions
	 * @param callback		Callback to return results of asking
	 * @return List with denied permissions
	 */
	@NonNull
	private List<String> collectDeniedPermissions(@NonNull Activity activity, @NonNull String[] permissions, @Nullable PermissionCallback callback) {

		// Sized to the input. An empty input gives an empty list, and the caller then only removes
		// the callback.
		List<String> deniedPermissions = new ArrayList<String>(permissions.length);

		for(String permission : permissions) {
			if (!manifestPermissions.contains(permission)) {
				if (callback != null) {
					callback.handlePermissionState(permission, PermissionState.NOT_FOUND);
				}
			} else if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				if (!requestingPermissions.contains(permission)) {
					deniedPermissions.add(permission);
				}
			} else if (callback != null) {
				callback.handlePermissionState(permission, PermissionState.GRANTED);
			}
		}

		return deniedPermissions;
	}

}
