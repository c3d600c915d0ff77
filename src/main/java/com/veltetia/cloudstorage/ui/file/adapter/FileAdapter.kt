/*
 * Fills each file grid cell with a shortened name, a folder or file icon on a matching background,
 * and a Glide preview when the name marks a media file. The adapter keeps no state of its own.
 * Each visual part is set again on every bind, because a recycled holder still shows what the
 * previous item left.
 */
package com.veltetia.cloudstorage.ui.file.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.databinding.ItemFileFragmentBinding
import com.veltetia.cloudstorage.repository.bean.FileListBean
import unnamed.FileUtils
import unnamed.gone
import unnamed.visible

class FileAdapter : BaseQuickAdapter<FileListBean, BaseDataBindingHolder<ItemFileFragmentBinding>>(R.layout.item_file_fragment){

    override fun convert(holder: BaseDataBindingHolder<ItemFileFragmentBinding>, item: FileListBean) {
        val binding = holder.dataBinding
        // If the holder has no data binding, nothing is bound and the cell keeps its old content.
        binding?.let {

            val name = item.name
            it.tvName.setText(
                when {
                    name.isNullOrEmpty() -> ""
                    // Names longer than five characters are cut to the first five plus "...", so
                    // "holiday.png" becomes "holid...". A null or empty name shows as blank text.
                    name.length > 5 -> name.substring(0,5) + "..."
                    else -> name
                }
            )

            // Only file_type 1 counts as a folder. Any other value, null included, gets the file
            // icon and background.
            when(item.file_type){
                //文件夹
                1 ->{
                    it.iconLayout.setBackgroundResource(R.drawable.file_item_bg_image)
                    it.ivIcon.setImageResource(R.drawable.ic_folder)
                }

                //文件
                else -> {
                    it.iconLayout.setBackgroundResource(R.drawable.file_item_bg)
                    it.ivIcon.setImageResource(R.drawable.ic_file)
                }
            }

            // A null name becomes the text "null" here. Both branches set the preview's
            // visibility, so a recycled cell never keeps a stale image.
            if (FileUtils.isMediaFile(item.name.toString())){
                it.ivReal.visible()
                Glide.with(it.ivReal).load(item.url).centerCrop().into(it.ivReal)
            }else{
                it.ivReal.gone()
            }


        }
    }
}
