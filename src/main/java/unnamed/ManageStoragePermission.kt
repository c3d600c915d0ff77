/*
 * Requests all-files storage access on Android 11 and later. It finishes at once when the builder
 * doesn't need it, when access is already granted, or when there is no callback to ask through.
 * Otherwise it passes the single permission to the rationale callback, which takes priority over
 * the request callback. Denial is handed back to the builder.
 */
package unnamed

import android.Manifest
import android.os.Build
import android.os.Environment

internal class ManageStoragePermission(permissionBuilder: PermissionBuilder) :
    BasePermission(permissionBuilder) {

    override fun request() {
        val needsManageStorage = permissionBuilder.needsManageStorage()
        // MANAGE_EXTERNAL_STORAGE exists only from API 30, and the isExternalStorageManager call
        // below requires this guard.
        if (!needsManageStorage || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            finish()
            return
        }
        if (Environment.isExternalStorageManager()) {
            finish()
            return
        }

        if (permissionBuilder.requestCallback == null && permissionBuilder.rationaleCallback == null) {
            finish()
            return
        }

        val permissions = listOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        val rationaleCallback = permissionBuilder.rationaleCallback
        if (rationaleCallback != null) {
            rationaleCallback.showRationale(requestContext(), permissions, true)
        } else {
            permissionBuilder.requestCallback!!.request(requestContext(), permissions)
        }
    }

    override fun onDenied(permissions: List<String>) {
        permissionBuilder.handleDenied(this)
    }

    companion object
}
