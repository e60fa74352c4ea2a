/*
 * Shows one post with its replies in a pull-to-refresh list and lets the user delete it or reply.
 * The post comes from the report cache under key 50310. Each server call is a LinkRequest whose
 * extra string chooses the parameters in serialize and the parser in parse: 101357 fetches notes,
 * 101323 deletes, 101307 sends a reply. Parse callbacks fill this view's note, refer and sub
 * fields, and messages to handler19 carry the results to the list, toasts and navigation. page and
 * refreshing, set by onRefresh and onLoadMore, pick the page to ask for and whether rows are
 * replaced or appended.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;
import com.landavan.android.simple.layout.teleconference.adapter.PointContentAdapter2;
import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingExtra;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.rtdl.mime.widget.XListView;
import com.landavan.rtdl.mime.widget.XListViewListener;
import com.landavan.weakaccount.data.UserSession;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class PostDetailView extends LayoutBase implements XListViewListener {
	private String responseData = "";
	protected View rootView;// 加载本界面的布局
	protected XListView listView15;// 列表控件
	protected PointContentAdapter2 adapter;// 列表的适配器
	protected int page;// 列表当前页码
	
	/**
	 * Replaced for each list response; only its first element is displayed.
	 */
	protected ArrayList notes = new ArrayList();
	protected ArrayList refers = null ;
	protected ArrayList subs = null ;
	/**
	 * Set to true by onRefresh and false by onLoadMore; DetailHandler reads it to choose between
	 * refreshData and addReplies.
	 */
	boolean refreshing = false ;
	
	/**
	 * Taken from the cache in initList. The requests read its meeting id and id, and
	 * NoteXmlCallback updates its support, reference and isDelete.
	 */
	protected MeetingSummary post = null ;
	/**
	 * Objects under construction during a parse, filled and cleared by NoteXmlCallback.
	 */
	protected MeetingSummary note = null ;
	protected MeetingDetail refer = null ;
	protected MeetingExtra sub = null ;
	protected final int kindNote = 3 ;
	protected final int kindRefer = 4 ;
	protected String meetingId = "";
	/**
	 * The id a reply is aimed at. DetailHandler sets it before openPublish or the popup, and it is
	 * read through getPrefixText.
	 */
	protected String postId = "";
	protected PageConfig parentBounds;
	protected PageConfig bounds;

	public PostDetailView(Context context, View session, int applyPageType, PageConfig parent) {
		super(context, session, parent, applyPageType, false);
		parentBounds = parent;
		state.pageId = applyPageType;
		// bounds keeps the parent width and takes 50dp off the parent height.
		bounds = new PageConfig(0, 0, parent.getWidth(), parent.getHeight()
				- AppController.getInstance().dpToPixels(50));
		baseBounds = adjustForToolbar(true, baseBounds);
		addTopSplit(baseBounds);
		onShow();
	}

	/**
	 * 控件的显示
	 */
	@Override
	public void onShow() {
		// Views are cleared first, so calling onShow again rebuilds the layout and, through
		// initList, reloads page 1.
		removeAllViews();

		rootView = View.inflate(getContext(), R.layout.jx_originalcardcontent,
				null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getContentWidth(),
				getContentHeight());
		rootView.setLayoutParams(params);
		addView(rootView);

		initList();
		// bindClicks runs after inflation because it looks up the title buttons in rootView.
		bindClicks();

	}
	
	private void bindClicks(){
		rootView.findViewById(R.id.m_vTitledeleteImageView).setOnClickListener(new DeleteClickListener(this));
		rootView.findViewById(R.id.m_vTitleLeftImageView).setOnClickListener(new CloseClickListener(this));
	}

	@Override
	public void onScrolled(int requestID, int resultID) {
		// 101323 is the dialog id DeleteClickListener opens; only result 23 starts the deletion,
		// and any other pair is ignored.
		if (requestID == 101323 && resultID == 23) {
			requestDelete();
			return;
		}

		return;
	}
	
	/**
	 * 初始化列表控件
	 */
	private void initList() {
		// Without a cached report, post keeps its earlier value, and serialize reads post for
		// every list and delete request.
		ReportItem report = ReportItemCache.getInstance().take(50310);
		if (report != null) {
			post = (MeetingSummary) report.payload;
			meetingId = post.getMeetingId();
		}
		listView15 = (XListView) rootView
				.findViewById(R.id.originalcardcontent);
		listView15.setXListViewListener(this);
		listView15.setPullRefreshEnable(true);
		listView15.setPullLoadEnable(true);
		listView15.setCacheColorHint(0);
		// The footer starts hidden, and stopListLoading hides it again after each list response.
		listView15.hideFooter();

		// The first load asks for page 1 with refreshing still false, so DetailHandler builds the
		// adapter.
		page = 1;
		onRefreshNewest();
	}

	public void onRefreshNewest() {
		LinkRequest post = new LinkRequest(27015, 1, this);
		if (post != null) {
			// The list fetch is marked quiet, while the delete and reply requests set quiet to
			// false.
			post.quiet = true;
			post.extra = "101357";
			post.start();
		}
	}
	
	public void requestDelete(){
		LinkRequest linkRequest = new LinkRequest(27015, 1, this);
		if (linkRequest != null) {
			linkRequest.quiet = false;
			linkRequest.extra = "101323";
			linkRequest.start();
		}
	}
	@Override
	public byte[] serialize(LinkRequest target) {
		// extra picks the parameter set, and the path below is then added for every extra.
		if (target.extra.equals("101357")) {
			target.addParam("funcId", "101357");
			target.addParam("meetingId", post.getMeetingId());
			target.addParam("postId",post.getId());
			// page is sent as text, e.g. "3" after two load-mores from page 1.
			target.addParam("page", page + "");//分页	
			target.addParam("pageSize", "10");//分页	
		}else if (target.extra.equals("101323")) {
			target.addParam("funcId", "101323");
			target.addParam("meetingId", post.getMeetingId());
			// The post's own id is sent as commentId.
			target.addParam("commentId", post.getId());
		}else if (target.extra.equals("101307")) {
			target.addParam("authorId", UserSession.getUserId());
			// postId here is the reply target chosen through DetailHandler, not post.getId(),
			// while meetingId is the one read from the cached post.
			target.addParam("postId",getPrefixText() + "");
			target.addParam("meetingId", getSuffixText());
			target.addParam("authorType","0" );
			target.addParam("content",replyContent );
			target.addParam("path","htsc_hub/chat" );
			target.addParam("funcId","101307" );
			
		}
		target.addParam("path", "/htsc_hub/chat");		
		return super.serialize(target);
	}
	
	/**
	 * Returns value only when im.yixin.sdk.util.StringUtil.isNotBlank accepts it, otherwise the empty string.
	 */
	public static String valueOrEmpty(String value) {
		if (!im.yixin.sdk.util.StringUtil.isNotBlank(value))
			return "";

		return value;
	}

	@Override
	public synchronized void parse(LinkRequest target) {
		if (target.extra.equals("101357")) {
			responseData = target.answer.getString("BinData");
			// A non-empty list is replaced before parsing, so a new page never mixes with old
			// notes.
			if (notes != null && notes.size() > 0) {
				notes = new ArrayList();
			}
			XmlParserTool.parseResponse(responseData, new NoteXmlCallback(this));
			// Message 16 is sent after parsing even when no notes were found, so the loading
			// indicators stop either way.
			handler19.sendEmptyMessage(16);
			
		}else if (target.extra.equals("101323")) {
			responseData = target.answer.getString("BinData");
			// DeleteResultCallback reports back with message 3 or 4.
			XmlParserTool.parseResponse(responseData, new DeleteResultCallback(this));
		}else if ("101307".equals(target.extra)) {
			XmlParserTool.parseResponse(new String(target.answer.getString("BinData")), new ReplyResultCallback(this));
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler19 = new DetailHandler(this);

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts at page 1 and makes DetailHandler replace the rows.
		refreshing = true;
		page=1;
		onRefreshNewest();
	}

	@Override
	public void onLoadMore() {
		// Each load-more raises page by one, e.g. from 1 to 2, and lets DetailHandler append the
		// new rows.
		listView15.startLoadMore();
		refreshing = false ;
		page++;
		onRefreshNewest();
	}
	public void stopListLoading() {
		// The null check covers calls made before initList has found the list.
		if (listView15 != null) {
			listView15.hideFooter();
			listView15.stopRefresh();
			listView15.stopLoadMore();
		}
	}	
	
	@Override
	public String getSuffixText() {		
		return meetingId;
	}
	

	@Override
	public String getPrefixText() {		
		return postId;
	}
	@Override
	public String getDefaultText() {
		return "0";
	}
	private String replyContent = "";
	/**
	 * Error text from a failed reply, set by ReplyResultCallback.onError and shown by
	 * ReplyFailRunnable.
	 */
	String replyMessage = "";
	public void requestReply() {
			LinkRequest req = new LinkRequest(27015, 1, this);
			if (req != null) {
				req.extra = "101307";
				req.quiet = false;
				req.start();
			}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null
				&& data.getExtras() != null) {
			// Any requestCode is accepted. The returned text becomes the body of the 101307
			// request, sent to the postId chosen earlier.
			replyContent = data.getExtras().getString("returnValue");
			requestReply();
			
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
