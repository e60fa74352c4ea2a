/*
 * Builds a single-stock discussion page. The constructor takes a cached report item to define the
 * topic, inflates the layout, starts a quote request and a refresh timer, and loads the stock bar
 * data. Quote requests are tagged with extra "1", so serialize adds the stock parameters and parse
 * turns the returned grid into display strings, which onSelect then writes into the header views.
 * Posting, bet data, ad clicks and topic post lists are sent as path-keyed parameter maps through
 * ProgressRequest, each with a callback object holding this view. Replies and new posts come back
 * through onActivityResult under request codes 1001 and 1000.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;
import com.landavan.android.simple.util.EventTracker;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ProgressRequest;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;
import com.landavan.weakaccount.data.UserSession;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主题讨论页
 * 
 */
@SuppressLint({ "ClickableViewAccessibility", "InflateParams", "HandlerLeak" })
public class StockDetailView extends LayoutBase implements View.OnClickListener {
	View rootView;
	private TextView stockImgText = null;// 指数行情
	TextView warningText = null;// 风险提示
	private TextView stockNameText = null;// 股票名称
	private String stockImgTextValue = null;
	private String stockNameValue = null;
	ListView newsListView;// 新闻列表
	StockItem topic = null;
	private TextView linkMsg1, linkMsg2, linkMsg3, linkMsg4, linkMsg5;
	// Raw list of the five link message views. It is created once and appended to on every
	// bindViews call, so it keeps entries from earlier binds.
	ArrayList linkMsgList;
	LinearLayout linkMsgLayout;
	View separateLine;
	LinearLayout newsTitleLayout, signLineLayout;

	// 涨跌layout
	RelativeLayout stockUpDownLayout, upDownHideLayout, upDownShowLayout;

	ProgressBar upDownHideProgress;

	ProgressBar upDownShowProgress;

	TextView upDownTitle;

	TextView upLemi;

	TextView downLemi;

	TextView upMsgText;

	TextView downMsgText;

	CommentListView noteListAdapter;
	PostListView referList;
	ViewPager pointViewPager;

	TextView allNewsText;

	TextView bigVText;

	LinearLayout pointTopLayout;

	int pointIndex;

	View allNewsLine, bigVLine;

	// Static handler set to this view's messageHandler when a reply is posted from
	// onActivityResult, so it holds the last view that posted a reply.
	public static Handler refreshHandler;

	ArrayList itemsA;

	ArrayList itemsB;

	ArrayList itemsC;

	ArrayList itemsD;

	NoteItem currentNote;
	NoteItem currentNoteV;

	String stringA;

	String textA;

	// Passed by MoreClickListener as the action target to the host view group; starts empty.
	String textB;

	String stringB;

	String textC;

	int pageLimit;

	String stringC;

	String stringD;

	int lastIndex;

	String stringE;

	

	// Passed with the edited text to globals.publishPost and to the tracking event when a
	// request-code 1001 result arrives.
	String replyText;

	// When true, quote requests send altGrid instead of the topic code, and onSelect leaves the
	// stock name view unchanged.
	private boolean useAltGrid;

	private String altGrid;

	// Together with downCount, must hold integer text for onRefreshNewest, which parses both.
	String upCount;

	private String textD;

	String downCount;

	boolean autoLoad;

	// Opened when the up/down layout is clicked; while it is empty, that click does nothing.
	String upDownUrl;
	String textE;
	// 股吧首页（/social/stock_bar/index）解析结果
	ArrayList<TargetHolder> tagList;
	ArrayList<com.landavan.android.simple.layout.teleconference.adapter.ReportItem> reportItems;
	ArrayList<NoteItem> allNotes;
	ArrayList<NoteItem> vNotes;
	int noteListType;
	String entranceShow = "";
	String entranceLinkUrl = "";
	String adPicUrl;
	String adLinkUrl;
	String riskInfo = "";
	// 涨跌对赌数据
	String goalDateDisplay = "";
	String headCountUp = "";
	String headCountDown = "";
	String oddsUp = "";
	String oddsDown = "";
	String displayMode = "";
	boolean needRefresh = true;
	int listHeight;
	// 列表滚动时切换的头部
	boolean overlayShown;
	View overlayView;
	View overlayMask;
	View headerView;
	// Set from the cached report item's priority and sent as indexType by loadStockBar.
	private String indexType = "";
	PageConfig pageConfig;

	public StockDetailView(Context context, View view, int i, PageConfig config) {
		super(context, view, config, i, false);
		textA = "";
		textB = "";
		textC = "";
		pageLimit = 50;
		lastIndex = -1;
		replyText = "";
		useAltGrid = false;
		altGrid = "";
		textD = "";
		autoLoad = true;
		upDownUrl = "";
		textE = "";
		// The page id stored in state is the same value handed to the base constructor.
		state.pageId = i;
		baseBounds = adjustForToolbar(true, baseBounds);
		addTopSplit(baseBounds);
		// The page area starts 90 dp from the top and spans the full base width; its height is the
		// base height minus twice the app's pageMode value.
		pageConfig = new PageConfig(
				0,
				AppController.getInstance().dpToPixels(90),
				baseBounds.getWidth(),
				baseBounds.getHeight()
						- AppController.appState.pageMode * 2);
		// The report item stored under key 50309 supplies the topic's path, name and priority.
		// When none is cached, the constructor stops here, leaving topic null, with no layout
		// inflated, no request sent and no timer started.
		ReportItem reportitem = ReportItemCache.getInstance().take(50309);
		if (reportitem == null) {
			return;
		} else {
			indexType = String.valueOf(reportitem.priority);
			topic = new StockItem(reportitem.path, reportitem.name,
					reportitem.priority);
			// 配置了单独的行情代码时，行情请求改用该代码
			if (!QuoteUtils.isEmptyString(reportitem.extra)) {
				altGrid = reportitem.extra;
				useAltGrid = true;
			}
			// onShow must run after topic is assigned, because bindViews reads the topic's name.
			onShow();
			requestData(true);
			// Repeats the refresh at the app-wide interval, with this view as the target.
			startTimer(this, AppController.getInstance().refreshInterval);
			globals.setTopicCode(topic.getCode());
			loadStockBar(topic.getCode());
		}
	}

	// Field initializers such as this one and messageHandler run before the constructor body, so
	// both exist when the constructor calls onShow and requestData.
	ListCallback noteList = new PageStateCallback(this);

	/**
	 * 发起讨论
	 * 
	 * @param content
	 * @param title
	 */
	public void publishPost(String content, String title) {
		// Sends the new post under the current topic with the signed-in user's id and token;
		// BinDataLoader, holding this view, receives the reply.
		Map<String, String> params = new HashMap<String, String>();
		params.put("path", "/social/post");
		params.put("request", "post");
		params.put("topicId", topic.getCode());
		params.put("topicType", "1");
		params.put("uid", UserSession.getUserId());
		params.put("wtoken", UserSession.getToken());
		params.put("authorType", "0");
		params.put("postContent", content);
		params.put("postTitle", title);
		ProgressRequest.sendRequest(27006, params, new BinDataLoader(this));
	}

	/**
	 * 上涨数占涨跌总数的百分比，总数为 0 时返回 -1
	 */
	public int onRefreshNewest() {
		// Rounds the up share to two decimals and keeps the digits after the point. For example,
		// up "1" and down "2" give 0.333, formatted "0.33", returning 33. Up "4" and down "0"
		// format as "1.00", which starts with "1" and returns 100.
		DecimalFormat df = new DecimalFormat("0.00");
		int percent = -1;
		// Both counts are parsed as integers, so text that is null or not a number throws a
		// NumberFormatException before any division.
		int total = Integer.valueOf(upCount) + Integer.valueOf(downCount);
		if (total > 0) {
			String a = df.format(Float.valueOf(upCount) / total);
			if (a.startsWith("1")) {
				percent = 100;
			} else {
				String result = a.substring(a.indexOf(".") + 1);
				percent = Integer.valueOf(result);
			}
		}
		return percent;
	}

	public int getLimit() {
		return 10000;
	}

	/**
	 * 获取涨跌对赌数据
	 */
	public void loadBetData() {
		// Sends the bet data path with every filter parameter empty; the response goes to
		// ResponseBinDataLoader, which holds this view.
		Map<String, String> params = new HashMap<String, String>();
		params.put("path", "/activity/rise_and_fall/v2/bet_data");
		params.put("mode", "");
		params.put("goalDate", "");
		params.put("goalType", "");
		params.put("goalDetail", "");
		params.put("groupId", "");
		ProgressRequest.sendRequest(27006, params, true,
				new ResponseBinDataLoader(this));
	}

	/***
	 * 加载股吧讨论信息
	 * 
	 * @param tradingCode
	 */
	public void loadStockBar(String tradingCode) {
		// Asks for stock bar entries for the given trading code with a page size of 10, tagged
		// with indexType; BinDataLoaderTwo receives the result.
		Map<String, String> params = new HashMap<String, String>();
		Log.e("huLog", "indexType : " + indexType);
		params.put("path", "/social/stock_bar/index");
		params.put("indexType", indexType);
		params.put("tradingCode", tradingCode); // 股票代码
		params.put("pageSize", "10");
		ProgressRequest.sendRequest(27006, params, true,
				new BinDataLoaderTwo(this));
	}

	@Override
	public void onShow() {
		// Clears earlier children first, so repeated calls replace the page instead of stacking
		// copies.
		removeAllViews();
		rootView = View.inflate(getContext(), R.layout.jx_newsinglestockdetail,
				null);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(
				getContentWidth(), getContentHeight()));
		addView(rootView);
		bindViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImageview:
			// Pending handler messages are dropped before leaving, so none are delivered after the
			// page is gone.
			messageHandler.removeCallbacksAndMessages(null);
			onBack();
			break;
		case R.id.singleStockupdownAlllLayout:
			if (!"".equals(upDownUrl)) {
				globals.toViewGroup(hostView).handleAction(this, -1, upDownUrl);
			}
			break;
		case R.id.allNewsText:
			pointViewPager.setCurrentItem(0);
			break;
		case R.id.bigVText:
			pointViewPager.setCurrentItem(1);
			break;
		case R.id.compileEditbutton:
			// Request code 1000 routes the editor's result to publishPost in onActivityResult.
			openPublish(1000, "发帖", true, 1, "");
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A 1001 result is a reply: the edited text is posted through globals together with
		// replyText.
		if (1001 == requestCode && Activity.RESULT_OK == resultCode) {
			// A null intent returns early, which also skips the super call at the end.
			if (data == null) {
				return;
			}
			String editText = data.getExtras().getString("returnValue");
			Logger.debug("qmr", "editText = " + editText);
			// Exposes this view's handler statically before posting, so code outside this view can
			// refresh it once the reply is done.
			refreshHandler = messageHandler;
			globals.publishPost(topic.getCode(), replyText, editText, "", "1");
			EventTracker.sendTaoLunQu("评论", null, UserSession.getUserId(),
					topic.getCode(), topic.getName(), replyText, null, null);
		}
		if (1000 == requestCode && Activity.RESULT_OK == resultCode) {
			if (data == null) {
				return;
			}
			// The editor returns the body and title under returnValue and returnTitle.
			publishPost(data.getExtras().getString("returnValue"), data
					.getExtras().getString("returnTitle"));
			EventTracker.sendTaoLunQu("发起话题", null, UserSession.getUserId(),
					topic.getCode(), topic.getName(), null, null, null);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void bindViews() {

		warningText = (TextView) rootView.findViewById(R.id.discussarea_warnning);
		if (prefs == null)
			prefs = new SharedPrenfenceUtil(getContext());
		long now = System.currentTimeMillis();
		// The stored time defaults to 0, so a first visit shows the warning. Showing it stores the
		// current time, which hides it on visits in the next 300000 ms.
		long last = prefs.getLongValue("stockcommenttime", 0);
		// 距上次显示超过 5 分钟才再次显示风险提示
		if (now - last > 5 * 60 * 1000) {
			prefs.putLongValue("stockcommenttime", now);
			warningText.setVisibility(View.VISIBLE);
		} else {
			warningText.setVisibility(View.GONE);
		}
		stockImgText = (TextView) rootView.findViewById(R.id.stockImgTextView);

		// 涨跌
		stockUpDownLayout = (RelativeLayout) findViewById(R.id.singleStockupdownAlllLayout);
		stockUpDownLayout.setOnClickListener(this);
		upDownHideLayout = (RelativeLayout) findViewById(R.id.singleStocktalkupdownhideLayout);
		upDownShowLayout = (RelativeLayout) findViewById(R.id.singleStocktalkupdownshowLayout);
		upDownHideProgress = (ProgressBar) findViewById(R.id.interaction_updownhideProcess);
		upDownShowProgress = (ProgressBar) findViewById(R.id.interaction_updownshowProcess);
		upDownTitle = (TextView) findViewById(R.id.updownTitle);

		upLemi = (TextView) findViewById(R.id.interaction_uplemi);
		downLemi = (TextView) findViewById(R.id.interaction_downlemi);
		upMsgText = (TextView) findViewById(R.id.interaction_upMsgText);
		downMsgText = (TextView) findViewById(R.id.interaction_downMsgText);

		stockNameText = (TextView) rootView.findViewById(R.id.stockNameTextView);
		// An empty topic name leaves the layout's own text in place.
		if (!QuoteUtils.isEmptyString(topic.getName())) {
			stockNameText.setText(topic.getName());
		}
		// 快讯
		linkMsgLayout = (LinearLayout) rootView.findViewById(R.id.linkmsglayout);
		separateLine = rootView.findViewById(R.id.separatethickline1);
		linkMsg1 = (TextView) rootView.findViewById(R.id.linkmsg1);
		linkMsg2 = (TextView) rootView.findViewById(R.id.linkmsg2);
		linkMsg3 = (TextView) rootView.findViewById(R.id.linkmsg3);
		linkMsg4 = (TextView) rootView.findViewById(R.id.linkmsg4);
		linkMsg5 = (TextView) rootView.findViewById(R.id.linkmsg5);
		// Only the first bind creates the list; later binds add to it.
		if (linkMsgList == null) {
			linkMsgList = new ArrayList();
		}
		linkMsgList.add(linkMsg1);
		linkMsgList.add(linkMsg2);
		linkMsgList.add(linkMsg3);
		linkMsgList.add(linkMsg4);
		linkMsgList.add(linkMsg5);

		newsTitleLayout = (LinearLayout) rootView.findViewById(R.id.jx_newsTitleLayout);
		signLineLayout = (LinearLayout) rootView.findViewById(R.id.jx_signLineLayout);
		// 列表上滑时收起快讯区、显示分隔线（PageStateCallback）
		headerView = linkMsgLayout;
		overlayView = signLineLayout;
		overlayMask = separateLine;
		newsListView = (ListView) rootView.findViewById(R.id.jx_newsListview);
		newsListView.setCacheColorHint(0);
		newsListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		pointTopLayout = (LinearLayout) rootView
				.findViewById(R.id.pointTopLayout);
		allNewsText = (TextView) rootView.findViewById(R.id.allNewsText);

		allNewsLine = rootView.findViewById(R.id.allNewsLine);
		bigVLine = rootView.findViewById(R.id.bigVLine);

		bigVText = (TextView) rootView.findViewById(R.id.bigVText);
		allNewsText = (TextView) rootView.findViewById(R.id.allNewsText);
		// The starting tab state underlines and highlights the first tab, matching ViewPager item
		// 0.
		allNewsLine.setVisibility(View.VISIBLE);
		bigVLine.setVisibility(View.INVISIBLE);
		allNewsText.setTextColor(Color.parseColor("#A4302E"));
		bigVText.setTextColor(Color.parseColor("#A8A8A8"));
		pointViewPager = (ViewPager) rootView
				.findViewById(R.id.jx_pointViewPager);
		// Page swipes are handled by TabPageChangeListener, while tab clicks go through onClick,
		// which sets the pager item.
		pointViewPager.setOnPageChangeListener(new TabPageChangeListener(this));

		rootView.findViewById(R.id.backImageview).setOnClickListener(this);
		rootView.findViewById(R.id.allNewsText).setOnClickListener(this);
		rootView.findViewById(R.id.bigVText).setOnClickListener(this);
		rootView.findViewById(R.id.compileEditbutton).setOnClickListener(this);

		// Taps on news list rows are handled by ReportItemClickListener, which holds this view.
		newsListView.setOnItemClickListener(new ReportItemClickListener(this));
	}

	@Override
	public void requestData(boolean flag) {
		// Tags the request with extra "1", the marker that serialize and parse check, and uses
		// flag as its quiet setting before the base class runs its own request logic.
		LinkRequest request = new LinkRequest(60, 0, this);
		request.quiet = flag;
		request.extra = "1";
		request.start();
		super.requestData(flag);
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		// Requests without this marker get no extra parameters here, only what the base class
		// adds.
		if ("1".equals(request.extra)) {
			request.putParam("StartPos", "0");
			request.putParam("MaxCount", "1");
			// The alternate code from the report item's extra field, when set, replaces the topic
			// code as the requested grid.
			request.putParam("Grid",
					this.useAltGrid ? this.altGrid : this.topic.getCode());
			request.putParam("StockIndex", "1");
			request.putParam("DeviceType", "0");
			request.putParam("AccountIndex", "9");
			request.putParam("Direction", "0");
			request.putParam("NewMarketNo", this.topic.getMarket()
					+ "");
		}
		return super.serialize(request);
	}

	@Override
	public synchronized void parse(LinkRequest linkrequest) {
		if ("1".equals(linkrequest.extra)) {
			// Needs a non-empty grid with at least two rows and a fourth column in row 1;
			// otherwise nothing is stored and applyRequest is not called.
			int errorNo = linkrequest.answer.getInt("ErrorNo");
			String s = linkrequest.answer.getString("Grid");
			if (s != null && !s.equals("")) {
				String rows[][] = LinkRequest.splitRows(s, errorNo);
				if (rows != null && rows.length > 1 && rows[1].length > 3) {
					// A column-3 value starting with "-" is used as is; otherwise "+" is put
					// before columns 3 and 2. For example, row 1 of ["N", "a", "b", "c"] gives "a
					// +c  +b", and with "-c" it gives "a  -c  b".
					if (rows[1][3].startsWith("-") || rows[1][3].startsWith("--"))
						stockImgTextValue = (new StringBuilder(String.valueOf(
								rows[1][1]).toString())).append("  ")
								.append(rows[1][3]).append("  ").append(rows[1][2])
								.toString();
					else
						stockImgTextValue = (new StringBuilder(String.valueOf(
								rows[1][1]).toString())).append("  +")
								.append(rows[1][3]).append("  +").append(rows[1][2])
								.toString();
					stockNameValue = rows[1][0];
					// A name with a dot after its first character keeps only the text after the
					// first dot, so "X.Y" becomes "Y"; a name with a leading dot is kept whole.
					if (stockNameValue.indexOf(".") > 0)
						stockNameValue = stockNameValue.substring(stockNameValue.indexOf(".") + 1);
					// Only a row that passed the checks is applied; parse itself only stores the
					// strings, and onSelect shows them.
					applyRequest(linkrequest);
				}
			}
		}
	}

	@Override
	public void onSelect(int i) {
		// Shows the values stored by parse. With an alternate grid, the name set from topic in
		// bindViews stays in place.
		if (stockImgText != null)
			stockImgText.setText(stockImgTextValue);
		if (stockNameText != null && !useAltGrid)
			stockNameText.setText(stockNameValue);
	}

	@Override
	public boolean isKeyBlocked(int i) {
		// Clears pending handler messages on every key check before the base class decides whether
		// the key is blocked.
		messageHandler.removeCallbacksAndMessages(null);
		return super.isKeyBlocked(i);
	}

	// Called by MoreClickListener after it opens the textB action; BinDataCallback receives the
	// reply.
	public void reportAdClick() {
		Map<String, String> args = new HashMap<String, String>();
		args.put("path", "/social/stock_bar/click_on_ad");
		args.put("tradingCode", topic.getCode());
		ProgressRequest.sendRequest(27006, args, new BinDataCallback(this));
	}

	Handler messageHandler = new ReplyListHandler(this);

	/**
	 * 加载话题下的帖子列表
	 * 
	 * @param infoType
	 * @param position
	 * @param pageSize
	 * @param type
	 */
	public void loadTopicPosts(String infoType, int position, int pageSize,
			final int type) {
		// Sends page as the given position and pageSize as the page size. NotesRequestCallback
		// gets type and infoType so it can handle the reply.
		Map<String, String> args = new HashMap<String, String>();
		args.put("path", "/social/topic_posts_list");
		args.put("infoType", infoType);
		args.put("uid", UserSession.getUserId());
		args.put("wtoken", UserSession.getToken());
		args.put("page", position + "");
		args.put("pageSize", pageSize + ""); // 一页几条
		args.put("splitId", "1");
		args.put("directions", "0");
		args.put("status", "0");
		args.put("sortType", "0");
		args.put("topicId", topic.getCode()); // 话题id
		args.put("topicType", "1");

		ProgressRequest.sendRequest(27006, args, new NotesRequestCallback(this,
				type, infoType));
	}

}
