/*
 * Sets both tab labels of the review summary to white. It must run while the fragment has an
 * activity, because the colour is read through that activity's resources.
 */
package com.velvora.easywordlib;

class ReviewSummaryColorTask implements Runnable
{
    ReviewSummaryColorTask(final ReviewSummaryFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        fragment.tabTextLeft.setTextColor(fragment.getActivity().getResources().getColor(R.color.white));
        fragment.tabTextRight.setTextColor(fragment.getActivity().getResources().getColor(R.color.white));
    }

    final ReviewSummaryFragment fragment;
}
