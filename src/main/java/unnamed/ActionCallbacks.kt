package unnamed

/**
 * The add-file menu's four items: new folder, video, image and file upload.
 */
interface ActionCallbacks {

    fun onNewFolder()

    fun onUploadVideo()

    fun onUploadImage()

    fun onUploadFile()

}
