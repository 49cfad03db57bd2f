package com.velvora.framework.model;

/**
 * 聊天消息对象
 */
public class ChatMessage {
    /**
     * 头像地址
     */
    public String senderPhoto;
    /**
     * 发送者id
     */
    public String senderId;
    /**
     * 消息内容
     */
    public String content;
    /**
     * 签名
     */
    public String user_signature;
    /**
     * 昵称
     */
    public String senderName;
}
