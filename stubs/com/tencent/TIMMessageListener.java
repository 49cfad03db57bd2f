// Stand-in for Tencent IM's TIMMessageListener (com.tencent), a chat service that can't be had:
// Hears messages from others (none arrive here).
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
