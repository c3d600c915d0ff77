/*
 * Lists the two values that VipTypeBean can hold.
 */
package com.veltetia.cloudstorage.repository.bean

enum class VipTypeEnum {
    JL,
    CL,
}
