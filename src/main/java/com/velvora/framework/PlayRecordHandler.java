/*
 * Drives recorded-lesson playback on the activity's handler, choosing the action by message code.
 * Code 111 is a tick that repeats every 100 ms: it syncs the progress bar and time label with the
 * media player, adds the matching cursor point to the blade view, and posts the event due at the
 * current second as code 112. Code 112 parses that event's JSON and applies it to the PPT page or
 * web view through page loads and JavaScript style or audio calls; most branches then advance
 * eventIndex and call sendNextEvent to chain to the next event. The other codes reload the page,
 * post EventBus events, toggle the control bars or send delayed audio scripts.
 */
package com.velvora.framework;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.StringUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.event.PlayRecordEvent;
import com.velvora.framework.event.RecordFinishEvent;
import com.velvora.framework.helper.CourseRequest;
import com.velvora.framework.model.EventBean;
import com.velvora.framework.util.CouponCodeUtil;
import com.velvora.framework.util.ListUtils;
import com.velvora.framework.view.fruitkiller.BladePoint;

import de.greenrobot.event.EventBus;

import java.util.List;

class PlayRecordHandler extends Handler {

    final PlayRecordActivity activity;

    PlayRecordHandler(PlayRecordActivity activity) {
        this.activity = activity;
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void handleMessage(Message msg) {
        // Message codes not listed below fall to default and are ignored.
        switch (msg.what) {
            case 111:
                // With a null player the tick does not reschedule itself, so the loop stops until
                // something sends 111 again.
                if ( (activity).mediaPlayer != null ) {
                    int progress = activity.mediaPlayer.getCurrentPosition();
                    int duration = activity.mediaPlayer.getDuration();
                    // The max is set only once, on the first tick where the duration is positive
                    // and the max is still 0; progress and duration are both in milliseconds.
                    if (activity.progressBar.getMax()==0 && duration > 0 ) {
                        activity.progressBar.setMax(duration);
                    }
                    DebugLog.logDebug("seekbar---progress:" + progress + ",max:" + activity.progressBar.getMax() + ",duration:" + duration);
                    activity.progressBar.setProgress( progress );
                    // Integer division truncates, so 12,345 ms gives second 12.
                    activity.currentSecond = progress / 1000;
                    activity.timeView.setText(CouponCodeUtil.formatTime(activity.currentSecond));
                    // Each tick with a player sends exactly one more 111, so sending 111 from two
                    // places would run two loops side by side.
                    activity.handler.sendEmptyMessageDelayed(111, 100);
                    // A null entry means no cursor point is drawn on this tick.
                    List<String> point = ListUtils.findClosestEntry(progress, activity.cursorEvents);
                    if ( point != null ) {
                        // The entry needs at least three items. Items 1 and 2 are x and y, scaled
                        // by webViewWidth / 1280: webViewWidth 640 and (200, 100) give (100, 50).
                        float x = Float.parseFloat(point.get(1));
                        float y = Float.parseFloat(point.get(2));
                        float rate = activity.webViewWidth / 1280F;
                        BladePoint bladePoint = new BladePoint( x*rate, y*rate);
                        if ( (activity).bladeView != null ) {
                            (activity).bladeView.addPoint(bladePoint,false);
                        }
                    }
                    // About ten ticks land in each second. While that second stays in sentEventSeconds,
                    // its event is not sent again.
                    boolean alreadySent = activity.sentEventSeconds.contains(activity.currentSecond);
                    if ( !alreadySent ) {
                        // Only the first event whose happen_time equals the current second is
                        // posted; the second is then marked as sent and the loop breaks, so other
                        // events at that same second are not posted.
                        for ( EventBean notice : activity.eventBeans) {
                            if ( notice.happen_time == activity.currentSecond) {
                                activity.sentEventSeconds.add(activity.currentSecond);
                                Message message = activity.handler.obtainMessage();
                                message.what = 112;
                                // The event travels as JSON text in obj and is parsed again in
                                // case 112; obtainMessage leaves arg1 at 0, so events posted here
                                // never take the branches that check for 210.
                                message.obj = JSON.toJSONString(notice);
                                // When canInteract is false the event is still posted, only 20 ms
                                // later.
                                if ( activity.canInteract ) {
                                    activity.handler.sendMessage(message);
                                } else {
                                    activity.handler.sendMessageDelayed(message,20);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            // msg.obj must be the JSON text of an event; happen_time must be present, because
            // getInteger returning null would throw when unboxed into an int.
            case 112: {
                String json = (String) msg.obj;
                int webVisible = msg.arg1;
                JSONObject jsonObject = JSON.parseObject(json);
                String eventCode = jsonObject.getString("event_code");
                String page = jsonObject.getString("page");
                String parameters = jsonObject.getString("parameters");
                int wait_duration = jsonObject.getInteger("happen_time");
                String duration = jsonObject.getString("continue_time");
                // A missing or empty continue_time counts as 0, and a value with non-digits, such
                // as "1.5", also leaves continueTime at 0.
                if ( TextUtils.isEmpty(duration)) {
                    duration = "0";
                }
                int continueTime = 0;
                if ( CouponCodeUtil.isDigits(duration)) {
                    continueTime = Integer.parseInt(duration);
                }
                System.out.println("replace前:"+parameters);
                String realVideo = parameters.replace("/admintpl-dist/js/animation2.png","file:///android_asset/js/animation2.png")
                        .replace("/admintpl-dist/js/animation0.png","file:///android_asset/js/animation2.png")
                        .replace("/admintpl-dist/js/animation1.png","file:///android_asset/js/animation2.png")
                        .replaceAll("http:\\/\\/.+?\\/.+?\\/.+?\\/","");
                System.out.println("replace后:"+realVideo);
                // A begin event for the page already shown only advances the event chain; for any
                // other page it switches pageIndex (when the page is numeric) and reloads the page
                // without advancing.
                if ("course_live_begin".equals(eventCode)) {
                    if ( (""+activity.pageIndex).equals(page)) {
                        if ( !ListUtils.isEmpty(activity.filteredEvents)) {
                            activity.eventIndex++;
                            activity.sendNextEvent();
                        }
                    } else {
                        System.out.println("开始录播");
                        if ( !TextUtils.isEmpty(page)  ) {
                            if ( StringUtils.isNumeric(page)) {
                                // 页码是数字才更新
                                activity.pageIndex = Integer.parseInt(page);
                            }
                        }
                        activity.loadPptPage();
                    }

                } else if ("course_live_finish".equals(eventCode)) {
                    ToastUtils.showToast(activity, "录播播放结束");
                    if ( activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                        activity.mediaPlayer.stop();
                    }
                    // Stops playback, sends userLeave and leaves. Then 115 runs 200 ms later.
                    CourseRequest.userLeave(activity,activity.lessonId,null);
                    activity.onBackPressed();
                    // Code 115 posts RecordFinishEvent only when lessonType is "delayed".
                    activity.handler.sendEmptyMessageDelayed(115,200);
                } else if ("course_live_bold".equals(eventCode)) {
                    // Bold and underline both run setStyle with the rewritten parameters; empty
                    // parameters skip the script and also leave the event chain where it is.
                    if ( !TextUtils.isEmpty(realVideo) ) {
                        activity.webView.loadUrl("javascript:setStyle('" + escapeJsString(realVideo) + "')");
                        if ( !ListUtils.isEmpty(activity.filteredEvents)) {
                            activity.eventIndex++;
                            activity.sendNextEvent();
                        }
                        System.out.println("加粗");
                    }

                } else if ("course_live_underline".equals(eventCode)) {
                    if ( !TextUtils.isEmpty(realVideo) ) {
                        activity.webView.loadUrl("javascript:setStyle('" + escapeJsString(realVideo) + "')");
                        if ( !ListUtils.isEmpty(activity.filteredEvents)) {
                            activity.eventIndex++;
                            activity.sendNextEvent();
                        }
                        System.out.println("下划线");
                    }

                } else if ("course_live_prev".equals(eventCode)) {
                    // The prev and next branches change the page but never advance eventIndex; a
                    // negative page resets pageIndex to 0 without loading anything.
                    if ( activity.pptList != null ) {
                        if ( !TextUtils.isEmpty(page)  ) {
                            if ( StringUtils.isNumeric(page)) {
                                // 页码是数字才更新
                                activity.pageIndex = Integer.parseInt(page);
                            }
                        }
                        if ( activity.pageIndex < 0 ) {
                            activity.pageIndex = 0; // 页码小于0时设置为0
                        } else {
                            if ( !TextUtils.isEmpty(realVideo)  ) {
                                activity.setPptBody(realVideo);
                            }
                            activity.loadPptPage();
                            if ( activity.questionDialog != null && activity.questionDialog.isShowing()) {
                                activity.questionDialog.dismiss();
                            }
                        }

                        System.out.println("上一页");
                    }
                } else if ("course_live_next".equals(eventCode)) {
                    if ( activity.pptList != null ) {

                        if ( !TextUtils.isEmpty(page)  ) {
                            if ( StringUtils.isNumeric(page)) {
                                // 页码是数字才更新
                                activity.pageIndex = Integer.parseInt(page);
                            }
                        }
                        // A page past the end is clamped to the last index without reloading, so 5
                        // slides and page "7" give pageIndex 4 and the view stays as it is.
                        if ( activity.pageIndex >= activity.pptList.size()) {
                            activity.pageIndex = activity.pptList.size() -1;
                        } else {
                            if ( !TextUtils.isEmpty(realVideo)  ) {
                                activity.setPptBody(realVideo);
                            }
                            activity.loadPptPage();
                            if ( activity.questionDialog != null && activity.questionDialog.isShowing()) {
                                activity.questionDialog.dismiss();
                            }
                        }
                        System.out.println("下一页");
                    }
                } else if ("course_live_audio".equals(eventCode)) {
                    // When arg1 is 210, the audio starts at an offset of currentSecond −
                    // happen_time + continue_time; second 30, happen_time 25 and continue_time 4
                    // give 9. If the player exists but is paused, code 212 stops the web audio 300
                    // ms later.
                    if ( webVisible == 210 ) {
                        int current = activity.currentSecond - wait_duration + continueTime;
                        String url = "javascript:audioPlay('" + current + "')";
                        activity.webView.loadUrl(url);
                        System.out.println("播放中途进入音频:" + current + ",currentS:" + activity.currentSecond + ",happen_time:" + wait_duration + ",continue_time:" + continueTime);
                        if ( activity.mediaPlayer != null && !activity.mediaPlayer.isPlaying()) {
                            activity.handler.sendEmptyMessageDelayed(212,300);
                        }
                    } else {
                        activity.webView.loadUrl("javascript:audioPlay()");
                        System.out.println("播放音频");
                    }
                    activity.webAudioActive = true;
                    if ( !ListUtils.isEmpty(activity.filteredEvents)) {
                        activity.eventIndex++;
                        activity.sendNextEvent();
                    }
                } else if ("course_live_audioStop".equals(eventCode)) {
                    // When arg1 is 210, the web audio is started first and then stopped 300 ms
                    // later by code 211, which passes continueTime in arg1; in all other cases it
                    // is stopped at once.
                    if ( webVisible == 210 ) {
                        activity.webView.loadUrl("javascript:audioPlay()");
                        activity.webAudioActive = true;
                        Message message = activity.handler.obtainMessage();
                        message.what = 211;
                        message.arg1 = continueTime;
                        activity.handler.sendMessageDelayed(message, 300);
                    } else {
                        activity.webView.loadUrl("javascript:audioStop()");
                        System.out.println("暂停音频");
                        activity.webAudioActive = false;
                    }
                    if ( !ListUtils.isEmpty(activity.filteredEvents)) {
                        activity.eventIndex++;
                        activity.sendNextEvent();
                    }
                } else if ("course_live_closeAudio".equals(eventCode)) {
                    activity.webView.loadUrl("javascript:closeAudio()");
                    System.out.println("重置音频");
                    activity.webAudioActive = false;
                    if ( !ListUtils.isEmpty(activity.filteredEvents)) {
                        activity.eventIndex++;
                        activity.sendNextEvent();
                    }
                }
                break;
            }
            // Reloads the current page; PptDownloadCallback and RecordPptCallback send this after
            // they set pageIndex.
            case 114:
                activity.loadPptPage();
                break;
            case 115:
                if( "delayed".equals(activity.lessonType)){
                    EventBus.getDefault().post(new RecordFinishEvent());
                }
                break;
            case 116:
                EventBus.getDefault().post(new PlayRecordEvent());
                break;
            // Makes the web view visible if it is hidden, then advances the event chain once.
            case 123456:
                if ((activity).webView.getVisibility() != View.VISIBLE) {
                    (activity).webView.setVisibility(View.VISIBLE);
                }
                if ( !ListUtils.isEmpty(activity.filteredEvents)) {
                    activity.eventIndex++;
                    activity.sendNextEvent();
                }
                break;
            case 110:
                // 切换顶部栏与播放控制条的显示
                if ( activity.headerLayout.getVisibility() == View.VISIBLE ) {
                    activity.headerLayout.setVisibility(View.GONE);
                    activity.playControlLayout.setVisibility(View.GONE);
                } else {
                    activity.headerLayout.setVisibility(View.VISIBLE);
                    activity.playControlLayout.setVisibility(View.VISIBLE);
                }
                break;
            // arg1 carries the continue_time value set by the audioStop branch of case 112.
            case 211: {
                int continueTime = msg.arg1;
                String url = "javascript:audioStop('" + continueTime + "')";
                activity.webView.loadUrl(url);
                System.out.println("暂停中途进入音频:"+continueTime);
                activity.webAudioActive = false;
                break;
            }
            // Scheduled by the audio branch of case 112 when the media player is not playing.
            case 212:
                activity.webView.loadUrl("javascript:audioStop()");
                break;
            default:
                break;
        }
    }
}
