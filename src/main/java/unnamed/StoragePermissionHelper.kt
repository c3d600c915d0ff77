/*
 * Checks and requests storage access, choosing the permission set by API level; on API 30 and up,
 * all-files access is part of both the check and the request. The first request goes through
 * PermissionX and is recorded with UserInfoManager. Any later call with permissions still missing
 * shows a dialog that leads to system settings instead. The shared dialog field holds the top
 * dialog shown during a PermissionX request and is cleared by the rationale or result handler,
 * whichever runs first.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.jallenia.base.util.Utils
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope

/**
 * 存储权限管理工具类
 * 封装了 Android 各版本（Android 11+）存储权限的申请、状态检查和设置跳转逻辑
 */
object StoragePermissionHelper {

    // 权限对话框实例
    private var dialog: Dialog? = null

    // Android 11+ (API 30+) 所需的完整存储权限列表
    @RequiresApi(Build.VERSION_CODES.R)
    private val manageStoragePermissions = mutableListOf(
        "android.permission.READ_EXTERNAL_STORAGE",   // 读取外部存储
        "android.permission.WRITE_EXTERNAL_STORAGE",  // 写入外部存储
        "android.permission.MANAGE_EXTERNAL_STORAGE"  // 管理所有文件权限
    )

    // Android 10 及以下版本所需的基础存储权限列表
    private val storagePermissions = mutableListOf(
        "android.permission.READ_EXTERNAL_STORAGE",   // 读取外部存储
        "android.permission.WRITE_EXTERNAL_STORAGE"   // 写入外部存储
    )

    /**
     * 检查应用是否已获得存储相关权限
     * @return Boolean - true表示已获得所需权限，false表示未获得
     */
    fun hasStoragePermissions(): Boolean {
        // On API 30 and up the two runtime permissions alone are not enough:
        // isExternalStorageManager must also be true, so a user without all-files access gets
        // false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ 检查多个权限
            PermissionX.isGranted(Utils.getApp(), "android.permission.WRITE_EXTERNAL_STORAGE") &&
                    PermissionX.isGranted(Utils.getApp(), "android.permission.READ_EXTERNAL_STORAGE") &&
                    Environment.isExternalStorageManager()
        } else {
            // Android 10 及以下只需要检查基础存储权限
            PermissionX.isGranted(Utils.getApp(), "android.permission.WRITE_EXTERNAL_STORAGE") &&
                    PermissionX.isGranted(Utils.getApp(), "android.permission.READ_EXTERNAL_STORAGE")
        }
    }

    /**
     * 请求存储权限主方法
     * @param activity FragmentActivity - 用于申请权限的 Activity
     * @param callback RequestCallback? - 权限申请结果回调
     */
    fun requestStoragePermission(
        activity: FragmentActivity,
        callback: RequestCallback?
    ) {
        // 尚未申请过存储权限时，记录并直接申请
        if (UserInfoManager.hasPermission(PermissionType.STORAGE.toString()).not()) {
            // Recorded before the request starts, so even a denied or interrupted request sends
            // the next call to the settings branches.
            UserInfoManager.grantPermission(PermissionType.STORAGE.toString())
            // Kept in the field so that showRationaleDialog or onPermissionResult can dismiss it.
            dialog = DialogHelper.showTopDialog(activity)
            // 根据系统版本选择申请的权限列表
            val permissions =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) manageStoragePermissions else storagePermissions

            // 申请权限
            PermissionX.init(activity)
                .permissions(permissions)
                .onExplainRequestReason { scope, deniedList ->
                    showRationaleDialog(scope, deniedList)
                }
                .request { allGranted, grantedList, deniedList ->
                    onPermissionResult(callback, allGranted, grantedList, deniedList)
                }
        } else {
            // 权限已满足，直接回调成功
            if (hasStoragePermissions()) {
                // Success is reported with empty granted and denied lists. The dialog branches
                // below do not call callback.
                callback?.onResult(true, ArrayList(), ArrayList())
            } else {
                //满足Android 11及以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 检查是否需要额外的 MANAGE_EXTERNAL_STORAGE 权限
                    if (!Environment.isExternalStorageManager()) {
                        //当前未打开【所有文件访问】权限
                        //弹出提示文案框，引导用户去开启【所有文件访问】权限
                        DialogHelper.showPermissionSettingDialog(
                            activity,
                            PermissionType.ALL_FILE_MANAGER
                        ) {
                            // Sends the user to the system all-files access screen when that
                            // access is what is missing.
                            val intent =
                                Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                            activity.startActivity(intent)
                        }
                    } else {
                        //弹出提示文案框，引导用户去开启权限
                        DialogHelper.showPermissionSettingDialog(
                            activity,
                            PermissionType.STORAGE
                        ) {
                            //打开应用程序的设置界面
                            openAppSettings(activity)
                        }
                    }
                } else {
                    //弹出提示文案框，引导用户去开启权限
                    DialogHelper.showPermissionSettingDialog(
                        activity,
                        PermissionType.STORAGE
                    ) {
                        //打开应用程序的设置界面
                        openAppSettings(activity)
                    }
                }
            }
        }
    }

    /**
     * 显示权限申请理由对话框
     * @param scope PermissionScope - 权限作用域
     * @param deniedList List<String> - 被拒绝的权限列表
     */
    private fun showRationaleDialog(
        scope: ExplainScope,
        deniedList: List<String>
    ) {
        // The top dialog is closed before any reason dialog, so the two do not stack.
        dialog?.dismiss()
        dialog = null
        //针对未授权成功的专用处理逻辑
        if (deniedList.toString().contains("android.permission.MANAGE_EXTERNAL_STORAGE")) {
            // A reason dialog appears only when MANAGE_EXTERNAL_STORAGE was denied, found by a
            // substring test on the list's text. Below API 30 that permission is never requested,
            // so it never appears there.
            scope.showRequestReasonDialog(
                deniedList,
                "需要您同意以下权限才能正常使用",
                "同意",
                "拒绝"
            )
        }
    }

    /**
     * 处理权限申请结果
     * @param callback RequestCallback? - 结果回调
     * @param allGranted Boolean - 是否全部授权
     * @param grantedList List<String> - 已授权的权限列表
     * @param deniedList List<String> - 被拒绝的权限列表
     */
    private fun onPermissionResult(
        callback: RequestCallback?,
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        // The caller's callback runs first; then the top dialog is closed and cleared for the next
        // request.
        callback?.onResult(allGranted, grantedList, deniedList)
        dialog?.dismiss()
        dialog = null
    }

    /**
     * 打开应用程序的系统设置页面
     * @param context Context - 上下文对象
     */
    fun openAppSettings(context: Context) {
        val intent = Intent()
        // A non-Activity context, such as the application context, needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package URI points the details screen at this app's own package name.
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }
}
