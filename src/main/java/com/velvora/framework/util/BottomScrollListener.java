/*
 * Tracks whether a chat list came to rest on its final row, so callers can ask isAtBottom after
 * scrolling stops. The flag changes only on the idle state, and stays false until the first idle
 * event with a non-null adapter.
 */
package com.velvora.framework.util;

import android.widget.AbsListView;

import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.ChatMessageAdapter;

public class BottomScrollListener implements AbsListView.OnScrollListener {
	
	private boolean atBottom;
	private ChatMessageAdapter adapter;
	
	public BottomScrollListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if(adapter != null){ 
					DebugLog.logDebug("lastvisiblePosition:"+view.getLastVisiblePosition());
					DebugLog.logDebug("messageAdapter.getCount():"+(adapter.getCount() -1));
					// With 20 items the last index is 19, so the flag is true only when row 19 is
					// visible as scrolling stops.
					if (view.getLastVisiblePosition() == (adapter.getCount() - 1)) {
		                atBottom = true;
		                DebugLog.logDebug("在底部");
		            } else {
		            	atBottom = false;
		            	DebugLog.logDebug("不在底部");
		            }
				}
				break;
			default:
				break;
		}
	}
	
	public boolean isAtBottom(){
		return atBottom;
	}

}
