package com.veltetia.cloudstorage.common

import com.google.gson.Gson

/** Things the whole app shares. */
object CommonManager {
    val GSON = Gson()
}
