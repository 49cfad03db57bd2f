/*
 * Keeps one socket.io connection for a chat inside a bound Android service and turns everything
 * the server pushes or acknowledges into SocketConnectMessage events on EventBus, each tagged with
 * a numeric status. onBind builds and connects the socket from the intent's query and chat_url
 * extras and registers the listeners; a first connection then requests the SDK settings, while a
 * reconnect only reports itself. Bound clients reach the public send methods through MyBinder:
 * outgoing messages are written to the IMSQLManager store, emitted through sendMessage or
 * sendRequest, and guarded by a 60-second Timer per message tag that reports failure unless an ack
 * cancels it first. timerMap is guarded by the service monitor and listFailureTag by its own lock,
 * since caller threads, socket callbacks and timer threads all touch them. onDestroy sends an
 * offline notice, detaches and disconnects, cancels timers and resets the local store, in that
 * order.
 */
package com.zaldarix.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.zaldarix.internet.SocketRequestParams;
import com.zaldarix.model.Agent;
import com.zaldarix.model.IMMessage;
import com.zaldarix.model.MessageType;
import com.zaldarix.model.SocketConnectMessage;
import com.zaldarix.model.Upload;
import com.cyvelix.db.IMSQLManager;
import com.cyvelix.model.service.EntityBuilder;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.model.service.ModelManager;
import com.cyvelix.utils.SDKPreference;
import com.cyvelix.utils.Utils;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

/**
 * 聊天消息service，维护socket连接和所有通信
 */

public class MessageService extends BaseService {

    /**
     * Log tag shared by every Log call in the service.
     */
    public static final String TAG = "KF5测试";
    /**
     * Connection query string from the binding intent, handed unchanged to IO.Options.query so it
     * accompanies each connection attempt.
     */
    private String query;
    /**
     * Created once in onBind; it stays null if socket creation throws there, which is why
     * sendMessage and sendRequest check for null while the other emit calls rely on their try
     * blocks.
     */
    private Socket socket;
    /**
     * Welcome text cached from the settings ack in getSDKSetting; getWelComeMsg posts nothing
     * while it is null or empty, so it only has an effect after that ack has arrived.
     */
    String welComeMsg;
    /**
     * Returned from every onBind call; it exposes this instance so bound callers can invoke the
     * send methods directly.
     */
    private IBinder mBinder = new MyBinder();
    /**
     * Pending send-confirmation timers keyed by message tag. Every read and write happens under
     * this service's monitor, either in a synchronized method or in the timer task's synchronized
     * block.
     */
    private TreeMap<String, Timer> timerMap = new TreeMap<>();
    /**
     * Tags whose 60-second timer expired without an ack; the timer task adds to it and a late
     * successful ack in sendMessage removes from it, both while holding the list's own lock.
     */
    List<String> listFailureTag = new ArrayList<>();
    /**
     * Set by the reconnect listener so the next connect event is reported as a reconnect instead
     * of reloading settings; any incoming message push also clears it.
     */
    boolean isReconnect = false;

    /**
     * Configures the client before connecting: forceNew gives this service its own manager instead
     * of a shared cached one, the reconnection delay starts at 5000 ms, and websocket is tried
     * before long polling. All listeners are registered before connect() so no early event is
     * missed. Any exception is only printed and the binder is returned regardless, leaving socket
     * possibly null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "service onbind");
        try {
            query = intent.getStringExtra("query");
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.query = query;
            options.reconnectionDelay = 5000;
            options.transports = new String[]{"websocket", "polling"};
            socket = IO.socket(intent.getStringExtra("chat_url"), options);
            socket.on(Socket.EVENT_CONNECT, connectListener);
            socket.on(Socket.EVENT_CONNECT_ERROR, connectErrorListener);
            socket.on(Socket.EVENT_CONNECT_TIMEOUT, timeoutListener);
            socket.on(Socket.EVENT_DISCONNECT, disconnectListener);
            socket.on(Socket.EVENT_ERROR, errorListener);
            socket.on("message", messageListener);
            socket.on(Socket.EVENT_RECONNECT, reconnectListener);
            socket.on(Socket.EVENT_RECONNECT_ATTEMPT, reconnectAttemptListener);
            socket.on(Socket.EVENT_RECONNECT_ERROR, reconnectErrorListener);
            socket.on(Socket.EVENT_RECONNECT_FAILED, reconnectFailedListener);
            socket.on(Socket.EVENT_RECONNECTING, reconnectingListener);
            socket.connect();
            eventBus = EventBus.getDefault();
            IMSQLManager.getLastMessageId(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBinder;
    }

    /**
     * 重连
     */

    private Emitter.Listener reconnectingListener = new Emitter.Listener() {
        // Posts status 10 carrying the first event argument; an event with no arguments posts
        // nothing. Exceptions are printed and swallowed so nothing propagates back into the socket
        // library.
        @Override
        public void call(Object... args) {
            try {
                if (args != null && args.length > 0) {
                    eventBus.post(new SocketConnectMessage(10, args[0]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 重连失败
     */
    private Emitter.Listener reconnectFailedListener = new Emitter.Listener() {
        // Same pattern as the reconnecting listener, posting status 9 for the reconnect-failed
        // event.
        @Override
        public void call(Object... args) {
            try {
                if (args != null && args.length > 0) {
                    eventBus.post(new SocketConnectMessage(9, args[0]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 重连错误
     */

    private Emitter.Listener reconnectErrorListener = new Emitter.Listener() {
        // Same pattern, posting status 8 for each reconnect error.
        @Override
        public void call(Object... args) {
            try {
                if (args != null && args.length > 0) {
                    eventBus.post(new SocketConnectMessage(8, args[0]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 重连尝试
     */

    private Emitter.Listener reconnectAttemptListener = new Emitter.Listener() {
        // Same pattern, posting status 7 for each reconnect attempt.
        @Override
        public void call(Object... args) {
            try {
                if (args != null && args.length > 0) {
                    eventBus.post(new SocketConnectMessage(7, args[0]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 重新连接
     */
    private Emitter.Listener reconnectListener = new Emitter.Listener() {
        // Posts status 6 and then sets isReconnect regardless of arguments, so the following
        // connect event goes to the reconnect branch of connectListener rather than calling
        // getSDKSetting again.
        @Override
        public void call(Object... args) {
            try {
                if (args != null && args.length > 0) {
                    eventBus.post(new SocketConnectMessage(6, args[0]));
                }
                isReconnect = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 消息监听
     */

    private Emitter.Listener messageListener = new Emitter.Listener() {
        // Dispatches one server push. The payload is the first argument's JSON text with its
        // content under value; queue_update is handled on its own, then at most one of agents,
        // messages, agent or rating is handled, in that priority. Any parse failure is printed and
        // the rest of the push ignored.
        @Override
        public void call(Object... args) {
            // Any incoming push clears the reconnect flag, so a later connect event is treated as
            // a fresh connection and reloads settings.
            if (isReconnect) {
                isReconnect = false;
            }
            if (args[0] != null) {
                try {
                    JSONObject object = new JSONObject(args[0].toString());
                    // When this returns null the whole push is ignored.
                    JSONObject jsonObject = EntityBuilder.safeObject(object, "value");
                    if (jsonObject != null) {
                        // Not part of the else-if chain below, so one payload can carry a queue
                        // update and one other section at once; the update object is posted as
                        // status 3500.
                        if (jsonObject.has("queue_update")) {
                            JSONObject _jsonObject = jsonObject.getJSONObject("queue_update");
                            SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
                            socketConnectMessage.setObject(_jsonObject);
                            socketConnectMessage.setStatus(3500);
                            eventBus.post(socketConnectMessage);
                        }
                        // The agents list takes priority: when present, messages, agent and rating
                        // in the same payload are ignored. The built list is posted as status 200.
                        if (jsonObject.has("agents")) {
                            /*客服集合*/
                            List<Agent> listAgents = KFSDKEntityBuilder.buildAgents(jsonObject);
                            SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
                            socketConnectMessage.setStatus(200);
                            socketConnectMessage.setObject(listAgents);
                            eventBus.post(socketConnectMessage);
                        } else if (jsonObject.has("messages")) {
                            /*接收到消息*/
                            if (jsonObject.has("agent")) {
                                // Agent plus messages: the agent is announced as status 3300 when
                                // its id is positive and, if the agent object has a welcome_msg
                                // key, the welcome text cached earlier by getSDKSetting is posted
                                // rather than the text in this payload.
                                JSONObject _jsonObject = jsonObject.getJSONObject("agent");
                                Agent _agent = ModelManager.getInstance().buildAgent(_jsonObject.toString());
                                if (_agent != null) {
                                    if (_agent.getId() > 0) {
                                        SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
                                        socketConnectMessage.setStatus(3300);
                                        socketConnectMessage.setObject(_agent);
                                        eventBus.post(socketConnectMessage);
                                        if (_jsonObject.has("welcome_msg")) {
                                            /*欢迎语*/
                                            getWelComeMsg(MessageType.TEXT);
                                        }
                                    }
                                    // Only messages whose value equals the tag saved by
                                    // sendMessageWhenInQueue are stored here; each match is
                                    // inserted and the saved queue message is reset. E.g. with a
                                    // saved tag t1 and messages valued t1 and t2, only t1 is
                                    // stored; t2 is neither stored nor posted. When buildAgent
                                    // returns null none of this runs.
                                    List<IMMessage> listMessage = KFSDKEntityBuilder.buildMessages(jsonObject);
                                    int count = listMessage.size();
                                    if (count >= 1) {
                                        for (int i = 0; i < count; i++) {
                                            IMMessage _message = listMessage.get(i);
                                            if (TextUtils.equals(SDKPreference.getQueueTag(getApplicationContext()), _message.getValue())) {
                                                IMSQLManager.insertMessage(getApplicationContext(), _message);
                                                SDKPreference.insertQueueMessage(getApplicationContext(), "", "");
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Plain message push: each message is routed by its type string;
                                // types other than chat.msg, chat.upload and chat.system are
                                // neither stored nor posted.
                                List<IMMessage> listMessage = KFSDKEntityBuilder.buildMessages(jsonObject);
                                int count = listMessage.size();
                                if (count >= 1) {
                                    for (int i = 0; i < count; i++) {
                                        IMMessage _message = listMessage.get(i);
                                        if (TextUtils.equals("chat.msg", _message.getType())) {
                                            /*文本消息*/
                                            IMSQLManager.insertMessage(getApplicationContext(), _message);
                                            SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
                                            socketConnectMessage.setStatus(300);
                                            socketConnectMessage.setObject(_message);
                                            eventBus.post(socketConnectMessage);
                                        } else if (TextUtils.equals("chat.upload", _message.getType())) {
                                            /*图片或语音消息*/
                                            String type = _message.getUpload().getType();
                                            // Upload messages are split by the upload's type:
                                            // images are stored and posted as status 400, while
                                            // AMR audio and every other upload type are stored and
                                            // posted as status 300, the same as text. An upload
                                            // message whose upload is null throws, and the catch
                                            // below then ends processing of the remaining
                                            // messages.
                                            if (Utils.isImage(type)) {
                                                /*图片消息*/
                                                SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
                                                IMSQLManager.insertMessage(getApplicationContext(), _message);
                                                socketConnectMessage.setStatus(400);
                                                socketConnectMessage.setObject(_message);
                                                eventBus.post(socketConnectMessage);
                                            } else if (Utils.isAMR(type)) {
                                                /*语音消息*/
                                                IMSQLManager.insertMessage(getApplicationContext(), _message);
                                                SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
                                                socketConnectMessage.setStatus(300);
                                                socketConnectMessage.setObject(_message);
                                                eventBus.post(socketConnectMessage);
                                            } else {
                                                IMSQLManager.insertMessage(getApplicationContext(), _message);
                                                SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
                                                socketConnectMessage.setStatus(300);
                                                socketConnectMessage.setObject(_message);
                                                eventBus.post(socketConnectMessage);
                                            }
                                        } else if (TextUtils.equals("chat.system", _message.getType())) {
                                            /*系统消息*/
                                            SocketConnectMessage socketMessage = new SocketConnectMessage();
                                            // System messages post the whole outer push object as
                                            // status 1700, not the parsed message, and are stored
                                            // after posting.
                                            socketMessage.setStatus(1700);
                                            socketMessage.setObject(object);
                                            EventBus.getDefault().post(socketMessage);
                                            IMSQLManager.insertMessage(getApplicationContext(), _message);
                                        }
                                    }
                                }
                            }
                        } else if (jsonObject.has("agent")) {
                            // Agent without messages: a positive id is announced as status 3300,
                            // anything else, e.g. an id of 0, posts status 2200 with no payload. A
                            // null result from buildAgent posts nothing.
                            JSONObject _jsonObject = jsonObject.getJSONObject("agent");
                            Agent _agent = ModelManager.getInstance().buildAgent(_jsonObject.toString());
                            if (_agent != null) {
                                if (_agent.getId() > 0) {
                                    SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
                                    socketConnectMessage.setStatus(3300);
                                    socketConnectMessage.setObject(_agent);
                                    eventBus.post(socketConnectMessage);
                                    if (_jsonObject.has("welcome_msg")) {
                                        /*欢迎语*/
                                        String _welComeMsg = _jsonObject.getString("welcome_msg");
                                        if (!TextUtils.isEmpty(_welComeMsg)) {
                                            IMMessage welcomeMessage = new IMMessage();
                                            welcomeMessage.setCom(true);
                                            welcomeMessage.setMessageType(MessageType.TEXT);
                                            welcomeMessage.setMessage(_welComeMsg);
                                            SocketConnectMessage welcomeEvent = new SocketConnectMessage();
                                            welcomeEvent.setStatus(300);
                                            welcomeEvent.setObject(welcomeMessage);
                                            eventBus.post(welcomeEvent);
                                        }
                                    }
                                } else {
                                    /*无客服在线*/
                                    SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
                                    socketConnectMessage.setStatus(2200);
                                    eventBus.post(socketConnectMessage);
                                }
                            }
                        } else if (jsonObject.has("rating")) {
                            /*评价响应*/
                            String path = object.getString("path");
                            // path is read from the outer object, not from value; a missing path
                            // makes getString throw, which the catch below absorbs. Only the path
                            // sdk.push leads to status 2400.
                            if (!TextUtils.isEmpty(path)) {
                                if (TextUtils.equals("sdk.push", path)) {
                                    SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
                                    socketConnectMessage.setStatus(2400);
                                    eventBus.post(socketConnectMessage);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 错误监听
     */
    private Emitter.Listener errorListener = new Emitter.Listener() {
        // Posts status 5 with the first argument as text. There is no argument check here; an
        // argument-less event throws inside the try and is only printed.
        @Override
        public void call(Object... args) {
            try {
                eventBus.post(new SocketConnectMessage(5, args[0].toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 连接断开
     */
    private Emitter.Listener disconnectListener = new Emitter.Listener() {
        // Same pattern as the reconnect listeners, posting status 4 with the disconnect reason.
        @Override
        public void call(Object... args) {
            try {
                if (args != null && args.length > 0) {
                    eventBus.post(new SocketConnectMessage(4, args[0]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 连接超时
     */
    private Emitter.Listener timeoutListener = new Emitter.Listener() {
        // Same pattern, posting status 3 for a connection timeout.
        @Override
        public void call(Object... args) {
            try {
                if (args != null && args.length > 0) {
                    eventBus.post(new SocketConnectMessage(3, args[0]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /*EventBus*/
    EventBus eventBus;
    /**
     * 连接成功
     */
    private Emitter.Listener connectListener = new Emitter.Listener() {
        // A connect after the reconnect listener fired posts status 11 with a fixed text and
        // clears the flag; any other connect, including the first one after onBind, requests the
        // SDK settings, whose ack posts status 1.
        @Override
        public void call(Object... args) {
            try {
                if (isReconnect) {
                    SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
                    socketConnectMessage.setStatus(11);
                    socketConnectMessage.setObject("重连成功");
                    eventBus.post(socketConnectMessage);
                    isReconnect = false;
                } else {
                    getSDKSetting();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 连接错误
     */
    private Emitter.Listener connectErrorListener = new Emitter.Listener() {
        // Posts status 2 with the connection error as payload when at least one argument is
        // present.
        @Override
        public void call(Object... args) {
            try {
                if (args.length > 0) {
                    eventBus.post(new SocketConnectMessage(2, args[0]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Binder类
     */
    public class MyBinder extends Binder {
        /**
         * Returns the enclosing service instance, giving a bound client direct access to its
         * public methods.
         */
        public MessageService getService() {
            return MessageService.this;
        }
    }

    /**
     * Shutdown order matters: the offline notice is emitted while the socket is still open and its
     * listeners attached, offConnect then detaches and disconnects, pending timers are cancelled
     * so none can post status 500 or mark a row failed afterwards, and finally the local store is
     * reset. An exception at any step skips the remaining ones.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "service destroy");
        try {
            /*下线用户*/
            sendMessage(SocketRequestParams.getOffLineMessageParams());
            /*断开连接*/
            offConnect();
            /*移除所有计时器*/
            this.removeAllTask();
            /*清除所有暂存消息*/
            IMSQLManager.reset(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送文本消息
     *
     * @param message
     */
    public void sendTextMessage(IMMessage message) {
        // Emits the text with its tag (the message value), starts the confirmation timer with
        // saveMsg true so an unconfirmed message is marked -1 in the store, then stores the
        // message. The ack handled in sendMessage cancels the timer and overwrites the stored row
        // by tag.
        if (message == null) {
            Log.e(TAG, "IMMessage can not be null");
            return;
        }
        try {
            sendMessage(SocketRequestParams.getSendMessagesParams(message.getMessage(), message.getValue()));
            /*等待消息发送成功*/
            addTimerTask(message.getValue(), true);
            IMSQLManager.insertMessage(getApplicationContext(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重发文本消息
     *
     * @param message
     */

    public void resendTextMessage(IMMessage message) {
        // Re-emits and restarts the timer but writes nothing to the store, leaving any existing
        // row for this tag as it is.
        if (message == null) {
            Log.e(TAG, "IMMessage can not be null");
            return;
        }
        try {
            sendMessage(SocketRequestParams.getSendMessagesParams(message.getMessage(), message.getValue()));
            /*等待消息发送成功*/
            addTimerTask(message.getValue(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存图片消息到本地
     *
     * @param message
     */
    public void saveImageMessageToDB(IMMessage message) {
        // Stores the message only; sendImageMessage later attaches the upload token to the row
        // with the given tag through updateUploadTokenByTag.
        IMSQLManager.insertMessage(getApplicationContext(), message);
    }

    /**
     * 保存语音消息到本地
     *
     * @param message
     */
    public void saveVoiceMessageToDB(IMMessage message) {
        // Stores the message only; sendVoiceMessage attaches the upload token to the row with the
        // given tag.
        IMSQLManager.insertMessage(getApplicationContext(), message);
    }

    /**
     * 重发语音消息
     *
     * @param message
     * @param token
     * @param tag
     */
    public void resendVoiceMessage(IMMessage message, String token, String tag) {
        // The check covers token and the message's value, not the tag argument; a null message
        // throws here because the check sits outside the try.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(message.getValue())) {
            Log.e(TAG, "token or tag can not be null");
            return;
        }
        try {
            // The old row is deleted by the tag argument before the new one is sent and stored
            // under the message's own value, so tag and message value may differ; the timer
            // follows the new value.
            IMSQLManager.deleteMessageByTag(getApplicationContext(), tag);
            sendMessage(SocketRequestParams.getSendVoiceUploadParams(token, message.getValue()));
            IMSQLManager.insertMessage(getApplicationContext(), message);
            addTimerTask(message.getValue(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取SDK配置信息
     */
    public void getSDKSetting() {
        try {
            // The ack's first argument is an error and the second the response; an error posts
            // status 5, the same status the socket error listener uses. On success the welcome
            // text is cached for getWelComeMsg before the whole settings object is posted as
            // status 1.
            socket.emit("message", SocketRequestParams.getSettingParams(), new Ack() {
                @Override
                public void call(Object... args) {
                    if (args[0] != null) {
                        eventBus.post(new SocketConnectMessage(5, args[0].toString()));
                    } else if (args[1] != null) {
                        try {
                            JSONObject object = new JSONObject(args[1].toString());
                            if (object.has("welcome_msg")) {
                                /*获取到欢迎语*/
                                welComeMsg = object.getString("welcome_msg");
                            }
                            SocketConnectMessage socketMessage = new SocketConnectMessage();
                            socketMessage.setStatus(1);
                            socketMessage.setObject(object);
                            eventBus.post(socketMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取欢迎语
     *
     * @param messageType
     */
    public void getWelComeMsg(MessageType messageType) {
        try {
            // Posts nothing while no welcome text is cached or the type is null. The creation time
            // is in seconds, e.g. 12345678 ms becomes 12345. Only AI_MESSAGE (status 2700) and
            // TEXT (status 300) post; any other type builds the message and drops it.
            if (!TextUtils.isEmpty(welComeMsg) && messageType != null) {
                IMMessage message = new IMMessage();
                message.setCom(true);
                message.setMessageType(messageType);
                message.setMessage(welComeMsg);
                message.setCreated(System.currentTimeMillis() / 1000);
                switch (messageType) {
                    case AI_MESSAGE:
                        SocketConnectMessage aiMessage = new SocketConnectMessage();
                        aiMessage.setStatus(2700);
                        aiMessage.setObject(message);
                        eventBus.post(aiMessage);
                        break;
                    case TEXT:
                        SocketConnectMessage textMessage = new SocketConnectMessage();
                        textMessage.setStatus(300);
                        textMessage.setObject(message);
                        eventBus.post(textMessage);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送AI应答消息
     *
     * @param msg
     * @param message
     */
    public void sendAIMessage(String msg, final IMMessage message) {
        try {
            // The caller's message is set to status 0 on both outcomes. An error posts status 2700
            // with an empty string instead of a message; success wraps the text produced by
            // Utils.dealAIMessage from the second ack argument in a new AI_MESSAGE timestamped in
            // seconds and posts it as 2700. No timer guards this request and nothing is stored.
            socket.emit("message", SocketRequestParams.getAIMessageParams(msg), new Ack() {
                @Override
                public void call(Object... args) {
                    if (args[0] != null) {
                        message.setStatus(0);
                        SocketConnectMessage aiMessage = new SocketConnectMessage();
                        aiMessage.setStatus(2700);
                        aiMessage.setObject("");
                        eventBus.post(aiMessage);
                    } else {
                        try {
                            message.setStatus(0);
                            IMMessage _message = new IMMessage();
                            _message.setMessageType(MessageType.AI_MESSAGE);
                            _message.setCreated(System.currentTimeMillis() / 1000);
                            _message.setCom(true);
                            _message.setMessage(Utils.dealAIMessage(args[1].toString()));
                            SocketConnectMessage aiMessage = new SocketConnectMessage();
                            aiMessage.setStatus(2700);
                            aiMessage.setObject(_message);
                            eventBus.post(aiMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送图片消息
     *
     * @param token
     * @param tag
     */
    public void sendImageMessage(String token, String tag) {
        // Requires both values non-empty. Sends the upload request under tag, records the upload
        // token on the stored row with that tag, then starts the confirmation timer with saveMsg
        // true.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(tag)) {
            Log.e(TAG, "token or tag can not be null");
            return;
        }
        try {
            sendMessage(SocketRequestParams.getSendImageUploadParams(token, tag));
            updateUploadTokenByTag(token, tag);
            addTimerTask(tag, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送语音消息请求
     *
     * @param token
     * @param tag
     */
    public void sendVoiceMessage(String token, String tag) {
        // Same sequence as sendImageMessage but with the voice upload parameters.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(tag)) {
            Log.e(TAG, "token or tag can not be null");
            return;
        }
        try {
            sendMessage(SocketRequestParams.getSendVoiceUploadParams(token, tag));
            updateUploadTokenByTag(token, tag);
            addTimerTask(tag, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重发图片消息
     *
     * @param token
     * @param oldTag
     * @param tag
     */
    public void resendImageMessage(String token, String oldTag, String tag) {
        // Only token and oldTag are validated; the request and its timer use the new tag, and the
        // row stored under oldTag is deleted after sending. No row is inserted or updated for the
        // new tag here.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(oldTag)) {
            Log.e(TAG, "token or tag can not be null");
            return;
        }
        try {
            sendMessage(SocketRequestParams.getSendImageUploadParams(token, tag));
            addTimerTask(tag, true);
            IMSQLManager.deleteMessageByTag(getApplicationContext(), oldTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送顾客评价
     *
     * @param ratingValue
     */
    public void sendRatingRequest(int ratingValue) {
        // Only a successful ack posts status 2500; an error ack posts nothing and there is no
        // timer, so a failed rating reaches no listener. A server push carrying rating with path
        // sdk.push is reported separately as 2400.
        try {
            String params = SocketRequestParams.getRatingParams(ratingValue);
            socket.emit("message", params, new Ack() {
                @Override
                public void call(Object... args) {
                    if (args[0] == null) {
                        SocketConnectMessage ratingMessage = new SocketConnectMessage();
                        ratingMessage.setStatus(2500);
                        EventBus.getDefault().post(ratingMessage);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除本地消息根据消息tag
     *
     * @param tag
     */
    public void deleteMessageByTag(String tag) {
        // Deletes local rows only; no request is sent to the server.
        IMSQLManager.deleteMessageByTag(getApplicationContext(), tag);
    }

    /**
     * 重发文本消息
     *
     * @param sendingMessage
     * @param tag
     */
    public void resendTextMessage(IMMessage sendingMessage, String tag) {
        // Unlike the one-argument overload, this replaces the stored row: the delete is given the
        // message text and the tag, then the message is re-sent, its timer started, and it is
        // stored again under its current value.
        if (sendingMessage == null) {
            Log.e(TAG, "IMMessage can not be null");
            return;
        }
        try {
            IMSQLManager.deleteMessageByMarkAndContent(getApplicationContext(), sendingMessage.getMessage(), tag);
            sendMessage(SocketRequestParams.getSendMessagesParams(sendingMessage.getMessage(), sendingMessage.getValue()));
            addTimerTask(sendingMessage.getValue(), true);
            IMSQLManager.insertMessage(getApplicationContext(), sendingMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取分页数据
     *
     * @param page
     * @return
     */
    public List<IMMessage> getLastPagesMessage(long page) {
        // Reads a page from the local store only; nothing is requested from the server.
        return IMSQLManager.getPageMessages(getApplicationContext(), page);
    }

    /**
     * 根据tag更新发送状态
     *
     * @param tag
     * @param status
     */
    public void updateSendStatusByTag(final String tag, int status) {
        // Writes the status straight to the store; the timer task uses the same store call with -1
        // for unconfirmed messages.
        IMSQLManager.updateMessageSendStatus(getApplicationContext(), tag, status);
    }

    /**
     * 根据tag更新消息的上传token
     *
     * @param token
     * @param tag
     */
    public void updateUploadTokenByTag(final String token, String tag) {
        // This method takes token first, while the store call receives tag first.
        IMSQLManager.updateUploadTokenByTag(getApplicationContext(), tag, token);
    }

    /**
     * 添加定时验证
     *
     * @param tag
     * @param saveMsg
     */
    private synchronized void addTimerTask(final String tag, final boolean saveMsg) {
        try {
            // Only one timer exists per tag: while an entry for the tag is in the map, further
            // calls do nothing, so a resend under the same tag keeps the first deadline. When the
            // task runs it drops its own entry and stops its timer, so a later send under the tag
            // starts a new timer. A null tag makes the TreeMap throw, which the catch swallows, so
            // no timer is set.
            if (!timerMap.containsKey(tag)) {
                final Timer timer = new Timer();
                this.timerMap.put(tag, timer);
                // The task runs once after 60000 ms, i.e. 60 seconds, unless the ack in
                // sendMessage or in sendMessageWhenInQueue cancels it first through
                // removeTimerTask.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (MessageService.this) {
                            // The identity check removes the entry only if it still belongs to
                            // this timer; if removeTimerTask already dropped it and a newer send
                            // registered another timer under the tag while this task was running,
                            // that newer entry survives.
                            if (timerMap.get(tag) == timer) {
                                timerMap.remove(tag);
                            }
                        }
                        // Each tag gets its own Timer thread, so cancelling after the single run
                        // lets that thread end.
                        timer.cancel();
                        SocketConnectMessage failureMessage = new SocketConnectMessage();
                        failureMessage.setStatus(500);
                        failureMessage.setObject(tag);
                        eventBus.post(failureMessage);
                        // Locks the list itself, the same lock sendMessage's ack takes to remove a
                        // tag, independent of the service monitor released above.
                        synchronized (listFailureTag) {
                            listFailureTag.add(tag);
                        }
                        // saveMsg is false only for queue messages from sendMessageWhenInQueue,
                        // which are kept in preferences rather than inserted into the store;
                        // status 500 is still posted for them.
                        if (saveMsg) {
                            IMSQLManager.updateMessageSendStatus(getApplicationContext(), tag, -1);
                        }
                    }
                }, 60000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除某个定时任务
     *
     * @param tag
     */
    final synchronized void removeTimerTask(String tag) {
        // Cancels and forgets the timer for the tag; an unknown tag does nothing. Cancelling does
        // not stop a task that has already started, which is why the task re-checks the map
        // itself. A null tag makes the TreeMap throw, which the catch absorbs.
        try {
            Log.i(TAG, "移除计时器");
            if (timerMap != null && timerMap.containsKey(tag)) {
                timerMap.get(tag).cancel();
                timerMap.remove(tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除所有任务
     */
    private synchronized void removeAllTask() {
        // Cancels every timer while iterating and clears the map only after the loop, so the map
        // is not modified during iteration. Holding the service monitor keeps a running task from
        // removing its entry at the same time.
        try {
            for (String key : timerMap.keySet()) {
                timerMap.get(key).cancel();
                Log.i(TAG, "移除所有计时器" + key);
            }
            timerMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消订阅
     */
    public void offConnect() {
        // Detaches exactly the listener instances registered in onBind, since off matches by
        // listener reference, which is why they are held in fields; then disconnects. A null
        // socket throws and is caught.
        try {
            socket.off(Socket.EVENT_CONNECT, connectListener);
            socket.off(Socket.EVENT_CONNECT_ERROR, connectErrorListener);
            socket.off(Socket.EVENT_CONNECT_TIMEOUT, timeoutListener);
            socket.off(Socket.EVENT_DISCONNECT, disconnectListener);
            socket.off(Socket.EVENT_ERROR, errorListener);
            socket.off("message", messageListener);
            socket.off(Socket.EVENT_RECONNECT, reconnectListener);
            socket.off(Socket.EVENT_RECONNECT_ATTEMPT, reconnectAttemptListener);
            socket.off(Socket.EVENT_RECONNECT_ERROR, reconnectErrorListener);
            socket.off(Socket.EVENT_RECONNECT_FAILED, reconnectFailedListener);
            socket.off(Socket.EVENT_RECONNECTING, reconnectingListener);
            socket.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消排队等待
     */
    public void cancelQueueWaiting() {
        // Here a non-null first ack argument is an error object: its message, or a fixed fallback
        // text, is posted as status 3200. A successful ack posts status 3600 with an empty string.
        // An error that is not JSON throws JSONException, which is printed and posts nothing.
        try {
            sendRequest(SocketRequestParams.getCancelQueueParams(), new Ack() {
                public void call(Object... objects) {
                    if (objects[0] != null) {
                        try {
                            JSONObject object = new JSONObject(objects[0].toString());
                            SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
                            if (object.has("message")) {
                                socketConnectMessage.setObject(object.getString("message"));
                            } else {
                                socketConnectMessage.setObject("取消排队失败");
                            }
                            socketConnectMessage.setStatus(3200);
                            EventBus.getDefault().post(socketConnectMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (objects[1] != null) {
                        SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
                        socketConnectMessage.setStatus(3600);
                        socketConnectMessage.setObject("");
                        eventBus.post(socketConnectMessage);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取客服列表
     */
    public void sendGetAgentsRequest() {
        try {
            // An error posts status 2900 only when it carries a message field. On success the
            // value under index is posted as status 3100, with -1 when the key is absent, e.g.
            // {"index":2} posts 2 and {} posts -1.
            sendRequest(SocketRequestParams.getAgentsAssignParams(null, false), new Ack() {
                @Override
                public void call(Object... args) {
                    if (args != null && args.length > 0) {
                        try {
                            if (args[0] != null) {
                                JSONObject object = new JSONObject(args[0].toString());
                                if (object.has("message")) {
                                    String msg = object.getString("message");
                                    SocketConnectMessage agentsMessage = new SocketConnectMessage();
                                    agentsMessage.setStatus(2900);
                                    agentsMessage.setObject(msg);
                                    EventBus.getDefault().post(agentsMessage);
                                }
                            } else {
                                JSONObject object = new JSONObject(args[1].toString());
                                int index = -1;
                                if (object.has("index")) {
                                    index = object.getInt("index");
                                }
                                SocketConnectMessage agentsMessage = new SocketConnectMessage();
                                agentsMessage.setStatus(3100);
                                agentsMessage.setObject(index);
                                EventBus.getDefault().post(agentsMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步历史消息
     *
     * @param from_id
     * @param order
     * @param num
     */
    public void sendSynchronizationMessagesRequest(int from_id, String order, int num) {
        try {
            // Only a successful ack is handled; errors are ignored. The whole list is posted as
            // status 2600 before anything is stored, so listeners may see messages that already
            // exist locally. Each message is then inserted only if no row has its id yet.
            sendRequest(SocketRequestParams.getHistoryMessagesParams(from_id, order, num).toString(), new Ack() {
                @Override
                public void call(Object... args) {
                    if (args != null && args.length > 0) {
                        try {
                            if (args[0] == null) {
                                String json = args[1].toString();
                                JSONObject object = new JSONObject(json);
                                List<IMMessage> listMessage = KFSDKEntityBuilder.buildHistoryMessages(object);
                                if (listMessage != null) {
                                    int messageCount = listMessage.size();
                                    if (messageCount > 0) {
                                        SocketConnectMessage syn = new SocketConnectMessage();
                                        syn.setStatus(2600);
                                        syn.setObject(listMessage);
                                        EventBus.getDefault().post(syn);
                                    }
                                    for (int i = 0; i < messageCount; i++) {
                                        IMMessage message = listMessage.get(i);
                                        if (message != null) {
                                            // Upload messages without an upload object are skipped
                                            // and AMR uploads are never stored from history; all
                                            // other uploads and non-upload messages are stored
                                            // when new.
                                            if (TextUtils.equals("chat.upload", message.getType())) {
                                                Upload upload = message.getUpload();
                                                if (upload == null) {
                                                    continue;
                                                }
                                                if (!TextUtils.equals("amr", upload.getType())) {
                                                    if (!IMSQLManager.isContainThisMessage(getApplicationContext(), message.getId())) {
                                                        IMSQLManager.insertMessage(getApplicationContext(), message);
                                                    }
                                                }
                                            } else if (!IMSQLManager.isContainThisMessage(getApplicationContext(), message.getId())) {
                                                IMSQLManager.insertMessage(getApplicationContext(), message);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送消息，排队状态下
     */
    public void sendMessageWhenInQueue(final IMMessage message) {
        try {
            // Saves content and tag to preferences so that messageListener can store the server's
            // message with the same value from a push carrying both agent and messages. The timer
            // uses saveMsg false and the ack cancels it whatever the outcome; both outcomes post
            // status 3400 with 1, and only the message's own status differs, -1 on error and 0 on
            // success.
            String params = SocketRequestParams.getSendMsgParamsWhenInQueue(message.getMessage(), message.getValue());
            SDKPreference.insertQueueMessage(getApplicationContext(), message.getMessage(), message.getValue());
            addTimerTask(message.getValue(), false);
            sendRequest(params, new Ack() {
                @Override
                public void call(Object... args) {
                    removeTimerTask(message.getValue());
                    if (args[0] != null) {
                        message.setStatus(-1);
                        /*发送失败*/
                        SocketConnectMessage queueMessage = new SocketConnectMessage();
                        queueMessage.setStatus(3400);
                        queueMessage.setObject(1);
                        eventBus.post(queueMessage);
                    } else if (args[1] != null) {
                        message.setStatus(0);
                        /*发送成功*/
                        SocketConnectMessage queueMessage = new SocketConnectMessage();
                        queueMessage.setStatus(3400);
                        queueMessage.setObject(1);
                        eventBus.post(queueMessage);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送socket消息
     *
     * @param objects
     */
    public void sendMessage(Object... objects) {
        // Emits the arguments as the message event's data with a shared ack. Only a successful ack
        // is handled: the confirmed message is rebuilt from the response's message field, its tag
        // leaves the failure list, its timer is cancelled, its stored row replaced by tag and the
        // message posted as status 1400. An error ack does nothing here, so the timer later
        // reports the failure. With a null socket nothing is sent.
        if (socket != null) {
            socket.emit("message", objects, new Ack() {
                @Override
                public void call(Object... args) {
                    if (args[0] == null) {
                        try {
                            JSONObject json = new JSONObject(args[1].toString());
                            JSONObject jsonObject = EntityBuilder.safeObject(json, "message");
                            IMMessage _message = KFSDKEntityBuilder.buildMessage(jsonObject);
                            synchronized (listFailureTag) {
                                // A late ack after the 60-second timer has already fired still
                                // lands here: the tag leaves the failure list and the stored row
                                // is overwritten with the confirmed message.
                                if (listFailureTag.contains(_message.getValue())) {
                                    listFailureTag.remove(_message.getValue());
                                }
                            }
                            removeTimerTask(_message.getValue());
                            IMSQLManager.updateMessageByTag(getApplicationContext(), _message.getValue(), _message);
                            SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
                            socketConnectMessage.setStatus(1400);
                            socketConnectMessage.setObject(_message);
                            eventBus.post(socketConnectMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
    }

    /**
     * 发送socket消息
     *
     * @param objects
     */
    public void sendRequest(Object objects, Ack ack) {
        // Unlike sendMessage, the caller supplies its own ack and no confirmation handling happens
        // here; with a null socket the request is dropped and the ack is never called.
        if (socket != null) {
            socket.emit("message", objects, ack);
        }
    }
}
