/*
 * Timer job that tells the word review flow the chosen answer was right, by posting a review event
 * with isRight set, once the delay set by the scheduler has passed.
 */
package com.velvora.module_tasksystem.main.tasksystem.word;

import com.velvora.module_tasksystem.modle.TaskWordFragEvent;

import de.greenrobot.event.EventBus;

import java.util.TimerTask;

class DelayedAnswerTask extends TimerTask
{
    final ReviewItemClickListener listener;

    DelayedAnswerTask (ReviewItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run ()
    {
        // The event is posted from the timer's thread, not the UI thread.
        TaskWordFragEvent event = new TaskWordFragEvent(TaskWordFragEvent.TASKWORDREVIEW);
        event.isRight = true;
        EventBus.getDefault().post(event);
    }
}
