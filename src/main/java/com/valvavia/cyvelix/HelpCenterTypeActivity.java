/*
 * Shows a paged list of help-center categories or forums and lets the user search documents, then
 * opens the tapped row in another screen. initWidgets reads the UI config and builds the search
 * area and list. setUpData uses the uiConfig and listView that initWidgets sets, so initView must
 * run first. setUpData then creates the presenter and adapter and sends the first request.
 * Presenter callbacks pass results to buildContent, which updates the shared listItem on the UI
 * thread. The shared nextPage and isSearch fields decide which page is requested, whether the list
 * is cleared, whether more pages load on scroll, and which screen a row opens.
 */
package com.valvavia.cyvelix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvelix.adapter.HelpCenterAdapter;
import com.cyvelix.api.onScrollChange;
import com.cyvelix.api.onScrollState;
import com.cyvelix.config.HelpCenterActivityUIConfig;
import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.api.AddSearchViewCallBack;
import com.cyvelix.config.api.HelpCenterAddSearchViewCallBack;
import com.cyvelix.config.api.HelpCenterTopRightBtnCallBack;
import com.cyvelix.internet.presenter.contact.HelpCenterTypeContact;
import com.cyvelix.internet.presenter.response.HelpCenterTypeResponseAPI;
import com.cyvelix.internet.request.HelpCenterTypePresenter;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.utils.Utils;
import com.cyvelix.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class HelpCenterTypeActivity extends BaseActivity implements View.OnClickListener,
		onScrollChange,onScrollState,HelpCenterTypeResponseAPI,RefreshListView.OnRefreshListener{

	RefreshListView listView;
	/**
	 * Backing list handed to the adapter; it is changed in place by buildContent and then the
	 * adapter is notified.
	 */
	List<HelpCenterItem> listItem = new ArrayList<HelpCenterItem>();
	HelpCenterAdapter adapter;
	/**
	 * Used only to hide the "no data" footer after a delay; cancelled and cleared in onDestroy.
	 */
	private Timer timer;
	/**
	 * Row index of the last visible data row, set in onScroll and compared with listItem.size() to
	 * detect the end of the list.
	 */
	private int lastItem;
	private HelpCenterTypePresenter helpCenterTypeRequestAPI;

	private HelpCenterAddSearchViewCallBack helpCenterAddSearchViewCallBack;

	RelativeLayout layoutSearchContainer;
	LinearLayout reminderLayout;
	RelativeLayout searchContentLayout;
	EditText etSearchContent;
	private ImageView imgDeleteContent;

	private boolean isSearch = false;//通过搜索跳转的
	/**
	 * Page to request next: reset to 1 by refresh and search, and replaced by the server's
	 * next-page value after each successful response.
	 */
	int nextPage = 1;

	private HelpCenterActivityUIConfig uiConfig;

	@Override
	protected void initView() {
		initWidgets();
	}

	@Override
	protected void setUpData() {
        super.setUpData();
		try {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			helpCenterTypeRequestAPI=new HelpCenterTypeContact(activity,this);
			setViewInitialData();
			timer = new Timer();
			// The adapter gets the same listItem instance, so clearing or appending in
			// buildContent followed by notifyDataSetChanged is enough to redraw.
			adapter = new HelpCenterAdapter(listItem, activity,uiConfig);

			listView.addFooterView();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ItemClick());
			listView.setOnRefreshListener(this);
			// Only this first load shows a progress indicator; refresh and scroll loads pass
			// false.
			sendRequest(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected String getViewName() {
		return "kf5_activity_help_center";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer!=null){
			// Nulling the timer also makes onScrollStateChanged skip scheduling new footer tasks.
			timer.cancel();
			timer=null;
		}

	}

	/**
	 * With no config, the base activity's default title and right button are left unchanged; the
	 * right button text is replaced only when it is visible and the configured text is non-empty.
	 */
	private void setViewInitialData() {
		try {
			if(uiConfig!=null) {
				if (!uiConfig.isTvTitleVisible()) {
					setTvTitleInvisible();
				}
				if (uiConfig.isTvConnectUsVisible()){
					if(!TextUtils.isEmpty(uiConfig.getTvConnectUsText())){
						setTvRightViewText(uiConfig.getTvConnectUsText());
					}
				}else{
					setTvRightViewInvisible();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initWidgets() {
		try {
			uiConfig= CYVELIXActivityUIManager.getHelpCenterActivityUIConfig();
			if(uiConfig!=null) {
				helpCenterAddSearchViewCallBack = uiConfig.getHelpCenterAddSearchViewCallBack();
			}
			layoutSearchContainer = (RelativeLayout)getWidgetByName("kf5_search_layout_container");
			// Cleared first so only one search view, custom or default, ends up in the container.
			layoutSearchContainer.removeAllViews();
			if(helpCenterAddSearchViewCallBack!=null){
                // In this branch the host supplies the view and EditText, and reminderLayout,
                // searchContentLayout and imgDeleteContent stay null; onClick's comparisons
                // against them then simply never match.
                helpCenterAddSearchViewCallBack.addUserFieldSearchView(activity, new AddSearchViewCallBack() {
                    @Override
                    public void onAddView(View view, EditText editText) {
                        layoutSearchContainer.addView(view);
                        etSearchContent = editText;
                    }

                    @Override
                    public void onSearchDocument(String word) {
                        searchContent(word);
                    }
                });
			}else{
                layoutSearchContainer.setBackgroundColor(getColorByName("kf5_user_search_bg"));
                int padding=getResources().getDimensionPixelSize(getResDimenID("kf5_dimen_8dp"));
                layoutSearchContainer.setPadding(padding,padding,padding,padding);
				View searchView=getLayoutInflater().inflate(getResLayoutID("kf5_help_center_search_layout"),null,false);
				layoutSearchContainer.addView(searchView);
				// The reminder strip is shown until tapped, when onClick swaps it for the input
				// row.
				reminderLayout = (LinearLayout)getWidgetByName("kf5_serch_reminder_layout");
				reminderLayout.setOnClickListener(this);

				searchContentLayout = (RelativeLayout)getWidgetByName("kf5_search_layout_content");
				etSearchContent=(EditText)getWidgetByName("kf5_search_content_edittext");
				etSearchContent.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// The action is not checked, so Enter can arrive twice: the first event
						// searches and clears the text, and the second finds the text empty and
						// does nothing. Whitespace-only input is ignored as well.
						if(keyCode == KeyEvent.KEYCODE_ENTER){
							if(TextUtils.isEmpty(etSearchContent.getText())){
							}else{
								if(TextUtils.isEmpty(etSearchContent.getText().toString().trim())){
								}else{
									Utils.hideSoftInput(activity, etSearchContent);
									String searchContentText = etSearchContent.getText().toString().trim();
									reminderLayout.setVisibility(View.VISIBLE);
									searchContentLayout.setVisibility(View.GONE);
									searchContent(searchContentText);
									etSearchContent.setText("");
								}
							}
						}
						// Returning false leaves the key event unconsumed.
						return false;
					}
				});
				imgDeleteContent=(ImageView)getWidgetByName("kf5_img_delete_content");
				imgDeleteContent.setOnClickListener(this);
            }

            listView = (RefreshListView)getWidgetByName("kf5_help_center_listview");
            listView.setOnScrollState(this);
            listView.setOnScrollChange(this);

            // This is true for any non-null extra, so an empty "title" extra still sets an empty
            // title instead of falling back to the configured or default title.
            if(!TextUtils.equals(getIntent().getStringExtra("title"), null)){
                setTvTitleText(getIntent().getStringExtra("title"));
            }else{
                if(uiConfig!=null) {
                    if (!TextUtils.isEmpty(uiConfig.getTvTitleText())) {
                        setTvTitleText(uiConfig.getTvTitleText());
                    } else {
                        setTvTitleText("文档分类");
                    }
                }else{
                    setTvTitleText("文档分类");
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Setting nextPage to 1 makes buildContent clear the list before the results are added. Search
	 * results are never paged, because isSearch stops scroll loading.
	 */
	final void searchContent(String searchText){
		if(listView!=null) {
			listView.setRefresh(false);
		}
		nextPage = 1;
		if(helpCenterTypeRequestAPI!=null){
			helpCenterTypeRequestAPI.searchDocument(true,"",searchText);
		}
	}

	private void sendRequest(boolean showProgress) {
		if(!TextUtils.isEmpty(getIntent().getStringExtra("id"))){
			if(helpCenterTypeRequestAPI!=null){
				// With an "id" extra, only the forums of that category are loaded; without it, the
				// whole forum list is loaded. Both request pages of 100 items starting at nextPage.
				helpCenterTypeRequestAPI.getTicketForumByID(showProgress,"",getIntent().getStringExtra("id"),nextPage,100);
			}
		}else{
			if(helpCenterTypeRequestAPI!=null){
				helpCenterTypeRequestAPI.getTicketForumList(showProgress,"",nextPage,100);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		try {
			// A configured top-right callback takes precedence; otherwise, or with no config at
			// all, the feedback list screen opens.
			if (v == tvRightView ){
				Intent intent=new Intent();
				if(uiConfig!=null) {
					HelpCenterTopRightBtnCallBack btnCallBack = uiConfig.getHelpCenterTopRightBtnCallBack();
					if (btnCallBack != null) {
						btnCallBack.onTopRightBtnClick(activity);
					} else {
						intent.setClass(activity, LookFeedBackActivity.class);
						startActivity(intent);
					}
				}else{
					intent.setClass(activity, LookFeedBackActivity.class);
					startActivity(intent);
				}
			} else if (v == reminderLayout) {
				reminderLayout.setVisibility(View.GONE);
				searchContentLayout.setVisibility(View.VISIBLE);
				etSearchContent.requestFocus();
				Utils.showSoftInput(activity, etSearchContent);
			}else if(v==imgDeleteContent) {
				etSearchContent.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    public void onSearchSuccess(int resultCode, String message, int nextPager, List<HelpCenterItem> helpCenterItemList) {
		// isSearch is set right away, before the list update that is posted to the UI thread, so
		// ItemClick routes rows to the details screen.
		isSearch=true;
		buildContent(resultCode, message, nextPager, helpCenterItemList);
	}


	@Override
    public void onLoadTicketForum(int result_code, String message, int nextPager, List<HelpCenterItem> helpCenterItemList) {
		isSearch=false;
		buildContent(result_code, message, nextPager, helpCenterItemList);
	}

	@Override
    public void onError() {
		// Posted to the UI thread because it touches the list view; the list contents and nextPage
		// are left as they were.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
				showInternetErrorToast();
			}
		});
	}

	private void buildContent(final int resultCode, final String message, final int next_page,
							  final List<HelpCenterItem> items){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					listView.onRefreshComplete();
					listView.setFooterViewInvisible();
					if (resultCode == HTTP_OK) {
						// nextPage here is still the page just requested. For example, a refresh
						// requests page 1; a reply with next page 2 clears the list, fills it and
						// sets nextPage to 2, and the next end-of-list scroll appends page 2.
						if (nextPage == 1 || nextPage == -100) {
							listItem.clear();
						}
						listItem.addAll(items);
						nextPage = next_page;
						adapter.notifyDataSetChanged();
					} else {
						// On a non-OK result the list and nextPage stay unchanged, and any
						// exception in this block is dropped.
						showInternetRequestNotOkDialog(message);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the reply replace the list instead of appending to it.
		nextPage=1;
		sendRequest(false);
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			// Any change of scroll state hides the keyboard.
			Utils.hideSoftInput(activity, etSearchContent);
			// With the header at position 0, 10 items at positions 1 to 10 and the footer at 11, a
			// view showing first=0 and visible=12 gives lastItem=10, which equals size, so the end
			// has been reached.
			if (lastItem == listItem.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Both 1 and -100 stop further requests here, as do search results. buildContent
				// also clears the list on these two values.
				if (nextPage == (-100) || nextPage== 1 || isSearch) {
					listView.setFooterViewNoData();
					if (timer != null) {
						// The "no data" footer stays for 1000 ms and is then hidden on the UI
						// thread, because TimerTask runs on the timer's own thread.
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										listView.setFooterViewInvisibleWithAnim();
									}
								});
							}
						}, 1000);
					}
				} else {
					// Otherwise the page in nextPage is fetched without a progress dialog and
					// appended by buildContent.
					listView.setFooterViewLoadingData();
					sendRequest(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount) {
		// Subtracting 2 removes the header and footer rows from the count, so the value is a
		// data-row index comparable with listItem.size().
		lastItem=firstVisibleItem + visibleItemCount - 2;
	}
	private class ItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			try {
				// Position 0 is the header and count+1 is the footer, so only data rows act, and
				// position 3 maps to adapter item 2.
				if (position != 0 && position != adapter.getCount() + 1) {
					Intent intent = new Intent();
					HelpCenterItem item=(HelpCenterItem) adapter.getItem(position - 1);
					intent.putExtra("id",item.getKey());
					intent.putExtra("title",item.getValue());

					// Category rows open a child list keyed by the row's id; search results open
					// the document details directly.
					if(!isSearch) {
						intent.setClass(activity, HelpCenterTypeChildActivity.class);
					}else{
						intent.setClass(activity, HelpCenterTypeDetailsActivity.class);
					}
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
