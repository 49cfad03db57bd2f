/*
 * One shared instance with no fields turns JSON into models, reading every field through
 * EntityBuilder so a missing key becomes an empty string or 0. Single objects (agent, post,
 * requester) come back null when the text is not a JSON object, while the list builders fall back
 * to an empty list through array(). Posts and comments get their attachments by writing the nested
 * attachments array back to text for buildAttachmentList.
 */
package com.cyvelix.model.service;

import com.cyvelix.model.Attachment;
import com.cyvelix.model.Comment;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.model.Post;
import com.cyvelix.model.Requester;
import com.google.gson.annotations.SerializedName;
import com.zaldarix.model.AIRobot;
import com.zaldarix.model.Agent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the help desk's models from its JSON replies; a reply that is not JSON builds nothing.
 */
public class ModelManager {
    /**
     * Created when the class loads; having no fields, one instance serves every caller.
     */
    private static final ModelManager INSTANCE = new ModelManager();

    public static ModelManager getInstance() {
        return INSTANCE;
    }

    public Agent buildAgent(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Agent agent = new Agent();
            agent.setId(EntityBuilder.safeInt(object, "id"));
            agent.setName(EntityBuilder.safeGet(object, "name"));
            agent.setPhoto(EntityBuilder.safeGet(object, "photo"));
            return agent;
        } catch (JSONException e) {
            // Text that is not a JSON object gives null; KFSDKEntityBuilder.buildAgents skips such
            // results.
            return null;
        }
    }

    /** The robot of the chat settings; each field is read from the key its annotation names. */
    public AIRobot buildAIRobot(JSONObject object) {
        // A null object gives a robot with every field left at its default.
        AIRobot robot = new AIRobot();
        if (object == null) {
            return robot;
        }
        // Only fields declared on AIRobot itself are visited; one without SerializedName, or whose
        // key is absent, keeps its default.
        for (Field field : AIRobot.class.getDeclaredFields()) {
            SerializedName key = field.getAnnotation(SerializedName.class);
            if (key == null || !object.has(key.value())) {
                continue;
            }
            try {
                field.setAccessible(true);
                // A primitive boolean field gets optBoolean; any other field is set to the
                // optString text.
                if (field.getType() == boolean.class) {
                    field.setBoolean(robot, object.optBoolean(key.value()));
                } else {
                    field.set(robot, object.optString(key.value()));
                }
            } catch (IllegalAccessException e) {
                // The failure is logged and the loop goes on with the next field.
                e.printStackTrace();
            }
        }
        return robot;
    }

    public List<HelpCenterItem> getHelpCenterItemList(String json) {
        List<HelpCenterItem> list = new ArrayList<>();
        // Text that is not a JSON array gives an empty array, so the result is an empty list,
        // never null.
        JSONArray array = array(json);
        for (int i = 0; i < array.length(); i++) {
            // A non-object entry gives null and still yields an item with empty key and value;
            // e.g. [{"id":"7","title":"FAQ"}, 3] gives ("7","FAQ") and ("","").
            JSONObject object = array.optJSONObject(i);
            HelpCenterItem item = new HelpCenterItem();
            item.setKey(EntityBuilder.safeGet(object, "id"));
            item.setValue(EntityBuilder.safeGet(object, "title"));
            list.add(item);
        }
        return list;
    }

    public List<Attachment> buildAttachmentList(String json) {
        List<Attachment> list = new ArrayList<>();
        JSONArray array = array(json);
        for (int i = 0; i < array.length(); i++) {
            // As in getHelpCenterItemList, each entry yields one attachment, with empty fields for
            // a non-object entry.
            JSONObject object = array.optJSONObject(i);
            Attachment attachment = new Attachment();
            attachment.setId(EntityBuilder.safeGet(object, "id"));
            attachment.setName(EntityBuilder.safeGet(object, "name"));
            attachment.setUrl(EntityBuilder.safeGet(object, "url"));
            attachment.setToken(EntityBuilder.safeGet(object, "token"));
            list.add(attachment);
        }
        return list;
    }

    public Post buildPost(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Post post = new Post();
            post.setId(EntityBuilder.safeGet(object, "id"));
            post.setTitle(EntityBuilder.safeGet(object, "title"));
            post.setContent(EntityBuilder.safeGet(object, "content"));
            post.setCreated(EntityBuilder.safeGet(object, "created"));
            // A missing attachments key gives an empty array, written as "[]", so nothing is
            // added.
            post.getAttachments().addAll(buildAttachmentList(EntityBuilder.safeArray(object, "attachments").toString()));
            return post;
        } catch (JSONException e) {
            return null;
        }
    }

    public Requester buildRequester(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Requester requester = new Requester();
            requester.setId(EntityBuilder.safeGet(object, "id"));
            requester.setTitle(EntityBuilder.safeGet(object, "title"));
            requester.setContent(EntityBuilder.safeGet(object, "content"));
            requester.setStatus(EntityBuilder.safeGet(object, "status"));
            requester.setCreated(EntityBuilder.safeGet(object, "created"));
            return requester;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Takes an already parsed array, which must not be null since length() is called on it
     * directly.
     */
    public List<Comment> getCommentList(JSONArray array) {
        List<Comment> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // A non-object entry still adds a comment, with empty fields and no attachments.
            JSONObject object = array.optJSONObject(i);
            Comment comment = new Comment();
            comment.setId(EntityBuilder.safeGet(object, "id"));
            comment.setContent(EntityBuilder.safeGet(object, "content"));
            comment.setAuthor(EntityBuilder.safeGet(object, "author"));
            comment.setCreated(EntityBuilder.safeGet(object, "created"));
            comment.getAttachments().addAll(buildAttachmentList(EntityBuilder.safeArray(object, "attachments").toString()));
            list.add(comment);
        }
        return list;
    }

    /**
     * Any text that is not a JSON array becomes an empty array instead of an exception.
     */
    private static JSONArray array(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
