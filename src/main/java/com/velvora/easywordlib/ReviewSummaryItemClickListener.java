/*
 * Handles a tap on an answer option in the review summary quiz. After a fast-click guard, it marks
 * the row selected and colours its number and meaning texts with the right-answer or wrong-answer
 * colour. A right answer marks the current word passed, counts it in finishCount, records a passed
 * StudyRecord and moves on through advanceOrFinish. A wrong answer records a failed StudyRecord,
 * moves the word to the end of the list and opens the sentence tab. Both paths publish the
 * records, the words and the current word to WordApplication.
 */
package com.velvora.easywordlib;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvora.baselib.util.DialogUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.model.ReviewToWordData;
import com.velvora.easywordlib.model.StudyRecord;
import com.velvora.easywordlib.model.WordBean;

class ReviewSummaryItemClickListener implements AdapterView.OnItemClickListener {

    final ReviewSummaryFragment fragment;

    ReviewSummaryItemClickListener(ReviewSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Taps that DialogUtils.isFastClick reports as too soon after the previous one are dropped
        // entirely.
        if (!DialogUtils.isFastClick()) {
            if (ReviewStudyManagerFragment.fromTestWord) {
                BehaviorTracker.logEvent(fragment.context, "task_reviewing_optionClick");
            }
            // Correctness comes from questionList at the tapped position, so that list must be in
            // the same order as the rows shown.
            boolean isRight = fragment.questionList.get(position).isIs_right();
            view.setSelected(true);
            fragment.tabTextLeft = ((TextView) view.findViewById(R.id.select_num));
            fragment.tabTextRight = ((TextView) view.findViewById(R.id.instance));
            if (isRight) {
               fragment.tabTextLeft.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_99D45E));
               fragment.tabTextRight.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_99D45E));

                // The word bookkeeping runs only while the fragment has an activity and
                // currentIndex lies inside words; advanceOrFinish runs either way.
                if (fragment.getActivity() != null && fragment.words != null
                        && fragment.currentIndex < fragment.words.size()) {
                    WordBean word = fragment.words.get(fragment.currentIndex);
                    word.setIs_passed(true);
                    fragment.finishCount++;
                    // Seconds run from startMillis, truncated and then incremented, so a 0.4 s
                    // answer records 1 and a 2.7 s answer records 3.
                    int sec = (int) ((System.currentTimeMillis() - fragment.startMillis) / 1000) + 1;
                    StudyRecord record = new StudyRecord();
                    record.setWid(word.getWid());
                    record.setIs_passed(true);
                    record.setSec(sec);
                    fragment.studyRecords.add(record);
                    WordApplication.setStudyRecords(fragment.studyRecords);
                    WordApplication.setWords(fragment.words);
                    WordApplication.setCurrentWord(word);
                }
                fragment.advanceOrFinish();
            } else {
                
                fragment.tabTextLeft.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_FD8982));
                fragment.tabTextRight.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_FD8982));
                try {
                    // The 120 ms sleep blocks the thread delivering the item click before the
                    // bookkeeping and the tab switch run.
                    Thread.sleep(120);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (fragment.getActivity() != null && fragment.words != null && fragment.currentIndex < fragment.words.size()) {
                    WordBean word = fragment.words.get(fragment.currentIndex);
                    word.setIs_passed(false);
                    // a missed word goes to the end of the queue to be asked again
                    fragment.words.remove(fragment.currentIndex);
                    // After the move, currentIndex names the word that followed. With words [A, B,
                    // C] and index 0, a miss on A gives [B, C, A], and index 0 now names B.
                    fragment.words.add(word);
                    int sec = (int) ((System.currentTimeMillis() - fragment.startMillis) / 1000) + 1;
                    StudyRecord record = new StudyRecord();
                    record.setWid(word.getWid());
                    record.setIs_passed(false);
                    record.setSec(sec);
                    fragment.studyRecords.add(record);
                    String word_tv = fragment.wordView.getText().toString();
                    String soundmark = fragment.soundmarkView.getText().toString();
                    // Takes the word and phonetic as currently displayed, plus the index, group
                    // id, status, review flag and both counts, for WordApplication to hold with
                    // the records.
                    ReviewToWordData reviewToWordData = new ReviewToWordData(word_tv, soundmark, fragment.currentIndex, fragment.wordGroup.getWguid(), fragment.wordGroup.getStatus(), fragment.isReview, fragment.totalCount, fragment.finishCount);
                    WordApplication.setStudyRecords(fragment.studyRecords);
                    WordApplication.setWords(fragment.words);
                    WordApplication.setCurrentWord(word);
                    WordApplication.setReviewToWordData(reviewToWordData);
                    // The wrong-answer path does not call advanceOrFinish; it switches to the
                    // sentence tab instead.
                    fragment.selectSentenceTab();
                }
            }
        }
    }

}
