package com.pelvolin.frame.permission;

/**
 * 权限申请状态枚举类：<br/>
 * <ol>
 * <li>GRANTED: 授权</li>
 * <li>DENIED: 拒绝</li>
 * <li>NOT_FOUND: 未找到</li>
 * </ol>
 */
enum PermissionState {
	GRANTED,
	DENIED,
	/**
	 * Reported for a name that is not among the fields of android.Manifest.permission.
	 */
	NOT_FOUND
}
