package unnamed

/** What the file popup (FileMorePopWindow) reports: delete or rename of the item it was opened for. */
interface FileMoreListener {
    fun onDelete()

    fun onRename()
}
