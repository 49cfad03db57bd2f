package com.velvora.framework.view;

import com.tencent.TIMMessage;

import java.util.List;

/**
 * 聊天界面接口
 */
public interface ChatView {

    /**
     * 显示消息
     */
    void onMessage(TIMMessage message);


    /**
     * 显示历史消息
     */
    void onHistory(List<TIMMessage> msgs);

    /**
     * 显示失败
     */
    void onError(int code, String msg);
}
