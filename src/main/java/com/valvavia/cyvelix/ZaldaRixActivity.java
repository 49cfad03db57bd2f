/*
 * Runs the chat screen on top of MessageService. setUpData registers for EventBus and binds the
 * service with the chat address and query from SDKPreference; onEventMainThread turns each
 * SocketConnectMessage status into list, title or queue changes. Outgoing messages join the shared
 * messages list at once with status 1 and a random tag, and later events find them by tag to mark
 * them sent (0) or failed (-1). Pictures and voice are stored, uploaded under that tag, and sent
 * when uploaded handles the reply. aiMode and inQueue choose the service call for text.
 */
package com.valvavia.cyvelix;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.api.EmojiFragmentClickCallBack;
import com.cyvelix.fragment.ChatByOtherFragment;
import com.cyvelix.fragment.EmojiFragment;
import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.model.service.ModelManager;
import com.cyvelix.utils.MD5Utils;
import com.cyvelix.utils.SDKPreference;
import com.cyvelix.view.ChatDialog;
import com.cyvelix.view.TipPopwindow;
import com.zaldarix.adapter.ChatAdapter;
import com.zaldarix.adapter.listener.CancelQueueListener;
import com.zaldarix.api.FileDownLoadCallBack;
import com.zaldarix.emojicon.emoji.Emojicon;
import com.zaldarix.model.AIRobot;
import com.zaldarix.model.Agent;
import com.zaldarix.model.FilePath;
import com.zaldarix.model.IMMessage;
import com.zaldarix.model.MessageType;
import com.zaldarix.model.SocketConnectMessage;
import com.zaldarix.model.Upload;
import com.zaldarix.service.MessageService;

import org.json.JSONObject;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The chat with the help desk. It binds MessageService with the chat address and query of the
 * help-desk login, and turns the status codes the service posts into rows: the robot answers
 * while the settings enable it, else an agent is asked for (or a place in the queue); text,
 * emoji, pictures and voice are sent, failed ones resent; the agent can be rated.
 */
public class ZaldaRixActivity extends BaseActivity implements EmojiFragmentClickCallBack,
        ChatByOtherFragment.onChoiceListener, TipPopwindow.onPopwindowClickListener, ChatAdapter.VoicePlayer {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    /**
     * Number of earlier messages asked for each time an agent is requested.
     */
    private static final int HISTORY_SIZE = 50;

    /**
     * Null until the binding connects and again after the service disconnects. sendText and
     * askForAgent skip their work while it is null.
     */
    private MessageService service;
    /**
     * Shared with ChatAdapter, so every change here must be followed by notifyDataSetChanged.
     * Positions in this list are what the resend and preview events carry as their Integer
     * payload.
     */
    private final List<IMMessage> messages = new ArrayList<>();
    private ChatAdapter adapter;
    private ListView listView;
    private EditText etContent;
    private View queueLayout;
    private TextView tvQueue;
    private View emojiContainer;
    private View otherContainer;
    private TipPopwindow popwindow;
    /**
     * True while the robot answers. Event 1 sets it when the settings enable the robot, and
     * choosing a human agent clears it. It picks both the message type in outgoing and the AI send
     * call in sendText.
     */
    private boolean aiMode;
    /**
     * True between a positive queue position event and leaving the queue. Texts sent meanwhile go
     * through the in-queue service call.
     */
    private boolean inQueue;
    /**
     * File handed to the camera app as its output. onActivityResult reads it back because the
     * camera result is not used for the path.
     */
    private File cameraFile;
    private MediaRecorder recorder;
    private File recordFile;
    /**
     * Start time in milliseconds, set only after the recorder starts and compared in stopRecording
     * against the one-second minimum.
     */
    private long recordStart;
    /** New tag of a picture being sent again -> the tag it failed under. */
    private final Map<String, String> resendTags = new HashMap<>();
    /**
     * Whether bindService succeeded, so onDestroy unbinds only a connection that was actually
     * made.
     */
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder is cast to the service's own binder class to reach the service object
            // directly.
            service = ((MessageService.MyBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    @Override
    protected String getViewName() {
        return "kf5_activity_kf5_chat";
    }

    @Override
    protected void initView() {
        listView = getWidgetByName("kf5_activity_kf5_chat_list");
        etContent = getWidgetByName("kf5_send_message_edittext");
        queueLayout = getWidgetByName("kf5_queue_layout");
        tvQueue = getWidgetByName("kf5_queue_text");
        emojiContainer = getWidgetByName("kf5_emoji_container");
        otherContainer = getWidgetByName("kf5_other_container");
        getWidgetByName("kf5_send_message_btn").setOnClickListener(this);
        getWidgetByName("kf5_emoji_img").setOnClickListener(this);
        getWidgetByName("kf5_other_img").setOnClickListener(this);
        getWidgetByName("kf5_queue_cancel").setOnClickListener(new CancelQueueListener(activity, -1));
        getWidgetByName("kf5_voice_btn").setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press starts recording and a release stops and sends it. Returning true
                // consumes the down event, so the up event is delivered to this listener as well.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecording();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopRecording();
                }
                return true;
            }
        });
        setTvTitleText("正在连接...");
        setTvRightViewText("更多");
        popwindow = new TipPopwindow(activity, tvRightView, this);
        adapter = new ChatAdapter(activity, messages, this);
        listView.setAdapter(adapter);
        // commitNow adds both fragments synchronously, so the containers already hold them when
        // the toggle buttons first show a container.
        getSupportFragmentManager().beginTransaction()
                .add(getResID("kf5_emoji_container"), EmojiFragment.newInstance(false))
                .add(getResID("kf5_other_container"), ChatByOtherFragment.getInstance())
                .commitNow();
    }

    @Override
    protected void setUpData() {
        EventBus.getDefault().register(this);
        Intent intent = new Intent(activity, MessageService.class);
        intent.putExtra("chat_url", SDKPreference.getChatUrl(activity));
        intent.putExtra("query", SDKPreference.getChatQuery(activity));
        // BIND_AUTO_CREATE starts the service if it is not running. The result is kept for
        // onDestroy.
        bound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before unbinding stops events from reaching a screen that is being torn
        // down.
        EventBus.getDefault().unregister(this);
        if (bound) {
            unbindService(connection);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == tvRightView) {
            popwindow.show();
        } else if (view.getId() == getResID("kf5_send_message_btn")) {
            sendText();
        } else if (view.getId() == getResID("kf5_emoji_img")) {
            toggle(emojiContainer, otherContainer);
        } else if (view.getId() == getResID("kf5_other_img")) {
            toggle(otherContainer, emojiContainer);
        }
    }

    /**
     * Hides the other panel and flips the chosen one, so at most one of the emoji and attachment
     * panels is open. For example, with emoji open, tapping the attachment icon hides emoji and
     * opens attachments; tapping it again closes them.
     */
    private static void toggle(View show, View hide) {
        hide.setVisibility(View.GONE);
        show.setVisibility(show.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** The popup of the title bar: 1 asks for a human agent, 2 rates the agent. */
    @Override
    public void clickIndex(int index) {
        // Any index other than 1 opens the rating dialog.
        if (index == 1) {
            aiMode = false;
            askForAgent();
        } else {
            showRatingDialog();
        }
    }

    private void askForAgent() {
        if (service != null) {
            // The history request goes out before the agent request. Both are skipped until the
            // service is bound.
            service.sendSynchronizationMessagesRequest(0, "desc", HISTORY_SIZE);
            service.sendGetAgentsRequest();
        }
    }

    private void showRatingDialog() {
        new ChatDialog(activity).setTitle("评价客服").setMessage("您对本次服务满意吗?")
                .setLeftButton("不满意", new ChatDialog.onClickListener() {
                    @Override
                    public void onClick(ChatDialog dialog) {
                        dialog.dismiss();
                        // The left button sends rating 0 and the right sends 1. Both call the
                        // service without checking whether it is still bound.
                        service.sendRatingRequest(0);
                    }
                })
                .setRightButton("满意", new ChatDialog.onClickListener() {
                    @Override
                    public void onClick(ChatDialog dialog) {
                        dialog.dismiss();
                        service.sendRatingRequest(1);
                    }
                }).show();
    }

    private static String newTag() {
        // A random UUID tags each outgoing row. The service's later events carry this tag, and
        // byTag uses it to find the row to update.
        return UUID.randomUUID().toString();
    }

    private IMMessage outgoing(String type, String text) {
        IMMessage message = new IMMessage();
        message.setType(type);
        message.setMessage(text);
        message.setValue(newTag());
        // Stored in seconds, not milliseconds. Event 1400 later overwrites it with the time of the
        // sent message.
        message.setCreated(System.currentTimeMillis() / 1000);
        // Status 1 means sending. It becomes 0 on event 1400 and -1 when a failure is reported.
        message.setStatus(1);
        message.setMessageType(aiMode ? MessageType.AI_MESSAGE : MessageType.TEXT);
        return message;
    }

    private void sendText() {
        String text = etContent.getText().toString().trim();
        // Whitespace-only input or an unbound service drops the send and leaves the typed text in
        // the box.
        if (TextUtils.isEmpty(text) || service == null) {
            return;
        }
        etContent.setText("");
        IMMessage message = outgoing("chat.msg", text);
        // The row appears before the service call, so a slow send is visible at once and is later
        // updated by its tag.
        show(message);
        if (aiMode) {
            service.sendAIMessage(text, message);
        } else if (inQueue) {
            service.sendMessageWhenInQueue(message);
        } else {
            service.sendTextMessage(message);
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts at the start of the cursor or selection. A selected range is not replaced.
        etContent.getText().insert(etContent.getSelectionStart(), emojicon.getEmoji());
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        int end = etContent.getSelectionStart();
        if (end > 0) {
            // Steps back one code point rather than one char, so an emoji made of a surrogate pair
            // is removed whole. For example, with the cursor at 5 after a two-char emoji starting
            // at 3, chars 3 to 5 are deleted.
            int start = Character.offsetByCodePoints(etContent.getText(), end, -1);
            etContent.getText().delete(start, end);
        }
    }

    /** 1 takes a photo, 2 picks one from the album. */
    @Override
    public void onChoice(int type) {
        otherContainer.setVisibility(View.GONE);
        if (type == 1) {
            // The mkdirs result is not checked. An existing folder is fine, and a missing one
            // makes the camera write fail later.
            new File(FilePath.IMAGES_PATH).mkdirs();
            cameraFile = new File(FilePath.IMAGES_PATH, System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            File picture;
            if (requestCode == REQUEST_CAMERA) {
                // The camera has written to cameraFile, so the result intent is not read for this
                // request.
                picture = cameraFile;
            } else if (data != null && data.getData() != null) {
                // Album picks are copied out of the content provider into the cache, so the later
                // upload and storage work on a real file path.
                picture = copy(getContentResolver().openInputStream(data.getData()), new File(getCacheDir(), "kf5_images/" + System.currentTimeMillis() + ".jpg"));
            } else {
                return;
            }
            sendImage(picture);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("图片发送失败");
        }
    }

    /**
     * If storing or starting the upload throws, the row stays in the list but is marked failed,
     * and the exception reaches the toast in onActivityResult.
     */
    private void sendImage(File picture) throws Exception {
        IMMessage message = outgoing("chat.upload", "[图片]");
        Upload upload = new Upload();
        upload.setType("jpg");
        upload.setName(picture.getName());
        upload.setLocalPath(picture.getAbsolutePath());
        message.setUpload(upload);
        show(message);
        try {
            service.saveImageMessageToDB(message);
            uploadImage(message);
        } catch (Exception e) {
            message.setStatus(-1);
            adapter.notifyDataSetChanged();
            throw e;
        }
    }

    /** The upload deletes the file it sends, so it sends a copy of the picture. */
    private void uploadImage(IMMessage message) throws Exception {
        // The copy is named after the message tag, so a resend under a new tag uploads a fresh
        // file and leaves the original picture in place.
        File copy = copy(new java.io.FileInputStream(message.getUpload().getLocalPath()),
                new File(getCacheDir(), "kf5_upload/" + message.getValue() + ".jpg"));
        // The tag passed here comes back as upload_tag in the reply that uploaded handles.
        HttpRequestManager.getInstance(activity).IMImageUploadAttachment(activity, copy, message.getUpload(), message.getValue());
    }

    private static File copy(InputStream in, File to) throws Exception {
        // Creates the parent folder first. Try-with-resources closes both streams even when a read
        // or write throws.
        to.getParentFile().mkdirs();
        try (InputStream input = in; OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB blocks until read stops returning a positive count.
            for (int n; (n = input.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return to;
    }

    private void startRecording() {
        try {
            new File(FilePath.SAVE_RECORDER).mkdirs();
            recordFile = new File(FilePath.SAVE_RECORDER, System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setup releases the recorder and leaves it null, so the following release
            // does nothing in stopRecording.
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
        }
    }

    private void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws when almost nothing was captured. The error is only
            // logged, and the length and file checks below decide what happens next.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        // A recording under one second, or one with no file written, is discarded. For example,
        // press at 10000 ms and release at 10600 ms gives 600 < 1000, so the file is deleted and a
        // toast is shown.
        if (System.currentTimeMillis() - recordStart < 1000 || !recordFile.exists()) {
            recordFile.delete();
            showToast("说话时间太短");
            return;
        }
        sendVoice(recordFile);
    }

    /** Sends a recorded voice file: it is stored, uploaded, and sent when the upload answers. */
    void sendVoice(File voice) {
        IMMessage message = outgoing("chat.upload", "[语音]");
        Upload upload = new Upload();
        upload.setType("amr");
        upload.setName(voice.getName());
        upload.setLocalPath(voice.getAbsolutePath());
        message.setUpload(upload);
        show(message);
        // The row is stored before the upload so later events can find it by tag. The chat message
        // itself is sent only when uploaded handles the voice upload reply.
        service.saveVoiceMessageToDB(message);
        HttpRequestManager.getInstance(activity).IMVoiceUploadAttachment(activity, voice, message.getValue());
    }

    @Override
    public void play(final IMMessage message) {
        final Upload upload = message.getUpload();
        String local = upload.getLocalPath();
        // A local file plays at once. Otherwise the file is downloaded into the recorder folder
        // under the MD5 of its URL plus .amr, which is the same name uploaded gives a sent voice,
        // and played when the download reports back.
        if (local != null && new File(local).exists()) {
            playFile(local);
        } else if (!TextUtils.isEmpty(upload.getUrl())) {
            final String name = MD5Utils.GetMD5Code(upload.getUrl()) + ".amr";
            HttpRequestManager.getInstance(activity).downloadFile(upload.getUrl(), FilePath.SAVE_RECORDER, name, new FileDownLoadCallBack() {
                @Override
                public void onResult(String result) {
                    // The download result string is ignored. The path is set on the upload so the
                    // next tap plays the local file.
                    upload.setLocalPath(new File(FilePath.SAVE_RECORDER, name).getAbsolutePath());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playFile(upload.getLocalPath());
                        }
                    });
                }
            });
        }
    }

    private void playFile(String path) {
        // Each tap creates a new player that releases itself on completion or when setup throws,
        // so two quick taps play over each other.
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
        }
    }

    /**
     * Every new row goes through here: append, refresh, and scroll to the last row.
     */
    private void show(IMMessage message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    /**
     * Local notice row with setCom(true) and no tag, so byTag never matches it.
     */
    private void systemLine(String text) {
        IMMessage message = new IMMessage();
        message.setType("chat.system");
        message.setCom(true);
        message.setMessage(text);
        message.setCreated(System.currentTimeMillis() / 1000);
        show(message);
    }

    /**
     * Linear search that returns the first row with this tag, or null. A null tag never matches.
     */
    private IMMessage byTag(String tag) {
        for (IMMessage message : messages) {
            if (tag != null && tag.equals(message.getValue())) {
                return message;
            }
        }
        return null;
    }

    /**
     * Only positive ids are compared, so a history message without a positive id is always added.
     */
    private boolean shown(int id) {
        for (IMMessage message : messages) {
            if (id > 0 && message.getId() == id) {
                return true;
            }
        }
        return false;
    }

    private void showQueue(int index) {
        // Also switches sendText to the in-queue call until leaveQueue clears the flag.
        inQueue = true;
        queueLayout.setVisibility(View.VISIBLE);
        tvQueue.setText("正在排队，您前面还有" + index + "人");
    }

    private void leaveQueue() {
        inQueue = false;
        queueLayout.setVisibility(View.GONE);
    }

    /** The chat engine's results, by status code. */
    public void onEventMainThread(SocketConnectMessage event) {
        // Each case casts its payload to the type it expects. Any cast, index or JSON failure is
        // logged by the catch below, and the event is dropped.
        try {
            Object object = event.getObject();
            switch (event.getStatus()) {
                case 1:
                    JSONObject settings = (JSONObject) object;
                    // Event 1 carries the settings. Its robot block decides whether the robot
                    // takes the chat with a welcome message or an agent is requested at once.
                    AIRobot robot = ModelManager.getInstance().buildAIRobot(settings.optJSONObject("robot"));
                    if (robot.isRobotEnable()) {
                        aiMode = true;
                        setTvTitleText(robot.getName());
                        service.getWelComeMsg(MessageType.AI_MESSAGE);
                    } else {
                        setTvTitleText("客服");
                        askForAgent();
                    }
                    break;
                case 2:
                case 4:
                    setTvTitleText("连接已断开");
                    break;
                case 11:
                    setTvTitleText(String.valueOf(object));
                    break;
                case 5:
                    showToast(String.valueOf(object));
                    break;
                case 300:
                case 400:
                    show((IMMessage) object);
                    break;
                case 2700:
                    // This case may come without a message, and it still refreshes the list.
                    if (object instanceof IMMessage) {
                        show((IMMessage) object);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 500: {
                    // Event 500 carries the tag of a message that failed to send.
                    IMMessage failed = byTag((String) object);
                    if (failed != null) {
                        failed.setStatus(-1);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                case 1400: {
                    // Event 1400 carries the message as sent. The local row with the same tag
                    // takes status 0 plus the server id and time, so a later history merge
                    // recognises it by id.
                    IMMessage sent = (IMMessage) object;
                    IMMessage shown = byTag(sent.getValue());
                    if (shown != null) {
                        shown.setStatus(0);
                        shown.setId(sent.getId());
                        shown.setCreated(sent.getCreated());
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                case 600: {
                    // Events 600, 2000 and 2300 carry a list position. Each gives the row a new
                    // tag and status 1 before resending, so events still carrying the old tag no
                    // longer match the row.
                    IMMessage message = messages.get((Integer) object);
                    String oldTag = message.getValue();
                    message.setValue(newTag());
                    message.setStatus(1);
                    adapter.notifyDataSetChanged();
                    service.resendTextMessage(message, oldTag);
                    break;
                }
                case 2000: {
                    IMMessage message = messages.get((Integer) object);
                    String oldTag = message.getValue();
                    message.setValue(newTag());
                    message.setStatus(1);
                    // For an image resend, the new tag is mapped to the old one so uploaded can
                    // call resendImageMessage with both tags.
                    resendTags.put(message.getValue(), oldTag);
                    adapter.notifyDataSetChanged();
                    try {
                        uploadImage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the upload cannot start, the mapping is dropped and the row gets its
                        // old tag back and is marked failed.
                        resendTags.remove(message.getValue());
                        message.setValue(oldTag);
                        message.setStatus(-1);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                case 2300: {
                    IMMessage message = messages.get((Integer) object);
                    String oldTag = message.getValue();
                    message.setValue(newTag());
                    message.setStatus(1);
                    adapter.notifyDataSetChanged();
                    // A voice with a token from an earlier upload is resent without uploading
                    // again. Otherwise the stored row under the old tag is deleted, the row is
                    // stored under the new tag, and the file is uploaded again.
                    if (!TextUtils.isEmpty(message.getUpload().getToken())) {
                        service.resendVoiceMessage(message, message.getUpload().getToken(), oldTag);
                    } else {
                        service.deleteMessageByTag(oldTag);
                        service.saveVoiceMessageToDB(message);
                        HttpRequestManager.getInstance(activity).IMVoiceUploadAttachment(activity, new File(message.getUpload().getLocalPath()), message.getValue());
                    }
                    break;
                }
                case 1600:
                case 2100:
                    // Events 1600 and 2100 carry the raw reply of an upload as text. uploaded
                    // treats 1600 as a picture and every other status as a voice.
                    uploaded(event.getStatus(), new JSONObject((String) object));
                    break;
                case 1300: {
                    Upload upload = messages.get((Integer) object).getUpload();
                    String local = upload.getLocalPath();
                    ArrayList<String> urls = new ArrayList<>();
                    // The preview uses the local file while it still exists and falls back to the
                    // uploaded URL otherwise.
                    urls.add(local != null && new File(local).exists() ? "file://" + local : upload.getUrl());
                    Intent intent = new Intent(activity, ImageActivity.class);
                    intent.putExtra("image_index", 0);
                    intent.putStringArrayListExtra("image_urls", urls);
                    startActivity(intent);
                    break;
                }
                case 1700:
                    // From the messages built out of the payload's value object, only system
                    // notices are shown.
                    for (IMMessage message : KFSDKEntityBuilder.buildMessages(((JSONObject) object).getJSONObject("value"))) {
                        if (TextUtils.equals("chat.system", message.getType())) {
                            show(message);
                        }
                    }
                    break;
                case 2200:
                    leaveQueue();
                    systemLine("暂无客服在线，请稍后再试");
                    break;
                case 2400:
                    showRatingDialog();
                    break;
                case 2500:
                    showToast("评价成功，感谢您的反馈");
                    break;
                case 2600:
                    // Event 2600 merges a list of messages. Messages whose positive id is already
                    // listed are skipped, then the whole list is sorted by creation time, with
                    // ties broken by id. For example, two messages at time 100 with ids 7 and 5
                    // end up with id 5 first.
                    for (IMMessage message : (List<IMMessage>) object) {
                        if (!shown(message.getId())) {
                            messages.add(message);
                        }
                    }
                    Collections.sort(messages, new Comparator<IMMessage>() {
                        @Override
                        public int compare(IMMessage a, IMMessage b) {
                            return a.getCreated() != b.getCreated() ? Long.compare(a.getCreated(), b.getCreated()) : Integer.compare(a.getId(), b.getId());
                        }
                    });
                    adapter.notifyDataSetChanged();
                    break;
                case 2900:
                case 3200:
                    showToast(String.valueOf(object));
                    break;
                case 3000:
                    // Event 3000 asks the service to cancel waiting in the queue. The queue bar is
                    // hidden only by events 2200, 3300 or 3600.
                    service.cancelQueueWaiting();
                    break;
                case 3100:
                case 3500: {
                    // Events 3100 and 3500 carry either a JSON object with an index or a bare
                    // Integer. Only a position above 0 shows the queue bar, so 0 leaves the
                    // current state unchanged.
                    int index = object instanceof JSONObject ? ((JSONObject) object).optInt("index") : (Integer) object;
                    if (index > 0) {
                        showQueue(index);
                    }
                    break;
                }
                case 3300:
                    leaveQueue();
                    // Event 3300 ends queueing and titles the screen with the agent's name.
                    setTvTitleText(((Agent) object).getName());
                    break;
                case 3400:
                    adapter.notifyDataSetChanged();
                    break;
                case 3600:
                    leaveQueue();
                    systemLine("您已取消排队");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** An upload answered: {data: {url, type, token}, upload_tag}; error -1 when it failed. */
    private void uploaded(int status, JSONObject reply) throws Exception {
        // The reply's upload_tag is the message tag given to the upload, so it finds the row and
        // identifies the stored copy.
        String tag = reply.optString("upload_tag");
        IMMessage message = byTag(tag);
        JSONObject data = reply.optJSONObject("data");
        // A nonzero error or missing data marks both the row and its stored copy as failed by tag.
        // An unknown tag changes nothing.
        if (reply.optInt("error") != 0 || data == null) {
            if (message != null) {
                message.setStatus(-1);
                service.updateSendStatusByTag(tag, -1);
                adapter.notifyDataSetChanged();
            }
            return;
        }
        String token = data.optString("token");
        if (message != null) {
            // URL and token are kept on the row only while it is still listed.
            message.getUpload().setUrl(data.optString("url"));
            message.getUpload().setToken(token);
        }
        if (status == 1600) {
            // A tag found in resendTags means this upload was a resend, so the picture is resent
            // under both tags and the row stored again. A plain upload is sent by tag alone. The
            // entry is removed either way.
            String oldTag = resendTags.remove(tag);
            if (oldTag != null) {
                service.resendImageMessage(token, oldTag, tag);
                service.saveImageMessageToDB(message);
            } else {
                service.sendImageMessage(token, tag);
            }
        } else {
            if (message != null) {
                // The voice's local path is pointed at the name play downloads to, the MD5 of the
                // URL plus .amr. The recorded file itself is not moved or copied here.
                message.getUpload().setLocalPath(new File(FilePath.SAVE_RECORDER, MD5Utils.GetMD5Code(data.optString("url")) + ".amr").getAbsolutePath());
            }
            service.sendVoiceMessage(token, tag);
        }
    }
}
