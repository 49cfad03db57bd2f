/*
 * Reacts to the three outcomes of a Callbacks operation for the word task control screen. On start
 * it either announces the next task over EventBus or opens the purchase page, depending on the
 * task's flag. Every outcome ends by finishing the activity.
 */
package com.velvora.module_tasksystem.main.tasksystem.word;

import android.content.Intent;

import com.velvora.baselib.util.Callbacks;
import com.velvora.module_tasksystem.modle.EventTaskId;
import com.velvora.person.BuyPageActivity;

import de.greenrobot.event.EventBus;

class ControlActivityCallback extends Callbacks
{
    final TaskWordControlActivity activity;

    ControlActivityCallback (TaskWordControlActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStart ()
    {
        // A nonzero next_is_usable lets the task continue: the task id is posted for whichever
        // subscriber handles EventTaskId. Zero sends the user to BuyPageActivity instead.
        if (activity.taskBean.next_is_usable != 0) {
            EventBus.getDefault().post(new EventTaskId(activity.taskBean.task_id));
        } else {
                    /*跳到购买页面*/
            Intent intent = new Intent(activity.getApplicationContext(), BuyPageActivity.class);
            // The purchase page receives "study" under the "fromPage" key.
            intent.putExtra("fromPage", "study");
            activity.startActivity(intent);
        }

        // Runs on both branches, so this screen closes whether the event was posted or the
        // purchase page was opened.
        activity.finish();
    }

    @Override
    public void onFinish()
    {
        activity.finish();
    }

    @Override
    public void onError ()
    {
        // The base handling runs before the activity is closed.
        super.onError();
        activity.finish();
    }
}
