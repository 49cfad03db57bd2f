/*
 * Handles a tap on a multiple-choice option in the word review screen. A right option is reported
 * through a short timer as a review event. A wrong option immediately sends the flow to the word
 * details page with isRight false. The tapped option row is marked selected in both cases.
 */
package com.velvora.module_tasksystem.main.tasksystem.word;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.velvora.R;
import com.velvora.baselib.util.UiHelper;
import com.velvora.module_tasksystem.modle.TaskWordFragEvent;

import de.greenrobot.event.EventBus;

import java.util.Timer;

class ReviewItemClickListener implements AdapterView.OnItemClickListener
{
    final WordReviewFragment fragment;

    ReviewItemClickListener (WordReviewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id)
    {
        // Repeated taps within the helper's fast-click window are dropped, so one answer is not
        // reported twice.
        if (UiHelper.isFastClick()) {
            return;
        }
            /*选择题选中状态*/
        boolean isRight = fragment.options.get(position).is_right == 1;
        LinearLayout container = (LinearLayout) view.findViewById(R.id.tv_ll);
        // Selection is set on the tapped row's container; OptionsAdapter resets it to false
        // whenever it binds a row.
        container.setSelected(true);

        if (isRight) {
            // A new Timer is created for each right answer and cancelled from inside its own task
            // after it runs, so its thread does not stay alive.
            final Timer timer = new Timer();
            timer.schedule(new DelayedAnswerTask(this) {
                @Override
                public void run () {
                    // super.run() posts the TASKWORDREVIEW event with isRight true before the
                    // timer is cancelled.
                    super.run();
                    timer.cancel();
                }
            }, 10);
        } else {
            TaskWordFragEvent event = new TaskWordFragEvent(TaskWordFragEvent.TASKWORDDETAILS);
            event.isRight = false;
            EventBus.getDefault().post(event);
        }
    }
}
