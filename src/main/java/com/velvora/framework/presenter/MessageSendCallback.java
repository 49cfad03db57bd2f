/*
 * Receives the result of ChatPresenter.sendMessage. A failure goes to the view's onError with its
 * code and description. Success publishes null on MessageHub rather than the sent message, and
 * ChatPresenter.update passes that null to view.onMessage.
 */
package com.velvora.framework.presenter;

import com.velvora.framework.event.MessageHub;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

class MessageSendCallback implements TIMValueCallBack {
    final ChatPresenter presenter;

    MessageSendCallback(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object data) {
        handleSent((TIMMessage) data);
    }

    @Override
    public void onError(int code, String desc) {
        presenter.view.onError(code, desc);
    }

    /**
     * 消息发送成功，通知消息订阅者
     */
    public void handleSent(TIMMessage msg) {
        MessageHub.getInstance().publish(null);
    }

}
