/*
 * Handler built around a ChatMessageAdapter. On message what 1 it scrolls the chat list to its
 * last item, but only when the adapter's activity is a PlayCourseActivity. Other activities, other
 * message codes and an empty message list do nothing.
 */
package com.velvora.framework;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

class ScrollToBottomHandler extends Handler {
    final ChatMessageAdapter adapter;

    ScrollToBottomHandler(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (adapter.activity instanceof PlayCourseActivity) {
                    ListView listView = ((PlayCourseActivity) adapter.activity).getChatListView();
                    // With no messages, size() - 1 would be -1, so the selection is skipped.
                    if (adapter.messages.size() > 0) {
                        listView.setSelection(adapter.messages.size() - 1);
                    }
                }

                break;

            default:
                break;
        }
    }
}
