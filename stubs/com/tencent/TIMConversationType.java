// Stand-in for Tencent IM's TIMConversationType (com.tencent), a chat service that can't be had:
// The kind of a conversation.
package com.tencent;

public enum TIMConversationType {
    Group
}
