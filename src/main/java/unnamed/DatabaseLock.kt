package unnamed

/** The lock the record repositories hold while they find, delete and insert a row. */
object DatabaseLock {
    val lock = Any()
}
