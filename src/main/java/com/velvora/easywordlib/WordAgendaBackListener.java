/*
 * Finishes the hosting activity when the agenda's back button is clicked, which closes the agenda
 * screen along with this fragment.
 */
package com.velvora.easywordlib;

import android.view.View;

class WordAgendaBackListener implements View.OnClickListener
{
    WordAgendaBackListener(final WordAgendaFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.getActivity().finish();
    }

    final WordAgendaFragment fragment;
}
