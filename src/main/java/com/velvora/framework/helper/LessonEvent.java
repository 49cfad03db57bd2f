/*
 * Lists the lesson events that collectMonitorData reports. Each event holds a code string that
 * equals its constant name, and each builds the parameter map its report carries from positional
 * ids.
 */
package com.velvora.framework.helper;

import com.velvora.baselib.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

//课程事件枚举类
public enum LessonEvent {

    course_lessonDetail_beginLesson("course_lessonDetail_beginLesson"),         //开始课程
    course_onLesson_downloadZip("course_onLesson_downloadZip"),               //开始下载课程
    course_onLesson_startStream("course_onLesson_startStream"),               //开始课程直播流
    course_onLesson_receiveEvent("course_onLesson_receiveEvent"),             //收到课程事件回调
    course_onLesson_receivePush("course_onLesson_receivePush"),               //收到服务器push
    course_onLesson_interruptStream("course_onLesson_interruptStream"),       //课程中断
    course_onLesson_resumeStream("course_onLesson_resumeStream");             //从中断恢复课程直播流


    private String eventCode;
    /**
     * buildParams fills a map of its own rather than this field, so each call returns a new map.
     */
    private Map<String, String> params;

    private LessonEvent(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventCode() {
        return eventCode;
    }

    /**
     * Reads ids by position for each event. Most read only ids[0] as lesson_id, receiveEvent reads
     * three entries, and receivePush reads course_id and type. Any ids beyond those read are
     * ignored.
     */
    public Map<String, String> buildParams(String ...ids){
        Map<String, String> params = new HashMap<String, String>();
        // Too few ids throw inside the try, and the exception is logged. The map is then returned
        // holding whatever was put before the failure: receiveEvent with ("42","7") yields
        // lesson_id and message_code but no message_happen_time. Calling with no ids yields an
        // empty map.
        try {
            switch (this){
                case course_lessonDetail_beginLesson:
                    params.put("lesson_id", ids[0]);
                    break;
                case course_onLesson_downloadZip:
                    params.put("lesson_id", ids[0]);
                    break;
                case course_onLesson_startStream:
                    params.put("lesson_id", ids[0]);
                    break;
                case course_onLesson_receiveEvent:
                    params.put("lesson_id", ids[0]);
                    params.put("message_code", ids[1]);
                    params.put("message_happen_time", ids[2]);
                    break;
                case course_onLesson_receivePush:
                    params.put("course_id", ids[0]);
                    params.put("type", ids[1]);
                    break;
                case course_onLesson_interruptStream:
                    params.put("lesson_id", ids[0]);
                    break;
                case course_onLesson_resumeStream:
                    params.put("lesson_id", ids[0]);
                    break;
                // Every constant has its own case, so none of the current values reach default.
                default:
                    break;
            }

        }catch (Exception e){
            DebugLog.logException(e);
        }
        return params;
    }
}
