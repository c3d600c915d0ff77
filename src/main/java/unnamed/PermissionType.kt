package unnamed

/** The permission a request or settings dialog is about. */
enum class PermissionType {
    STORAGE,
    ALL_FILE_MANAGER
}
