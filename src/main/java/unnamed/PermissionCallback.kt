package unnamed

import com.permissionx.guolindev.callback.RequestCallback

/** The result of a permission request: PermissionX's request callback. */
typealias PermissionCallback = RequestCallback
