package com.pelvolin.frame.permission;

import android.Manifest;

import com.pelvolin.frame.app.BaseActivity;
import com.pelvolin.frame.app.TabFragment;

/**
 * 6.0之后申请运行时权限引入的类<br/>
 * 简化申请权限的代码<br/>
 * 只接收activity或者fragment对于的context类型<br/>
 */
public class Permissions {
	
	/**
	 * 通用的申请权限方法
	 * @param context
	 * @param permissions 一次可以申请多个权限
	 * @param callback 回调方法 返回授权结果
	 */
	public static void requestPermissions(Object context, String[] permissions, PermissionCallback callback) {
		// Dispatches on the runtime type. Anything other than a BaseActivity or a TabFragment,
		// including null, throws IllegalArgumentException.
		if (context instanceof BaseActivity)
			PermissionManager.getInstance().requestPermissions((BaseActivity)context, permissions, callback);
		else if (context instanceof TabFragment)
			PermissionManager.getInstance().requestPermissions((TabFragment)context, permissions, callback);
		else
			throw new IllegalArgumentException("context 必须是BaseFrag或者BaseActivity的子类");
	}

	/**
	 * 申请GPS权限
	 * @param context
	 * @param callback 回调方法 返回授权结果
	 */
	public static void requestCoarseLocation(Object context, PermissionCallback callback) {
		// Single-permission wrapper, and the same context rules apply.
		requestPermissions(context, new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION}, callback);
	}

	/**
	 * 申请手机权限
	 * @param context
	 * @param callback 回调方法 返回授权结果
	 */
	public static void requestPhoneState(Object context, PermissionCallback callback) {
		requestPermissions(context, new String[]{ Manifest.permission.READ_PHONE_STATE}, callback);
	}


}
