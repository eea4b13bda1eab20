package com.pelvolin.frame.permission;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 权限申请回调接口<br/>
 * Permission callbacks which enable to receive answers about
 * user's actions in terms of permission.
 * <br/>
 * 在 6.0+以后使用注意：<br/>
 * 该回调 addPermissions 方法和 dispatchResult 方法<br/>
 * 已经声明为 final 级别的方法故不可改动。<br/>
 */
public abstract class PermissionCallback {

	private static final String TAG = PermissionCallback.class.getSimpleName();

	/**
	 * Names still awaiting an answer. onAllGranted fires only when a grant or an accepted unknown
	 * name empties this set.
	 */
	private final Set<String> pendingPermissions = new HashSet<String>(1);

	/**
	 * Outcome methods are posted to the main thread, whatever thread delivers the result.
	 */
	private Looper mainLooper = Looper.getMainLooper();

	/**
	 * 判断是否允许该权限的申请。<br/>
	 * 是一个简单的授权回调。<br/>
	 * 默认实现是直接授权。<br/>
	 * @param permission 权限名
	 * @return True : 继续执行该权限的申请
	 * 		   False : 拒绝该权限的申请
	 */
	public synchronized boolean onPermissionNotFound(String permission) {
		Log.d(TAG, "Permission not found: " + permission);
		// By default an unknown name counts as granted. Override and return false to have it
		// reported as denied.
		return true;
	}

	/**
	 * This method is called when permission details are delivered.
	 * @param permission Requested permission
	 * @param grantResult One of {@link PackageManager} constants
	 * @return True if callback detect result as answer
	 */
	@CallSuper
	protected final synchronized boolean dispatchResult(@NonNull String permission, int grantResult) {
		// A result for a name this callback is not waiting for is not its answer.
		if (!pendingPermissions.contains(permission)) {
			return false;
		}
		final PermissionState state;

		// Any value other than PERMISSION_GRANTED, including unknown codes, counts as a denial.
		if (grantResult == PackageManager.PERMISSION_GRANTED) {
			state = PermissionState.GRANTED;
		} else {
			state = PermissionState.DENIED;
		}

		return handlePermissionState(permission, state);
	}

	/**
	 * This method detects if callback was started because the result for this permission request
	 * has been delivered and depending on permission state and answer it starts appropriate action.
	 * @param permission Requested permission
	 * @param state {@link PermissionState#GRANTED} if user agreed, {@link PermissionState#DENIED} otherwise
	 * @return True if callback detect result as answer
	 */
	@CallSuper
	protected final synchronized boolean handlePermissionState(@NonNull final String permission, PermissionState state) {
		final boolean detected;
		// Removed for every state, so each answered name shrinks the pending set once.
		pendingPermissions.remove(permission);

		if (state == PermissionState.GRANTED) {
			// For example, with pending {A, B}: a grant for A leaves {B} and returns false, then a
			// grant for B empties the set and posts onAllGranted.
			if(pendingPermissions.isEmpty()) {
				new Handler(mainLooper).post(new Runnable() {

					@Override
					public void run() {
						onAllGranted();
					}
				});
				detected = true;
			} else {
				detected = false;
			}
		} else if(state == PermissionState.DENIED) {
			// A denial is final for this callback: onPermissionDenied is posted and true is
			// returned even while other names are still pending.
			new Handler(mainLooper).post(new Runnable() {

				@Override
				public void run() {
					onPermissionDenied(permission);
				}
			});
			detected = true;
		} else if(state == PermissionState.NOT_FOUND) {
			// Called synchronously on the delivering thread, not posted to the main thread.
			if(!onPermissionNotFound(permission)) {
				new Handler(mainLooper).post(new Runnable() {

					@Override
					public void run() {
						onPermissionDenied(permission);
					}
				});
				detected = true;
			} else if (pendingPermissions.isEmpty()) {
				new Handler(mainLooper).post(new Runnable() {

					@Override
					public void run() {
						onAllGranted();
					}
				});
				detected = true;
			} else {
				detected = false;
			}

		} else {
			// Reached only when state is null.
			detected = false;
		}

		return detected;
	}

	public abstract void onPermissionDenied(String permission);

	public abstract void onAllGranted();

	/**
	 * Called by permissions manager during initial process. Adds permission names
	 * which callback could be notified for.
	 * @param permissions
	 */
	@CallSuper
	protected final synchronized void addPermissions(@NonNull String[] permissions) {
		// Duplicates collapse, so asking for the same name twice needs only one answer.
		Collections.addAll(pendingPermissions, permissions);
	}

}
