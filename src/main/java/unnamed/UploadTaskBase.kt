/*
 * Declares an open, module-internal subclass of BaseTask that adds no members.
 */
package unnamed

internal open class UploadTaskBase : BaseTask()
