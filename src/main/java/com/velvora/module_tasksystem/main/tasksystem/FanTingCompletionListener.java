/*
 * Runs when one listening question's audio ends. It submits the answer, stops the timer, resets
 * the play state and replaces the MediaPlayer with a new one. If more questions remain, it
 * advances questionIndex, parses the next question's description and data, resets the views and
 * starts preparing its audio behind a loading animation. Otherwise it marks the task timer's end
 * and shows the finish dialog.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.module_tasksystem.modle.TaskQuestionData_FANTING;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_FANTING_LRC;
import com.velvora.module_tasksystem.common.TaskTimer;

class FanTingCompletionListener implements MediaPlayer.OnCompletionListener {
    final FanTingPracticeMainFragment fragment;

    FanTingCompletionListener(final FanTingPracticeMainFragment fptm) {
        fragment = fptm;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // submitAnswer runs while questionIndex still points at the question that just finished.
        fragment.submitAnswer();
        fragment.stopTimer();
        fragment.updatePlayIcon(false);
        fragment.shouldPlay = false;
        fragment.lrcPending = true;

        if (fragment.mediaPlayer != null) {
            fragment.mediaPlayer.stop();
            fragment.mediaPlayer.reset();
            fragment.mediaPlayer.release();
            fragment.mediaPlayer = null;
        }

        // A new player is created before either branch runs, so mediaPlayer is non-null after this
        // method.
        fragment.mediaPlayer = new MediaPlayer();

        // With questionCount 3, index 1 moves on to 2, while index 2 gives 3 < 3 and goes to the
        // finish dialog.
        if (fragment.questionIndex + 1 < fragment.questionCount) {
            fragment.startTime = System.currentTimeMillis();
            fragment.questionIndex++;
            fragment.playing = false;

            fragment.currentQuestion = fragment.questions.get(fragment.questionIndex);
            // question_desc and question_data are turned back into JSON text and parsed into their
            // typed beans.
            fragment.questionDesc = JSONObject.parseObject(fragment.currentQuestion.question_desc.toJSONString(),
                    TaskQuestionDesc_FANTING_LRC.class);
            fragment.questionData = JSONObject.parseObject(fragment.currentQuestion.question_data.toJSONString(),
                    TaskQuestionData_FANTING.class);
            fragment.voiceUrl = fragment.questionDesc.question_voice;

            fragment.resetViews();

            if (!fragment.playing) {
                fragment.playButton.setImageResource(R.drawable.play_load);
                Animation anim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.play_loading);
                fragment.playButton.startAnimation(anim);
                fragment.preparePlayer();
            }
        } else {
            TaskTimer.getInstance().markEnd();
            fragment.showFinishDialog();
        }
    }
}
