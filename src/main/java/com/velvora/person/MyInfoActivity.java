/*
 * Collects a user's name, ID number, phone, school, major and entry year for submission. Each of
 * the six inputs reports text changes to updateCommitButton, which enables the commit button only
 * once all of them are non-empty. Focus changes recolor the ID and phone fields by their length
 * and swap the row background. The year is picked in a bottom popup wheel. On commit the ID and
 * phone are checked, and the values are then copied into a shared Policy.PolicyContent. That
 * content is shown in a confirmation dialog whose buttons go to MyInfoListener.
 */
package com.velvora.person;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.baselib.util.StringUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.model.Policy;
import com.velvora.widget.CetAppDialog;
import com.velvora.widget.WheelView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyInfoActivity extends Activity implements TextWatcher,
		View.OnClickListener,View.OnFocusChangeListener{
			
	@ViewInject(R.id.iv_topbar_back)
	private ImageView backIcon;
	@ViewInject(R.id.tv_topbar_title)
	private TextView titleText;
	@ViewInject(R.id.btn_commit)
	private Button commitButton;      //提交信息
	
	@ViewInject(R.id.et_name)
	private EditText nameEdit;
	@ViewInject(R.id.et_id_card)
	private EditText idCardEdit;
	@ViewInject(R.id.et_phone)
	private EditText phoneEdit;
	@ViewInject(R.id.et_school)
	private EditText schoolEdit;
	@ViewInject(R.id.et_zhuanye)
	private EditText majorEdit;
	
	@ViewInject(R.id.tv_time)
	TextView entryTimeText;
	@ViewInject(R.id.rl_tv_time)
	private RelativeLayout timeLayout;
	
	private DatePickerDialog datePicker;
	/**
	 * Only dismissDialog reads or clears this field.
	 */
	private Dialog dialog;
	/**
	 * Holds the year under the wheel; showYearPicker resets it to the first list entry each time
	 * it opens.
	 */
	String selectedYear; //入学时间
	PopupWindow popup;
	
	/**
	 * A single instance is reused across submits; every commit overwrites all six fields before
	 * the confirmation dialog reads it.
	 */
	Policy.PolicyContent policy = new Policy.PolicyContent();
	/**
	 * Created when the activity object is constructed, before onCreate runs, and kept for the
	 * activity's lifetime.
	 */
	RequestListener resultListener = new MyInfoCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This class has no @ContentView, so the layout must be set before inject, or the injected
		// fields would be null.
		setContentView(R.layout.activity_my_info);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		backIcon.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		// The button starts unclickable; only updateCommitButton, driven by text changes, makes it
		// clickable.
		commitButton.setClickable(false);
		timeLayout.setOnClickListener(this);
		titleText.setText(getResources().getString(R.string.my_info));
		// 邦定焦点改变事件，以实现透明背景，实现背景的实时效果
		nameEdit.setOnFocusChangeListener(this);
		idCardEdit.setOnFocusChangeListener(this);
		phoneEdit.setOnFocusChangeListener(this);
		schoolEdit.setOnFocusChangeListener(this);
		majorEdit.setOnFocusChangeListener(this);
		entryTimeText.setOnFocusChangeListener(this);
		
		nameEdit.addTextChangedListener(this);//给editText添加文本内容监听器，用于实现实时监听内容的改变
		idCardEdit.addTextChangedListener(this);
		phoneEdit.addTextChangedListener(this);
		schoolEdit.addTextChangedListener(this);
		majorEdit.addTextChangedListener(this);
		// Watching the year text as well means a year set from the wheel counts toward enabling
		// commit, not just typed fields.
		entryTimeText.addTextChangedListener(this);

		datePicker = createDatePicker();// 入学时间的日期选择框
		// The deprecated Date(String) constructor parses in the device's local time zone; getTime
		// gives epoch milliseconds for the picker's bounds.
		datePicker.getDatePicker().setMaxDate(new Date("January 1,2020").getTime());
		datePicker.getDatePicker().setMinDate(new Date("January 1,2010").getTime());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topbar_back:
			this.finish();
			break;
		case R.id.rl_tv_time:
			// Builds 14 year strings, with both loop bounds included, afresh on each tap, and
			// passes an empty default year.
			List<String> timeList = new ArrayList<String>();
			for(int i=2009;i<=2022;i++){
				timeList.add(i+"");
			}
			showYearPicker(timeList, entryTimeText, "");
			break;
		case R.id.btn_commit:   //提交信息
			// matches() must cover the whole input: 15 digits, or 17 digits followed by a digit, X
			// or x; for example 17 digits plus "X" passes, while 16 digits fails.
			boolean idCardValid = matchesPattern(idCardEdit.getText().toString(),"^\\d{15}|^\\d{17}([0-9]|X|x)$");  //正则匹配15位或18位的身份证号
			if(!idCardValid){
				ToastUtils.showToastText(MyInfoActivity.this, "身份证号不正确");
				return;
			}else if(!UiHelper.isValidPhone(phoneEdit.getText().toString())){
				ToastUtils.showToastText(MyInfoActivity.this, "手机号不正确");
				return;
			}else{
				// The values are copied as typed; entry_year takes whatever text the year field
				// shows.
				policy.insured_name = nameEdit.getText().toString();
				policy.insured_id_number = idCardEdit.getText().toString();
				policy.insured_mobile = phoneEdit.getText().toString();
				policy.university = schoolEdit.getText().toString();
				
				policy.major = majorEdit.getText().toString();
				policy.entry_year = entryTimeText.getText().toString();
				
				CetAppDialog dialog = new CetAppDialog(MyInfoActivity.this ,R.style.customDialog);
				dialog.setOneButton(false);
				dialog.setTitleMessage(R.string.tips_confirm_info_title);
				dialog.btn_yes.setText("提交");
				dialog.btn_no.setText("返回修改");
				// The dialog shows the filled policy, and MyInfoListener decides what its two
				// buttons do.
				dialog.inflateMyInfoView(policy);
				dialog.setListener(new MyInfoListener(this));
				dialog.show();
			}

		}

	}
	 /** 
     * 正则表达式匹配
     * @param s 需要匹配的内容 
     * @param pattern 正则表达式字符串 
     * @return 如果符合 返回true，否则返回false 
     */  
    private boolean matchesPattern(String s, String pattern) {  
        Pattern p = Pattern.compile(pattern);  
        Matcher m = p.matcher(s);  
        // matches() requires the whole string to fit the pattern, unlike find(), which accepts any
        // matching substring.
        boolean b = m.matches();  
        System.out.println(b);  
        return b;  
    }
    
    /**
	 * 判断是否信息填写完毕，完毕则按提交按钮显示
	 */
	private void updateCommitButton() {
		// All six fields must be non-empty; full opacity with a click marks ready, and half
		// opacity marks not ready.
		if (!StringUtils.isNullOrEmpty(nameEdit.getText().toString())
				&& !StringUtils.isNullOrEmpty(idCardEdit.getText().toString())
				&& !StringUtils.isNullOrEmpty(phoneEdit.getText().toString())
				&& !StringUtils.isNullOrEmpty(schoolEdit.getText().toString())
				&& !StringUtils.isNullOrEmpty(majorEdit.getText().toString())
				&& !StringUtils.isNullOrEmpty(entryTimeText.getText().toString())) {
			commitButton.setAlpha(1.0f);
			commitButton.setClickable(true);
		} else {
			commitButton.setAlpha(0.5f);
			commitButton.setClickable(false);
		}
	}

	/**
	 * 关闭正在显示的对话框
	 */
	final void dismissDialog() {
		// Clearing the field after dismissing makes any further call a no-op until a new dialog is
		// stored.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 入学时间的日期选择框，默认为今天
	 */
	protected DatePickerDialog createDatePicker() {
		// Calendar.MONTH is zero-based, as DatePickerDialog expects, and Calendar.DATE is the day
		// of the month; each getInstance call reads the current time again.
		return new DatePickerDialog(this, new DateSetListener(this), Calendar
				.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(
				Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE));
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Runs on any watched field's focus change, not only the ID field: a non-empty ID of any
		// length but 18, for example 15 characters, turns red.
		if (idCardEdit.getText().length() != 18 && idCardEdit.getText().length() !=0 ) {
			idCardEdit.setTextColor(getResources().getColor(R.color.color_F0524E));
		} else {
			idCardEdit.setTextColor(getResources().getColor(R.color.color_4A4A4A));
		}
		// The same rule for the phone: a non-empty value with a length other than 11 turns red.
		if (phoneEdit.getText().length() != 11 && phoneEdit.getText().length() !=0 ) {
			phoneEdit.setTextColor(getResources().getColor(R.color.color_F0524E));
		} else {
			phoneEdit.setTextColor(getResources().getColor(R.color.color_4A4A4A));
		}
			// The field's parent view gets the highlighted background while focused and the plain
			// one otherwise.
			if (hasFocus) {
				((View) v.getParent()).setBackgroundResource(R.drawable.selected_bg);
			} else {
				((View) v.getParent()).setBackgroundResource(R.drawable.unselected_bg);
			}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every edit in any of the six fields re-evaluates whether commit is enabled.
		updateCommitButton();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}


	/**
	 * 入学时间的滚轮选择框，显示在屏幕底部
	 * @param timeList
	 * @param editText
	 * @param defaultYear
	 */
	public void showYearPicker(List<String> timeList,
			final TextView editText, String defaultYear) {
		// A one-element array gives the OK, cancel and wheel listeners one shared mutable flag; it
		// starts true.
		final Boolean[] selected = new Boolean[1];
		selected[0] = true;
		// Defaults to the first entry, so pressing OK without scrolling uses that year.
		selectedYear = timeList.get(0);
			final LinearLayout timePickerView = (LinearLayout) LayoutInflater
					.from(this).inflate(R.layout.dialog_picker, null);
			TextView okBtn = (TextView) timePickerView
					.findViewById(R.id.tv_py_ok);
			// The OK listener receives the target text view and the shared flag.
			okBtn.setOnClickListener(new ChoiceResetListener(this,editText,selected));
			TextView noBtn = (TextView) timePickerView
					.findViewById(R.id.tv_py_no);
			noBtn.setOnClickListener(new MyInfoCancelClickListener(this,selected));
			// 获取时间控件并初始化数据
			WheelView timeView = (WheelView) timePickerView
					.findViewById(R.id.wv_time);
			timeView.setOffset(1);
            timeView.setItems(timeList);
            // 设置监听
            timeView.setOnWheelViewListener(new MyInfoWheelListener(this,selected));
			// Passing true makes the popup focusable, so it takes touches and Back while shown.
			popup = new PopupWindow(timePickerView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			// On older Android a PopupWindow closes on outside touch only when a background
			// drawable is set, so this transparent background lets setOutsideTouchable work.
			popup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
			popup.setOutsideTouchable(true);
			popup.setFocusable(true);
			popup.setAnimationStyle(0);
			// editText only supplies the window token; the popup sits at the bottom of that
			// window.
			popup.showAtLocation(editText, Gravity.BOTTOM, 0, 0);
}


}
