package com.velvora.main;

import android.os.Handler;
import android.os.Message;

/**
 * Finishes the host activity on MSG_FINISH. Every other message code is ignored.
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
            case MSG_FINISH:
            this.fragment.getActivity().finish();
        }
    }

    final StudyFragment fragment;

    final static int MSG_FINISH = 111;
}
