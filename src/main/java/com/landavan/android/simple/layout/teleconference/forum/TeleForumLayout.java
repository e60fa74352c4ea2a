/*
 * Shows the chat forum for one meeting and keeps it up to date through tagged network requests.
 * The constructor takes the meeting id from the report cache, builds the views, starts a timer and
 * sends the first refresh. A request's extra tag ("0" to "3") picks its request code in
 * requestData, its parameters in serialize and its parser in parse, so these three methods must
 * agree on the tags. A post starts from onActivityResult, which stores the returned text before
 * requesting "3". After the post response is parsed, message 4 goes to handler25. The meeting is
 * marked active in ForumStats on creation and inactive in onBack.
 */
package com.landavan.android.simple.layout.teleconference.forum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;
import com.landavan.android.simple.layout.teleconference.NicknameFailedToast;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.Comment;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.CommentListAdapter;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.rtdl.mime.widget.XListViewListener;
import com.landavan.rtdl.mime.widget.XListView;
import com.landavan.weakaccount.data.UserSession;

import java.util.LinkedList;

public class TeleForumLayout extends LayoutBase
	implements XListViewListener
{
	public TeleForumLayout(Context p_iContext, View p_iParent, 
		int p_iPageInt, PageConfig p_iPageCon)
	{
		super(p_iContext, p_iParent, p_iPageCon, p_iPageInt, false);
		// If nothing is cached under 50302, meetingId keeps its "" default, and that empty value
		// is then sent as meetingId or topicId in every request.
		ReportItem report = ReportItemCache.getInstance().take(50302);
		if (report != null) {
			meetingId = report.key;
			Logger.verbose("forums", "HtscTeleForumLayout meetingId = " + meetingId);
		}
		baseBounds = adjustForToolbar(true, baseBounds);
		addTopSplit(baseBounds);
		// onShow builds the header and list views before the first refresh request is started.
		onShow();
		startTimer(this, 10);
		requestData("1");
		// Marks the forum active, and onBack sets the same flag back to false.
		ForumStats.setForumActive(meetingId, true);
	}
	/**
	 * Turns a tag into a request: "0", "1" and "2" use code 27015 and "3" uses 27006. The tag is
	 * stored in extra and decides both the parameters in serialize and the parser in parse.
	 * whatData must be one of "0" to "3".
	 */
	void requestData(String whatData) {
		LinkRequest request = null;
		
		if (whatData.equals("0")) {
			request = new LinkRequest(27015, 1, this); //down
			request.extra = "0";
			
		}
		else if (whatData.equals("1")) {
			request = new LinkRequest(27015, 1, this);
			request.extra = "1";
		}
		else if (whatData.equals("2")) {
			request = new LinkRequest(27015, 1, this);
			request.extra = "2";
		}
		else if (whatData.equals("3")) { // post
			request = new LinkRequest(27006, 1, this);
			request.extra = "3";
		}
		// Unlike the overridden requestData(boolean), requests started here are not marked quiet.
		request.quiet = false;
		request.start();
	}
	
	NicknameFailedToast parent;

	@Override
	public void requestData(boolean enabled) {
		Logger.debug("forums", "UPDATE_REPLY  1");
		LinkRequest request = new LinkRequest(27015, 1, this);
		request.quiet = true;
		request.extra = "1";
		request.start();
		// on about one call in three, also request the status
		if ((int) (Math.random() * 3) == 1) {
			request = new LinkRequest(27015, 1, this);
			request.quiet = true;
			request.extra = "2";
			request.start();
		}
		super.requestData(enabled);
	}

	@Override
	public void onShow() {
		super.onShow();
		removeAllViews();
		
		initView();
	}
	
	Dialog loadingDialog;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only RESULT_OK results are used. The "returnValue" extra becomes postContent, which
		// serialize reads for the "3" request, so it has to be set before requestData("3").
		if(resultCode == Activity.RESULT_OK){
			Logger.debug("forums", data.getExtras().getString("returnValue"));
		
			postContent = data.getExtras().getString("returnValue");
		
			requestData("3");
		}
	}
	
	/**
	 * Colours the header with headerColor, sends back-button clicks to RefreshClickListener, sets
	 * the title text, hides the right image and keeps rightTitleText for later use.
	 */
	public void initHeader(View view) {
		((RelativeLayout)view.findViewById(R.id.teleconference_header)).setBackgroundColor(headerColor);
		ImageView backBtn = (ImageView) view.findViewById(R.id.teleconference_title_back);
		TextView titleText = (TextView) view.findViewById(R.id.teleconference_center_title);
		ImageView titleImage= (ImageView) view.findViewById(R.id.teleconference_right_title);
		rightTitleText= (TextView) view.findViewById(R.id.tv_teleconference_right_title);
		backBtn.setOnClickListener(new RefreshClickListener(this));
		titleText.setText(title);
		titleImage.setVisibility(View.GONE);
	}

	TextView rightTitleText;
	private EditText replyInput;

	private String title = "聊天室";
	private String chatPath = "htsc_hub/chat";
	private String meetingId = "";
	private String page = "1";
	private String pageSize = "50";
	/**
	 * When empty, serialize adds the page parameter to "1" refreshes. Once it is set, paging is
	 * driven by splitId alone.
	 */
	String refreshSplitId = "";
	/**
	 * Cursor for "0" requests, set by loadDownward from the splitId of the last item in
	 * forumItems.
	 */
	private String downwardSplitId = "";
	private String refreshDirections = "0";
	private String directions = "1";
	Long minSplitId = Long.valueOf(0L);
	Long maxSplitId = Long.valueOf(9999999999000L);
	private String isFinish = "1";
	String status = "0";
	private CommentListAdapter adapter;
	private String postContent = "";
	/**
	 * The list given to the adapter in onRefreshNewest. loadDownward reads its last element.
	 */
	LinkedList<Comment> forumItems = new LinkedList<Comment>();
	LinkedList<Comment> pendingItems = new LinkedList<Comment>();
	LinkedList<Comment> replyItems = new LinkedList<Comment>();
	XListView listView22;
	ImageView noDataImage;
	TextView statementText;
	private int headerColor = 0xFFBE2C2A;
	Comment replyItem = new Comment();
	Comment draftItem = new Comment();
	String tempText = "";
	String lastParam = "";
	String lastPostText = "";
	boolean loadingEnabled = true;
	boolean isFirstLoad = true;
	boolean canLoadMore = true;
	String tempText2 = "";
	
	/**
	 * Bound to this layout. parse sends it message 4 once a post response has been parsed.
	 */
	Handler handler25 = new com.landavan.android.simple.layout.teleconference.forum.ForumHandler(this);

	@Override
	public byte[] serialize(LinkRequest request) {
		if (request.extra.equals("0"))
		{
			request.addParam("funcId", "101305");
			request.addParam("path", chatPath);
			request.addParam("meetingId", meetingId);
			request.addParam("pageSize", pageSize);
			request.addParam("splitId", downwardSplitId);
			request.addParam("directions", directions);
			request.addParam("status", status);
			request.addParam("isFinish", isFinish);
			Logger.debug("forums", "setData   " + downwardSplitId + " " + directions);

		}
		else if (request.extra.equals("1"))
		{
			request.addParam("funcId", "101305");
			request.addParam("path", chatPath);
			request.addParam("meetingId", meetingId);
			// Example: with refreshSplitId "" the request carries page=1 and splitId="". After
			// refreshSplitId becomes "12345", it carries splitId=12345 and no page.
			if (refreshSplitId.equals("")) {
				request.addParam("page", page);
			}
			request.addParam("pageSize", pageSize);
			request.addParam("splitId", refreshSplitId);
			request.addParam("directions", refreshDirections);
			request.addParam("status", status);
			request.addParam("isFinish", isFinish);
			Logger.debug("forums", "refresh setData   " + refreshSplitId + " " + refreshDirections);

		}
		else if (request.extra.equals("2"))
		{
			request.addParam("funcId", "101301");
			request.addParam("path", chatPath);
			request.addParam("meetingId", meetingId);
		}
		else if (request.extra.equals("3"))
		{
			request.addParam("request", "post");
			request.addParam("wtoken", UserSession.getToken());
			request.addParam("postTitle", "");
			request.addParam("path", "social/post");
			request.addParam("topicId", meetingId);
			request.addParam("uid", UserSession.getUserId());
			request.addParam("postContent", postContent);
			request.addParam("topicType", "0");
		}
		return super.serialize(request);
	}
	
	
	/**
	 * The first call creates the adapter over forumItems and attaches it to listView22, so
	 * initView must have run first. Later calls only notify the existing adapter.
	 */
	final void onRefreshNewest() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new CommentListAdapter(getContext(), forumItems, meetingId);
			listView22.setAdapter(adapter);
		}
	}
	
	@Override
	public synchronized void parse(LinkRequest request) {
		String xmlData = request.answer.getString("BINDATA");
		Logger.info("forums", xmlData);
		if (request.extra.equals("0"))
		{
			Logger.info("forums", "loadmoreData  " + xmlData);
			XmlParserTool.parseResponse(xmlData, new DownwardNotesParser(this));
		}
		else if (request.extra.equals("1"))
		{
			Logger.info("forums", "refresh xmlData  " + xmlData);
			XmlParserTool.parseResponse(xmlData, new ForwardNotesParser(this));
		}
		else if (request.extra.equals("2"))
		{
			XmlParserTool.parseResponse(xmlData, new StatusInfoParser(this));
		}
		else if (request.extra.equals("3"))
		{
			Logger.debug("forums", "info = " + xmlData);
			XmlParserTool.parseResponse(xmlData, new FlagCodeParser(this));
			// Sent only after FlagCodeParser has finished with the post response.
			handler25.sendEmptyMessage(4);
		}
	}
	
	/**
	 * 根据屏幕宽度，动态加载控件
	 * */
	private void initView() {
		removeAllViews();
		// Inflated with attachToRoot false and sized to the content area, then attached by addView
		// at the end of initView.
		View base = LayoutInflater.from(this.getContext()).inflate(R.layout.teleconference_zhiboqian_forum, 
			(RelativeLayout)findViewById(R.id.rl_teleconference_forum), false);
		base.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
		
		initHeader(base);
		
		statementText = (TextView)base.findViewById(R.id.tv_statement);
		listView22 = ((XListView)base.findViewById(R.id.lv_teleconference_forum));
	    noDataImage= ((ImageView)base.findViewById(R.id.iv_teleconference_nodata));
	    // Until data arrives, the loading image is shown and the list is hidden, with
	    // pull-to-refresh and load-more both switched off.
	    noDataImage.setImageResource(R.drawable.zll_tele_loading);
	    noDataImage.setVisibility(View.VISIBLE);
	   
	    listView22.setPullRefreshEnable(false);
	    listView22.setPullLoadEnable(false);
	    listView22.setXListViewListener(this);
	    listView22.setDivider(null);
	    listView22.setVisibility(View.GONE);

	    replyInput = ((EditText)base.findViewById(R.id.et_teleconference_forum));
	    replyInput.setOnTouchListener(new PostTouchListener(this));
	    
	    addView(base);
	}
	
	/**
	 * Stores the meeting id under report key 50300 and then calls setItemChecked for that same
	 * key.
	 */
	final void sendMeetingEvent() {
		ReportItemCache.getInstance().store(50300, new ReportItem(meetingId, ""));
		setItemChecked(50300, false);
	}
	
	/**
	 * Ends both the refresh and the load-more indicators. It does nothing before initView has set
	 * listView22, and it updates the refresh time label only when finished is true.
	 */
	private void stopRefreshing(boolean finished) {
		if (this.listView22 != null) {
			this.listView22.stopRefresh();
			this.listView22.stopLoadMore();
			if (finished) {
			  this.listView22.setRefreshTime("刚刚");
			}
		}
	}

	@Override
	public void addEntry(String params, int page, LinkRequest request) {
		super.addEntry(params, page, request);
	}

	@Override
	public void onRefresh() {
		this.stopRefreshing(true);
	}

	@Override
	public void onLoadMore() {
		this.listView22.startLoadMore();
		loadDownward();
		stopRefreshing(true);
	}

	private void loadDownward() {
		// With an empty forumItems no request is sent. Example: if the last item's splitId is
		// 1024, downwardSplitId becomes "1024" and the "0" request sends splitId=1024 with
		// directions=1.
		if ((forumItems.size() > 0))
		{
			downwardSplitId = Long.toString(forumItems.get(forumItems.size() - 1).splitId);
			requestData("0");
			Logger.info("forums", "mDownwardsplitId  " + downwardSplitId);
		}
	}
	
	@Override
	public void onBack() {
		super.onBack();
		ForumStats.setForumActive(meetingId, false);
	}
	
	@Override
	public void onFocusChanged(boolean hasFocus) {
		startTimer(this, 10);
		super.onFocusChanged(hasFocus);
	}
}
