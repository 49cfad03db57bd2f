/*
 * Drives the live-course screen by handling messages posted to the activity's handler. The cases
 * toggle the overlay controls, run an elapsed-time ticker, turn live-lesson JSON events into
 * JavaScript calls on the web view, poll praise counts, show network speed and post
 * course-finished or exit events. The handler keeps no state of its own and reads and writes the
 * activity's fields directly, so each case depends on what the activity has set up. Messages with
 * arg1 210 follow a separate replay path. That path skips monitor reporting, keeps the queued
 * events and offsets audio by the time already elapsed. Live-event cases move the queue on with
 * nextLiveMessage, while 123456 moves it on by bumping liveMessageIndex.
 */
package com.velvora.framework;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.StringUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.event.LiveFinishedEvent;
import com.velvora.framework.event.PlayCourseEvent;
import com.velvora.framework.helper.CourseRequest;
import com.velvora.framework.helper.DataCollectRequest;
import com.velvora.framework.helper.LessonEvent;
import com.velvora.framework.util.CouponCodeUtil;
import com.velvora.framework.util.ListUtils;
import com.velvora.framework.util.NetSpeedMonitor;
import com.tencent.TIMMessage;

import de.greenrobot.event.EventBus;

/**
 * Bound to a single activity whose views and fields every case uses, so messages must only arrive
 * while that activity's views exist.
 */
class PlayCourseHandler extends Handler {
    final PlayCourseActivity activity;

    PlayCourseHandler(PlayCourseActivity activity) {
        this.activity = activity;
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void handleMessage(Message message) {
        // Some message codes are numeric literals and others are PlayCourseActivity constants. Any
        // code not listed falls through to default and does nothing.
        switch (message.what) {
            case 110:
                // Toggles the overlay, using the title bar's visibility as the current state. In
                // portrait the chat layout stays visible and only the switch image is toggled. In
                // landscape the chat, talk image and red-star layout are hidden or shown together.
                if (this.activity.titleLayout.getVisibility() == View.VISIBLE) {
                    BehaviorTracker.logEvent(this.activity, "course_onLesson_hideOther");
                    // The keyboard is dismissed from messageEdit's window before the title and
                    // bottom chat bars become invisible.
                    this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.messageEdit.getWindowToken(), 0);
                    this.activity.titleLayout.setVisibility(View.INVISIBLE);
                    this.activity.bottomChatLayout.setVisibility(View.INVISIBLE);
                    if (!this.activity.isPortrait) {
                        this.activity.chatLayout.setVisibility(View.INVISIBLE);
                        this.activity.talkImage.setVisibility(View.INVISIBLE);
                        this.activity.redStarLayout.setVisibility(View.INVISIBLE);
                    } else {
                        this.activity.chatLayout.setVisibility(View.VISIBLE);
                        this.activity.talkImage.setVisibility(View.GONE);
                        this.activity.redStarLayout.setVisibility(View.VISIBLE);
                        this.activity.switchImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    BehaviorTracker.logEvent(this.activity, "course_onLesson_showOther");
                    this.activity.titleLayout.setVisibility(View.VISIBLE);
                    if (!this.activity.isPortrait) {
                        this.activity.bottomChatLayout.setVisibility(View.VISIBLE);
                        this.activity.talkImage.setVisibility(View.VISIBLE);
                        this.activity.redStarLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.activity.bottomChatLayout.setVisibility(View.INVISIBLE);
                        this.activity.talkImage.setVisibility(View.GONE);
                        this.activity.switchImage.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 111:
                // One-second ticker while not ready.
                if (!this.activity.isReady) {
                    // Each tick adds one second, shows it formatted and schedules the next tick.
                    // The chain ends when isReady is true at tick time or when code 111 is removed
                    // from the queue.
                    ++this.activity.elapsedSeconds;
                    this.activity.timeText.setText(CouponCodeUtil.formatTime(this.activity.elapsedSeconds));
                    this.activity.handler.sendEmptyMessageDelayed(111, 1000L);
                }
                break;
            // obj carries the event as JSON text and arg1 the message type. The value 210 marks a
            // replayed event rather than a live one.
            case PlayCourseActivity.MSG_LIVE_EVENT:
                String jsonText = (String)message.obj;
                int messageType = message.arg1;
                JSONObject json = null;

                // Text that fails to parse is only logged. json then stays null and the whole
                // event is ignored.
                try {
                    json = JSON.parseObject(jsonText);
                } catch (Exception e) {
                    DebugLog.logException(e);
                }

                if (json != null) {
                    String eventCode = json.getString("event_code");
                    String page = json.getString("page");
                    String parameters = json.getString("parameters");
                    // happen_time must be present in the JSON, because getInteger returns an
                    // Integer that is unboxed into an int here.
                    int happenTime = json.getInteger("happen_time");
                    String continueTime = json.getString("continue_time");
                    // Only the course_ads event reads transmit_params, so it defaults to an empty
                    // string when the key is absent.
                    String transmitParams = "";
                    if (json.containsKey("transmit_params")) {
                        transmitParams = json.getString("transmit_params");
                    }

                    // Only live events are reported to the monitor, together with the lesson id,
                    // event code and happen time.
                    if (messageType != 210) {
                        DataCollectRequest.collectMonitorData(this.activity.getApplicationContext(), LessonEvent.course_onLesson_receiveEvent, LessonEvent.course_onLesson_receiveEvent.buildParams(this.activity.lessonId, eventCode, happenTime+""));
                    }

                    int continueSeconds = 0;
                    // A missing or empty continue_time counts as zero seconds. A value that
                    // CouponCodeUtil.isDigits rejects also leaves continueSeconds at 0.
                    if (TextUtils.isEmpty(continueTime)) {
                        continueTime = "0";
                    }

                    if (CouponCodeUtil.isDigits(continueTime)) {
                        continueSeconds = Integer.parseInt(continueTime);
                    }

                    // parameters is sanitized for every event except course_ads, which uses
                    // transmitParams instead.
                    if (!"course_ads".equals(eventCode)) {
                        System.out.println("replace前:" + parameters);
                        parameters = CouponCodeUtil.sanitizeHtml(parameters);
                        System.out.println("replace后:" + parameters);
                    }

                    // course_live_begin is handled in the final else branch. Every other event
                    // code is matched in the chain below, and unknown codes are silently ignored.
                    if (!"course_live_begin".equals(eventCode)) {
                        if ("course_live_finish".equals(eventCode)) {
                            this.activity.showToast("结束直播");
                            // The ticker is stopped and the leave is reported before the screen
                            // goes back. LiveFinishedEvent is then posted 200 ms later through
                            // case 121.
                            this.activity.handler.removeMessages(111);
                            CourseRequest.userLeave(this.activity, this.activity.lessonId, null);
                            this.activity.isPortrait = true;
                            this.activity.onBackPressed();
                            this.activity.handler.sendEmptyMessageDelayed(121, 200L);
                        } else if ("course_live_bold".equals(eventCode)) {
                            System.out.println("加粗");
                            if (!TextUtils.isEmpty(parameters)) {
                                // Bold and underline both call setStyle with the escaped
                                // parameters. The queue only moves on when parameters is
                                // non-empty, so an empty style event stalls the replay.
                                this.activity.webView.loadUrl("javascript:setStyle('" + escapeJsString(parameters) + "')");
                                this.activity.nextLiveMessage();
                            }
                        } else if ("course_live_underline".equals(eventCode)) {
                            System.out.println("下划线");
                            if (!TextUtils.isEmpty(parameters)) {
                                String styleUrl = "javascript:setStyle('" + escapeJsString(parameters) + "')";
                                this.activity.webView.loadUrl(styleUrl);
                                this.activity.nextLiveMessage();
                            }
                        } else if ("course_live_prev".equals(eventCode)) {
                            // Page turns are ignored entirely until pptList is loaded.
                            if (this.activity.pptList != null) {
                                // A live page turn drops any events still queued for replay, so
                                // stale replayed events cannot move the slides after it.
                                if (messageType != 210 && !ListUtils.isEmpty(this.activity.eventList)) {
                                    this.activity.eventList.clear();
                                }

                                // A replayed turn to the page already shown only advances the
                                // queue. For example, pptIndex 3 and page "3" skips the reload.
                                if (messageType == 210 && (this.activity.pptIndex+"").equals(page)) {
                                    this.activity.nextLiveMessage();
                                } else {
                                    System.out.println("上一页");
                                    // A missing or non-numeric page keeps the current pptIndex,
                                    // and the current page is then reloaded.
                                    if (!TextUtils.isEmpty(page) && StringUtils.isNumeric(page)) {
                                        this.activity.pptIndex = Integer.parseInt(page);
                                    }

                                    // Clamps to the first page and leaves the switch. No page
                                    // load, dialog dismissal or queue advance follows.
                                    if (this.activity.pptIndex < 0) {
                                        this.activity.pptIndex = 0;
                                        break;
                                    }

                                    // The new body, when one is given, is stored before
                                    // loadPageContent runs, and any open dialogs are then
                                    // dismissed.
                                    if (!TextUtils.isEmpty(parameters)) {
                                        this.activity.updatePptBody(parameters);
                                    }

                                    this.activity.loadPageContent();
                                    this.activity.dismissAllDialogs();
                                }
                            }
                        } else if ("course_live_next".equals(eventCode)) {
                            if (this.activity.pptList != null) {
                                if (messageType != 210 && !ListUtils.isEmpty(this.activity.eventList)) {
                                    this.activity.eventList.clear();
                                }

                                if (messageType == 210 && (this.activity.pptIndex+"").equals(page)) {
                                    this.activity.nextLiveMessage();
                                } else {
                                    System.out.println("下一页");
                                    if (!TextUtils.isEmpty(page) && StringUtils.isNumeric(page)) {
                                        this.activity.pptIndex = Integer.parseInt(page);
                                    }

                                    // Clamps to the last page and leaves without reloading. With
                                    // 10 slides and page "12", pptIndex becomes 9.
                                    if (this.activity.pptIndex >= this.activity.pptList.size()) {
                                        this.activity.pptIndex = this.activity.pptList.size() - 1;
                                        break;
                                    }

                                    if (!TextUtils.isEmpty(parameters)) {
                                        this.activity.updatePptBody(parameters);
                                    }

                                    this.activity.loadPageContent();
                                    this.activity.dismissAllDialogs();
                                }
                            }
                        } else if ("course_live_audio".equals(eventCode)) {
                            if (messageType == 210) {
                                // Joining midway: resume audio at the elapsed position
                                continueSeconds += this.activity.eventsNowTime - happenTime;
                                continueSeconds += this.activity.pptDownloadSeconds;
                                continueSeconds += this.activity.pptRequestSeconds;
                                System.out.println("播放中途进入音频:" + continueSeconds + ",now_time:" + this.activity.eventsNowTime
                                        + ",happen_time:" + happenTime + ",ppt_time" + this.activity.pptDownloadSeconds);
                                // For a replay the start offset is continue_time plus the seconds
                                // since the event happened plus the PPT download and request
                                // times. With continue_time 10, now 1000, happen 970, download 3
                                // and request 2, this gives audioPlay('45').
                                String audioUrl = "javascript:audioPlay('" + continueSeconds + "')";
                                this.activity.webView.loadUrl(audioUrl);
                            } else {
                                // A live audio event starts playback with no offset.
                                this.activity.webView.loadUrl("javascript:audioPlay()");
                                System.out.println("播放音频");
                            }

                            this.activity.nextLiveMessage();
                        } else if ("course_live_audioStop".equals(eventCode)) {
                            // A replayed stop first starts playback, then after 300 ms case 211
                            // stops it at continueSeconds. That value holds only continue_time,
                            // without the elapsed-time offset used for play.
                            if (messageType == 210) {
                                this.activity.webView.loadUrl("javascript:audioPlay()");
                                Message stopMessage;
                                (stopMessage = this.activity.handler.obtainMessage()).what = 211;
                                stopMessage.arg1 = continueSeconds;
                                this.activity.handler.sendMessageDelayed(stopMessage, 300L);
                            } else {
                                this.activity.webView.loadUrl("javascript:audioStop()");
                                System.out.println("暂停音频");
                            }

                            this.activity.nextLiveMessage();
                        } else if ("course_live_closeAudio".equals(eventCode)) {
                            // Calls closeAudio in the page and moves the queue on, the same way
                            // for replayed and live events.
                            this.activity.webView.loadUrl("javascript:closeAudio()");
                            System.out.println("重置音频");
                            this.activity.nextLiveMessage();
                        } else if ("course_ads".equals(eventCode)) {
                            System.out.println("推荐课程");
                            // Unlike the other events, course_ads does not call nextLiveMessage.
                            this.activity.loadGoodsInfo(transmitParams);
                        }
                    } else {
                        // On course start the page is taken from the event if it is numeric. The
                        // ticker is restarted, and then the page content and RTMP stream are
                        // loaded.
                        this.activity.showToast("开始直播");
                        if (!TextUtils.isEmpty(page) && StringUtils.isNumeric(page)) {
                            this.activity.pptIndex = Integer.parseInt(page);
                        }

                        // Clearing isReady is what lets case 111 keep counting once it is
                        // rescheduled.
                        this.activity.isReady = false;
                        // Pending ticks are removed before a new one is sent so that only one
                        // chain runs. Two chains would count two seconds per second.
                        this.activity.handler.removeMessages(111);
                        this.activity.handler.sendEmptyMessageDelayed(111, 1000L);
                        this.activity.loadPageContent();
                        this.activity.loadRtmpUrl();
                    }
                }
                break;
            // Reloads the praise count and reschedules itself every 5 seconds. It keeps going
            // until code MSG_POLL_PRAISE_NUM is removed from the queue.
            case PlayCourseActivity.MSG_POLL_PRAISE_NUM:
                this.activity.loadPraiseNum();
                this.activity.handler.sendEmptyMessageDelayed(PlayCourseActivity.MSG_POLL_PRAISE_NUM, 5000L);
                break;
            case PlayCourseActivity.MSG_ADD_RED_STAR:
                // A red star is only added while the overlay title bar is showing.
                if (this.activity.titleLayout.getVisibility() == View.VISIBLE) {
                    this.activity.addRedStar();
                }
                break;
            case PlayCourseActivity.MSG_ENTER_INPUT_MODE:
                this.activity.isInputMode = true;
                break;
            case 118:
                DebugLog.logDebug("MSG_DELAY_SHOW_WEBVIEW --handler");
                // Loads the page content and restarts the one-second ticker, removing pending
                // ticks first as in the course-start branch.
                this.activity.loadPageContent();
                this.activity.handler.removeMessages(111);
                this.activity.handler.sendEmptyMessageDelayed(111, 1000L);
                break;
            case 119:
                // Starts replaying queued live messages from the first one. Later ones are stepped
                // through by case 123456.
                this.activity.isLivePlaying = true;
                this.activity.liveMessageIndex = 0;
                this.activity.playLiveMessages();
                break;
            case PlayCourseActivity.MSG_CONNECT_WEB_SOCKET:
                this.activity.connectWebSocket();
                break;
            case 121:
                // Sent 200 ms after course_live_finish so that the back navigation runs first.
                EventBus.getDefault().post(new LiveFinishedEvent());
                break;
            case PlayCourseActivity.MSG_EXIT_COURSE:
                EventBus.getDefault().post(new PlayCourseEvent());
                break;
            case PlayCourseActivity.MSG_IM_SEND_MSG:
                // The instanceof check also skips a null obj.
                if (message.obj instanceof TIMMessage) {
                    TIMMessage timMessage = (TIMMessage)message.obj;
                    this.activity.forwardMessage(timMessage);
                }
                break;
            case PlayCourseActivity.MSG_PAY_SUCCESS:
                this.activity.payOkLayout.setVisibility(View.GONE);
                break;
            case 211:
                // arg1 holds the stop position in seconds set by the replayed audioStop branch,
                // for example audioStop('10').
                int stopSeconds = message.arg1;
                String stopUrl = "javascript:audioStop('" + stopSeconds + "')";
                this.activity.webView.loadUrl(stopUrl);
                System.out.println("暂停中途进入音频:" + stopSeconds);
                break;
            case 10086:
                // Shows obj followed by KB/s. The icon uses the signal strength stored by the
                // latest 10087 message: level 1 shows the good-network icon and any other level
                // the bad one.
                int signal = activity.signalStrength;
                String speedText = message.obj + "KB/s";
                this.activity.networkSpeedView.setText(speedText);
                int level = NetSpeedMonitor.getSignalLevel(signal);
                if (level == 1) {
                    this.activity.networkStatusImage.setImageResource(R.drawable.network_well);
                } else {
                    this.activity.networkStatusImage.setImageResource(R.drawable.network_bad);
                }
                break;
            case 10087:
                // Stored only. The value takes effect when the next 10086 message redraws the
                // indicator.
                this.activity.signalStrength = message.arg1;
                System.out.println("网络信号：" + this.activity.signalStrength);
                break;
            case 123456:
                // Posted 400 ms after the course page finishes loading. It makes the web view
                // visible, advances the replay and leaves fullscreen.
                if (this.activity.webView.getVisibility() != View.VISIBLE) {
                    this.activity.webView.setVisibility(View.VISIBLE);
                }

                System.out.println("------123456-----");
                // During a replay with events still queued, this moves to the next queued message.
                if (this.activity.isLivePlaying && !ListUtils.isEmpty(this.activity.eventList)) {
                    ++this.activity.liveMessageIndex;
                    this.activity.playLiveMessages();
                }

                WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
                // Clears only the fullscreen bit of the window flags and keeps the rest, then lets
                // the layout extend past the screen limits.
                attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                this.activity.getWindow().setAttributes(attributes);
                this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                break;
            default:
                break;
        }

    }
}
