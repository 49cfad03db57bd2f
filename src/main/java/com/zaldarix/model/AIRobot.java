/*
 * Holds the robot assistant's state as filled by Gson. Each field is mapped through
 * @SerializedName to a JSON key kept in the constants, so input such as
 * {"robot_name":"x","robot_enable":true} sets name and robotEnable. The getters and setters only
 * read and write those fields.
 */
package com.zaldarix.model;

import com.google.gson.annotations.SerializedName;

public class AIRobot {

    /**
     * These key constants are shared by the annotations and toString, so changing one changes both
     * the JSON key Gson reads and the printed label.
     */
    private static final String ROBOT_PHOTO = "robot_photo";
    private static final String CHATTING = "chatting";
    private static final String ROBOT_NAME = "robot_name";
    private static final String ROBOT_ENABLE = "robot_enable";
    private static final String STATUS = "status";
    private static final String WELCOME_MSG = "welcome_msg";

    @SerializedName(CHATTING)
    private boolean chatting;

    @SerializedName(ROBOT_NAME)
    private String name;

    @SerializedName(ROBOT_PHOTO)
    private String photo;

    @SerializedName(ROBOT_ENABLE)
    private boolean robotEnable;

    @SerializedName(STATUS)
    private String status;

    @SerializedName(WELCOME_MSG)
    private String welcome_msg;

    public String getWelcome_msg() {
        return welcome_msg;
    }

    public void setWelcome_msg(String welcome_msg) {
        this.welcome_msg = welcome_msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isChatting() {
        return chatting;
    }

    public void setChatting(boolean chatting) {
        this.chatting = chatting;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRobotEnable() {
        return robotEnable;
    }

    public void setRobotEnable(boolean robotEnable) {
        this.robotEnable = robotEnable;
    }

    @Override
    public String toString() {
        // Builds a debug string from the key names; photo is wrapped in slashes and welcome_msg is
        // not included.
        return ROBOT_PHOTO + "=" + "/" + photo + "/" + CHATTING + "=" + chatting + ROBOT_NAME + "=" + name + ROBOT_ENABLE + "=" + robotEnable + STATUS + "=" + status;
    }
}
