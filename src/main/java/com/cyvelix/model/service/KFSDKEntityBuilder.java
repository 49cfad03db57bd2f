/*
 * buildMessages and buildHistoryMessages take the array under "messages" or "history" and turn
 * each object in it into an IMMessage through buildMessage; buildAgents reads "agents" through
 * ModelManager.buildAgent. A missing array gives an empty list.
 */
package com.cyvelix.model.service;

import com.zaldarix.model.Agent;
import com.zaldarix.model.IMMessage;
import com.zaldarix.model.Upload;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the chat's messages and agents from what the chat server sends: a message is
 * {id, type, msg, v, created, role, upload{url, type, name, token}}; role "agent" marks one that
 * comes to the user.
 */
public class KFSDKEntityBuilder extends EntityBuilder {

    public static IMMessage buildMessage(JSONObject object) {
        IMMessage message = new IMMessage();
        // A missing or non-numeric id becomes 0.
        message.setId(safeInt(object, "id"));
        message.setType(safeGet(object, "type"));
        message.setMessage(safeGet(object, "msg"));
        message.setValue(safeGet(object, "v"));
        // Called on object directly, so object must not be null; a missing created gives 0.
        message.setCreated(object.optLong("created"));
        // Any other role, or none at all, leaves the flag false.
        message.setCom("agent".equals(safeGet(object, "role")));
        JSONObject upload = safeObject(object, "upload");
        // Without an upload object the message keeps no Upload.
        if (upload != null) {
            Upload file = new Upload();
            file.setUrl(safeGet(upload, "url"));
            file.setType(safeGet(upload, "type"));
            file.setName(safeGet(upload, "name"));
            file.setToken(safeGet(upload, "token"));
            message.setUpload(file);
        }
        return message;
    }

    public static List<IMMessage> buildMessages(JSONObject object) {
        return buildMessageList(safeArray(object, "messages"));
    }

    public static List<IMMessage> buildHistoryMessages(JSONObject object) {
        return buildMessageList(safeArray(object, "history"));
    }

    public static List<Agent> buildAgents(JSONObject object) {
        List<Agent> list = new ArrayList<>();
        JSONArray array = safeArray(object, "agents");
        for (int i = 0; i < array.length(); i++) {
            // Each element is written back to text for buildAgent; a non-object element becomes
            // "null", which fails to parse, so buildAgent returns null and it is skipped.
            Agent agent = ModelManager.getInstance().buildAgent(String.valueOf(array.optJSONObject(i)));
            if (agent != null) {
                list.add(agent);
            }
        }
        return list;
    }

    private static List<IMMessage> buildMessageList(JSONArray array) {
        List<IMMessage> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Non-object entries are skipped, so the list can be shorter than the array.
            if (item != null) {
                list.add(buildMessage(item));
            }
        }
        return list;
    }
}
