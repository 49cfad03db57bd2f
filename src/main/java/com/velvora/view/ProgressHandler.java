/*
 * Animates bar.progress toward targetProgress with MSG_FIRST messages sent every CYCLE_TIME. Each
 * step is one smaller than the last, so the fill slows down, but a step never drops below a floor.
 */
package com.velvora.view;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final WordHomeRoundProgressBar bar;

    ProgressHandler(WordHomeRoundProgressBar bar) {
        this.bar = bar;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WordHomeRoundProgressBar.MSG_FIRST:
                bar.progress += bar.firstNum;
                // Overshoot is clamped to the target, and no further message is scheduled, which
                // ends the animation.
                if (bar.progress >= bar.targetProgress) {
                    bar.progress = bar.targetProgress;
                    bar.postInvalidate();
                    bar.handler.removeMessages(WordHomeRoundProgressBar.MSG_FIRST);
                } else {
                    bar.postInvalidate();
                    bar.firstNum--;
                    // The floor is targetProgress times MIN_INCREASE, truncated. It is raised to
                    // at least 1 so progress always moves; for example, a product of 0.4 truncates
                    // to 0 and becomes 1.
                    int comparisonNum = (int) (bar.targetProgress * WordHomeRoundProgressBar.MIN_INCREASE);
                    if (comparisonNum == 0) {
                        comparisonNum = 1;
                    }
                    if (bar.firstNum <= comparisonNum) {
                        bar.firstNum = comparisonNum;
                    }
                    Message newMsg = bar.handler.obtainMessage();
                    newMsg.what = WordHomeRoundProgressBar.MSG_FIRST;
                    bar.handler.sendMessageDelayed(newMsg, WordHomeRoundProgressBar.CYCLE_TIME);
                }
                break;
        }
    }
}
