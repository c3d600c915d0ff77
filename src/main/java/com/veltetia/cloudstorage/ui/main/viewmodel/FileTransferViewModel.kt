package com.veltetia.cloudstorage.ui.main.viewmodel

import com.jallenia.base.base.BaseViewModel
import unnamed.NetRepository

/**
 * 功  能：文件传输
 */
class FileTransferViewModel : BaseViewModel<NetRepository>() {

}
