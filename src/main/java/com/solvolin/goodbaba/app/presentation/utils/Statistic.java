/*
 * Reports user actions to Umeng analytics. Each static method makes one MobclickAgent.onEvent call
 * with the given Activity and a fixed event id string. The class keeps no state, so the methods
 * can be called in any order, and each call sends one event. The Javadoc above each method names
 * the action in Chinese. The string literal is what the analytics service counts, so an edited
 * literal is reported as a different event rather than adding to the old count.
 */
package com.solvolin.goodbaba.app.presentation.utils;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class Statistic {

	/**
	 * 搜索后点击
	 * 
	 * @param mContext
	 */
	public static void onClickSearch(Activity mContext) {
		// Each string literal is the whole identity of its event, so keep it unchanged unless a
		// new event series is wanted.
		MobclickAgent.onEvent(mContext, "action_onClickSearch");
	}

	/**
	 * 进入教材狩猎场
	 * 
	 * @param mContext
	 */
	public static void onTextbookClicked(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_textbookClicked");
	}

	/**
	 * 点击书店
	 * 
	 * @param mContext
	 */
	public static void onBookStoreClicked(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_bookStoreClicked");
	}

	/**
	 * 点击线上课堂
	 * 
	 * @param mContext
	 */
	public static void onClassroomClicked(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_classroomClicked");
	}

	/**
	 * 读绘本
	 * 
	 * @param mContext
	 */
	public static void readPictureBook(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_readPictureBook");
	}

	/**
	 * 读儿童文学
	 * 
	 * @param mContext
	 */
	public static void readChildrenLiterature(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_readChildrenLiterature");
	}

	/**
	 * 听有声书
	 * 
	 * @param mContext
	 */
	public static void readFunListening(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_readFunListening");
	}

	/**
	 * 读国外的原版书
	 * 
	 * @param mContext
	 */
	public static void readBooksFromAbroad(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_readBooksFromAbroad");
	}

	/**
	 * 更多书单
	 * 
	 * @param mContext
	 */
	public static void bookFor(Activity mContext) {
		// The id follows the method name, bookFor, not the more-book-lists wording of the Javadoc.
		MobclickAgent.onEvent(mContext, "action_bookFor");
	}

	/**
	 * 购买原版书
	 * 
	 * @param mContext
	 */
	public static void buyBook(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_buyBook");
	}

	/**
	 * 购买绘本
	 * 
	 * @param mContext
	 */
	public static void buyPictureBook(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_buyPictureBook");
	}

	/**
	 * 有口袋录音
	 * 
	 * @param mContext
	 */
	public static void clickRecording(Activity mContext) {
		// clickRecording, clickStartRecord and clickPlayRecord send three separate ids, so each
		// recording step is counted on its own.
		MobclickAgent.onEvent(mContext, "action_clickRecording");
	}

	/**
	 * 点击播放mp3
	 * 
	 * @param mContext
	 */
	public static void clickPlayMp3(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_clickPlayMp3");
	}

	/**
	 * 点击开始录音
	 * 
	 * @param mContext
	 */
	public static void clickStartRecord(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_clickStartRecord");
	}

	/**
	 * 点击播放录音
	 * 
	 * @param mContext
	 */
	public static void clickPlayRecord(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_clickPlayRecord");
	}

	/**
	 * 客服中心
	 * 
	 * @param mContext
	 */
	public static void customerService(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_customerService");
	}

	/**
	 * 线上课程-对话-听
	 * 
	 * @param mContext
	 */
	public static void dialogListenTest(Activity mContext) {
		// The three dialogue methods share the action_dialogue_ prefix; their method names end in
		// Test, their ids do not.
		MobclickAgent.onEvent(mContext, "action_dialogue_listen");
	}

	/**
	 * 线上课程-对话-中译英
	 * 
	 * @param mContext
	 */
	public static void dialog2ChineseTest(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_dialogue_toChinese");
	}

	/**
	 * 线上课程-对话-英译中
	 * 
	 * @param mContext
	 */
	public static void dialog2EnglishTest(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_dialogue_toEnglish");
	}

	/**
	 * 线上课程-听写
	 * 
	 * @param mContext
	 */
	public static void dictation(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_dictation");
	}

	/**
	 * 线上课程-下载课包
	 * 
	 * @param mContext
	 */
	public static void bookDownload(Activity mContext) {
		// Reported as the plain id action_download, not as bookDownload.
		MobclickAgent.onEvent(mContext, "action_download");
	}

	/**
	 * 点击填空
	 * 
	 * @param mContext
	 */
	public static void fillsUp(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_fillsUp");
	}

	/**
	 * 重温对话
	 * 
	 * @param mContext
	 */
	public static void dialogTest(Activity mContext) {
		// After the prefix this id starts with a capital D (action_DialogTest), unlike the
		// lower-case ids around it.
		MobclickAgent.onEvent(mContext, "action_DialogTest");
	}

	/**
	 * 进入错题测试
	 * 
	 * @param mContext
	 */
	public static void intoWrongTopic(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_intoWrongTopic");
	}

	/**
	 * 进入词句重现
	 * 
	 * @param mContext
	 */
	public static void lessonCirculation(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_lessonCirculation");
	}

	/**
	 * 点击听
	 * 
	 * @param mContext
	 */
	public static void listenTest(Activity mContext) {
		// listenTest sends action_listen, which is distinct from action_dialogue_listen sent by
		// dialogListenTest, so the two are counted apart.
		MobclickAgent.onEvent(mContext, "action_listen");
	}

	/**
	 * 点击更多app
	 * 
	 * @param mContext
	 */
	public static void moreApp(Activity mContext) {
		// The id ends in upper-case APP.
		MobclickAgent.onEvent(mContext, "action_moreAPP");
	}

	/**
	 * 拼音-进入
	 * 
	 * @param mContext
	 */
	public static void pinyinLiteracy(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_pinyinLiteracy");
	}

	/**
	 * 课堂功能-读句子
	 * 
	 * @param mContext
	 */
	public static void readSentencesPoint(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_readSentencesPoint");
	}

	/**
	 * 课堂功能-AB重复功能
	 * 
	 * @param mContext
	 */
	public static void ABRepeatPoint(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_ABRepeatPoint");
	}

	/**
	 * 进入句子重现
	 * 
	 * @param mContext
	 */
	public static void sentenceCirculation(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_sentenceCirculation");
	}

	/**
	 * 拼写宝典
	 * 
	 * @param mContext
	 */
	public static void spelling(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_spelling");
	}

	/**
	 * 进入笔顺
	 * 
	 * @param mContext
	 */
	public static void stroke(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_stroke");
	}

	/**
	 * 词汇-看中译英
	 * 
	 * @param mContext
	 */
	public static void toChinese(Activity mContext) {
		// toChinese and toEnglish send bare ids without the dialogue prefix, so they count
		// separately from the action_dialogue_ translation events.
		MobclickAgent.onEvent(mContext, "action_toChinese");
	}

	/**
	 * 词汇-看英译中
	 * 
	 * @param mContext
	 */
	public static void toEnglish(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_toEnglish");
	}

	/**
	 * 微信公众号-家长端
	 * 
	 * @param mContext
	 */
	public static void wxPublishing(Activity mContext) {
		// The method is named wxPublishing but the id is action_weChatParentsSide; match dashboard
		// data by the id, not the method name.
		MobclickAgent.onEvent(mContext, "action_weChatParentsSide");
	}

	/**
	 * 微信公众号-分享
	 * 
	 * @param mContext
	 */
	public static void wxShare(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_weChatShare");
	}

	/**
	 * 微信公众号-订阅
	 * 
	 * @param mContext
	 */
	public static void wxSubscription(Activity mContext) {
		MobclickAgent.onEvent(mContext, "action_weChatSubscription");
	}

}
