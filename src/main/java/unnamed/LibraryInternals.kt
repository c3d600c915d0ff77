package unnamed

// The PermissionX and BaseRecyclerViewAdapterHelper internals (no public counterpart) and the
// undetermined types that the other fragments of this package call, with only the members they call.

// PermissionX

/** One task of a chain (PermissionX's BaseTask): started by request(), linked to the next by [next]. */
abstract class ChainTask {
    @JvmField
    var next: ChainTask? = null

    abstract fun request()
}

internal open class BaseTask

/** A permission step of a chain: it asks through the builder's callbacks, then hands over to the next step. */
internal abstract class BasePermission(@JvmField val permissionBuilder: PermissionBuilder) : ChainTask() {
    /** Asks again for the permissions the user denied. */
    abstract fun onDenied(permissions: List<String>)

    fun finish() {
        next?.request()
    }

    /** The scope the callbacks get: this step, which they ask again (onDenied) or end (finish). */
    fun requestContext(): BasePermission = this
}

/** The request settings a permission step reads. */
internal interface PermissionBuilder {
    val requestCallback: RequestCallback?
    val rationaleCallback: RationaleCallback?

    fun needsManageStorage(): Boolean

    /** Sends the user to grant what [task] asks for. */
    fun handleDenied(task: BasePermission)
}

internal fun interface RequestCallback {
    fun request(scope: BasePermission, permissions: List<String>)
}

internal fun interface RationaleCallback {
    fun showRationale(scope: BasePermission, permissions: List<String>, beforeRequest: Boolean)
}

// BaseRecyclerViewAdapterHelper

/** A module added to an adapter (BRVAH's load-more, up-fetch or draggable module). */
interface AdapterModule

// Undetermined types, known only by how they are extended

open class e80

interface gk

interface ItemData<T>

interface ResourceType

interface ResourceElement
