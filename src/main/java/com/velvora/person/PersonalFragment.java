/*
 * Shows the logged-in user's profile page and routes its taps to avatar changes, financial aid,
 * plan pages, feedback, update checks, cache clearing and logout. onCreate builds the API helpers
 * and registers with the EventBus. Each onResume reloads the user from UserInfoDao, redraws
 * nickname, avatar and badge, rewires click listeners, rebuilds the photo popup and requests the
 * user status. A new avatar goes from the popup through a camera or gallery intent to
 * onActivityResult, which saves a downsampled copy, sets photoPath and signals the handler;
 * uploadPhoto sends that path. Logout starts only when a successful QuitEvent arrives, through
 * requestLogout.
 */
package com.velvora.person;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.api.GrantApi;
import com.velvora.api.ImageUploadApi;
import com.velvora.api.InstanceApi;
import com.velvora.api.LogoutApi;
import com.velvora.baselib.model.QuitEvent;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ImageUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.core.theme.ProjectPrefs;
import com.velvora.db.dao.AudioFileDao;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.NativeBridge;
import com.velvora.login.dao.UserInfoDao;
import com.velvora.login.model.UserDetail;
import com.velvora.login.widget.AppWarnDialog;
import com.velvora.model.UpdateDetail;
import com.velvora.model.Userstatus;
import com.velvora.person.manager.UpdateManager;
import com.velvora.view.CircleImageViewva;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 个人信息设置fragment
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {

    @ViewInject(R.id.my_financial_aid)
    private RelativeLayout financialAidLayout;

    @ViewInject(R.id.my_confirmed)
    private RelativeLayout confirmedLayout;

    @ViewInject(R.id.update_layout)
    private RelativeLayout updateLayout;

    @ViewInject(R.id.navi_back_btn)
    private ImageView backButton;

    @ViewInject(R.id.feedback_layout)
    private RelativeLayout feedbackLayout;

    @ViewInject(R.id.cache_layout)
    private RelativeLayout cacheLayout;

    @ViewInject(R.id.exit_layout)
    private RelativeLayout exitLayout;

    @ViewInject(R.id.tv_nickname)
    private TextView nicknameView;

    @ViewInject(R.id.profile_image)
    CircleImageViewva profileImage;

    /**
     * A backdrop made visible while the photo popup is open and hidden again by each popup option.
     */
    @ViewInject(R.id.empty_view)
    View emptyView;

    @ViewInject(R.id.my_approve_teacher)
    private ImageView approveIcon;

    @ViewInject(R.id.tv_financialaid_num)
    TextView financialAidNumView;

    @ViewInject(R.id.tv_read_info)
    TextView readInfoView;

    @ViewInject(R.id.iv_red_point)
    ImageView redPointView;

    /**
     * Reloaded from UserInfoDao on every refreshProfile, so it reflects the stored login after
     * each resume.
     */
    UserDetail userDetail;

    /**
     * Created in refreshProfile; requestLogout reads it, so refreshProfile must have run before a
     * logout request.
     */
    UserInfoDao loginManager;

    private ImageUploadApi uploader;

    private LogoutApi logoutApi;

    /**
     * The last decoded avatar image, set in onActivityResult before it is saved to photoPath.
     */
    Bitmap photoBitmap;

    /**
     * Static, so every instance of this fragment shares it. It holds the camera output target set
     * by takePhoto and read back when the capture result comes in.
     */
    private static File photoFile;

    /**
     * Built once when the class loads, as the DCIM/Camera folder under external storage. Both the
     * camera target and the saved copies go here.
     */
    private static final File photoDirectory = new File(Environment.getExternalStorageDirectory()
            + "/DCIM/Camera");

    private PopupWindow photoPopup;

    private UpdateManager updateManager;

    /**
     * Path of the saved, downsampled avatar copy; uploadPhoto sends this file, so it must be set
     * by onActivityResult first.
     */
    String photoPath;

    /**
     * Shows the default head icon when the URL is empty or loading fails, decodes in RGB_565 to
     * halve memory per pixel, and caches images on disk and in memory.
     */
    private DisplayImageOptions imageOptions;

    OsrDao offlineManager;

    GrantApi dataManager;

    /**
     * Stays null until the user status request fills it; the plan entry uses is_buy to choose its
     * target page.
     */
    Userstatus userStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates and injects the views; listeners and data are set in onResume, once the
        // views exist.
        View view = inflater.inflate(R.layout.layout_myprofile, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fragment onCreate runs before onCreateView, so only helpers that need no views are built
        // here.
        super.onCreate(savedInstanceState);
        uploader = new ImageUploadApi(getActivity());
        logoutApi = new LogoutApi(getActivity());
        updateManager = new UpdateManager(getActivity());
        dataManager = new GrantApi(getActivity());
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ph_head_icon)
                .showImageOnFail(R.drawable.ph_head_icon).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc()
                .cacheInMemory().build();
        offlineManager = new OsrDao(getActivity());
        // Registered here and unregistered in onDestroy, so QuitEvents reach this fragment for its
        // whole lifetime, even while paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_personal");
        // Profile data and the user status are reloaded on every resume, so changes made on other
        // pages show up on return.
        refreshProfile();
        loadFinancialStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_personal");
    }

    /**
     * Delivered on the main thread by EventBus. Only a non-null, successful QuitEvent goes on to
     * the logout request.
     */
    public void onEventMainThread(QuitEvent quitEvent) {
        if (quitEvent != null && quitEvent.isSuccess()) {
            DebugLog.logDebug("学习记录提交成功，可以退出了");
            requestLogout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any update download the manager started before the fragment goes away.
        updateManager.stopDownload();
        EventBus.getDefault().unregister(this);
    }

    private void refreshProfile() {
        loginManager = new UserInfoDao(getActivity());
        userDetail = loginManager.getLoggedInUser();
        // Nickname and avatar are drawn only for a stored user with a nickname; otherwise these
        // views keep what they showed before.
        if (userDetail != null && !TextUtils.isEmpty(userDetail.nick_name)) {
            if (nicknameView != null) {
                nicknameView.setText(userDetail.nick_name);
                if (profileImage != null) {
                    // A server avatar URL wins. Without one, a local head image is chosen from the
                    // uid, and head_1 is used if that lookup throws.
                    if (!TextUtils.isEmpty(userDetail.head_url)) {
                        ImageLoader.getInstance().displayImage(userDetail.head_url, profileImage, imageOptions);
                    } else {
                        try {
                            int resId = avatarResId(userDetail.uid + "");
                            profileImage.setImageResource(resId);
                        } catch (Exception ex) {
                            DebugLog.logException(ex);
                            profileImage.setImageResource(R.drawable.head_1);
                        }
                    }
                }
            }
        }
        // is_certified "2" shows one badge image, "1" the teacher badge, and any other value or
        // null hides the badge.
        if ("2".equals(userDetail.is_certified)) {
            approveIcon.setVisibility(View.VISIBLE);
            approveIcon.setImageResource(R.drawable.my_approve_ezj);
        } else if ("1".equals(userDetail.is_certified)) {
            approveIcon.setVisibility(View.VISIBLE);
            approveIcon.setImageResource(R.drawable.my_approve_teacher);
        } else {
            approveIcon.setVisibility(View.GONE);
        }

        // Listeners are set again on each resume; setting the same listener again just replaces
        // it.
        financialAidLayout.setOnClickListener(this);
        confirmedLayout.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        // The popup is built again on each refresh, so the field always points at the newest
        // instance.
        initPhotoPopup();
    }

    private void initPhotoPopup() {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_choose_photo,
                null);
        photoPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable lets outside touches and the back key dismiss the popup, together
        // with the two settings below.
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.setOutsideTouchable(true);
        photoPopup.setFocusable(true);
        photoPopup.setAnimationStyle(R.style.exitStyle);
        photoPopup.setOnDismissListener(new PersonalPopupDismissListener(this));
        popupView.findViewById(R.id.blank).setOnClickListener(this);
        TextView tvCamera = (TextView) popupView.findViewById(R.id.tv_camera);
        tvCamera.setOnClickListener(this);
        TextView tvPhoto = (TextView) popupView.findViewById(R.id.tv_photo);
        tvPhoto.setOnClickListener(this);

        TextView btnCancel = (TextView) popupView.findViewById(R.id.tv_cancel);
        btnCancel.setOnClickListener(this);
    }

    private void showPhotoPopup(View anchor) {
        showPopupAt(anchor);

        // The backdrop is shown after the popup opens and is hidden by the cancel, blank, gallery
        // and camera clicks.
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showPopupAt(View anchor) {
        photoPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void takePhoto() {
        try {
            // The folder is created first because the camera app writes its output file there.
            photoDirectory.mkdirs();
            photoFile = new File(photoDirectory, createPhotoFileName());
            Intent intent = buildCameraIntent(photoFile);
            // Request code 3023 is the one onActivityResult checks to read the camera's output.
            startActivityForResult(intent, 3023);
        } catch (ActivityNotFoundException e) {
            UiHelper.showToastText(getActivity(), "没有照相机程序");
        }
    }

    /**
     * 打开相机，选择拍照
     */
    public static Intent buildCameraIntent(File photoFile) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        // The camera writes the full image to this file instead of returning it in the result
        // intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

        return intent;
    }

    protected void pickPhoto() {
        try {
            photoDirectory.mkdirs();
            photoFile = new File(photoDirectory, createPhotoFileName());
            Intent intent = buildPickIntent(photoFile);
            // Request code 3021 tells onActivityResult to read the picked image from the returned
            // URI.
            startActivityForResult(intent, 3021);

        } catch (ActivityNotFoundException e) {
            // Display an error
            String text = "not find photo";
            UiHelper.showToastText(getActivity(), text);
        }
    }

    /**
     * 打开相册
     */
    public static Intent buildPickIntent(File photoFile) {
        // Picks from the external MediaStore images, accepting any image MIME type.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * 生成照片文件名称
     */
    public static String createPhotoFileName() {
        // The name has one-second resolution, in the form IMG_yyyyMMdd_HHmmss.jpg, so two calls
        // within the same second return the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check stands alone; after finishing the host, the photo branches below are still
        // evaluated.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            getActivity().finish();
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3023) {
                // photoFile is static and set only by takePhoto or pickPhoto, so a null here skips
                // the capture silently.
                if (photoFile != null) {
                    photoBitmap = ImageUtils.decodeSampledBitmap(photoFile.getPath());
                    // The downsampled bitmap is saved under a fresh timestamped name, and
                    // photoPath points at that copy rather than the camera's original.
                    File saveFile = new File(photoDirectory, createPhotoFileName());
                    photoPath = saveFile.getPath();
                    ImageUtils.saveBitmap(photoPath, photoBitmap);
                    // Message 1111 goes to the handler once photoPath is ready.
                    handler.sendEmptyMessage(1111);
                }

            } else if (requestCode == 3021) {
                ContentResolver resolver = getActivity().getContentResolver();
                // The gallery returns a content URI, which is turned into a file path before
                // decoding.
                Uri uri = data.getData();
                String imagePath = ImageUtils.getFilePathFromUri(uri, resolver);
                photoBitmap = ImageUtils.decodeSampledBitmap(imagePath);
                File saveFile = new File(photoDirectory, createPhotoFileName());
                photoPath = saveFile.getPath();
                ImageUtils.saveBitmap(photoPath, photoBitmap);
                handler.sendEmptyMessage(1111);
            }
        }
    }

    /**
     * Built with this fragment and receives message 1111 after a photo is saved.
     */
    Handler handler = new PersonalAvatarHandler(this);

    final void uploadPhoto() {
        // Without a network the upload is refused with a toast, and photoPath keeps the saved
        // file.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            UiHelper.showToastRes(getActivity(), R.string.no_network);
            return;
        }

        // Uploads the file at photoPath, so onActivityResult must have set it first.
        uploader.uploadImage(photoPath, new UploadPhotoCallback(this, getActivity(), true));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.blank:
            // The blank area and the cancel text both close the popup and hide the backdrop.
            case R.id.tv_cancel: {
                photoPopup.dismiss();
                emptyView.setVisibility(View.GONE);
                break;
            }
            case R.id.navi_back_btn: {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            }
            case R.id.profile_image: {
                BehaviorTracker.logEvent(getActivity(), "personalCenter_imageClick");
                showPhotoPopup(view);
                break;
            }
            case R.id.my_financial_aid: {
                NativeBridge.trackEventMap(getActivity(), "plan_fellowship_clickMyFellowship", new HashMap());
                Intent intent = new Intent(getActivity(), MyFinancialAidActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.my_confirmed: {
                NativeBridge.trackEventMap(getActivity(), "plan_myPlan_clickMyPlan", new HashMap());
                // Goes to the buy page, tagged with fromPage "my", only when a status has loaded
                // and is_buy is 0. A null status or any other value opens MyConfirmedActivity.
                if (userStatus != null && userStatus.is_buy == 0) {
                    Intent intent = new Intent(getContext(), BuyPageActivity.class);
                    intent.putExtra("fromPage", "my");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MyConfirmedActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.feedback_layout: {
                NativeBridge.openCustomerService(getContext());
                break;
            }
            case R.id.update_layout: {
                BehaviorTracker.logEvent(getActivity(), "personCenter_personCenterHome_upgrade");
                //检查升级
                String updateResult = ProjectPrefs.getInstance().getIsUpdate();
                if (!TextUtils.isEmpty(updateResult)) {
                    UpdateDetail updateDetail = JSON.parseObject(updateResult, UpdateDetail.class);
                    // Only a has_update of exactly "1" opens the update dialog; any other parsed
                    // value shows the newest version toast.
                    if (updateDetail != null && updateDetail.has_update.equals("1")) {
                        updateManager.showUpdateDialog(updateDetail);
                    } else {
                        UiHelper.showToastRes(getActivity(), R.string.set_is_new_version);
                    }
                } else {
                    UiHelper.showToastRes(getActivity(), R.string.set_is_new_version);
                }
                break;
            }
            case R.id.cache_layout: {//清空缓存
                BehaviorTracker.logEvent(getActivity(), "personCenter_personCenterHome_clearCache");
                final AppWarnDialog cetDialog = new AppWarnDialog(getActivity(), R.style.customDialog);
                cetDialog.btn_yes.setTextColor(getActivity().getResources().getColor(R.color.color_0076FF));
                cetDialog.btn_no.setTextColor(getActivity().getResources().getColor(R.color.color_0076FF));
                // The dialog is shown first and then given its buttons and text;
                // PersonalRefreshCallback handles the user's choice.
                cetDialog.show();
                cetDialog.setOneButton(false);

                cetDialog.setMessage(R.string.set_is_clear_cache);
                cetDialog.setYesButton(R.string.confirm);
                cetDialog.setNoButton(R.string.cancel);
                cetDialog.setKnowButton(R.string.know);

                cetDialog.setListener(new PersonalRefreshCallback(this));
                break;
            }
            case R.id.exit_layout: {
                BehaviorTracker.logEvent(getActivity(), "personCenter_personCenterHome_logout");
                final AppWarnDialog cetDialog = new AppWarnDialog(getActivity(), R.style.customDialog);
                cetDialog.btn_yes.setTextColor(getActivity().getResources().getColor(R.color.color_0076FF));
                cetDialog.btn_no.setTextColor(getActivity().getResources().getColor(R.color.color_0076FF));
                cetDialog.show();
                cetDialog.setOneButton(false);

                cetDialog.setMessage(R.string.set_is_logout);
                cetDialog.setYesButton(R.string.confirm);
                cetDialog.setNoButton(R.string.cancel);
                cetDialog.setKnowButton(R.string.know);

                // The logout confirm dialog is built the same way as the cache dialog;
                // LogoutConfirmCallback handles the choice.
                cetDialog.setListener(new LogoutConfirmCallback(this));
                break;
            }
            case R.id.tv_photo: {
                // The picker is launched first, then the popup and backdrop are closed.
                pickPhoto();
                photoPopup.dismiss();
                emptyView.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_camera: {
                // The camera path needs mounted external storage because the output file lives
                // there; otherwise only a toast appears. The popup closes in both cases.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    takePhoto();
                } else {
                    UiHelper.showToastText(getActivity(), "外部存储不可用");
                }
                photoPopup.dismiss();
                emptyView.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * 获取当前用户状态
     */
    private void loadFinancialStatus() {
        // The result is delivered to UserStatusCallback, which gets this fragment.
        InstanceApi.fetchUserStatus(getActivity(), new UserStatusCallback(this));
    }

    /**
     * 清楚所有缓存数据
     */
    final void clearCache() {
        // Package-visible so other classes in this package can call it. It wipes all ProjectPrefs
        // values and the stored audio file records, then confirms with a toast.
        ProjectPrefs.getInstance().clearAll();
        AudioFileDao audioFileDao = new AudioFileDao(getActivity());
        audioFileDao.clearAudioFiles();
        UiHelper.showToastRes(getActivity(), R.string.set_clear_cache_success);
    }


    /**
     * 已登录时请求退出登录
     */
    final void requestLogout() {
        // Logout needs the network, and is sent only when the stored user is marked as logged in
        // (islogin 1). Otherwise nothing happens.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            UiHelper.showToastRes(getActivity(), R.string.no_network);
            return;
        }
        UserDetail currentUserDetail = loginManager.getLoggedInUser();
        if (currentUserDetail != null && currentUserDetail.islogin == 1) {
            logoutApi.logout(new LogoutCallback(this, getActivity(), false));
        }
    }

    /**
     * Maps a uid string to one of sixteen default head images, with head_1 as the fallback.
     */
    private int avatarResId(String uid) {
        long uidVal;
        int avatarResId = R.drawable.head_1;
        try {
            uidVal = Long.parseLong(uid);
            // uid % 16 + 1 gives 1 to 16 for a non-negative uid; for example uid 37 gives 37 % 16
            // = 5, so case 6 and head_6. A negative uid such as -3 gives -2, which matches no
            // case, so head_1 stays.
            switch ((int) (uidVal % 16 + 1)) {
                case 1:
                    avatarResId = R.drawable.head_1;
                    break;
                case 2:
                    avatarResId = R.drawable.head_2;
                    break;
                case 3:
                    avatarResId = R.drawable.head_3;
                    break;
                case 4:
                    avatarResId = R.drawable.head_4;
                    break;
                case 5:
                    avatarResId = R.drawable.head_5;
                    break;
                case 6:
                    avatarResId = R.drawable.head_6;
                    break;
                case 7:
                    avatarResId = R.drawable.head_7;
                    break;
                case 8:
                    avatarResId = R.drawable.head_8;
                    break;
                case 9:
                    avatarResId = R.drawable.head_9;
                    break;
                case 10:
                    avatarResId = R.drawable.head_10;
                    break;
                case 11:
                    avatarResId = R.drawable.head_11;
                    break;
                case 12:
                    avatarResId = R.drawable.head_12;
                    break;
                case 13:
                    avatarResId = R.drawable.head_13;
                    break;
                case 14:
                    avatarResId = R.drawable.head_14;
                    break;
                case 15:
                    avatarResId = R.drawable.head_15;
                    break;
                case 16:
                    avatarResId = R.drawable.head_16;
                    break;
            }
        } catch (Exception ex) {

        }
        // A uid that does not parse, such as "null", throws inside the try, is caught, and returns
        // head_1.
        return avatarResId;
    }
}
