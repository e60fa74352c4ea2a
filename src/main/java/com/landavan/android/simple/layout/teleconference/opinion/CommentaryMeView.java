/*
 * Shows the user's comment list page by page. The constructor calls onShow, which inflates the
 * layout; findViews then wires the XListView and the adapter and sends the first request. Each
 * request is tagged 101313: serialize adds the list parameters, parse keeps the BinData text, and
 * onSelect parses that text into comments before replacing or appending adapter rows according to
 * isRefreshing. CommentaryHandler fills the reply fields, and onActivityResult passes them to
 * publishPost.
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

/**
 * 用户“评论我”列表页
 */
@SuppressLint("ViewConstructor")
public class CommentaryMeView extends LayoutBase implements XListViewListener {

	protected ImageView noDataImage;
	protected RelativeLayout titleLayout;
	protected ImageView backButton;// 顶部返回按钮

	protected XListView listView12;
	protected CommentaryAdapter adapter;
	
	private RelativeLayout noDataLayout;

	/**
	 * Parsing replaces this with a new list at each notes element, so after onSelect it holds only
	 * the latest response's notes, which are then handed to the adapter.
	 */
	protected ArrayList comments = new ArrayList();// 存储后台读取的数据

	protected ArrayList referList = null;
	protected View rootView;
	protected int page;

	/**
	 * Chooses replace over append in onSelect. It starts false and only onRefresh sets it, so the
	 * first page is appended.
	 */
	private boolean isRefreshing = false; // 是否在刷新数据
	
	protected MeetingSummary currentNote = null;
	protected MeetingDetail currentRefer = null;
	
	private String binData = "";

	protected PageConfig host;

	public CommentaryMeView(Context context, View parent, PageConfig config,
			int layoutId) {
		super(context, parent, config, layoutId, false);

		state.pageId = layoutId;
		host = config;

		baseBounds = adjustForToolbar(true, baseBounds);
		addTopSplit(baseBounds);

		// Field initialisers such as handler16 and comments have already run once super returns,
		// so onShow can build the adapter and send the first request during construction.
		onShow();
	}

	@Override
	public void onShow() {
		// Clearing first lets onShow run again without stacking views; each run also makes a new
		// adapter and requests page 1.
		removeAllViews();
		rootView = View.inflate(getContext(), R.layout.jx_commentaryme, null);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(
				getContentWidth(), getContentHeight()));
		addView(rootView);

		findViews();
		bindListeners();
	}

	private void bindListeners() {
		backButton.setOnClickListener(new CommentaryClickListener(this));
	}

	private void findViews() {
		noDataImage = (ImageView) rootView
				.findViewById(R.id.supportmehavanodataimageview);
		listView12 = (XListView) rootView
				.findViewById(R.id.commentaryMeListView);
		// The list stays hidden behind the empty-state layout until onSelect finds at least one
		// comment.
		listView12.setVisibility(View.GONE);
		noDataLayout = (RelativeLayout) rootView
				.findViewById(R.id.supportNoDataLayout);
		noDataLayout.setVisibility(View.VISIBLE);
		backButton = (ImageView) rootView
				.findViewById(R.id.m_vTitleLeftImageView);
		titleLayout = (RelativeLayout) rootView
				.findViewById(R.id.supportandcommentarytitlelayout);

		listView12.setXListViewListener(this);
		listView12.setPullRefreshEnable(true);
		listView12.setPullLoadEnable(true);
		listView12.setCacheColorHint(0);
		listView12.showFooter();

		adapter = new CommentaryAdapter(getContext(), comments, handler16, this);
		listView12.setAdapter(adapter);
		page = 1;
		requestComments();
	}

	protected int replyMode = 2;
	protected final int defaultMode = 2;

	protected final int thirdMode = 3;

	protected final int fourthMode = 4;

	@SuppressLint("HandlerLeak")
	Handler handler16 = new CommentaryHandler(this);

	/**
	 * 请求评论列表
	 */
	public void requestComments() {
		LinkRequest reqOptional = new LinkRequest(27006, 1, this);
		// serialize and parse match on the extra tag 101313, so only this request gets the list
		// parameters and has its answer kept.
		if (reqOptional != null) {
			reqOptional.extra = "101313";
			reqOptional.quiet = true;
			reqOptional.start();
		}
	}

	/**
	 * 填充请求参数
	 */
	@Override
	public byte[] serialize(LinkRequest request) {
		if (request.extra.equals("101313")) {
			request.addParam("path", "/social/personal_list");
			request.addParam("infoType", "3");
			request.addParam("uid", UserSession.getUserId());
			// Pages count from 1, with 10 rows each; after two load-more calls page is 3 and is
			// sent as the string 3.
			request.addParam("page", page + "");
			request.addParam("pageSize", "10");

			request.addParam("status", "1");
			request.addParam("sortType", "0");
			request.addParam("directions", "0");
		}
		return super.serialize(request);
	}

	/**
	 * 保存返回的数据
	 */
	@Override
	public synchronized void parse(LinkRequest request) {
		if (request.extra.equals("101313")) {
			binData = request.answer.getString("BinData");
			applyRequest(request);
		}
	}

	boolean firstLoad = true;

	/**
	 * 解析返回数据并刷新列表
	 */
	@Override
	public void onSelect(int retCode) {

		// firstLoad is cleared before parsing, and CommentaryXmlHandler sets it at each closing
		// note. It therefore ends true only when this response held a note, and updateListFooter
		// shows the footer only in that case.
		firstLoad = false;

		XmlParserTool.parseResponse(binData,
				new CommentaryXmlHandler(this));

		updateListFooter();
		if (comments.size() > 0) {
			listView12.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);

			if (adapter == null) {
				adapter = new CommentaryAdapter(getContext(), comments,
						handler16, this);
				listView12.setAdapter(adapter);
			} else {
				// A pull refresh swaps in the new page; load more adds it after the rows already
				// shown.
				if (isRefreshing) { // 刷新
					adapter.replaceItems(comments);
				} else {
					adapter.appendItems(comments);
				}
			}

		} else {

			// With no notes the empty-state image is set; a refresh also empties the list.
			noDataImage
					.setBackgroundResource(R.drawable.jx_supportcommtaryhavanodatabg);
			// An empty load-more page leaves the list as it is, while an empty refresh clears the
			// list and shows the empty state.
			if (isRefreshing) {
				adapter.replaceItems(comments);
				listView12.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Holds the topic type of the note being parsed; it is copied into each nested refer's
	 * category and reset when the note closes.
	 */
	String noteTopicType = "";
	
	@Override
	public void onRefresh() {
		isRefreshing = true;
		page = 1;

		requestComments();
	}

	@Override
	public void onLoadMore() {
		listView12.startLoadMore();
		isRefreshing = false;
		// Load more asks for the next page (page 2 after the first) and marks it for appending.
		page = page + 1;

		requestComments();
	}

	public void updateListFooter() {
		if (listView12 != null) {
			listView12.stopRefresh();
			listView12.stopLoadMore();
			listView12.setRefreshTime("刚刚");
			if (firstLoad) {
				listView12.showFooter();
			} else {
				listView12.hideFooter();
			}
		}
	}

	public static String emptyIfNull(String value) {
		// Returns value unchanged when im.yixin.sdk.util.StringUtil.isNotBlank accepts it, otherwise an empty string.
		return (!im.yixin.sdk.util.StringUtil.isNotBlank(value)) ? "" : value;
	}

	/**
	 * 将返回的内容和标题交给回复处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only an OK result with extras publishes. The reply key, title and flag set by
		// CommentaryHandler are passed along with the returned value and title, and super runs in
		// every case.
		if (resultCode == Activity.RESULT_OK && data != null) {

			if (data.getExtras() != null) {

				String returnValue = data.getExtras().getString("returnValue");
				String returnTitle = data.getExtras().getString("returnTitle");
				globals.publishPost(getSuffixText(),
						getPrefixText(), returnValue,
						returnTitle, getDefaultText());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected MeetingSummary lastNote = null;

	@Override
	public String getSuffixText() {
		return replyKey;
	}

	@Override
	public String getPrefixText() {
		return replyTitle;
	}

	/**
	 * The reply fields start empty; CommentaryHandler writes them before its popup or openPublish
	 * call.
	 */
	protected String replyKey = "";
	protected String replyTitle = "";
	protected String replyFlag = "";

	@Override
	public String getDefaultText() {
		return replyFlag;
	}
	
	protected String pendingText2 = "";

	public void setTitleVisible(boolean visible) {
		if (titleLayout != null) {
			if (visible) {
				titleLayout.setVisibility(View.VISIBLE);
			} else {
				titleLayout.setVisibility(View.GONE);
			}
		}
	}
}
