// Stand-in for Tencent IM's TIMLogLevel (com.tencent), a chat service that can't be had:
// The SDK's log level.
package com.tencent;

public enum TIMLogLevel {
    OFF
}
