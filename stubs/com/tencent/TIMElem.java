// Stand-in for Tencent IM's TIMElem (com.tencent), a chat service that can't be had:
// One element of a message.
package com.tencent;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
