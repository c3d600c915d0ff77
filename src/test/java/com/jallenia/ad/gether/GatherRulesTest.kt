package com.jallenia.ad.gether

import android.app.Application
import com.jallenia.ad.gether.ads.base.BaseAdParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GatherRulesTest {

    open class Base {
        private val items = arrayOf(listOf("x", "y"))
        private val score = 2.5
    }

    class Child : Base() {
        val name = "child"
    }

    @Test
    fun objectPathsReachSuperclassFieldsAndIndexes() {
        val obj = Child()
        assertEquals("y", BaseAdParser.getObject(obj, ".items[0][1]"))
        assertEquals(2.5, BaseAdParser.getObject(obj, "score", Double::class.javaPrimitiveType)!!, 0.0)
        assertNull(BaseAdParser.getObject(obj, "name", Int::class.javaObjectType))
        assertNull(BaseAdParser.getObject(obj, "items[0][2]"))
        assertNull(BaseAdParser.getObject(obj, "missing.name"))
    }
}
