/*
 * Steps the review progress circle. Each run sets the circle from progressStep, the keyword count
 * and the group's passed count, then increments progressStep.
 */
package com.velvora.easywordlib;

class ReviewProgressRunnable implements Runnable{
    final ReviewContentFragment fragment;
    
    ReviewProgressRunnable(ReviewContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // With 4 keywords and passed 2, steps 0 to 3 give 2, 6, 10 and 14; with passed 0, both
        // branches give step times keyword count.
        int progress = 0;
        if (fragment.wordGroup.getPassed() == 0) {
            progress = fragment.progressStep * fragment.keywords.size();
        } else {
            progress = fragment.progressStep * fragment.keywords.size() + fragment.wordGroup.getPassed();
        }     
        // keep stepping the progress every 250 ms until the last status step is reached
        if (fragment.progressStep < (fragment.wordGroup.getStatus() -2)) {
            fragment.progressCircle.setProgress(progress);
            fragment.handler.postDelayed(fragment.postTask, 250);
        } else {
            fragment.progressCircle.setProgress(progress);
            fragment.handler.removeCallbacks(fragment.postTask);
        }
        // With status 5, postTask is reposted at steps 0, 1 and 2 and removed at step 3, since the
        // check uses progressStep before this increment.
        fragment.progressStep++;
    }
    
}
