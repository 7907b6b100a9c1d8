/*
 * Plain holder of an anti-addiction callback's code and its extras as JSON, serialized and sent to
 * Unity.
 */
package com.norsanix.tds;

/**
 * 防沉迷回调的原始数据，用于传递给Unity中使用
 */
class AntiAddictionCallbackOriginData {
    public int code; // 回调的code
    public String extras; // 回调携带的数据
}
