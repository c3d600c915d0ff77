package com.jallenia.ad.gether.tool

enum class MediaCategory {
    WEB_PAGE,    // HTML、XML等网页
    IMAGE,       // 图片类型
    VIDEO,       // 视频类型
    AUDIO,       // 音频类型
    OTHER,        // 其他类型
    ERROR
}
