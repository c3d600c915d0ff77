package com.jallenia.base.util

import android.app.Application

/** Holds the Application for code that has no context at hand. */
object Utils {
    private lateinit var app: Application

    fun init(app: Application) {
        this.app = app
    }

    fun getApp(): Application = app
}
