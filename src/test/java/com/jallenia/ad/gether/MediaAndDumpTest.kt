package com.jallenia.ad.gether

import android.content.Context
import com.google.gson.JsonParser
import com.jallenia.ad.gether.tool.MediaCategory
import com.jallenia.ad.gether.tool.MediaDetector
import com.jallenia.ad.gether.tool.MediaInfo
import com.jallenia.ad.gether.tool.MyClassTypeAdapter
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MediaAndDumpTest {

    @Test
    fun mediaTypeFromHeadThenFromSuffix() {
        val methods = mutableListOf<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            synchronized(methods) { methods += exchange.requestMethod }
            if (exchange.requestURI.path == "/banner") exchange.responseHeaders.add("Content-Type", "image/png; q=1")
            if (exchange.requestURI.path == "/gone.mp4") exchange.responseHeaders.add("Content-Type", "text/html")
            exchange.sendResponseHeaders(if (exchange.requestURI.path == "/gone.mp4") 404 else 200, -1)
            exchange.close()
        }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            val infos = runBlocking { MediaDetector.detectMediaTypes(listOf("$base/banner", "$base/clip.mp4", "$base/gone.mp4")) }
            assertEquals(MediaInfo(MediaCategory.IMAGE, "image/png", "png"), infos[0])
            assertEquals(MediaCategory.VIDEO, infos[1].category)
            assertEquals(MediaCategory.VIDEO, infos[2].category)  // an error page's type is not the media's
            assertEquals(listOf("HEAD", "HEAD", "HEAD"), methods)
        } finally {
            server.stop(0)
        }
    }

    class Node(val next: Node?)

    @Test
    fun dumpStopsAtDepthLimit() {
        var chain: Node? = null
        repeat(250) { chain = Node(chain) }
        var json = JsonParser.parseString(MyClassTypeAdapter<Node>().toJson(chain)).asJsonObject
        var depth = 0
        while (json.has("next")) {
            json = json["next"].asJsonObject
            depth++
        }
        assertEquals(200, depth)
        assertEquals(Node::class.java.name, json["__obj_cls_0x92"].asString)
    }

    class Holder(val app: Context, val name: String)

    @Test
    fun dumpSkipsTheAppsContexts() {
        val json = JsonParser.parseString(MyClassTypeAdapter<Holder>().toJson(Holder(RuntimeEnvironment.getApplication(), "ad"))).asJsonObject
        assertEquals("ad", json["name"].asString)
        assertFalse(json.has("app"))
    }
}
