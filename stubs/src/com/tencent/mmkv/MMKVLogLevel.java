// Stand-in for MMKV's MMKVLogLevel (the real MMKV ships native code only): the log levels initialize takes.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
