/*
 * Wraps a single registration flag, kept as a nullable string.
 */
package com.veltetia.cloudstorage.repository.bean

data class RegisterBean(
    val isRegister:String?,
)
