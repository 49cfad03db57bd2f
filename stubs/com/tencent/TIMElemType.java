// Stand-in for Tencent IM's TIMElemType (com.tencent), a chat service that can't be had:
// The kind of a message element.
package com.tencent;

public enum TIMElemType {
    Text, Custom
}
