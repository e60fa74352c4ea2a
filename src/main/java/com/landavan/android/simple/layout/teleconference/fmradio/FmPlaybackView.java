/*
 * Runs a playback screen for one audio item and its side pages: the constructor takes the item
 * type and id from the report-item cache, inflates the layout and requests the playing info.
 * Requests for playing info, posts and replies go out with code 27006, and each carries a callback
 * object built with this view to receive the response. onClick reads shared fields (infoId,
 * infoType, the previous and next ids, isSwitching, isPlayNetError, playPosition, videoUrl) to
 * drive the player singleton. isKeyAllowed builds the pager pages from topicId, pageName,
 * sourceName, latestItems, hotItems and pageUrl, so those fields must hold their values before it
 * runs.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;
import com.landavan.android.simple.util.AudioPlayer;
import com.landavan.android.simple.util.EventTracker;
import com.landavan.android.simple.util.NetworkUtil;
import com.landavan.android.simple.util.NotifyUtil;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.layout.teleconference.NicknameFailedToast;
import com.landavan.android.simple.layout.teleconference.widget.MarqueTextView;
import com.landavan.android.simple.layout.teleconference.zhibo.HtscTelePopupActivity;
import com.landavan.android.simple.layout.teleconference.zhibo.MeetingIntroView;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.web.TztWebView;
import com.landavan.common.request.ProgressRequest;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;
import com.landavan.rtdl.share.HtscShareActivity;
import com.landavan.rtdl.share.HtscShareParamBean;
import com.landavan.rtdl.share.ShareParams;
import com.landavan.weakaccount.data.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak", "ViewConstructor" })
public class FmPlaybackView extends LayoutBase implements View.OnClickListener, TopicScrollListener {
	// Every mode of setupPageLayout makes this the first pager page, and sendReply reads the reply
	// target's ids from it.
	TopicPostsView playerPage;
	private MeetingIntroView discussionPage;
	private View rootView = null;
	private ViewPager viewPager;
	private LinearLayout tabLabelsLayout;
	private RelativeLayout.LayoutParams tabLabelsParams;
	private RelativeLayout tabOneLayout;
	private TextView tabOneLabel;
	private TextView tabTwoLabel;
	private ImageView cursorOne;
	private RelativeLayout tabTwoLayout;
	private TextView discussionLabel;
	private TextView wordLabel;
	private ImageView cursorTwo;
	// Set by setupPageLayout to the visible tab strip; updateTabColors reads the labels from its
	// first child.
	RelativeLayout currentLayout;
	private RelativeLayout topLayoutNormal, topLayoutCollapsed;
	private Button backButton;
	ImageView loadingImage;
	MarqueTextView titleText;
	ImageView animationImage;
	ImageView loadingTopImage;
	TextView volumeText;
	ImageView playFrontImage;
	ImageView playNextImage;
	private ImageView shareImage;
	TextView likeCountText;
	TextView titleLabel;
	private TextView moreText;
	Button playButton;
	SeekBar progressBar;
	TextView currentTimeText;
	TextView totalTimeText;
	ImageView likeImage;
	private ImageView shareLockedImage;
	ImageView playLockedFrontImage;
	ImageView playLockedNextImage;
	Button playLockedButton;
	LinearLayout likeLayout;
	private Button backLockedButton;
	// The previous and next type and id pairs; an empty id means there is no item in that
	// direction, and onClick then only logs.
	String prevInfoType = "";
	String prevInfoId = "";
	String nextInfoType = "";
	String nextInfoId = "";

	String pageName = "";
	String extraName = "";
	int indicatorIndex = 0;
	// Field initializers run after the super constructor returns, so getResources is usable here;
	// the constructor sets the bounds later.
	private Drawable volumeDrawable = getResources().getDrawable(
			R.drawable.zhc_lubo_bofangliang);
	// Index of the pager page. onFocusChanged shifts the indicator by textViewWidth times this
	// value, for example 540 * 1 = 540 px.
	int currentIndex = 0;// iPage
	int textViewWidth = 0;
	HtscFmLinearLayout contentLayout;
	private TztWebView webView;
	private FmPagerAdapter pagerAdapter;

	private RelativeLayout tabThreeLayout;

	AnimationDrawable animationDrawable;
	AudioPlayer player;

	int pageCount = 0;

	private String commentContent = "";
	String infoType = "";
	String infoId = "";
	String topicType = "0";
	String topicId = "0";
	String pageUrlPlaceholder = "";

	// The same list objects are handed to MeetingIntroView in isKeyAllowed, and parsePlayInfo
	// clears both before each parse.
	List latestItems = new ArrayList();
	List hotItems = new ArrayList();

	private Animation heartAnimation;
	// Position in milliseconds. onClick divides it by 1000 as a double before replaying, so 65000
	// becomes 65.0.
	int playPosition = 0;
	String selectedId = "-1";
	String tempUrl = "";
	String videoUrl = "";
	// Set to true when previous or next starts loading another item; while it is true the play
	// button skips the prepared-player branch.
	boolean isSwitching = false;

	String shareTitle = "";
	String shareImageUrl = "";
	String shareDescription = "";
	String shareTargetUrl = "";
	String shareExtra = "";
	String shareExtra2 = "";
	float progressRatio = 0;

	// Lets showNetErrorState keep the play buttons enabled, and makes a play tap resume videoUrl
	// from playPosition.
	boolean isPlayNetError = false;
	String sourceId = "";

	String sourceName = "";
	// 播放信息（/info/fm/playing 返回的 info 节点）
	String binData;
	String errorMsg = "";
	String hasAb;
	String hasSubject;
	String enterCount = "";
	String collectionTitle = "";
	int likeCount = 0;
	int playDual = 0;
	int duration = 0;
	FmDialogHelper fmdHelper = null;
	// Used for the Wi-Fi prompt; showPlayNetErrorDialog recreates it if it is null.
	FmDialogHelper dialog = null;

	String pageUrl = "";
	SharedPrenfenceUtil sharedPrefs;
	// When true, onFocusChanged restores the indicator and skips the reload; it is reset to false
	// after that.
	boolean isReturningFromDetail = false;

	Handler playerHandler = new PlayerHandler(this);
	ImageView indicatorImage = null;
	NicknameFailedToast nicknameToast;
	// Shared with FmPagerAdapter. setupPageLayout clears and refills it for the chosen mode.
	private List pages;

	public FmPlaybackView(Activity activity, View anchorView, int pageMode,
			PageConfig pageConfig) {
		super(activity, anchorView, pageConfig, pageMode, false);
		// Stored so that isKeyAllowed can pass the same page id to the sub-pages it creates.
		state.pageId = pageMode;

		baseBounds = adjustForToolbar(true, baseBounds);
		addTopSplit(baseBounds);

		// Cache key 50300 gives type "0" and the item's key as the id.
		ReportItem masterItem = ReportItemCache.getInstance().take(50300);

		if (masterItem != null) {

			infoType = "0";
			infoId = masterItem.key;
			Logger.debug("zhc", "TELE-->infoType:" + infoType + "//infoId:" + infoId);

		}

		// Key 50401 is read second, so when both keys are present its type and id win.
		// onActivityResult stores the user's list choice under this key.
		ReportItem slaveItem = ReportItemCache.getInstance().take(50401);
		if (slaveItem != null) {
			infoType = slaveItem.text;
			infoId = slaveItem.hint;
			Logger.debug("zhc", "FM-->infoType:" + infoType + "//infoId:" + infoId);

		}

		// Two separate dialog helpers are kept; only dialog is used by showPlayNetErrorDialog.
		fmdHelper = new FmDialogHelper(getContext());
		dialog = new FmDialogHelper(getContext());
		nicknameToast = new NicknameFailedToast(getContext());
		pages = new ArrayList();
		if (sharedPrefs == null) {
			sharedPrefs = new SharedPrenfenceUtil(getContext());
		}
		// onBack shows the float window while audio keeps playing; dismissing it here hides it
		// while this page is open.
		FloatWindow.getInstance(getContext()).dismiss();
		// Builds the views before the first request is sent for the current type and id.
		initViews();
		loadPlayingInfo(infoType, infoId);
		Logger.log("zhc", "录播的会议ID：" + infoId + "//infoType:" + infoType);

		volumeDrawable.setBounds(0, 0,
				volumeDrawable.getIntrinsicWidth(),
				volumeDrawable.getIntrinsicHeight());

		// Sends a page-view event only if pageName is non-empty at this point.
		if (pageName.length() > 0) {
			EventTracker.sendYouShengNeiCan(pageName + "_内参收听页", "", "pageview");
		}
	}

	// Guarded by rootView being null, so any later call does nothing. The root view is sized to
	// the content area.
	final void initViews() {
		if (rootView == null) {
			rootView = LayoutInflater.from(getContext()).inflate(
					R.layout.hd_fm_mainlayout, null);
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
					getContentWidth(), getContentHeight());

			rootView.setLayoutParams(contentParams);

			/*-----这里定义变量-------*/
			topLayoutNormal = (RelativeLayout) rootView
					.findViewById(R.id.zhc_hd_lvbo_top_layout1);
			topLayoutCollapsed = (RelativeLayout) rootView
					.findViewById(R.id.zhc_lvbo_hd_top_layout2);
			backButton = (Button) rootView
					.findViewById(R.id.zhc_hd_lvbo_top_back);
			loadingImage = (ImageView) rootView
					.findViewById(R.id.hd_fm_loading_img);
			titleLabel = (TextView) rootView.findViewById(R.id.zhc_lvbo_title);
			titleText = (MarqueTextView) rootView
					.findViewById(R.id.zhc_lvbo_hd_top_name);
			shareImage = (ImageView) rootView
					.findViewById(R.id.zhc_lvbo_hd_top_share);
			volumeText = (TextView) rootView
					.findViewById(R.id.zhc_lubo_top_bofangliang);
			likeCountText = (TextView) rootView
					.findViewById(R.id.zhc_lvbo_hd_top_dianzanshu);
			moreText = (TextView) rootView
					.findViewById(R.id.zhc_lvbo_hd_top_gengduo);
			playButton = (Button) rootView
					.findViewById(R.id.zhc_lvbo_hd_top_play);
			progressBar = (SeekBar) rootView
					.findViewById(R.id.zhc_lvbo_hd_top_seekbar);
			likeImage = (ImageView) rootView
					.findViewById(R.id.zhc_lubo_zan_img);
			playFrontImage = (ImageView) rootView
					.findViewById(R.id.zhc_lvbo_hd_top_play_front);
			playNextImage = (ImageView) rootView
					.findViewById(R.id.zhc_lvbo_hd_top_play_next);
			currentTimeText = (TextView) rootView
					.findViewById(R.id.zhc_lvbo_current_time);
			totalTimeText = (TextView) rootView
					.findViewById(R.id.zhc_lvbo_total_time);
			likeLayout = (LinearLayout) rootView
					.findViewById(R.id.zhc_lvbo_hd_top_dianzanshu_layout);
			backLockedButton = (Button) rootView
					.findViewById(R.id.zhc_hd_lvbo_top_back_suo);
			shareLockedImage = (ImageView) rootView
					.findViewById(R.id.zhc_lvbo_hd_top_share_suo);
			playLockedButton = (Button) rootView
					.findViewById(R.id.zhc_lvbo_hd_top_play_suo);
			playLockedFrontImage = (ImageView) rootView
					.findViewById(R.id.zhc_lvbo_top_play_suo_front);
			playLockedNextImage = (ImageView) rootView
					.findViewById(R.id.zhc_lvbo_top_play_suo_next);
			/*----初始化界面View---------*/

			viewPager = (ViewPager) rootView
					.findViewById(R.id.zhc_lvbo_hd_viewpage);
			tabLabelsLayout = (LinearLayout) rootView
					.findViewById(R.id.zhc_lvbo_viewpage_labels_layout);
			tabLabelsParams = (RelativeLayout.LayoutParams) tabLabelsLayout
					.getLayoutParams();

			tabOneLayout = (RelativeLayout) rootView
					.findViewById(R.id.zhc_lvbo_hd_three_layout_wai1);
			tabOneLabel = (TextView) rootView
					.findViewById(R.id.zhc_hd_lvbo_taolunqu_label1);
			tabTwoLabel = (TextView) rootView
					.findViewById(R.id.zhc_hd_lvbo_huiyijianjie_label1);
			cursorOne = (ImageView) rootView.findViewById(R.id.cursor1);

			tabTwoLayout = (RelativeLayout) rootView
					.findViewById(R.id.zhc_lvbo_hd_three_layout_wai2);
			discussionLabel = (TextView) rootView
					.findViewById(R.id.zhc_hd_lvbo_taolunqu_label2);
			wordLabel = (TextView) rootView
					.findViewById(R.id.zhc_hd_lvbo_wenzi_label);
			cursorTwo = (ImageView) rootView.findViewById(R.id.cursor2);

			tabThreeLayout = (RelativeLayout) rootView
					.findViewById(R.id.zhc_lvbo_hd_three_layout_wai3);

			/*-----div.animation-----*/
			animationImage = (ImageView) rootView
					.findViewById(R.id.zhc_lvbo_animation_img);
			loadingTopImage = (ImageView) rootView
					.findViewById(R.id.zhc_lubo_loading_top);
			// The animation drawable is stopped and set to frame 0, so the background stays still
			// until playback starts.
			loadingTopImage.setImageResource(R.drawable.zhc_zhibo_top_loading);
			animationImage.setImageResource(R.drawable.hd_fm_topbg_animation);
			animationDrawable = (AnimationDrawable) animationImage
					.getDrawable();
			animationDrawable.stop();
			animationDrawable.selectDrawable(0);
			// ViewPager treats limits below one as one.
			viewPager.setOffscreenPageLimit(0);

			// One listener serves every control; onClick dispatches by view id, and each normal
			// control shares its case with its locked twin.
			backButton.setOnClickListener(this);
			tabTwoLabel.setOnClickListener(this);
			tabOneLabel.setOnClickListener(this);
			wordLabel.setOnClickListener(this);
			discussionLabel.setOnClickListener(this);
			playFrontImage.setOnClickListener(this);
			playLockedFrontImage.setOnClickListener(this);
			playNextImage.setOnClickListener(this);
			playLockedNextImage.setOnClickListener(this);
			backLockedButton.setOnClickListener(this);
			shareImage.setOnClickListener(this);
			shareLockedImage.setOnClickListener(this);
			likeImage.setOnClickListener(this);
			likeLayout.setOnClickListener(this);
			playButton.setOnClickListener(this);
			playLockedButton.setOnClickListener(this);
			moreText.setOnClickListener(this);
			// With a maximum of 1000 the seek bar works in thousandths of the track. It starts
			// disabled.
			progressBar.setMax(1000);
			progressBar.setEnabled(false);
			progressBar.setOnSeekBarChangeListener(new FmSeekBarListener(this));
			// The heart animation plays on the like image in onClick.
			heartAnimation = AnimationUtils.loadAnimation(getContext(),
					R.anim.zhc_zan_heart);
			heartAnimation
					.setAnimationListener(new FmAnimationEndListener(this));
			addView(rootView);
		}
	}

	// Detaches this view's player listener. If audio is still playing, it shows a notification and
	// the float window with a replay listener, so playback continues after the page closes.
	@Override
	public void onBack() {
		super.onBack();

		player.clearListener();
		if (player.isPlaying()) {
			NotifyUtil.showNotify(pageName);
			FloatWindow.getInstance(getContext()).setShown(true);
			FloatWindow.getInstance(getContext()).setListener(
					new FmReplayListener(this));
		}

	}

	// Fetches the player singleton on first use and points its callbacks at this view.
	final void initPlayerListener() {
		Logger.log("zhc", "初始化录播音乐监听");

		if (player == null) {
			player = AudioPlayer.getInstance();
		}
		player.setListener(new FmPlayerCallback(this), false);
	}

	// Acts only when the top loading image is hidden: it shows the network-error image, stops the
	// animation and shows the play icons.
	final void showNetErrorState() {

		if (!loadingTopImage.isShown()) {

			loadingTopImage.setImageResource(R.drawable.zhc_play_neterror);
			loadingTopImage.setVisibility(View.VISIBLE);
			animationDrawable.stop();

			playButton.setBackgroundResource(R.drawable.hd_fm_play_show);
			playLockedButton.setBackgroundResource(R.drawable.hd_fm_play_hide);

			// The play buttons stay enabled only when isPlayNetError is set, so a tap can resume
			// from playPosition; otherwise they are disabled.
			if (isPlayNetError) {
				playButton.setEnabled(true);
				playLockedButton.setEnabled(true);
			} else {
				playButton.setEnabled(false);
				playLockedButton.setEnabled(false);
			}
		}

	}

	// Each call creates new pages, a new web container and a new adapter from the current field
	// values. All pages share one new PageConfig.
	final void isKeyAllowed(int mode) {

		PageConfig pageConfig = new PageConfig();

		playerPage = new TopicPostsView(AppController.currentActivity, hostView, state.pageId,
				pageConfig, topicId, pageName, topicType, sourceName);
		playerPage.setScrollListener(this);

		discussionPage = new MeetingIntroView(AppController.currentActivity, hostView,
				state.pageId, pageConfig, latestItems, hotItems);

		discussionPage.setScrollListener(this);

		discussionPage.isKeyAllowed(2);
		discussionPage.setTime(sourceId);
		discussionPage.setNotice(sourceName);
		discussionPage.setItemListener(new FmPersonIdCallback(this));

		// -1 is MATCH_PARENT, so the container and the web view fill the page.
		contentLayout = new HtscFmLinearLayout(getContext());
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		contentLayout.setScrollListener(this);

		webView = new TztWebView(getContext());
		webView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		setWebViewUrlListener(webView);
		webView.loadUrl(pageUrl);
		contentLayout.addView(webView);
		// Fills pages for the given mode before the adapter is built from that list.
		setupPageLayout(mode);
		// Always starts on the first page, matching the indicator reset in onFocusChanged.
		currentIndex = 0;

		// 初始化Adapter
		pagerAdapter = new FmPagerAdapter(this, pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentIndex);// 初始页
		viewPager.setOnPageChangeListener(new FmPageChangeListener(this));// 页面变化时的监听器
	}

	// Mode 30 gives the player page plus the intro page; 31 gives the player page plus the web
	// content; 32 gives the player page alone. Any other mode leaves pages empty and the tab
	// strips unchanged.
	private void setupPageLayout(int mode) {
		pages.clear();

		switch (mode) {

		case 30:
			tabOneLayout.setVisibility(View.VISIBLE);
			tabTwoLayout.setVisibility(View.GONE);
			tabThreeLayout.setVisibility(View.GONE);
			currentLayout = tabOneLayout;
			indicatorImage = cursorOne;
			// Each tab's indicator is half the content width, for example 1080 / 2 = 540 px.
			setIndicatorWidth(getContentWidth() / 2);

			pages.add(playerPage);
			pages.add(discussionPage);
			break;

		case 31:
			tabOneLayout.setVisibility(View.GONE);
			tabTwoLayout.setVisibility(View.VISIBLE);
			tabThreeLayout.setVisibility(View.GONE);
			currentLayout = tabTwoLayout;
			indicatorImage = cursorTwo;
			setIndicatorWidth(getContentWidth() / 2);

			pages.add(playerPage);
			pages.add(contentLayout);
			break;

		// Mode 32 neither changes indicatorImage nor sets its width.
		case 32:
			tabOneLayout.setVisibility(View.GONE);
			tabTwoLayout.setVisibility(View.GONE);
			tabThreeLayout.setVisibility(View.VISIBLE);
			currentLayout = tabThreeLayout;

			pages.add(playerPage);
			break;

		}
	}

	// Asks for the playing info of one item (pageSize "1"). FmMainPageCallback receives the
	// response.
	void loadPlayingInfo(String evenType, String liveId) {
		Map temp = new HashMap();
		temp.put("path", "/info/fm/playing");
		temp.put("infoType", evenType);
		temp.put("infoId", liveId);
		temp.put("pageSize", "1");

		Logger.log("zhc", "录播的会议ID：" + infoId + "//infoType:" + infoType);
		ProgressRequest.sendRequest(27006, temp, false,
				new FmMainPageCallback(this));
	}

	// Posts commentContent, which onActivityResult sets for request 102, as a new post on topicId,
	// using the session token and user id.
	private void sendPost() {
		Map temp = new HashMap();
		Logger.debug("zhc", "发送了101307发帖+fatie");
		temp.put("request", "post");
		temp.put("wtoken", UserSession.getToken());
		temp.put("postTitle", "");
		temp.put("path", "social/post");
		temp.put("topicId", topicId);
		temp.put("uid", UserSession.getUserId());
		temp.put("postContent", commentContent);
		temp.put("topicType", topicType);
		ProgressRequest.sendRequest(27006, temp, false,
				new FmBinDataCallback(this));
	}

	// Replies with commentContent to the item selected in playerPage, sending that item's origin
	// post id, topic id and topic type.
	private void sendReply() {
		Logger.debug("zhc", "发送了reply发帖+huitie");
		Map temp = new HashMap();
		temp.put("request", "reply");
		temp.put("path", "social/post");
		temp.put("topicId", topicId);
		temp.put("uid", UserSession.getUserId());
		temp.put("wtoken", UserSession.getToken());
		temp.put("postTitle", "");
		temp.put("postContent", commentContent);
		temp.put("topicType", topicType);
		temp.put("originPostId", new StringBuilder(String.valueOf(playerPage.getPrefixText())).toString());
		temp.put("originTopicId", playerPage.getSuffixText());
		temp.put("originTopicType", playerPage.getDefaultText());

		ProgressRequest.sendRequest(27006, temp, false,
				new FmDetailBinCallback(this));
	}

	/**
	 * 解析XML
	 */
	void parsePlayInfo(String xmlStr) {
		// Null or empty input returns at once and leaves both lists as they were. Otherwise both
		// lists are cleared before PlayInfoXmlCallback fills them.
		if (xmlStr == null || "".equals(xmlStr)) {
			return;
		} else {
			latestItems.clear();
			hotItems.clear();
			XmlParserTool.parseResponse(xmlStr, new PlayInfoXmlCallback(this));
		}
	}

	/**
	 * 
	 * 生命周期
	 */

	@Override
	public void onPause() {
		// Resets the icons and stops the animation only when the player is not playing; the null
		// checks cover views that may not exist yet.
		if (!AudioPlayer.getInstance().isPlaying() && animationDrawable != null
				&& playButton != null && playLockedButton != null) {
			animationDrawable.stop();
			playButton.setBackgroundResource(R.drawable.hd_fm_play_show);
			playLockedButton.setBackgroundResource(R.drawable.hd_fm_play_hide);
		}

	}

	@Override
	public void onFocusChanged(boolean gotFocus) {

		Logger.debug("zhc", "回到了录播界面");

			// Runs the same steps whatever gotFocus is, and only passes it on to super at the end.
			TopicPostsView.firstLoad = true;
			FloatWindow.getInstance(getContext()).dismiss();

			if (player != null) {
				if (!player.isPlaying() && animationDrawable != null
						&& playButton != null && playLockedButton != null) {
					animationDrawable.stop();
					playButton.setBackgroundResource(R.drawable.hd_fm_play_show);
					playLockedButton
							.setBackgroundResource(R.drawable.hd_fm_play_hide);
				}
			}

			// Setting the image resource again loads a new drawable, so animationDrawable is
			// re-read from the image and stopped at its first frame.
			if (isReturningFromDetail) {
				if (!player.isPlaying() && animationDrawable != null
						&& playButton != null && playLockedButton != null) {
					Logger.log("zhc", "mAnimationDrawable.stop();");
					animationImage
							.setImageResource(R.drawable.hd_fm_topbg_img1);
					playButton.setBackgroundResource(R.drawable.hd_fm_play_show);
					playLockedButton
							.setBackgroundResource(R.drawable.hd_fm_play_hide);
					animationImage
							.setImageResource(R.drawable.hd_fm_topbg_animation);
					animationDrawable = (AnimationDrawable) animationImage
							.getDrawable();
					animationDrawable.stop();
				}

				if (indicatorImage != null) {
					Logger.log("zhc", "textViewW:" + textViewWidth + "//currIndex:"
							+ currentIndex);
					// A zero-duration translate with fill-after moves the indicator straight to
					// the saved page, with an offset of textViewWidth * currentIndex.
					Animation animation = new TranslateAnimation(0, textViewWidth
							* currentIndex, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(0);
					indicatorImage.startAnimation(animation);
				}
				isReturningFromDetail = false;
			} else {
				if (indicatorImage != null) {
					Animation animation = new TranslateAnimation(0, 0, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(0);
					updateTabColors(0, currentLayout);
					viewPager.setCurrentItem(0);
					indicatorImage.startAnimation(animation);
				}
				loadPlayingInfo(infoType, infoId);
			}

		super.onFocusChanged(gotFocus);
	}

	// Loops once for each child of the view pager. It colours the label at index with the first
	// constant and every other label with the second. For example, with index 1 and two pages,
	// label 0 gets the second colour and label 1 the first.
	void updateTabColors(int index, RelativeLayout layout) {
		int tabCount = viewPager.getChildCount();
		for (int n = 0; n < tabCount; n++) {
			LinearLayout layout1 = (LinearLayout) layout.getChildAt(0);
			TextView tabText = (TextView) layout1.getChildAt(n);
			if (index == n) {
				tabText.setTextColor(-5239040);
			} else {
				tabText.setTextColor(-5855578);
			}
		}
	}

	// Applies the width only when it differs from the measured width. Before layout the measured
	// width is 0, so any positive width is applied.
	final void setIndicatorWidth(int width) {
		if (indicatorImage != null && width != indicatorImage.getWidth()) {
			android.view.ViewGroup.LayoutParams layoutParams = indicatorImage
					.getLayoutParams();
			layoutParams.width = width;
			indicatorImage.setLayoutParams(layoutParams);
		}
	}

	// Resets the indicator's image matrix to identity; translating by 0, 0 changes nothing.
	final void resetImageMatrix() {
		if (indicatorImage != null) {
			Matrix matrix = new Matrix();
			matrix.postTranslate(0, 0);
			indicatorImage.setImageMatrix(matrix);

		}
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.zhc_lvbo_hd_top_play:
		case R.id.zhc_lvbo_hd_top_play_suo:
			// A prepared player that is not switching items either resumes after a network error
			// or toggles between pause and play.
			if (player.isPrepared() && !isSwitching) {

				if (isPlayNetError) {
					double i = playPosition;
					player.playUrl(videoUrl, infoId, pageName, i / 1000);
					Logger.debug("zhc", "isPlayNetError:true+play_btn" + i / 1000);
				} else if (player.isPlaying() && !isPlayNetError) {

					playButton.setBackgroundResource(R.drawable.hd_fm_play_show);
					playLockedButton
							.setBackgroundResource(R.drawable.hd_fm_play_hide);
					player.pause();
					animationDrawable.stop();
				} else if (!player.isPlaying() && !isPlayNetError) {
					playButton
							.setBackgroundResource(R.drawable.hd_fm_pause_show);
					playLockedButton
							.setBackgroundResource(R.drawable.hd_fm_pause_hide);
					player.start();

					animationDrawable.start();
				}
			} else {

				// Falls back here when the player is not prepared or is switching. If the
				// "fmAllowState" preference is 1, a tap can only pause; a non-playing player is
				// left alone.
				if (sharedPrefs.getIntValue("fmAllowState", -1) == 1) {
					if (player.isPlaying()) {
						playButton.setBackgroundResource(R.drawable.hd_fm_play_show);
						playLockedButton
								.setBackgroundResource(R.drawable.hd_fm_play_hide);
						player.pause();
						animationDrawable.stop();
						isSwitching = false;
					}
				} else {
					if (!player.isPlaying()) {
						// Without Wi-Fi the user is asked first. Otherwise PlayMusicTask runs on a
						// new thread and isSwitching is cleared.
						if (!NetworkUtil.isWifiConnected(AppController.currentActivity)) {
							showPlayNetErrorDialog();
						} else {
							new Thread(new PlayMusicTask(this)).start();

							isSwitching = false;
						}
					} else {
						playButton.setBackgroundResource(R.drawable.hd_fm_play_show);
						playLockedButton
								.setBackgroundResource(R.drawable.hd_fm_play_hide);
						player.pause();
						animationDrawable.stop();
						isSwitching = false;
					}
				}
			}
			break;
		case R.id.zhc_hd_lvbo_top_back:
		case R.id.zhc_hd_lvbo_top_back_suo:
			onBack();
			break;

		case R.id.zhc_lvbo_hd_top_play_front:
		case R.id.zhc_lvbo_top_play_suo_front:
			if ("".equals(prevInfoId)) {

				Logger.debug("zhc", "第一首了！");
			} else {

				// Pauses current audio, marks a switch in progress, makes the previous item
				// current and resets the progress, the time labels and the animation before the
				// new info is requested.
				if (player.isPlaying()) {

					player.pause();
				}
				isSwitching = true;
				infoId = prevInfoId;
				infoType = prevInfoType;
				progressBar.setProgress(0);
				currentTimeText.setText("00:00");
				totalTimeText.setText("00:00");
				playButton.setBackgroundResource(R.drawable.hd_fm_play_show);
				playLockedButton
						.setBackgroundResource(R.drawable.hd_fm_play_hide);
				animationDrawable.stop();
				animationDrawable.selectDrawable(0);
				loadPlayingInfo(prevInfoType, prevInfoId);
			}
			break;

		case R.id.zhc_lvbo_hd_top_play_next:
		case R.id.zhc_lvbo_top_play_suo_next:

			if ("".equals(nextInfoId)) {

				Logger.debug("zhc", "最后一首了！");
			} else {

				// Same steps as previous, using the next item's type and id.
				if (player.isPlaying()) {

					player.pause();
				}
				isSwitching = true;
				infoId = nextInfoId;
				infoType = nextInfoType;
				progressBar.setProgress(0);
				currentTimeText.setText("00:00");
				totalTimeText.setText("00:00");
				playButton.setBackgroundResource(R.drawable.hd_fm_play_show);
				playLockedButton
						.setBackgroundResource(R.drawable.hd_fm_play_hide);
				animationDrawable.stop();
				animationDrawable.selectDrawable(0);
				loadPlayingInfo(nextInfoType, nextInfoId);
			}
			break;

		case R.id.zhc_hd_lvbo_taolunqu_label1:
		case R.id.zhc_hd_lvbo_taolunqu_label2:
			viewPager.setCurrentItem(0);
			break;

		case R.id.zhc_hd_lvbo_huiyijianjie_label1:
		case R.id.zhc_hd_lvbo_wenzi_label:
			viewPager.setCurrentItem(1);
			break;

		case R.id.zhc_lvbo_hd_top_share:
		case R.id.zhc_lvbo_hd_top_share_suo:
			shareContent();
			EventTracker.sendYouShengNeiCan(pageName, "", "share");

			break;
		case R.id.zhc_lvbo_hd_top_dianzanshu_layout:
		case R.id.zhc_lubo_zan_img:

			// Sends a like for the current topic and plays the heart animation on the like image.
			AppController.getInstance().likePost("", topicId, topicType);

			likeImage.startAnimation(heartAnimation);
			EventTracker.sendYouShengNeiCan(pageName, "", "zan");

			break;
		case R.id.zhc_lvbo_hd_top_gengduo:
			// Opens the play-list popup with request code 11 and the current id and type;
			// onActivityResult handles the choice.
			QuoteUtils.writeSetting("POP_TYPE", "bofangliebiao");
			Intent intent = new Intent(AppController.currentActivity, HtscTelePopupActivity.class);
			intent.putExtra("POP_TYPE", "bofangliebiao");
			intent.putExtra("CURRENT_MEETING_ID", infoId);
			intent.putExtra("CURRENT_INFOTYPE", infoType);
			AppController.currentActivity.startActivityForResult(intent, 11);
			AppController.currentActivity.overridePendingTransition(R.anim.zhc_push_up_in, 0);
			break;

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 11 with result 11 is a play-list choice; 102 is a new comment; 13 is a reply to the
		// selected item.
		if (requestCode == 11) {
			Logger.log("zhc", "收到选择播放列表");
			if (resultCode == 11) {
				String meetingInfoId = data.getExtras().getString("meetingIdZHC");
				// The local infoType hides the field, so the field is not changed here.
				String infoType = data.getExtras().getString("infoType");
				Logger.log("zhc", "change:" + meetingInfoId + "//infoType:"
						+ infoType);

				// A non-empty choice pauses playback, detaches the listener and stores the chosen
				// type and id under 50401, the key the constructor reads, before calling
				// setItemChecked.
				if (!meetingInfoId.equals("")) {
					player.pause();
					player.clearListener();
					ReportItemCache.getInstance().store(50401,
							new ReportItem(infoType, meetingInfoId, ""));
					setItemChecked(50401, false);
				}
			}
		} else if (requestCode == 102) {
			if (resultCode == Activity.RESULT_OK) {
				commentContent = data.getExtras().getString("returnValue", "");
				Logger.log("zhc", "录播:收到了来自xp的输入框的Result//" + commentContent + "//"
						+ UserSession.getUserId());
				sendPost();
			}
		} else if (requestCode == 13) {
			if (resultCode == Activity.RESULT_OK) {
				commentContent = data.getExtras().getString("returnValue", "");
				Logger.log("wn", "收到了来自xp的输入框的Result//" + commentContent);
				sendReply();
				String string = playerPage.getSelectedItem().content;
				// The tracking label keeps at most the first 10 characters of the replied item's
				// content; a 25-character text is cut to 10.
				if (string.length() > 10) {
					string = string.substring(0, 10);
				}
				EventTracker.sendYouShengNeiCan(pageName, string, "huifu");

			}
		}
	}

	// Recreates the dialog helper if it is null, then shows the Wi-Fi prompt with a
	// PlayerControlImpl bound to this view.
	final void showPlayNetErrorDialog() {

		if (dialog == null) {
			dialog = new FmDialogHelper(getContext());
		}
		dialog.showWifiDialog(new PlayerControlImpl(this));
	}

	/**
	 * Formats a time in milliseconds as mm:ss.
	 */
	final String formatTime(int intTime) {

		// Minutes are not capped at 59: 125500 ms gives 125 s, which is 2 min 5 s, "02:05";
		// 6000000 ms gives "100:00".
		int seconds = intTime / 1000;
		int minute = seconds / 60;
		int second = seconds - minute * 60;

		String minStr = minute < 10 ? "0" + minute : minute + "";
		String secStr = second < 10 ? "0" + second : second + "";
		return minStr + ":" + secStr;
	}

	String formatPlayCount(String str) {
		// Strings of five or more characters are parsed as an int and shown in units of 10000 with
		// two decimals: "123456" gives 12 and 3456 / 100 = 34, so "12.34万"; "10050" gives "1.00万".
		// Shorter strings come back unchanged. Non-numeric text that long makes parseInt throw.
		if (str.length() >= 5) {
			int playCount = Integer.parseInt(str);
			int playCountWan = playCount / 10000;
			int playCountQian = (playCount % 10000) / 100;
			str = playCountWan + "." + (playCountQian < 10 ? "0" + playCountQian : playCountQian + "") + "万";
		}
		return str;
	}

	// Scroll callback from the pages, which register this view as their scroll listener. It
	// collapses the header and moves the tab strip to 50 dp, but only from the expanded state.
	@Override
	public void onRefreshNewest() {
		if (topLayoutNormal.isShown() && !topLayoutCollapsed.isShown()) {
			tabLabelsParams.topMargin = globals.dpToPixels(50);
			topLayoutCollapsed.setVisibility(View.VISIBLE);
			topLayoutNormal.setVisibility(View.GONE);
		}

	}

	// Reverses onRefreshNewest: it shows the full header and moves the tab strip to 240 dp, but
	// only from the collapsed state.
	@Override
	public void onPullDownRefresh() {
		if (!topLayoutNormal.isShown() && topLayoutCollapsed.isShown()) {
			tabLabelsParams.topMargin = globals.dpToPixels(240);
			topLayoutNormal.setVisibility(View.VISIBLE);
			topLayoutCollapsed.setVisibility(View.GONE);
		}
	}

	// Copies the share fields into a parameter bean and opens the share activity; pageName becomes
	// the tracking title.
	public void shareContent() {
		HtscShareParamBean shareParampBean = new HtscShareParamBean();
		shareParampBean.setDesceiption(shareDescription);
		shareParampBean.setImageUrl(shareImageUrl);
		shareParampBean.setTargetUrl(shareTargetUrl);
		shareParampBean.setTitle(shareTitle);
		shareParampBean.setTcAgentShareTitle(pageName);

		Intent intent = new Intent(AppController.currentActivity, HtscShareActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ShareParams.HtscShareParamKey, shareParampBean);
		intent.putExtras(bundle);
		AppController.currentActivity.startActivity(intent);

	}

	// Null-safe: a null web view gets no URL listener.
	public void setWebViewUrlListener(TztWebView webView) {
		if (webView != null) {
			webView.setTztWebViewClientUrlDealListener(new WebUrlDealListener(
					this));
		}
	}

}
