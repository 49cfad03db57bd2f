/*
 * Supplies chat rows for a ListView: each row is inflated once, its child views are cached in a
 * ViewHolder kept as the row's tag, and the row is filled from the ChatMessage at that position.
 * addMessage appends to the list and refreshes the view. For the user's own messages it also posts
 * a delayed message to the ScrollToBottomHandler that was built on this adapter.
 */
package com.velvora.framework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvora.baselib.util.ImageUtils;
import com.velvora.framework.model.ChatMessage;
import com.velvora.framework.view2.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {
	
	List<ChatMessage> messages;
	private Context context;
	private LayoutInflater inflater;
	Activity activity;
	private DisplayImageOptions imageOptions;

	Handler uiHandler = new ScrollToBottomHandler(this);

	/**
	 * The context must be an Activity because it is cast to one here; any other context throws
	 * ClassCastException.
	 */
	public ChatMessageAdapter(Context context) {
		this.context = context;
		activity = (Activity) context;
		inflater = LayoutInflater.from(context);
		imageOptions = ImageUtils.buildDefaultDisplayOptions();
	}

	/**
	 * The given list is kept as is, so later addMessage calls append to the caller's list.
	 */
	public void setMessages(List<ChatMessage> messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty, so the ListView shows nothing.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and has its views looked up; a recycled row brings its
		// ViewHolder back through its tag, so the setTag below must stay paired with the getTag in
		// the else branch.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_chat_listview_item,
					null);
			holder.avatar = ((CircleImageView) convertView
					.findViewById(R.id.iv_head));
			holder.nickname = ((TextView) convertView
					.findViewById(R.id.tv_nickname));
			holder.content = ((TextView) convertView.findViewById(R.id.tv_msg));
			holder.sendingProgress = ((ProgressBar) convertView
					.findViewById(R.id.pb_sending));
			holder.statusIcon = ((ImageView) convertView
					.findViewById(R.id.msg_status));
			holder.messageLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ChatMessage chatMessage = messages.get(position);
		if (chatMessage != null) {
			holder.nickname.setText(chatMessage.senderName);
			ImageLoader.getInstance().displayImage(chatMessage.senderPhoto, holder.avatar, 
					imageOptions);
			holder.content.setText(chatMessage.content);

			// A message counts as the teacher's when its user_signature is non-empty and equals
			// its senderId; those rows draw the name and text in the theme color, and all other
			// rows use fixed grays.
			boolean isTeacher = false;
			if (!TextUtils.isEmpty(chatMessage.user_signature) 
					&& chatMessage.user_signature.equals(chatMessage.senderId)) {
				isTeacher = true;
			}
			if (isTeacher) {
				holder.nickname.setTextColor(context.getResources().getColor(R.color.main_theme_color));
				holder.content.setTextColor(context.getResources().getColor(R.color.main_theme_color));
			} else {
				holder.content.setTextColor(Color.rgb(74, 74, 74));
				holder.nickname.setTextColor(Color.rgb(155, 155, 155));
			}

		}
		// Rows alternate their background by position parity: position 0 gets the lighter 252
		// gray, position 1 the 242 gray, and so on; this runs even when the message at that
		// position is null.
		if (position % 2 == 0) {
			holder.messageLayout.setBackgroundColor(Color.rgb(252, 252, 252));
		} else {
			holder.messageLayout.setBackgroundColor(Color.rgb(242, 242, 242));
		}
		return convertView;
	}

	/**
	 * The list is created on first use, so messages can be added before setMessages is ever
	 * called.
	 */
	public void addMessage(ChatMessage message, boolean isMine) {
		if (messages == null) {
			messages = new ArrayList<ChatMessage>();
		}
		messages.add(message);
		notifyDataSetChanged();
		// Only the user's own messages trigger the delayed scroll; incoming ones are just shown.
		if (isMine) {
			scheduleScroll();
		}
	}

	public void scheduleScroll() {
		// Posts what=1 to uiHandler with a 300 ms delay instead of acting at once.
		uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1), 300);
	}

	public static class ViewHolder {
		CircleImageView avatar;
		TextView nickname;
		TextView content;
		ProgressBar sendingProgress;
		ImageView statusIcon;
		LinearLayout messageLayout;
	}

}
