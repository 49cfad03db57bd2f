/*
 * Handles the response to a praise request on the study home screen. Every successful HTTP
 * response is logged as a behavior event; when the body's status code equals SUCCESS_CODE, a
 * plus-one icon floats up while fading in and the praise count on screen goes up by one.
 */
package com.velvora.main;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.UiHelper;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.lidroid.xutils.exception.HttpException;

class PraiseCallback extends LoginAwareCallback
{

    PraiseCallback(StudyFragment fragment, Context activity, boolean checkLogin)
    {
        super(activity, checkLogin);
        this.fragment = fragment;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onSuccess(String response)
    {
        super.onSuccess(response);
        DebugLog.logDebug(response);
        // Logged before the body is checked, so a rejected praise is still counted as an event.
        BehaviorTracker.logEvent(this.fragment.getActivity(), "other_home_zan");
        try
        {
            BaseResponse baseResponse = JSON.parseObject(response, BaseResponse.class);
            if ((baseResponse != null) && (baseResponse.getStatus_code() == BaseConstants.SUCCESS_CODE))
            {
                // Moves the icon up by one of its own heights while the alpha animation fades it
                // in over the same 300 ms; true makes both share one interpolator.
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(translateAnimation);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setDuration(300L);
                this.fragment.plusOneIcon.startAnimation(animationSet);
                // The new count comes from the label text, not the response: 41 becomes 42.
                // Non-numeric text throws here after the animation has started, and the catch logs
                // it as a JSON error.
                int praiseCount = Integer.parseInt(this.fragment.zanText.getText().toString());
                this.fragment.zanText.setText(praiseCount + 1 + "");
            }
        }
        catch (Exception e)
        {
            DebugLog.logError("Json数据异常");
        }
    }

    @Override
    public void onFailure(HttpException httpException, String error)
    {
        super.onFailure(httpException, error);
        // Network failures show a toast and leave the count unchanged.
        UiHelper.showToastRes(this.fragment.getActivity(), R.string.load_net_data_failure);
    }

    final StudyFragment fragment;

}
