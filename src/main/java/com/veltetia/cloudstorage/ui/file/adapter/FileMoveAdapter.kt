/*
 * Binds each entry in the move dialog to a row that shows only its full name, with no cutting or
 * icon. If the holder has no data binding, the row is left untouched.
 */
package com.veltetia.cloudstorage.ui.file.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.databinding.ItemMoveDialogBinding
import com.veltetia.cloudstorage.repository.bean.FileListBean

class FileMoveAdapter: BaseQuickAdapter<FileListBean, BaseDataBindingHolder<ItemMoveDialogBinding>>(
    R.layout.item_move_dialog){
    override fun convert(holder: BaseDataBindingHolder<ItemMoveDialogBinding>, item: FileListBean) {
            val binding = holder.dataBinding
            binding?.let {
                it.tvName.setText(item.name)
            }
    }
}
