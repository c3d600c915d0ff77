/*
 * Gson adapter that writes a value by passing it to a DepthSerializer and splicing the returned
 * JsonElement into the output stream. The context it supplies sends nested values back through the
 * same serializer.
 */
package com.jallenia.ad.gether.tool

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Type

class MyClassTypeAdapter<T : Any?> : TypeAdapter<T>() {
    private val universalSerializer = DepthSerializer()
    override fun write(out: JsonWriter, `object`: T?) {
        if (`object` == null) {
            out.nullValue()
            return
        }
        // Both overloads ignore any declared type and use the runtime class, so nested values
        // serialize by their actual class.
        val context = object : JsonSerializationContext {
            override fun serialize(src: Any): JsonElement {
                return universalSerializer.serialize(src, src.javaClass, this)
            }

            override fun serialize(src: Any, typeOfSrc: Type): JsonElement {
                return universalSerializer.serialize(src, src.javaClass, this)
            }
        }

        val dataItemJsonElement: JsonElement =
            universalSerializer.serialize(`object`, `object`.javaClass, context)

        // jsonValue writes the text as raw, unescaped JSON.
        out.jsonValue(dataItemJsonElement.toString())
    }

    // Deserialization is not supported; always yields null.
    override fun read(reader: JsonReader): T? {
        return null;
    }


}
