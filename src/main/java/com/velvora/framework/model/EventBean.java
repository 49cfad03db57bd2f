/*
 * Record of one classroom event, with static helpers that read values out of its JSON content
 * string and thin out audio events in a list. getCurrentPage, getCurrentPageParameters and
 * getEventCodeByContent each parse content with fastjson and swallow any exception, falling back
 * to a default. Both filter methods keep only the newest audio play or stop event.
 * filterMusicEvent takes each event code from content and puts the kept event first.
 * filterMusicEventByRecord reads the event_code field and puts the kept event last.
 */
package com.velvora.framework.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.framework.util.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventBean {

    public String start_pos;
    public String stop_pos;
    public String event_code;
    public String page;
    public String lesson_id;
    public int continue_time;
    public String parameters;
    public long happen_time;
    public String content;

    /**
     * 获取当前页号
     */
    public static int getCurrentPage(EventBean eventBean) {

        // A null bean, unparsable content, a missing page key or a non-numeric page all end with
        // 0; content {"page":"3"} gives 3.
        int currentPage = 0; //默认第一页(从0开始)
        if (eventBean != null) {
            try {
                JSONObject json = JSON.parseObject(eventBean.content);
                String page = json.getString("page");
                currentPage = Integer.parseInt(page);
            } catch (Exception e) {

            }
        }
        return currentPage;
    }

    /**
     * 从eventbean.content中获取 上一页,下一页 的页号参数
     */
    public static String getCurrentPageParameters(EventBean eventBean) {

        String currentPageParameters = "";
        if (eventBean != null) {
            try {
                JSONObject json = JSON.parseObject(eventBean.content);
                String eventName = json.getString("event_code");
                // parameters is read only for the prev and next codes; any other code or a parse
                // failure returns "", while a matching code without a parameters key returns null.
                if ("course_live_prev".equals(eventName) || "course_live_next".equals(eventName)) {
                    currentPageParameters = json.getString("parameters");
                }
            } catch (Exception e) {

            }
        }

        return currentPageParameters;
    }
    
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("event_code=").append(event_code);
        result.append(",page=").append(page);
        result.append(",happen_time=").append(happen_time);
        return result.toString();
    }

    /**
     *
     * 重复暂停音频, 播放音频只保留最后一条
     */
    public static List<EventBean> filterMusicEvent(List<EventBean> list){
        // A null list is replaced by a new empty list and returned as is; otherwise the caller's
        // list is changed in place, and the same object is returned.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!ListUtils.isEmpty(list)) {
            // Placeholder only; it is added to the list only after the backward scan has replaced
            // it with a real audio event.
            EventBean audioEventBean = new EventBean();
            int audioFlag = -1;//0 audioStop 1 audio
            // Scanning from the end means the first audio or audioStop event found is the last one
            // in list order.
            for (int i = list.size() - 1; i >= 0; i--) {
                EventBean eventBean = list.get(i);
                String remarks = getEventCodeByContent(eventBean);
                if ("course_live_audio".equals(remarks)) {
                    audioFlag = 1;
                    audioEventBean = eventBean;
                    break;
                } else if ("course_live_audioStop".equals(remarks)) {
                    audioFlag = 0;
                    audioEventBean = eventBean;
                    break;
                }
            }
            if (audioFlag == 0 || audioFlag == 1) {
                // Removes every audio and audioStop event, including the kept one, before adding
                // it back; [audio A, page, audioStop B, audio C] becomes [page] here and then [C,
                // page].
                for (Iterator<EventBean> iterator = list.iterator(); iterator.hasNext(); ) {
                    EventBean eventBean = iterator.next();
                    String remarks = getEventCodeByContent(eventBean);
                    if ("course_live_audio".equals(remarks) || "course_live_audioStop".equals(remarks)) {
                        iterator.remove();
                    }
                }
            }
            if (audioFlag == 1 || audioFlag == 0) {
                // Inserting at index 0 places the surviving audio event ahead of all other events.
                list.add(0, audioEventBean);
            }
        }
        return list;
    }

    /**
     *
     * 重复暂停音频, 播放音频只保留最后一条
     */
    public static List<EventBean> filterMusicEventByRecord(List<EventBean> list){
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!ListUtils.isEmpty(list)) {
            EventBean audioEventBean = new EventBean();
            int audioFlag = -1;//0 audioStop 1 audio
            for (int i = list.size() - 1; i >= 0; i--) {
                EventBean eventBean = list.get(i);
                // Reads the event_code field instead of parsing content, so events whose code
                // appears only inside content are not matched here.
                String remarks = eventBean.event_code;
                if ("course_live_audio".equals(remarks)) {
                    audioFlag = 1;
                    audioEventBean = eventBean;
                    break;
                } else if ("course_live_audioStop".equals(remarks)) {
                    audioFlag = 0;
                    audioEventBean = eventBean;
                    break;
                }
            }
            if (audioFlag == 0 || audioFlag == 1) {
                for (Iterator<EventBean> iterator = list.iterator(); iterator.hasNext(); ) {
                    EventBean eventBean = iterator.next();
                    String remarks = eventBean.event_code;
                    if ("course_live_audio".equals(remarks) || "course_live_audioStop".equals(remarks)) {
                        iterator.remove();
                    }
                }
            }
            if (audioFlag == 1 || audioFlag == 0) {
                // Appended at the end, unlike filterMusicEvent: [audio A, page, audioStop B]
                // becomes [page, B].
                list.add(audioEventBean);
            }
        }
        return list;
    }

    /**
     * 从content中获取event_code
     */
    public static String getEventCodeByContent(EventBean eventBean){
        String eventname = "";
        try {
            // Any exception, such as one from a null bean or invalid JSON, leaves the empty
            // string, while valid JSON without an event_code key returns null.
            JSONObject json = JSON.parseObject(eventBean.content);
            eventname = json.getString("event_code");
        } catch (Exception e) {

        }
        return eventname;
    }
}
