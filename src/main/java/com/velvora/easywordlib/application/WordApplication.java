/*
 * Extends BaseApplication and, beyond calling through in onCreate, acts as a process-wide store of
 * word-study state in static fields. Each field has a plain static getter and setter with no
 * checks, copying or locking, so any screen can set a value and any other can read the same object
 * later. Values last only as long as the process, and object fields stay null until something sets
 * them.
 */
package com.velvora.easywordlib.application;

import com.velvora.baselib.application.BaseApplication;
import com.velvora.easyofflinelib.model.WordGroup;
import com.velvora.easywordlib.model.CadicatesBean;
import com.velvora.easywordlib.model.FilterWordData;
import com.velvora.easywordlib.model.ReviewToWordData;
import com.velvora.easywordlib.model.ReviewWordData;
import com.velvora.easywordlib.model.StudyRecord;
import com.velvora.easywordlib.model.WordBean;
import com.velvora.easywordlib.model.WordGroupBean;
import com.velvora.easywordlib.model.WordStudyStatus;
import com.velvora.easywordlib.model.WordStudyingData;
import com.velvora.easywordlib.utils.ConfigHelper;

import java.util.List;

public class WordApplication extends BaseApplication {

    /**
     * Starts at 1; studyIndex, reviewIndex and unitIndex start at 0, the int default.
     */
    private static int currentPage = 1;
    private static int studyIndex;
    private static int reviewIndex;
    private static int unitIndex;

    /**
     * Only runs the BaseApplication setup; no study state is loaded at startup, so the static
     * fields start at their defaults.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Lists and objects are stored by reference, so a change made through one getter's result is
     * seen by every later caller.
     */
    private static WordGroupBean currentWordGroup;
    private static ReviewWordData reviewWordData;
    private static List<WordBean> words;
    private static WordBean currentWord;
    private static List<StudyRecord> studyRecords;
    private static ReviewToWordData reviewToWordData;
    private static WordStudyingData wordStudyingData;
    private static FilterWordData filterWordData;
    private static WordStudyStatus wordStudyStatus;
    private static List<CadicatesBean> candidates;
    /**
     * unknownList and knownList hold whatever Integer lists are handed to setUnknownList and
     * setKnownList; nothing in this class fills them.
     */
    private static List<Integer> unknownList;
    private static List<Integer> knownList;
    /**
     * wordGroups holds easyofflinelib WordGroup items, unlike currentWordGroup, which is a
     * WordGroupBean; the two are set separately.
     */
    private static List<WordGroup> wordGroups;

    public static WordStudyStatus getWordStudyStatus() {
        return wordStudyStatus;
    }

    /**
     * Replaces the stored object; the previous one is simply dropped.
     */
    public static void setWordStudyStatus(WordStudyStatus wordStudyStatus) {
        WordApplication.wordStudyStatus = wordStudyStatus;
    }

    public static List<CadicatesBean> getCandidates() {
        return candidates;
    }

    public static void setCandidates(List<CadicatesBean> candidates) {
        WordApplication.candidates = candidates;
    }

    public static List<Integer> getKnownList() {
        return knownList;
    }

    public static void setKnownList(List<Integer> knownList) {
        WordApplication.knownList = knownList;
    }

    public static List<Integer> getUnknownList() {
        return unknownList;
    }

    public static void setUnknownList(List<Integer> unknownList) {
        WordApplication.unknownList = unknownList;
    }

    public static FilterWordData getFilterWordData() {
        return filterWordData;
    }

    public static void setFilterWordData(FilterWordData filterWordData) {
        WordApplication.filterWordData = filterWordData;
    }

    public static WordStudyingData getWordStudyingData() {
        return wordStudyingData;
    }

    public static void setWordStudyingData(WordStudyingData wordStudyingData) {
        WordApplication.wordStudyingData = wordStudyingData;
    }

    public static List<StudyRecord> getStudyRecords() {
        return studyRecords;
    }

    public static void setStudyRecords(List<StudyRecord> studyRecords) {
        WordApplication.studyRecords = studyRecords;
    }

    public static List<WordBean> getWords() {
        return words;
    }

    public static void setWords(List<WordBean> words) {
        WordApplication.words = words;
    }

    public static WordBean getCurrentWord() {
        return currentWord;
    }

    /**
     * Does not need to be one of the items in words; the two are set independently.
     */
    public static void setCurrentWord(WordBean currentWord) {
        WordApplication.currentWord = currentWord;
    }

    public static ReviewToWordData getReviewToWordData() {
        return reviewToWordData;
    }

    public static void setReviewToWordData(ReviewToWordData reviewToWordData) {
        WordApplication.reviewToWordData = reviewToWordData;
    }

    public static WordGroupBean getCurrentWordGroup() {
        return currentWordGroup;
    }

    public static void setCurrentWordGroup(WordGroupBean currentWordGroup) {
        WordApplication.currentWordGroup = currentWordGroup;
    }


    public static ReviewWordData getReviewWordData() {
        return reviewWordData;
    }

    public static void setReviewWordData(ReviewWordData reviewWordData) {
        WordApplication.reviewWordData = reviewWordData;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    /**
     * Accepts any int; nothing here keeps the starting value of 1.
     */
    public static void setCurrentPage(int currentPage) {
        WordApplication.currentPage = currentPage;
    }

    public static int getStudyIndex() {
        return studyIndex;
    }

    public static void setStudyIndex(int studyIndex) {
        WordApplication.studyIndex = studyIndex;
    }

    public static int getReviewIndex() {
        return reviewIndex;
    }

    public static void setReviewIndex(int reviewIndex) {
        WordApplication.reviewIndex = reviewIndex;
    }


    public static List<WordGroup> getWordGroups() {
        return wordGroups;
    }

    public static void setWordGroups(List<WordGroup> wordGroups) {
        WordApplication.wordGroups = wordGroups;
    }

    public static int getUnitIndex() {
        return unitIndex;
    }

    /**
     * Accepts any int; no bound against wordGroups is checked.
     */
    public static void setUnitIndex(int unitIndex) {
        WordApplication.unitIndex = unitIndex;
    }



    /**
     * Forwards to ConfigHelper.log, which decides what happens to the message.
     */
    public static void log(String msg) {
        ConfigHelper.log(msg);
    }




}
