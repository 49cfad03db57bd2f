/*
 * Builds the JSON command messages sent over the chat socket. Each static method makes an object
 * with an "action" string and, for most actions, a nested "params" object holding its arguments.
 * The methods share no state and can be called in any order. The upper group returns the
 * JSONObject itself, while the lower group returns it already serialized with toString. JSON
 * errors are caught inside each method, so callers get a result even when building stops partway.
 */
package com.zaldarix.internet;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketRequestParams {

    //获取历史消息
    public static JSONObject getHistoryMessagesParams(int from_id, String order, int num) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "history_msg");
            JSONObject params = new JSONObject();
            // from_id, order and num are each sent only when positive or non-empty, so 0 or an
            // empty order leaves that key out. For example, (0, "desc", 20) yields params
            // {"order":"desc","num":20}.
            if (from_id > 0)
                params.put("from_id", from_id);
            if (!TextUtils.isEmpty(order))
                params.put("order", order);
            if (num > 0)
                params.put("num", num);
            json.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Uses the same action as the history request but sends no params object, so no from_id, order
     * or num limit is given.
     */
    public static JSONObject getLatestMessagesParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "history_msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject getAgentsAssignParams(int[] agentIds, boolean force) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "assign_agent");
            JSONObject params = new JSONObject();
            // A null array omits agent_ids while force is still sent; an empty array sends an
            // empty JSON array.
            if(agentIds != null){
                JSONArray agentArray = new JSONArray();
                for (int i = 0; i < agentIds.length; i++) {
                    agentArray.put(agentIds[i]);
                }
                params.put("agent_ids", agentArray);
            }
            // force is always written, so the server receives an explicit true or false.
            params.put("force", force);
            json.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject getSendMessagesParams(String msg, String v) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "send_message");
            JSONObject params = new JSONObject();
            // "chat.msg" marks a plain text message; msg and v are passed through unchanged.
            params.put("type", "chat.msg");
            params.put("msg", msg);
            params.put("v", v);
            json.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 监听离线消息
     */
    public static JSONObject getOffLineMessageParams() {
        JSONObject json = new JSONObject();
        try {
            // Any exception here is swallowed without logging, and the bare action object is
            // returned.
            json.put("action", "listen_offline_msg");
        } catch (Exception e) {

        }
        return json;
    }


    public static JSONObject getSendImageUploadParams(String token, String v) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "send_message");
            JSONObject params = new JSONObject();
            // "chat.upload" marks an uploaded file; the upload token is included only when
            // non-empty.
            params.put("type", "chat.upload");
            if (!TextUtils.isEmpty(token))
                params.put("upload_token", token);
            json.put("params", params);
            params.put("v", v);
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Produces the same payload as the image upload, so nothing in the message itself tells voice
     * from image.
     */
    public static JSONObject getSendVoiceUploadParams(String token, String v) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "send_message");
            JSONObject params = new JSONObject();
            params.put("type", "chat.upload");
            if (!TextUtils.isEmpty(token))
                params.put("upload_token", token);
            json.put("params", params);
            params.put("v", v);
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Returns a serialized string rather than a JSONObject; data is sent unchanged as the rating
     * value.
     */
    public static String getRatingParams(int data) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "chat_rating");
            JSONObject params = new JSONObject();
            params.put("rating", data);
            json.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    public static String getAIMessageParams(String message) {
        JSONObject json = new JSONObject();
        try {
            // The text goes under "msg" with no type or v field, unlike the chat send messages.
            json.put("action", "ai_message");
            JSONObject params = new JSONObject();
            params.put("msg", message);
            json.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The init request carries only an action and no params.
     */
    public static String getSettingParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "init");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 取消排队
     */
    public static String getCancelQueueParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "cancel_queue");
            // An empty params object is sent explicitly, giving
            // {"action":"cancel_queue","params":{}}.
            json.put("params", new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 排队时发送消息的参数
     */
    public static String getSendMsgParamsWhenInQueue(String message, String v) {
        // Builds the same content as getSendMessagesParams but returns it as a string, for use
        // while queued.
        JSONObject json = new JSONObject();
        try {
            json.put("action", "send_message");
            JSONObject params = new JSONObject();
            params.put("type", "chat.msg");
            params.put("msg", message);
            params.put("v", v);
            json.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
