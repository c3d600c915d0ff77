package com.jallenia.base.net

/** The outcome of a repository call: the data on success, the server's message on failure. */
typealias Result<T> = kotlin.Result<T>
