/*
 * Reacts to a tap on a day in the agenda calendar. It stores that day as the selected date and
 * looks for the record whose yyyy-MM-dd date matches. It then shows that day's items or an empty
 * state, and finally redraws all day cells.
 */
package com.velvora.easywordlib;

import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.views.DateWidgetDayCell;

import java.text.SimpleDateFormat;

class WordAgendaDateListener implements DateWidgetDayCell.OnItemClick
{
    WordAgendaDateListener(final WordAgendaFragment fragment)
    {
        this.fragment = fragment;
    }

    public void OnClick(DateWidgetDayCell daycell)
    {
        BehaviorTracker.logEvent(fragment.getActivity(), "word_study_date_change");
        fragment.selectedDate.setTimeInMillis(daycell.getDate().getTimeInMillis());
        daycell.setSelected(true);
        if (fragment.dates != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String date = format.format(daycell.getDate().getTime());

            // An empty list shows the empty state, and a null list skips the lookup entirely. In
            // either case refreshDayCells still runs.
            if (fragment.dates.size() == 0) {
                fragment.showEmptyDay();
            }

            // Each record before the match calls showEmptyDay, and the match then renders over it.
            // If nothing matches, the empty state stays.
            for (int i = 0; i < fragment.dates.size(); i++) {
                if (date.equals(fragment.dates.get(i).getDate())) {
                    fragment.renderDayItems(fragment.dates.get(i));
                    break;
                } else {
                    fragment.showEmptyDay();
                }
            }
        }
        fragment.refreshDayCells();
    }

    final WordAgendaFragment fragment;
}
