/*
 * Renders a task list as a ListView whose rows come from ExpandableListBean items, each carrying a
 * JSON object, a view type and a page number. getView parses the row's JSON with fastjson into a
 * unit, a task group or a group test entity and fills one of three layouts: a unit header, a group
 * row holding a grid of task cells, or a test footer. Group rows own a nested MyAdapter that binds
 * each task cell and forwards cell taps to the ItemClickListener given to setData. The items list
 * and listener must be set through setData or setEntities before the list asks for rows.
 * setExpandedPosition picks the group row drawn highlighted.
 */
package com.velvora.module_tasksystem.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.module_tasksystem.modle.ExpandableListBean;
import com.velvora.module_tasksystem.modle.StatusBean;
import com.velvora.module_tasksystem.modle.StatusBean.DataEntity.UnitsEntity.GroupsEntity;
import com.velvora.module_tasksystem.modle.StatusBean.DataEntity.UnitsEntity.GroupsEntity.TasksEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListViewAdapter extends BaseAdapter {

    /**
     * Row index of the highlighted group row; -1 matches no row, so nothing is highlighted until
     * setExpandedPosition is called.
     */
    private int expandedPosition = -1;
    List<StatusBean.DataEntity.UnitsEntity.GroupsEntity> groupList = new ArrayList<>();
    Context context;
    private LayoutInflater inflater;
    private ItemClickListener itemClickListener;
    /**
     * Held by reference, not copied, when set through setData, so changes the caller makes to that
     * list show after the next notifyDataSetChanged.
     */
    List<ExpandableListBean> items;

    /**
     * View cache for test footer rows, filled once when a footer view is inflated in getView and
     * kept as the view's tag.
     */
    private class FooterViewHolder {
        RelativeLayout background;
        TextView chapterText;
        TextView numText;
        LinearLayout scoreLayout;
        TextView scoreText;
        ImageView stateIcon;
    }

    private class GroupViewHolder {
        TextView bigTaskText;
        ImageView arrowIcon;
        ImageView locationIcon;
        RecyclerView recyclerView;
        TextView progressText;
        RelativeLayout parentLayout;
        ImageView statusIcon;
        MyAdapter taskAdapter;
        TextView taskNumText;
        TextView titleEnText;
        TextView titleNameText;

        /**
         * Looks up each child view once per inflated group row, gives the row its own task grid
         * adapter and stores itself as the view's tag, so recycled rows reuse both.
         */
        public GroupViewHolder(View convertView) {
            this.taskNumText = (TextView) convertView.findViewById(R.id.tv_task_num);
            this.titleNameText = (TextView) convertView.findViewById(R.id.tv_task_title_name);
            this.titleEnText = (TextView) convertView.findViewById(R.id.tv_task_title_en);
            this.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_down_icon);
            this.statusIcon = (ImageView) convertView.findViewById(R.id.iv_task_status);
            this.locationIcon = (ImageView) convertView.findViewById(R.id.iv_location);
            this.recyclerView = (RecyclerView) convertView.findViewById(R.id.recv_content);
            this.parentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
            this.progressText = (TextView) convertView.findViewById(R.id.tv_task_title_progress);
            this.bigTaskText = (TextView) convertView.findViewById(R.id.tv_big_task);
            this.taskAdapter = new MyAdapter();
            this.recyclerView.setAdapter(taskAdapter);
            convertView.setTag(this);
        }
    }

    /**
     * Binds the task cells of one group row; getView replaces tasks and pageNum on each bind of
     * that row before calling notifyDataSetChanged.
     */
    public class MyAdapter extends RecyclerView.Adapter {
        private int pageNum;
        private List<TasksEntity> tasks;

        public class BodyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView doingBackground;
            private ImageView lockIcon;
            private View root;
            private TextView typeText;
            /**
             * Text colors read from the layout before any bind, used to undo the green color set
             * for in-progress tasks when a holder is reused.
             */
            private ColorStateList defaultTextColors;

            private ImageView typeIcon;

            public BodyViewHolder(View root) {
                super(root);
                this.root = root;
                this.typeText = (TextView) root.findViewById(R.id.tv_task_item_type);
                this.defaultTextColors = this.typeText.getTextColors();
                this.typeIcon = (ImageView) root.findViewById(R.id.iv_task_item_type);
                this.lockIcon = (ImageView) root.findViewById(R.id.iv_task_item_lock);
                this.doingBackground = (ImageView) root.findViewById(R.id.iv_task_doing_bg);
            }

            public TextView getTypeText() {
                return typeText;
            }

            public ImageView getTypeIcon() {
                return typeIcon;
            }

            public ImageView getDoingBackground() {
                return doingBackground;
            }

            public ImageView getLockIcon() {
                return lockIcon;
            }

            /**
             * Called for each handled status; cells whose status is none of those are not given a
             * listener by the bind, though a reused holder keeps any it had.
             */
            public void enableClick() {
                this.root.setOnClickListener(this);
            }

            /**
             * The task set here is what a click handler can read back from the tapped cell's tag.
             */
            public void bindTag(Object tag) {
                this.root.setTag(tag);
            }

            /**
             * Reports the cell's position inside this group's grid, not the list row; the view
             * passed is the cell root, whose tag holds the bound task.
             */
            @Override
            public void onClick(View v) {
                if (ExpandableListViewAdapter.this.itemClickListener != null) {
                    ExpandableListViewAdapter.this.itemClickListener.onItemClick(v, getPosition());
                }
            }
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setTasks(List<TasksEntity> tasks) {
            this.tasks = tasks;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BodyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position is bounded by getItemCount; a null entry leaves the cell showing whatever
            // it was last bound to.
            TasksEntity task = this.tasks.get(position);
            if (task != null) {
                ((BodyViewHolder) holder).getTypeText().setText(task.task_name);
                ((BodyViewHolder) holder).getTypeText().setTextColor(((BodyViewHolder) holder).defaultTextColors);
                if (task.status.equalsIgnoreCase("DONE")) {
                    ((BodyViewHolder) holder).enableClick();
                    ((BodyViewHolder) holder).getTypeIcon().setBackgroundResource(R.drawable.task_item_bg_green);
                    ((BodyViewHolder) holder).getDoingBackground().setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(task.task_icon_url, ((BodyViewHolder) holder).getTypeIcon());
                } else if (task.status.equalsIgnoreCase("DOING") || task.status.equalsIgnoreCase("TODO")) {
                    ImageLoader.getInstance().displayImage(task.task_doing_icon_url, ((BodyViewHolder) holder).getTypeIcon());
                    ((BodyViewHolder) holder).enableClick();
                    ((BodyViewHolder) holder).getTypeIcon().setBackgroundResource(R.drawable.task_item_bg_white_stroke2);
                    ((BodyViewHolder) holder).getDoingBackground().setVisibility(View.VISIBLE);
                    ((BodyViewHolder) holder).getTypeText().setTextColor(ExpandableListViewAdapter.this.context.getResources().getColor(R.color.color_A2D52A));
                } else if (task.status.equalsIgnoreCase("LOCKED")) {
                    ((BodyViewHolder) holder).enableClick();
                    ((BodyViewHolder) holder).getTypeIcon().setBackgroundResource(R.drawable.task_item_bg_gray);
                    ((BodyViewHolder) holder).getDoingBackground().setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(task.task_icon_url, ((BodyViewHolder) holder).getTypeIcon());
                }
                // An is_usable of 0 shows the lock icon whatever the status; any other value hides
                // it.
                if (task.is_usable == 0) {
                    ((BodyViewHolder) holder).getLockIcon().setVisibility(View.VISIBLE);
                } else {
                    ((BodyViewHolder) holder).getLockIcon().setVisibility(View.GONE);
                }
                // Stamps the group's page number on the task object itself before tagging, so the
                // tag seen on click carries it.
                this.tasks.get(position).page_num = this.pageNum;
                ((BodyViewHolder) holder).bindTag(this.tasks.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return this.tasks == null ? 0 : this.tasks.size();
        }
    }

    /**
     * The int is the tapped cell's position within its group's grid.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int i);
    }

    public static final float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 1.5, 3dp gives 4.5 +
     * 0.5 = 5.0, so 5; 50dp gives 75.5, so 75.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((getDensity(context) * dp) + 0.5f);
    }

    public ExpandableListViewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself as the backing list and sets the listener used by every task
     * cell tap; it does not call notifyDataSetChanged.
     */
    public void setData(List<ExpandableListBean> items, ItemClickListener listener) {
        this.items = items;
        this.itemClickListener = listener;
    }

    /**
     * Replaces the rows shown. The list setData handed in stays the adapter's, so the pages the
     * fragment adds to it later still show.
     */
    public void setEntities(List<ExpandableListBean> entities) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Skipping the copy when both are the same list matters: clearing it first would empty the
        // source before addAll, leaving no rows.
        if (this.items != entities) {
            this.items.clear();
            this.items.addAll(entities);
        }
        // Called even when the lists are the same object, so items the caller added in place get
        // drawn.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Stores one less than the value passed: passing 5 highlights row 4, and passing 0 yields -1,
     * which highlights nothing.
     */
    public void setExpandedPosition(int position) {
        this.expandedPosition = position - 1;
    }

    /**
     * Returns the row's raw JSON object, not the bean.
     */
    @Override
    public Object getItem(int position) {
        return this.items.get(position).json;
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).ViewType;
    }

    /**
     * ViewType values in the items must stay within 0 to 2 for the list's view recycling to work.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Any exception while binding is logged and swallowed, and the view is returned as bound so
     * far. The list hands back recycled views only for the same view type, so the tag cast in each
     * case meets the holder kind that case stored.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {

            JSONObject json = this.items.get(position).json;
            // 0: unit header, 1: task group, 2: group test footer
            switch (getItemViewType(position)) {
                case 0: {
                    if (convertView == null) {
                        convertView = this.inflater.inflate(R.layout.listview_item_header, null);
                    }
                    LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_task_item_header);

                    // The first header gets a 50dp top margin; others get zero margins set
                    // explicitly, because a recycled header view may still carry the first
                    // header's margin.
                    if (position == 0) {
                        FrameLayout.LayoutParams layout1Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        layout1Params.setMargins(0, dpToPx(context, 50f), 0, 0);
                        layout.setLayoutParams(layout1Params);
                    } else {
                        FrameLayout.LayoutParams layout1Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        layout1Params.setMargins(0, 0, 0, 0);
                        layout.setLayoutParams(layout1Params);
                    }

                    // The unit fields are read by reserializing the row's JSON into a UnitsEntity.
                    StatusBean.DataEntity.UnitsEntity unit = JSON.parseObject(json.toJSONString(), StatusBean.DataEntity.UnitsEntity.class);
                    // Header views keep no holder, so their text views are looked up on every
                    // bind.
                    TextView titleText = (TextView) convertView.findViewById(R.id.tv_task_name);
                    TextView descText = (TextView) convertView.findViewById(R.id.tv_task_en);
                    titleText.setText(unit.unit_title + " " + unit.unit_name);
                    descText.setText(unit.unit_desc);
                    break;
                }
                case 1: {
                    GroupViewHolder holder;
                    if (convertView == null) {
                        convertView = this.inflater.inflate(R.layout.expandable_list_item, null);
                        holder = new GroupViewHolder(convertView);
                    } else {
                        holder = (GroupViewHolder) convertView.getTag();
                    }
                    // A new layout manager is set on each bind, built from this adapter, the
                    // context and 4.
                    holder.recyclerView.setLayoutManager(new NonScrollingGridLayoutManager2(this, this.context, 4));
                    GroupsEntity group = JSON.parseObject(json.toJSONString(), GroupsEntity.class);
                    holder.taskNumText.setText(group.group_title);
                    holder.bigTaskText.setText(group.group_title);
                    holder.titleNameText.setText(group.group_name);
                    holder.titleEnText.setText(group.group_desc);
                    holder.arrowIcon.setVisibility(View.GONE);
                    if (group.status.equalsIgnoreCase("DONE")) {
                        holder.statusIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.statusIcon.setVisibility(View.GONE);
                    }
                    if (PrefsUtils.getInt(this.context, "is_buy" + UserInfo.getInstance(context).userId, 0) == 1 && (group.status.equalsIgnoreCase("DOING") || group.status.equals("TODO"))) {
                        holder.progressText.setVisibility(View.VISIBLE);
                        holder.progressText.setText(" (" + group.completed_tasks + "/" + group.total_tasks + ")");
                    } else {
                        holder.progressText.setVisibility(View.GONE);
                    }
                    // Compares the raw row position with expandedPosition, which already holds the
                    // shifted value.
                    applyExpandState(holder, position == expandedPosition);
                    // Each task is stamped with its group's group_spec_id before going to the
                    // grid, so the per-cell tag carries it. A null tasks list is skipped here and
                    // handed to the grid as is.
                    if (group.tasks != null) {
                        for (TasksEntity it : group.tasks) {
                            it.group_spec_id = group.group_spec_id;
                        }
                    }
                    holder.taskAdapter.setTasks(group.tasks);
                    // The page number comes from the row's bean, not its JSON, and is copied onto
                    // each task when its cell binds.
                    holder.taskAdapter.setPageNum(this.items.get(position).page_num);
                    // Needed because a recycled row's grid adapter still shows the previous
                    // group's tasks until told the data changed.
                    holder.taskAdapter.notifyDataSetChanged();
                    break;
                }
                case 2: {
                    FooterViewHolder footerViewHolder;
                    if (convertView == null) {
                        convertView = this.inflater.inflate(R.layout.listview_item_footer, null);
                        footerViewHolder = new FooterViewHolder();
                        footerViewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_task_test_bg);
                        footerViewHolder.numText = (TextView) convertView.findViewById(R.id.tv_task_test_num);
                        footerViewHolder.chapterText = (TextView) convertView.findViewById(R.id.tv_task_test_chapter);
                        footerViewHolder.stateIcon = (ImageView) convertView.findViewById(R.id.iv_task_test_state);
                        footerViewHolder.scoreLayout = (LinearLayout) convertView.findViewById(R.id.ll_task_test_score_all);
                        footerViewHolder.scoreText = (TextView) convertView.findViewById(R.id.tv_task_test_score);
                        convertView.setTag(footerViewHolder);
                    } else {
                        footerViewHolder = (FooterViewHolder) convertView.getTag();
                    }
                    GroupsEntity group = JSON.parseObject(json.toJSONString(), GroupsEntity.class);
                    String need_time_in_min = group.need_time_in_min;
                    String group_spec_id = group.group_spec_id;
                    footerViewHolder.numText.setText(group.group_title);
                    footerViewHolder.chapterText.setText(group.group_name);
                    // The task handed to the footer's click listeners is the one at task_index in
                    // the group's tasks.
                    TasksEntity task = group.tasks.get(group.task_index);
                    if (group.status.equalsIgnoreCase("LOCKED")) {
                        footerViewHolder.background.setBackgroundResource(R.drawable.test_bg);
                        footerViewHolder.stateIcon.setVisibility(View.VISIBLE);
                        footerViewHolder.scoreLayout.setVisibility(View.GONE);
                        footerViewHolder.stateIcon.setImageResource(R.drawable.lock_test_icon);
                        footerViewHolder.background.setOnClickListener(new LockedTaskClickListener(this, task, group_spec_id, need_time_in_min, position));
                        break;
                    } else if (group.status.equalsIgnoreCase("TODO") || group.status.equalsIgnoreCase("DOING")) {
                        footerViewHolder.background.setBackgroundResource(R.drawable.test_bg);
                        footerViewHolder.stateIcon.setVisibility(View.VISIBLE);
                        footerViewHolder.scoreLayout.setVisibility(View.GONE);
                        footerViewHolder.stateIcon.setImageResource(R.drawable.goto_test_icon);
                        footerViewHolder.background.setOnClickListener(new TaskStartClickListener(this, task, group_spec_id, need_time_in_min, group, position));
                        break;
                    } else if (group.status.equalsIgnoreCase("DONE")) {
                        footerViewHolder.background.setBackgroundResource(R.drawable.test_over_bg);
                        footerViewHolder.stateIcon.setVisibility(View.GONE);
                        footerViewHolder.scoreLayout.setVisibility(View.VISIBLE);
                        // correct_rate is a fraction shown as a truncated percentage: 0.875 gives
                        // 87.5, cast to 87, shown as "87%".
                        footerViewHolder.scoreText.setText(((int) (100.0f * group.correct_rate)) + "%");
                        footerViewHolder.background.setOnClickListener(new QuizReportClickListener(this, task, group_spec_id, need_time_in_min, position));
                        break;
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return convertView;
    }

    /**
     * Returns false because header and footer rows are disabled.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Only view types other than 0 and 2 are enabled, so group rows react to list item clicks
     * while footers take taps through their own background listener.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != 0 && getItemViewType(position) != 2;
    }

    /**
     * Switches a group row between the highlighted look (white texts, big task title and location
     * icon shown, drawable backgrounds) and the normal look (colored texts, those views hidden,
     * transparent grid). Both branches set the same properties, so a recycled row never keeps the
     * other state's styling.
     */
    public void applyExpandState(ExpandableListViewAdapter.GroupViewHolder holder, boolean isExpanded) {
        if (isExpanded) {
            holder.bigTaskText.setVisibility(View.VISIBLE);
            holder.locationIcon.setVisibility(View.VISIBLE);
            holder.taskNumText.setTextColor(this.context.getResources().getColor(R.color.white));
            holder.titleNameText.setTextColor(this.context.getResources().getColor(R.color.white));
            holder.titleEnText.setTextColor(this.context.getResources().getColor(R.color.white));
            holder.recyclerView.setBackground(context.getResources().getDrawable(R.drawable.task_bg_bottom));
            holder.parentLayout.setBackground(context.getResources().getDrawable(R.drawable.task_bg_doing));
            return;
        }
        holder.bigTaskText.setVisibility(View.GONE);
        holder.locationIcon.setVisibility(View.GONE);
        holder.taskNumText.setTextColor(this.context.getResources().getColor(R.color.color_A2D52A));
        holder.titleNameText.setTextColor(this.context.getResources().getColor(R.color.color_4a4a4a));
        holder.titleEnText.setTextColor(this.context.getResources().getColor(R.color.color_9b9b9b));
        holder.recyclerView.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
        holder.parentLayout.setBackground(context.getResources().getDrawable(R.drawable.task_bg));
    }
}
