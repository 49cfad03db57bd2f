package com.velvora.easyofflinelib.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.PreferencesUtil;
import com.velvora.easyofflinelib.dao.WordOfflineDao;
import com.velvora.easyofflinelib.model.CommonResponse;

import java.io.File;
import java.sql.Date;

/**
 * Singleton facade that runs offline database queries for the current user and the word list fixed
 * at first creation, and returns each result as a JSON string.
 */
public class WordOfflineInterface {
	private int wtid = 1;
	private WordOfflineDao wordOfflineDao;
	private static WordOfflineInterface instance;
	private UserInfo userInfo;
	private Context mContext;
	
    /**
     * 新建单词词库接口的实例，传入离线数据库文件地址，如果不存在该文件，则不打开数据库
     * @param context 上下文
     * @param word_type_id 单词表，1-基本词汇，2-雅思核心，3-CET4，4-CET6
     * @param path 离线单词数据库文件地址
     */
	private WordOfflineInterface(Context context, int word_type_id, String path)
	{
		mContext = context;
		wtid = word_type_id;
        SQLiteDatabase database = null;
        File file = new File(path);
        // If the file is missing, the DAO gets a null database; no database file is created at
        // this path.
        if (file.exists())
            database = SQLiteDatabase.openOrCreateDatabase(path,null);
        wordOfflineDao = new WordOfflineDao(context, database);
		// The user object is fetched once here, and every query reads its userId at call time.
		userInfo = UserInfo.getInstance(context);
	}
	
	/**
	 * Only the first call's context, word list id and path take effect; later arguments are
	 * ignored while the instance exists.
	 */
	public static WordOfflineInterface getInstance(Context context, int word_type_id, String path) {
		if (instance == null) {
			instance = new WordOfflineInterface(context, word_type_id, path);
		}
		return instance;
	}
	
    /**
     * 获取候选单词列表的简单实现,用于建群界面。
     * @return 候选单词集合的json
     */
    public String getCandidateWordsSimple()
    {
    	return JSON.toJSONString(wordOfflineDao.getCandidateWords(wtid, userInfo.userId, true));
    }
    
    /**
	 * 用户点击刷新后的候选单词列表的简单实现。
     * @param seletedWordIds 已选中的单词id列表
     * @return 候选单词集合的json
     */
    public String refreshCandidateWordsSimple(String seletedWordIds)
    {
    	return JSON.toJSONString(wordOfflineDao.getCandidateWords(wtid, userInfo.userId, seletedWordIds, true));
    }
    
    /**
     * 获取学习界面的主页信息。
     * @param timezone 时区
     * @return 主页信息的json
     */
    public String getHomePage(Integer timezone)
    {
    	return JSON.toJSONString(wordOfflineDao.getHomePageInfo(wtid, userInfo.userId, timezone));
    }
    
    /**
     * 学习界面建群。
     * @param wguid 群id
     * @param knownWordIds 已知词id集合
     * @param newWordIds 新词id集合
     * @param timezone 时区
     * @return 建群结果的json
     */
    public String createWordGroup(String wguid, String knownWordIds, String newWordIds, Integer timezone)
    {
    	return JSON.toJSONString(wordOfflineDao.createWordGroup(wguid, userInfo.userId, wtid, knownWordIds, newWordIds, timezone));
    }
    
    /**
     * 返回学习中的单词群的简单信息。
     * @return 学习群信息的json
     */
    public String getStudyGroupSimple()
    {
    	return JSON.toJSONString(wordOfflineDao.getStudyGroup(wtid, userInfo.userId, true));
    }
    
    /**
     * 获取当前用户在当前单词表下的学习进度，参数不参与查询。
     * @return 学习进度的json
     */
    public String getProcessToday(Integer userId, Integer wordTypeId)
    {
    	// Both parameters are ignored; the query always uses this instance's word list and user.
    	return JSON.toJSONString(wordOfflineDao.getProgress(wtid, userInfo.userId));
    }
    
    /**
     * 更新单词群的信息，成功后记录最近更新的群id。
     * @param wguid 群唯一标识
     * @param status 新的群状态
     * @param is_paused 是否暂停
     * @param word_sequence 测试的单词顺序数组
     * @return 更新结果的json，不是当前用户的群或更新失败时返回空字符串
     */
    public String updateWordGroup(String wguid, Integer status, Boolean is_paused, String word_sequence)
    {
    	// Ownership is checked before any write, so another user's group id returns an empty
    	// string and changes nothing.
    	if (!wordOfflineDao.judgeOwner(wguid, userInfo.userId))
    		return "";
    	CommonResponse commonResponse = wordOfflineDao.updateWordGroup(wguid, status, is_paused, word_sequence); 
    	if (commonResponse == null)
    		return "";
        // The last updated group id is saved only after a non-null update result.
        if (mContext != null) {
            PreferencesUtil.putString(mContext, "last_update_wguid", wguid);
        }
    	return JSON.toJSONString(commonResponse);
    }
    
    /**
     * 离线学习日历接口。
     * @param dateFrom 查询的开始日期
     * @param dateTo 查询的结束日期
     * @param timezone 时区
     * @return 日历界面需要的单词组信息
     */
    public String getAgendaList(Date dateFrom, Date dateTo, Integer timezone)
    {
    	return JSON.toJSONString(wordOfflineDao.getAgendaListJson(wtid, userInfo.userId, dateFrom, dateTo, timezone));
    }
    
    /**
     * 更新单词群的状态。
     */
    public void updateGroupStatus()
    {
    	wordOfflineDao.updateGroupStatus();
    }
    
    /**
     * 获取指定wguid的群信息。
     * @param wguid 群的唯一标识
     * @return 群信息的json，不是当前用户的群时返回空字符串
     */
    public String getGroupSimple(String wguid)
    {
    	// Same ownership rule as updates: a group that is not the user's gives an empty string.
    	if (!wordOfflineDao.judgeOwner(wguid, userInfo.userId))
    		return "";
    	return JSON.toJSONString(wordOfflineDao.getGroupInfo(wguid, true));
    }
    
    /**
     * 获取复习列表。
     * @param timezone 时区
     * @return 复习群信息的json
     */
    public String getReviewGroup(Integer timezone)
    {
    	return JSON.toJSONString(wordOfflineDao.getReviewGroups(wtid, userInfo.userId, timezone));
    }
    
    /**
     * 获取需要复习的群的数目
     * @param timezone 时区
     * @return 需要复习的群的数目
     */
    public int getReviewGroupNum(Integer timezone) {
    	return wordOfflineDao.getReviewGroupsNum(wtid, userInfo.userId, timezone);
    }
}
