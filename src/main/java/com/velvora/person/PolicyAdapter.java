/*
 * Shows insurance policies in a list, one row per PolicyContent. getView inflates
 * policy_info_item2 only for a new row and caches its text views in a ViewHolder tag. It then
 * copies the insured person's name, ID number, phone, university, entry year, major, the policy
 * number and the exam time into those views. Each row ends with a sentence whose middle part is a
 * NotaryClickSpan link. The constructor loads the logged-in user from UserInfoDao.
 */
package com.velvora.person;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.login.dao.UserInfoDao;
import com.velvora.login.model.UserDetail;
import com.velvora.model.Policy;

import java.util.List;

/**
 * 保单信息BaseAdapter
 */
public class PolicyAdapter extends BaseAdapter {
    private UserDetail userDetail;
    /**
     * Package-visible so NotaryClickSpan can read resources and start activities from it.
     */
    Context context;

    private UserInfoDao userManager;

    private List<Policy.PolicyContent> policies;


    public PolicyAdapter(Context context, List<Policy.PolicyContent> policies) {
        this.context = context;
        this.policies = policies;
        this.loadUser();
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of failing.
        return policies == null ? 0 : policies.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this needs a non-null list and a position within it.
        return policies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only for a new row; recycled rows take their ViewHolder from the tag
        // and skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.policy_info_item2, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.policyId = (TextView) convertView.findViewById(R.id.tv_policy_id);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.idCard = (TextView) convertView.findViewById(R.id.tv_id_card);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.school = (TextView) convertView.findViewById(R.id.tv_school);
            holder.schoolTime = (TextView) convertView.findViewById(R.id.tv_time_school);
            holder.major = (TextView) convertView.findViewById(R.id.tv_zhuanye);
            holder.bottomText = (TextView) convertView.findViewById(R.id.tv_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(policies.get(position).insured_name);
        holder.policyId.setText(policies.get(position).insurance_number);
        holder.time.setText(policies.get(position).exam_time);
        holder.idCard.setText(policies.get(position).insured_id_number);
        holder.phone.setText(policies.get(position).insured_mobile);
        holder.school.setText(policies.get(position).university);
        holder.schoolTime.setText(policies.get(position).entry_year);
        holder.major.setText(policies.get(position).major);

        // setText replaces the previous content first, so a recycled row does not keep the link
        // text appended during its earlier binding.
        holder.bottomText.setText("我已同意");
        String notary = context.getString(R.string.notary);
        SpannableString sp = new SpannableString(notary);
        // The span covers the whole notary string; for example, a 6-character string spans indices
        // 0 to 6. INCLUSIVE_EXCLUSIVE grows the span only for text inserted at its start.
        sp.setSpan(new NotaryClickSpan(this), 0, notary.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.bottomText.append(sp);
        holder.bottomText.append(new SpannableString("中的全部内容。"));

        // Without LinkMovementMethod, taps on the text would never reach NotaryClickSpan.onClick.
        holder.bottomText.setMovementMethod(LinkMovementMethod.getInstance());

        return convertView;
    }

    /**
     * Holds a row's text views so that rebinding a recycled row needs no view lookups.
     */
    private class ViewHolder {
        TextView name;
        TextView policyId;
        TextView time;
        TextView idCard;
        TextView phone;
        TextView school;
        TextView schoolTime;
        TextView major;
        TextView bottomText;
    }

    /**
     * Called once from the constructor; userDetail receives the logged-in user from UserInfoDao.
     */
    private void loadUser() {
        userManager = new UserInfoDao(context);
        userDetail = userManager.getLoggedInUser();
    }
}
