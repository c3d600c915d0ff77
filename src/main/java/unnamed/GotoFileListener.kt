package unnamed

/** Asks the main screen to show the Files tab (Home calls it after making a folder). */
interface GotoFileListener {
    fun gotoFileFragment()
}
