/*
 * Converts Tencent IM messages to and from a small JSON record of sender nickname, image, id and
 * text. getMessage joins the message's text and custom elements into one string. If a custom
 * element was decoded, it parses that string as JSON into a CustomMessage; otherwise it wraps the
 * plain text. getJsonStr builds the JSON from UserInfo's sender fields plus the given content.
 */
package com.velvora.framework.model;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.io.UnsupportedEncodingException;

/**
 * 自定义消息类
 */
public class CustomMessage {
    public String nick_name;
    public String user_image;
    public String user_id;
    public String content;

    public static CustomMessage getMessage(TIMMessage message) {
        String resultContent;
        SpannableStringBuilder span = new SpannableStringBuilder();
        boolean isMedia = false;
        // Elements are appended in order, so text "hi" followed by a custom JSON element gives
        // "hi" plus the JSON, and the parse below runs on that combined string.
        for (int j = 0; j < message.getElementCount(); ++j) {
            TIMElem elem = message.getElement(j);
            switch (elem.getType()) {
                case Text:
                    if (elem instanceof TIMTextElem){
                        span.append(((TIMTextElem) elem).getText());
                    }

                    break;
                case Custom:
                    if (elem instanceof TIMCustomElem) {
                        TIMCustomElem custom = (TIMCustomElem) elem;
                        try {
                            // 自定义消息
                            span.append(new String(custom.getData(), "utf-8"));
                            // A successful UTF-8 decode marks the message as custom; if decoding
                            // throws, nothing is appended and the flag keeps its earlier value.
                            isMedia = true;
                        } catch (UnsupportedEncodingException e) {
                        }
                        // 自定义消息描述
                        custom.getDesc();
                    }
                    break;
                default:
                    break;
            }
        }
        CustomMessage customMessage= new CustomMessage();
        if (isMedia){
            try {
                // On a parse failure, customMessage stays the empty instance and content gets a fixed
                // notice.
                CustomMessage parsed = JSON.parseObject(span.toString(), CustomMessage.class);
                resultContent = parsed.content;
                customMessage = parsed;
            }catch (Exception e){
                resultContent = "不支持的消息格式";
            }
        }else{
            resultContent = span.toString();
        }
        // For text-only messages, the sender fields stay null and content is the joined text.
        customMessage.content = resultContent;
        return customMessage;
    }

    public static String getJsonStr(Context context, String content){
        CustomMessage customMessage = new CustomMessage();
        customMessage.nick_name = UserInfo.getInstance(context).nickName;
        customMessage.user_image = UserInfo.getInstance(context).head_url;
        // Appending "" stores userId in the string id field.
        customMessage.user_id = UserInfo.getInstance(context).userId+"";
        customMessage.content = content;
        return JSON.toJSONString(customMessage);
    }
}
