/*
 * Receives the result of ChatPresenter.fetchHistory. A successful page of messages goes to the
 * presenter's view through onHistory. A failure is only logged with its description, and the view
 * is not told.
 */
package com.velvora.framework.presenter;

import android.util.Log;

import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.List;

class HistoryLoadCallback implements TIMValueCallBack<List<TIMMessage>> {

    final ChatPresenter presenter;

    HistoryLoadCallback(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<TIMMessage> data) {
        handleHistory(data);
    }

    @Override
    public void onError(int code, String desc) {
        Log.e("ChatPresenter", "get message error" + desc);
    }

    /**
     * 获取到消息
     */
    public void handleHistory(List<TIMMessage> msgs) {
        presenter.view.onHistory(msgs);
    }
}
