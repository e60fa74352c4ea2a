/*
 * Shows the user's "赞我" list, fetched in pages of 10 from /social/personal_list with request extra
 * 101313. parse only keeps the response text. onSelect parses it with NoteXmlListener, stops the
 * loading indicators through refreshList, and moves comments into the adapter, switching from the
 * no-data layout to the list when entries exist. page and refreshing, set by onRefresh and
 * onLoadMore, pick the page and whether rows are replaced or appended.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.teleconference.commentary.CommentaryAdapter;
import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.rtdl.mime.widget.XListView;
import com.landavan.rtdl.mime.widget.XListViewListener;
import com.landavan.weakaccount.data.UserSession;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class SupportMeView extends LayoutBase implements XListViewListener {
	View rootView;//加载本界面的布局
	XListView listView16;//列表控件
	CommentaryAdapter adapter;//列表的适配器
	/**
	 * Shared with the adapter created in initViews; onSelect hands it to replaceItems or
	 * appendItems.
	 */
	ArrayList comments = new ArrayList();
	ImageView leftImage,noDataImage;
	TextView supportText;
	protected int page;	
	ArrayList supports = new ArrayList();
	private RelativeLayout noDataLayout;
	private String responseData = "";
	protected MeetingSummary note = null ;
	protected MeetingDetail refer = null ;
	protected ArrayList subs = null ;
	/**
	 * Set to true by onRefresh and false by onLoadMore; onSelect reads it.
	 */
	private boolean refreshing = false;
	protected String meetingId = "";
	protected String postId = "";
	protected final int itemType = 1;
	String commentType = "";
	// 当前 note 的 topicType，供其下的 refer 继承
	String lastText = "";
	PageConfig bounds;

	boolean isRefreshing = true;
	String resultMessage = "";
	public SupportMeView(Context context, View session,
			PageConfig parent,int commontShortRootView) {
		super(context, session, parent, commontShortRootView, false);
		state.pageId = commontShortRootView;
		// Unlike PostDetailView, bounds keeps the full parent size, with no 50dp reduction.
		bounds = parent;
		baseBounds = adjustForToolbar(true, baseBounds);
		addTopSplit(baseBounds);
		onShow();
	}
	
	
	/**
	 * onActivityResult passes these three texts to globals.publishPost as the meeting id, the post
	 * id and the comment type.
	 */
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
		return commentType;
	}
	
	public void onRefreshNewest(){
		LinkRequest linkRequest=new LinkRequest(27006, 1, this);
		if (linkRequest!=null) {
			linkRequest.extra="101313";
			linkRequest.quiet=true;		
			linkRequest.start();
		}
	}
	@Override
	public byte[] serialize(LinkRequest target) {
		if ("101313".equals(target.extra)) {
			// Every value is sent as text; page follows onRefresh and onLoadMore, e.g. "2" after
			// one load-more. Any other extra reaches super.serialize without parameters.
			target.addParam("path", "/social/personal_list");
			target.addParam("infoType", "2");
			target.addParam("uid", UserSession.getUserId());
			target.addParam("page", page + "");
			target.addParam("pageSize", "10");
			target.addParam("status", "1");
			target.addParam("sortType", "0");
			target.addParam("directions", "0");
		}
		return super.serialize(target);
	}
	
	@Override
	public synchronized void parse(LinkRequest target) {
		 if ("101313".equals(target.extra)) {
			 	// Only the raw text is kept here; the parse into comments happens in onSelect.
			 	responseData = target.answer.getString("BinData");
				
				applyRequest(target);
				
			}
	}
	/**
	 * Same blank-to-empty rule as PostDetailView.valueOrEmpty.
	 */
	public static String valueOrEmpty(String value) {
		if (!im.yixin.sdk.util.StringUtil.isNotBlank(value))
			return "";

		return value;
	}
	
	@Override
	public void onShow() {
		removeAllViews();

		rootView = View.inflate(getContext(), R.layout.jx_commentaryme,
				null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getContentWidth(),
				getContentHeight());
		rootView.setLayoutParams(params);
		addView(rootView);
		// initViews must run before bindClick, which uses the leftImage that initViews looks up.
		initViews();
		bindClick();

	}	
	
	private void bindClick() {
		leftImage.setOnClickListener(new RefreshClickListener(this));
	}
	private void initViews() {
		noDataImage = (ImageView)rootView.findViewById(R.id.supportmehavanodataimageview);
		
		listView16 = (XListView) rootView
				.findViewById(R.id.commentaryMeListView);
		// Until data arrives the list is hidden and the no-data layout is shown; onSelect swaps
		// them when comments is non-empty.
		listView16.setVisibility(View.GONE);
		
		noDataLayout = (RelativeLayout)rootView.findViewById(R.id.supportNoDataLayout);
		noDataLayout.setVisibility(View.VISIBLE);
		leftImage = (ImageView)rootView.findViewById(R.id.m_vTitleLeftImageView);
		supportText = (TextView)rootView.findViewById(R.id.supportMeTextView);
		supportText.setText("赞我");
		listView16.setXListViewListener(this);
		listView16.setPullRefreshEnable(true);
		listView16.setPullLoadEnable(true);
		listView16.setCacheColorHint(0);
		listView16.hideFooter();
		
		// The adapter is built at once over the still-empty comments list and handler20, so it is
		// already set when onSelect runs.
		adapter = new CommentaryAdapter(getContext(), comments,handler20,this);
		listView16.setAdapter(adapter);

		// The first load asks for page 1.
		page = 1;
		onRefreshNewest();	
	}
	@SuppressLint("HandlerLeak")
	Handler handler20 = new ReplyHandler2(this);
	
	@Override
	public void onSelect(int UsedIndatnum) {
		// Cleared here; the parse listener sets it again when a note arrives, which shows the footer.
		isRefreshing = false;
		// onSelect reflects whatever response parse last stored in responseData.
		XmlParserTool.parseResponse(responseData, new NoteXmlListener(this));
		refreshList();
		// An empty result leaves the list and its visibility unchanged and only sets the no-data
		// background.
		if (comments.size()>0) {
			listView16.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			
			if (adapter == null) {
				adapter = new CommentaryAdapter(getContext(), comments,handler20,this);
				listView16.setAdapter(adapter);
			} else if(refreshing){
				// After a pull-to-refresh the rows are replaced; after a load-more, comments is
				// appended.
				adapter.replaceItems(comments);
			}else {
				adapter.appendItems(comments);
			}
		} else {
			noDataImage.setBackgroundResource(R.drawable.jx_supportcommtaryhavanodatabg);
		}
				
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		// Restarts at page 1 in replace mode.
		page = 1;
		onRefreshNewest();
	}

	@Override
	public void onLoadMore() {
		listView16.startLoadMore();
		refreshing = false ;
		// page rises by one per load-more, e.g. from 1 to 2.
		page++;
		onRefreshNewest();	
	}
	public void refreshList() {
		if (listView16 != null) {
			listView16.stopRefresh();
			listView16.stopLoadMore();
			// The last-refresh label is set to "刚刚" (just now).
			listView16.setRefreshTime("刚刚");
			// The parse listener sets isRefreshing for each note that arrives: with notes the
			// footer shows for load-more, with none it is hidden.
			if (isRefreshing) {
				listView16.showFooter();
			} else {
				listView16.hideFooter();
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any requestCode is accepted, and super still receives the result.
		if (resultCode == Activity.RESULT_OK && data != null
				&& data.getExtras() != null) {
			String msg = data.getExtras().getString("returnValue");
			String reName = data.getExtras().getString("returnTitle");
			globals.publishPost(getSuffixText(), getPrefixText(), msg,reName,getDefaultText());
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
