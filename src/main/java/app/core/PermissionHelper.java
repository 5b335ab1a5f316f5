/*
 * Runs the runtime-permission flow for a host Activity. requestPermissions asks for the first item
 * not yet granted, one at a time. The activity must forward onRequestPermissionsResult and
 * onActivityResult here. These either re-ask with a rationale dialog, send the user to app
 * settings, or finish the activity. A full grant reaches the callback set through
 * setOnApplyPermissionListener. The list starts empty and is filled, with the network item, only
 * when CalcController.trialDisabled is true.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.pelvelin.core.CalcController;

/**
 * 权限申请辅助类
 */
public class PermissionHelper {

	private Activity activity;
	private PermissionCallback listener;

	public interface PermissionCallback {
        void onAllGranted();
    }

	// 权限项结构
	private static class PermissionItem {
		public String label;
		public String permission;
		public String description;
		/**
		 * Must be a code onRequestPermissionsResult handles, 101 or 102, or denials of this item
		 * are ignored.
		 */
		public int requestCode;

		public PermissionItem(String titleText, String permName, String descText, int reqCode) {
			this.label = titleText;
			this.permission = permName;
			this.description = descText;
			this.requestCode = reqCode;
		}
	}

	// 根据权限名称返回描述
	private String findDescription(String permName) {
		// Linear search by permission name. Returns null when no item matches.
		if (permissions != null) {
			for (PermissionItem item : permissions) {
				if (item != null && item.permission != null && item.permission.equals(permName)) {
					return item.description;
				}
			}
		}
		return null;
	}

	// 根据权限名称返回标题
	private String findLabel(String permName) {
		if (permissions != null) {
			for (PermissionItem item : permissions) {
				if (item != null && item.permission != null && item.permission.equals(permName)) {
					return item.label;
				}
			}
		}
		return null;
	}

	private PermissionItem[] permissions;

	public PermissionHelper(Activity host) {
        // With no items, allPermissionsGranted returns true and requestPermissions reports success
        // at once, unless the flag makes it fill the list.
        permissions = new PermissionItem[0];
        activity = host;
    }

	

	// 跳转到应用权限设置页面
	private boolean openAppSettings(int reqCode) {
		try {
			// Opens this app's system details page. reqCode comes back through onActivityResult.
			// Returns false if launching throws, for example when no activity handles the intent.
			Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
			intent.addCategory("android.intent.category.DEFAULT");
			activity.startActivityForResult(intent, reqCode);
			return true;
		} catch (Throwable t) {
			return false;
		}
	}

	// 逐个请求未授予的权限
	public void requestPermissions() {
		try {
			if (CalcController.trialDisabled) {
				// The list is rebuilt on every call while the flag is set.
				permissions = new PermissionItem[]{new PermissionItem(LocalizedStrings.networkTitle, "android.permission.INTERNET", LocalizedStrings.networkMessage, 102)};
			}
			for (PermissionItem item : permissions) {
				if (ContextCompat.checkSelfPermission(activity, item.permission) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(activity, new String[]{item.permission}, item.requestCode);
					// Stopping after one request keeps a single system prompt open. The result
					// handler calls back here to reach the next missing permission.
					return;
				}
			}
			// 全部授予
			if (listener != null) {
				listener.onAllGranted();
			}
		} catch (Throwable ignore) {
		}
	}

	// 检查全部权限是否已授予
	public boolean allPermissionsGranted() {
		for (PermissionItem item : permissions) {
			if (ContextCompat.checkSelfPermission(activity, item.permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 12345 is the code the settings prompt launches with. Coming back from settings without
		// every permission finishes the activity.
		if (requestCode == 12345) {
			if (allPermissionsGranted()) {
				if (listener != null) {
					listener.onAllGranted();
				}
			}
			else {
				activity.finish();
			}
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissionNames, int[] grantResults) {
		switch (requestCode) {
			case 101:
			case 102:
				// Each request asks for a single permission, so only the first name and result are
				// checked.
				if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					// 对方曾经拒绝过，再次请求
					if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionNames[0])) {
						// A true rationale means a plain denial. The non-cancelable dialog shows
						// the item's description, and OK runs requestPermissions again.
						AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(LocalizedStrings.permissionTitle).setMessage(findDescription(permissionNames[0])).setPositiveButton(LocalizedStrings.okText, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
                                requestPermissions();
                            }
						});
						builder.setCancelable(false);
						builder.show();
					}
					else {
						// 用户勾选了不再询问
						AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(LocalizedStrings.permissionTitle).setMessage(LocalizedStrings.enablePrefix + findLabel(permissionNames[0]) + LocalizedStrings.enableSuffix).setPositiveButton(LocalizedStrings.goToSettingsText, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
				                    // A false rationale after a denial is treated as
				                    // don't-ask-again, so the user is sent to settings. The
				                    // outcome returns through onActivityResult with code 12345.
				                    openAppSettings(12345);
				                }
							}).setNegativeButton(LocalizedStrings.cancelText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                    // Cancel closes the host activity, since the flow cannot
                                    // continue without the permission.
                                    activity.finish();
								}
							});
						builder.setCancelable(false);
						builder.show();
					}
				}
				else {
					// Grant path: either report success or move on to the next ungranted item. An
					// empty grantResults, which the system gives for an interrupted request, also
					// lands here.
					if (allPermissionsGranted()) {
						if (listener != null) {
							listener.onAllGranted();
						}
					}
					else {
						requestPermissions();
					}
				}
			// Case 102 falls through to here, and this break ends the switch.
			default:
				break;
		}
	}

	public void setOnApplyPermissionListener(PermissionCallback permissionCallback) {
		// With no listener set, a completed grant is silently ignored.
		this.listener = permissionCallback;
	}
}
