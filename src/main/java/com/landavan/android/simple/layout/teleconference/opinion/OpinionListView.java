/*
 * Shows a paged, pull-to-refresh list of opinion notes for the signed-in user, or for another user
 * when a 65014 report item is waiting. onShow builds the layout, reads that target user and asks
 * for page 1. Each request is a quiet LinkRequest 27006 whose parameters serialize adds. parse
 * keeps the response's BinData, and onSelect runs OpinionParseListener over it, which rebuilds
 * notes. onSelect then sets the footer and either replaces or appends the adapter rows. Row
 * actions reach OpinionHandler through handler. A reply typed on the publish screen comes back
 * through onActivityResult.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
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
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.layout.teleconference.commentary.CommentaryAdapter;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.rtdl.mime.widget.XListView;
import com.landavan.rtdl.mime.widget.XListViewListener;
import com.landavan.weakaccount.data.UserSession;
import im.yixin.sdk.util.StringUtil;

import java.util.ArrayList;

@SuppressLint({"ViewConstructor", "HandlerLeak"})
public class OpinionListView extends LayoutBase implements
		XListViewListener{
	protected View contentView;
	// One-based page number sent as "page". onShow and onRefresh reset it to 1, and onLoadMore
	// adds one.
	protected int pageIndex; 
	protected XListView listView;
	protected CommentaryAdapter adapter;
	private RelativeLayout noDataLayout;
	// The parse listener swaps in a new list for each response, so this holds only the latest
	// page, for example the 10 notes of page 2.
	protected ArrayList notes = new ArrayList();
	// Chooses replace (true, set by onRefresh) or append (false, set by onLoadMore) when the
	// adapter already exists.
	private boolean isRefresh = false;
	protected MeetingSummary currentNote = null;
	// Raw response text kept from parse until onSelect parses it.
	private String binData = "";
	//请求并装配完成后改为true
	boolean loadFinished=true;
	
	protected ImageView emptyImage;
	
	protected PageConfig pageConfig;
	
	private String targetUid = "";
	// Set to true in onShow when item 65014 exists; nothing here sets it back to false.
	boolean hasTargetUser = false; 
	
	public OpinionListView(Context context, View parent, PageConfig pageConfig,
			int canvasId) {
		super(context, parent, pageConfig, canvasId, false);
		this.state.pageId = canvasId;
		this.pageConfig = pageConfig;
		
		this.baseBounds = adjustForToolbar(true, this.baseBounds);
		addTopSplit(this.baseBounds);
		this.onShow();
	}
	
	// Given to the adapter so that taps on rows arrive as OpinionHandler messages.
	Handler handler = new OpinionHandler(this);
	// Filled by OpinionHandler case 3 just before the publish screen opens, then read back in
	// onActivityResult.
	String topicId, postId, topicType;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001
				&& Activity.RESULT_OK == resultCode){
			// A successful result with no intent carries no text, so nothing is published and
			// super is skipped too.
			if (data == null)
				return;
			Bundle bundle = data.getExtras();
			String returnValue = bundle.getString("returnValue");//用户输入的内容
			// Publishes the returned text against the topic and post saved when the publish screen
			// was opened, with "" as the fourth argument.
			globals.publishPost(topicId, postId, returnValue, "", topicType);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onRefreshNewest() {
		LinkRequest request = new LinkRequest(27006, 1, this);
		if (request != null) {
			request.quiet = true;
			request.start();
		}
	}

	@Override
	public byte[] serialize(LinkRequest request) {

		request.addParam("path", "/social/personal_list");
		// Lists the target user's notes when one was handed over, and otherwise the signed-in
		// user's.
		request.addParam("uid", hasTargetUser ? targetUid : UserSession.getUserId());
		request.addParam("sortType", "0");
		request.addParam("infoType", "1");
		request.addParam("page", pageIndex + "");
		request.addParam("pageSize", "10");
		request.addParam("status", "1");
		request.addParam("splitId", "0");
		request.addParam("directions", "0");
		return super.serialize(request);
	}

	public static String emptyIfNull(String string) {
		// Returns "" whenever StringUtil.isNotBlank rejects the string; otherwise the string comes back as is.
		if(!StringUtil.isNotBlank(string))return "";
		return string;
	}

	@Override
	public void onSelect(int foo) {
		// The parse listener sets this back to true only when the response holds at least one
		// note. updateListState then shows the footer; with no notes the footer is hidden.
		loadFinished = false;
		XmlParserTool.parseResponse(binData, new OpinionParseListener(this));
		updateListState();
		if (notes.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			// The adapter is made lazily on the first page that has notes.
			if (adapter == null) {
				adapter = new CommentaryAdapter(getContext(), notes, handler, this);
				listView.setAdapter(adapter);
			} else {
				if (isRefresh) {
					adapter.replaceItems(notes);
				} else {
					adapter.appendItems(notes);
				}
			}
			// With fewer than 4 notes, for example 3, the footer is hidden even though
			// updateListState just showed it.
			if (notes.size() < 4) {
				listView.hideFooter();
			} 
		}else{
			// On an empty page the rows already shown stay as they are; only the no-data image is
			// set.
			emptyImage.setBackgroundResource(R.drawable.jx_isendhavanodatabg);
		}
	}

	@Override
	public synchronized void parse(LinkRequest answer) {
		// Only the BinData string of the answer is kept for onSelect.
		binData = answer.answer.getString("BinData");
		this.applyRequest(answer);
	}

	public void updateListState() {
		if(listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime("刚刚");
			if (loadFinished) {
				listView.showFooter();
			} else {
				listView.hideFooter();
			}
		}
	}
    
	//显示关注——TA的观点
    @Override
    public void onShow() {
    	// take is called on each onShow; its payload is cast to a String uid.
    	ReportItem item = ReportItemCache.getInstance().take(65014);
    	if (item != null) {
    		targetUid = (String) item.payload;
    		hasTargetUser = true;
    	}
    	
    	// Clearing first lets onShow run again without stacking a second layout.
    	this.removeAllViews();
    	contentView = View.inflate(getContext(),
				R.layout.weak_wn_isend, null);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(),
				getContentHeight()));
		addView(contentView);
    	if (hasTargetUser) {
	    	TextView tv = (TextView) contentView.findViewById(R.id.weak_wn_title_tv);
	    	tv.setText("TA的观点");
    	}
    	
    	Button backBtn = (Button) contentView.findViewById(
    			R.id.weak_wn_title_back);
    	backBtn.setOnClickListener(new BackClickListener(this));
    	
    	listView = (XListView) contentView.findViewById(R.id.supportMeListView);
    	// The list stays hidden and the no-data layout shown until onSelect gets a page with
    	// notes.
    	listView.setVisibility(View.GONE);
    	
    	noDataLayout = (RelativeLayout) contentView.findViewById(R.id.supportNoDataLayout);
    	noDataLayout.setVisibility(View.VISIBLE);
    	emptyImage = (ImageView) contentView.findViewById(R.id.havanodataImageView);
    	
    	listView.setXListViewListener(this);
    	listView.setPullRefreshEnable(true);
    	listView.setPullLoadEnable(true);
    	listView.setCacheColorHint(0);
    	listView.hideFooter();
    	pageIndex = 1;
    	onRefreshNewest();
    }

	@Override
	public void onRefresh() {
        isRefresh = true;
		pageIndex = 1;
		onRefreshNewest();
	}


	@Override
	public void onLoadMore() {
		// Shows the loading state first; the page number then moves to the next page.
		listView.startLoadMore();
		isRefresh = false;
		pageIndex++;
		onRefreshNewest();
		
	}
    
    
}
