/*
 * Parses a sync response on a background thread and writes it into local storage: wrong questions,
 * word groups, vocabulary words and the last upload time. Word groups are split so that at most
 * one stays active (status 1). The task sets DAO fields on the shared OfflineDataService
 * (wordGroupDao, learningRecordDao, updateTimeDao) for later use. When it finishes, it always
 * sends message 1 to the service handler, even after an exception, so finishSync runs either way.
 */
package com.velvora.easyofflinelib.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.model.UserInfo;
import com.velvora.easyofflinelib.dao.CompleteWordsDao;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.dao.UpdateTimeDao;
import com.velvora.easyofflinelib.dao.WordGroupDao;
import com.velvora.easyofflinelib.dao.WrongQuestionDao;
import com.velvora.easyofflinelib.util.NewWordXmlPullParser;
import com.velvora.easyofflinelib.model.NewWordDetail;
import com.velvora.easyofflinelib.model.SyncBean;
import com.velvora.easyofflinelib.model.SyncDataBean;
import com.velvora.easyofflinelib.model.SyncWordBean;
import com.velvora.easyofflinelib.model.Vocabulary;
import com.velvora.easyofflinelib.model.VocabularyRecords;
import com.velvora.easyofflinelib.model.WordGroup;

import java.util.ArrayList;
import java.util.List;

class SyncDataTask implements Runnable {

    final String json;
    final SyncResponseCallback callback;

    SyncDataTask(SyncResponseCallback callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            SyncBean result = JSON.parseObject(this.json, SyncBean.class);
            boolean activeFlag = false;
            // A null result or data skips every write, but the handler message at the end is still
            // sent.
            if (result != null && result.data != null) {
                SyncDataBean d = result.data;
                WrongQuestionDao wDao = new WrongQuestionDao(this.callback.service.getApplicationContext());
                wDao.syncWrongQuestions(d.answer_error_record, d.uid + "");
                SyncWordBean w = d.word;
                if (w != null && w.w_groups != null) {
                    ArrayList<WordGroup> groups = w.w_groups;
                    this.callback.service.wordGroupDao = WordGroupDao.getInstance(this.callback.service.getApplicationContext());
                    // The order given by sortByCreateTimeDesc decides which status-1 group stays
                    // active when no local active group exists.
                    com.velvora.easyofflinelib.service.OfflineDataService.sortByCreateTimeDesc(groups);
                    this.callback.service.learningRecordDao = new OsrDao(this.callback.service.getApplicationContext());
                    ArrayList<WordGroup> downloadGroups = new ArrayList<WordGroup>();
                    for (int i = 0; i < groups.size(); i++) {
                        WordGroup g = groups.get(i);
                        g.user_id = d.uid;
                        // Groups with any other status are saved at once. Status-1 groups are held
                        // back until the local active group is known.
                        if (g.status == 1) {
                            downloadGroups.add(g);
                        } else {
                            this.callback.service.wordGroupDao.saveGroup(g);
                        }
                    }
                    // Read after the other groups are saved and before any status-1 group is
                    // saved, so it reflects local state, not the incoming active groups.
                    WordGroup group = this.callback.service.wordGroupDao.getActiveGroup(this.callback
                            .service.wordType, d.uid);
                    // only one group may keep status 1; the others are reset and set to status 3
                    for (int i = 0; i < downloadGroups.size(); i++) {
                        WordGroup g = downloadGroups.get(i);
                        g.user_id = d.uid;
                        // If a local active group exists, an incoming group keeps status 1 only
                        // when its wguid matches. For example, local active A with incoming A and
                        // B: A is saved unchanged, and B becomes status 3 with its temporary
                        // progress cleared and is recorded through recordPausedGroup.
                        if (group != null) {
                            if (g.status == 1 && !g.wguid.equals(group.wguid)) {
                                g.status = 3;
                                g.temp_passed_count = 0;
                                g.temp_status = 0;
                                g.temp_passed_words = "[]";
                                this.callback.service.recordPausedGroup(g, d.uid + "");
                            }
                        } else if (g.status == 1) {
                            if (!activeFlag) {
                                activeFlag = true;
                            } else {
                                g.status = 3;
                                g.temp_passed_count = 0;
                                g.temp_status = 0;
                                g.temp_passed_words = "[]";
                                this.callback.service.recordPausedGroup(g, d.uid + "");
                            }
                        }
                        // Every downloaded group is saved, whether demoted or not.
                        this.callback.service.wordGroupDao.saveGroup(g);
                    }
                }
                Vocabulary vocabulary = d.vocabulary;
                if (vocabulary != null) {
                    String lastWord = vocabulary.last_reviewed_word;
                    // The preference is written only for a non-empty word, so an empty value
                    // leaves the previous one.
                    if (!TextUtils.isEmpty(lastWord)) {
                        PrefsUtils.putString(this.callback.service.getApplicationContext(),
                                "card_last_reviewed_word", lastWord);
                    }
                    List<VocabularyRecords> vocabulary_records = vocabulary.vocabulary_records;
                    if (vocabulary_records != null) {
                        for (VocabularyRecords records : vocabulary_records) {
                            boolean deleted = records.is_deleted;
                            // Deleted records are removed by the trimmed word. The others are
                            // looked up with NewWordXmlPullParser and inserted only when the
                            // result has at least one meaning.
                            if (deleted) {
                                CompleteWordsDao.getInstance(this.callback.service.getApplicationContext()).removeNewWordByWord(records.word.trim(), d.uid);
                            } else {
                                String word = records.word;
                                NewWordDetail detail = NewWordXmlPullParser.readXmlFromURL(word);
                                if (detail.meanings.size() > 0) {
                                    CompleteWordsDao.getInstance(this.callback.service.getApplicationContext()).insertNewWord(detail, records, d.uid);
                                }
                            }
                        }
                    }
                }
                // After the server records, each local vocabulary id of the UserInfo user (not
                // d.uid) is looked up and reinserted through insertNewWordLocal; ids whose word is
                // null are skipped. There is no meanings check on this path.
                List<Integer> vocabularyIds = CompleteWordsDao.getInstance(this.callback.service.getApplicationContext()).getLocalVocabularyIds(UserInfo.getInstance(this.callback.service.getApplicationContext()).userId);
                for (Integer i : vocabularyIds) {
                    String word = CompleteWordsDao.getInstance(this.callback.service.getApplicationContext()).getWordById(i);
                    if (word != null) {
                        NewWordDetail detail = NewWordXmlPullParser.readXmlFromURL(word);
                        CompleteWordsDao.getInstance(this.callback.service.getApplicationContext()).insertNewWordLocal(detail, UserInfo.getInstance(this.callback.service.getApplicationContext()).userId, 0);
                    }
                }
                // Created only once and reused by later sync rounds.
                if (this.callback.service.updateTimeDao == null) {
                    this.callback.service.updateTimeDao = new UpdateTimeDao(this.callback.service.getApplicationContext());
                }
                this.callback.service.updateTimeDao.saveUpdateTime(d.uid, String.valueOf(d.last_upload_time));
            }
        } catch (Exception e) {
            DebugLog.logDebug("json数据异常");
            DebugLog.logException(e);
        }
        // Sits outside the try block, so any Exception above still ends the sync on the handler
        // thread.
        this.callback.service.syncHandler.sendEmptyMessage(1);
    }
}
