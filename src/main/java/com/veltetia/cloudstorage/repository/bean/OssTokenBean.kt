/*
 * Holds temporary object-storage credentials; every field defaults to null, so an instance can be
 * built with no arguments.
 */
package com.veltetia.cloudstorage.repository.bean

import androidx.annotation.Keep

@Keep
data class OssTokenBean(
    val accessKeyId: String? = null,
    val accessKeySecret: String? = null,
    val cname: String? = null,
    val endpoint: String? = null,
    val expiration: String? = null,
    val securityToken: String? = null,
)
