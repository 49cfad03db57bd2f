package com.velvora.main;

import android.os.Handler;
import android.os.Message;

/**
 * Finishes the host activity on MSG_ANIMATION_END. Every other message code is ignored.
 */
class StudyHandler extends Handler
{
    StudyHandler(StudyFragment studyFragment)
    {
        this.fragment = studyFragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            default:
                return;
            case MSG_ANIMATION_END:
            this.fragment.getActivity().finish();
        }
    }

    final StudyFragment fragment;

    final static int MSG_ANIMATION_END = 111;
}
