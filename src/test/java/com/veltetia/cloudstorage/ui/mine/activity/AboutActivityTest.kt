package com.veltetia.cloudstorage.ui.mine.activity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    @Test
    fun showsVersionChannelAndAppName() {
        val b = Robolectric.buildActivity(AboutActivity::class.java).setup().get().mDataBinding
        assertEquals("V1.0.0", b.tvVersion.text.toString())
        assertEquals("001", b.tvChannel.text.toString())
        assertEquals("云存储", b.tvAppName.text.toString())
        assertEquals("关于我们", b.toolbar.tvTitle.text.toString())
    }
}
