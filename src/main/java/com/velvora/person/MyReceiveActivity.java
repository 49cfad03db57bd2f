/*
 * Lists the aid payments the user has received. onCreate inflates the layout, injects the views,
 * attaches an empty ReceiveAdapter to the list and starts fetchReceiveLog with an
 * AidReceiveCallback built on this activity. The list stays empty until setItems is called on the
 * adapter, which replaces the data and redraws. The top bar back button only closes the page.
 */
package com.velvora.person;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.api.GrantApi;
import com.velvora.model.AidReceiveBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MyReceiveActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.lv_receive)
    private ListView receiveList;

    @ViewInject(R.id.iv_topbar_back)
    private ImageView backButton;

    @ViewInject(R.id.tv_topbar_title)
    private TextView titleView;

    /**
     * Package-visible so other classes in this package can reach it and push loaded rows through
     * setItems.
     */
    ReceiveAdapter adapter;

    private GrantApi receiveLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_receive);
        ViewUtils.inject(this);
        receiveLoader = new GrantApi(this);
        backButton.setOnClickListener(this);
        titleView.setText("我已领取的");

        adapter = new ReceiveAdapter(this);
        receiveList.setAdapter(adapter);

        // The request starts only after the adapter is attached, so a result can be shown as soon
        // as it arrives.
        receiveLoader.fetchReceiveLog(new AidReceiveCallback(this, this, false));
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener, so it is the single case handled.
        switch (v.getId()) {
            case R.id.iv_topbar_back:
                finish();
                break;
        }
    }

    /**
     * Each row shows the account, the amount and the receive time of one AidReceiveItem, using the
     * ViewHolder pattern to skip repeated view lookups.
     */
    class ReceiveAdapter extends BaseAdapter {
        private List<AidReceiveBean.AidReceiveItem> items;
        private Context context;

        public ReceiveAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the reference rather than copying the list, then notifies the list view to
         * redraw.
         */
        public void setItems(List<AidReceiveBean.AidReceiveItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list draws nothing before the first
            // setItems.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            View view = null;
            // A new row is inflated and its three text views cached in a holder stored as the
            // view's tag; a recycled row reuses that tag instead of searching again.
            if (null == convertView) {
                view = LayoutInflater.from(context).inflate(R.layout.layout_receive_item, parent, false);
                holder = new ViewHolder();
                holder.accountView = (TextView) view.findViewById(R.id.tv_account);
                holder.timeView = (TextView) view.findViewById(R.id.tv_receive_time);
                holder.moneyView = (TextView) view.findViewById(R.id.tv_receive_money);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // All three fields are written on every call, so a recycled row never shows the
            // previous item's text.
            holder.accountView.setText("领取账户：" + items.get(position).account);
            // The amount is shown with a plus sign and a yuan mark, for example a receive_money of
            // 50 becomes "+ ￥50".
            holder.moneyView.setText("+ ￥" + items.get(position).receive_money);
            holder.timeView.setText("领取时间：" + items.get(position).receive_time);
            return view;
        }

        public class ViewHolder {
            TextView accountView;
            TextView timeView;
            TextView moneyView;
        }

    }

}
