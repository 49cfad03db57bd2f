/*
 * Keeps a per-user list of course bells in preferences as JSON, and records for each bell whether
 * it has already been shown. saveBells replaces the stored list with a new one, carrying over each
 * bell's shown flag from the stored entry with the same course_id. getNotShowBells filters out
 * bells already shown, and setBellHaveShowed marks bells as shown and writes the whole list back.
 * Every read and write uses a key built from the current user id, so each user keeps a separate
 * list.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.PreferencesUtil;
import com.velvora.framework.model.CourseBell;

import java.util.ArrayList;
import java.util.List;

public class CourseBellUtil {
    /**
     * Combined with the user id as "<userId>__course_bell_list"; for example, user 7 uses
     * "7__course_bell_list".
     */
    private final static String COURSE_BELLS = "course_bell_list";

    /**
     * An empty or null input leaves the stored list unchanged; otherwise the stored list is
     * replaced, and stored bells missing from the input are dropped.
     */
    public static void saveBells(Context context, List<CourseBell> bells) {
        if (ListUtils.isEmpty(bells)) {
            return;
        }
        List<CourseBell> allBells = getBells(context);
        if (allBells == null) {
            allBells = new ArrayList<CourseBell>();
        }
        for (CourseBell bell : bells) {
            // Keeps an already-shown bell marked as shown after a refresh, so it does not reappear
            // in getNotShowBells.
            bell.is_show = isShow(bell, allBells);
        }
        String uid = "" + UserInfo.getInstance(context).userId;
        String hasShowbells_key = uid + "__" + COURSE_BELLS;
        PreferencesUtil.putString(context, hasShowbells_key, JSON.toJSONString(bells));
    }

    /**
     * Returns false for a bell without a course_id or with no stored match; when ids repeat, the
     * first stored match wins.
     */
    public static boolean isShow(CourseBell bell, List<CourseBell> allBells) {
        boolean ret = false;
        if (TextUtils.isEmpty(bell.course_id)) {
            return ret;
        }
        for (CourseBell storedBell : allBells) {
            if(bell.course_id.equals(storedBell.course_id)){
                ret = storedBell.is_show;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns an empty list when nothing is stored; unparsable JSON clears the stored value and
     * also yields an empty list.
     */
    public static List<CourseBell> getBells(Context context) {
        List<CourseBell> bellList = new ArrayList<CourseBell>();
        String uid = "" + UserInfo.getInstance(context).userId;
        String hasShowbells_key = uid + "__" + COURSE_BELLS;
        String bellstr =PreferencesUtil.getString(context, hasShowbells_key, "");
        if (!TextUtils.isEmpty(bellstr)) {
            try {
                bellList = JSON.parseArray(bellstr, CourseBell.class);
            } catch (Exception e) {
                PreferencesUtil.putString(context, hasShowbells_key, "");
            }
        }
        return bellList;
    }

    public static List<CourseBell> getNotShowBells(Context context) {
        List<CourseBell> bellList = new ArrayList<CourseBell>();
        List<CourseBell> alllist = getBells(context);
        for (CourseBell b : alllist) {
            if (!b.is_show) {
                bellList.add(b);
            }
        }
        return bellList;
    }


    /**
     * Marks only the first bell whose course_id matches; a null or empty id marks nothing, but the
     * list is still written back.
     */
    public static void setBellHaveShowed(Context context, String course_id) {
        List<CourseBell> alllist = getBells(context);
        if (ListUtils.isEmpty(alllist)) {
            return;
        }
        for (CourseBell b : alllist) {
            if (!TextUtils.isEmpty(course_id) && course_id.equals(b.course_id)) {
                b.is_show = true;
                break;
            }
        }
        String uid = "" + UserInfo.getInstance(context).userId;
        String hasShowbells_key = uid + "__" + COURSE_BELLS;
        PreferencesUtil.putString(context, hasShowbells_key, JSON.toJSONString(alllist));
    }

    /**
     * Each id triggers a full read, modify and write of the stored list, so earlier marks are kept
     * for the next id.
     */
    public static void setBellHaveShowed(Context context, List<CourseBell> courseBells) {
        if (ListUtils.isEmpty(courseBells)) {
            return;
        }
        for (CourseBell b : courseBells) {
            setBellHaveShowed(context, b.course_id);
        }
    }
}
