/*
 * Names the monitoring events sent by DataCollectRequest.monitor. Each constant carries the event
 * code string read through getEvent_code, and getMap turns positional string arguments into that
 * event's parameter map.
 */
package com.velvora.framework.allrequest;

import com.velvora.baselib.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public enum EzjMonitorType {
    //课程详情页点击“开始上课”
    course_lessonDetail_beginLesson("course_lessonDetail_beginLesson"),
    //上课页面准备下载
    course_onLesson_downloadZip("course_onLesson_downloadZip"),
    //准备开始推流
    course_onLesson_startStream("course_onLesson_startStream"),
    // 成功接收消息、失败接收消息
    course_onLesson_receiveEvent("course_onLesson_receiveEvent"),
    //成功接收推流、失败接收推流
    course_onLesson_receivePush("course_onLesson_receivePush"),
    //准备中断推流
    course_onLesson_interruptStream("course_onLesson_interruptStream"),
    //准备恢复推流
    course_onLesson_resumeStream("course_onLesson_resumeStream");


    private String event_code;
    private Map<String,String>map;
    /**
     * Each constant passes its own name as the code, so the Java name and the string the server
     * receives match.
     */
    EzjMonitorType(String code) {
        this.event_code = code;
    }

    public String getEvent_code() {
        return event_code;
    }
    /**
     * Arguments are read by position, and their meaning depends on the constant. Five constants
     * take only lesson_id; receiveEvent takes lesson_id, message_code and message_happen_time;
     * receivePush takes course_id and type.
     */
    public Map<String,String> getMap(String ... args){
        Map<String,String> map=new HashMap<>();
       try {
           switch (this){
               //课程id
               case course_lessonDetail_beginLesson:
                   map.put("lesson_id",args[0]);
                   break;
               case course_onLesson_downloadZip:
                   map.put("lesson_id",args[0]);
                   break;
               case course_onLesson_startStream:
                   map.put("lesson_id",args[0]);
                   break;
               case course_onLesson_receiveEvent:
                   map.put("lesson_id",args[0]);
                   map.put("message_code", args[1]);
                   map.put("message_happen_time", args[2]);
                   break;
               case course_onLesson_receivePush:
                   map.put("course_id",args[0]);
                   map.put("type",args[1]);
                   break;
               case course_onLesson_interruptStream:
                   map.put("lesson_id",args[0]);
                   break;
               case course_onLesson_resumeStream:
                   map.put("lesson_id",args[0]);
                   break;

           }
       }catch (Exception e){
           // Too few arguments throw ArrayIndexOutOfBoundsException, which lands here. The map
           // keeps whatever entries were put before the failure; for example, receiveEvent given
           // ("7","A") returns only lesson_id and message_code.
           LogUtils.exception(e);
       }
        return map;
    }
}
