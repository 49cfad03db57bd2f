package com.velvora.live;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.adlib.model.AdInfo;
import com.velvora.adlib.service.EasyPageService;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.error.ImageManager;
import com.velvora.baselib.request.EasyStringRequest;
import com.velvora.baselib.request.ResponseListener;
import com.velvora.framework.event.ToggleHolder;
import com.velvora.framework.interfaceInfo.ServerInterfaceDefinition;
import com.velvora.model.LivingListBean;
import com.velvora.paythem.alipay.PayResultEvent;
import com.velvora.view.CoursePayPortDialog;
import com.bigkoo.convenientbanner.ConvenientBanner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The live course list (the sprint tab): the online course ads as a banner, then the courses of
 * the first course type. A tap enters a bought course, enrols in a free one, or offers the study
 * plan (CourseItemClickListener). The list is loaded again, silently, each time the tab is shown
 * and after a payment.
 */
public class MainLiveFragment extends Fragment {

    Context context;
    ProgressDialog progressDialog;
    LivingListBean livingData;
    final List<LivingListBean.DataEntity.CourseEntity> courses = new ArrayList<LivingListBean.DataEntity.CourseEntity>();
    LiveCourseAdapter adapter;
    ConvenientBanner<AdInfo> bannerView;
    LivingListBean.DataEntity.CourseEntity selectedCourse;
    String payCourseId;
    CoursePayPortDialog payDialog;
    String typeId;
    /** Loads the chosen type's courses behind the progress dialog. */
    ApiListener pageCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.live_loading));
        payDialog = new CoursePayPortDialog(getActivity(), R.style.customDialog);
        pageCallback = new CourseListCallback(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_live, container, false);
        bannerView = (ConvenientBanner<AdInfo>) root.findViewById(R.id.cb_live_banner);
        List<AdInfo> ads = EasyPageService.getOnlineCourseAds();
        if (ads.isEmpty()) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setPages(new BannerHolderCreator(this), ads);
        }
        ListView listView = (ListView) root.findViewById(R.id.lv_live_courses);
        listView.setEmptyView(root.findViewById(R.id.tv_live_empty));
        adapter = new LiveCourseAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CourseItemClickListener(this));
        // The types come first; TypeListCallback then asks for the first type's courses.
        CourseDataLoader.loadCourses(context, "", new TypeListCallback(this));
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void reload() {
        if (typeId != null) {
            CourseDataLoader.loadCourses(context, typeId, new CourseListSilentCallback(this));
        }
    }

    /** Asks to enter the lesson; EnterLessonCallback opens it or asks for a phone number. */
    void enterCourse(String lessonId) {
        String url = ServerInterfaceDefinition.API_COURSE_BASE + ServerInterfaceDefinition.ENTER_LESSON
                + "?lesson_id=" + lessonId;
        ImageManager.addRequest(new EasyStringRequest(context, 0, url, null,
                new ResponseListener(new EnterLessonCallback(this), context, ServerInterfaceDefinition.ENTER_LESSON, false)));
    }

    /** The order for a free enrolment has been answered: close the progress dialog. */
    public void onEventMainThread(ToggleHolder holder) {
        if (!holder.getFlag() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** After a payment the bought state of the courses changes. */
    public void onEventMainThread(PayResultEvent event) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        reload();
    }

    /** Rows: the course's name, its teacher and start time, and whether it is bought. */
    class LiveCourseAdapter extends BaseAdapter {
        private List<LivingListBean.DataEntity.CourseEntity> data = new ArrayList<LivingListBean.DataEntity.CourseEntity>();

        void setData(List<LivingListBean.DataEntity.CourseEntity> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_live_course, parent, false);
            }
            LivingListBean.DataEntity.CourseEntity course = data.get(position);
            ((TextView) convertView.findViewById(R.id.tv_course_name)).setText(course.course_name);
            ((TextView) convertView.findViewById(R.id.tv_course_info)).setText(
                    getString(R.string.live_course_info, course.teacher_name, course.start_time));
            ((TextView) convertView.findViewById(R.id.tv_course_state)).setText(
                    "1".equals(course.is_buy) ? getString(R.string.live_bought) : "¥" + course.price);
            return convertView;
        }
    }
}
