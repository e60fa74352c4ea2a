/*
 * Shows one post with its paged replies. The constructor calls onShow, which inflates the layout,
 * reads the topic type, topic id and post id from a cached report item, and requests page 1.
 * serialize adds the query parameters, parse hands the response to NoteXmlListener, and
 * PostDetailHandler applies the parsed items to the reply adapter. Pull-down, load-more, focus
 * changes and handler messages all reload through onRefresh or onLoadMore, and refreshing tells
 * the handler whether to replace or append replies. The package-visible fields are shared state
 * for the click listeners and the handler.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;
import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingExtra;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.android.simple.util.EventTracker;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.common.widget.CustomPopupWindow;
import com.landavan.rtdl.mime.widget.XListView;
import com.landavan.rtdl.mime.widget.XListViewListener;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.weakaccount.data.UserSession;

import java.util.ArrayList;

/**
 * 帖子正文及回复列表
 */
@SuppressLint("ViewConstructor")
public class PostDetailView extends LayoutBase implements XListViewListener {

	/**
	 * Set by handler messages. getPrefixText returns it once while replyPending is true.
	 */
	protected String pendingReply;
	protected String topicId;
	protected String postId;
	protected ImageView bottomImage;
	private View contentView;
	/**
	 * 回复列表
	 */
	XListView listView;
	ImageView supportIcon;
	/**
	 * 回复 button
	 */
	private Button replyButton;
	PointContentAdapter2 replyAdapter;
	private String topicInfo;
	/**
	 * Reply page sent as "page". It is 1 on the first load and on refresh, and incremented on each
	 * load-more.
	 */
	private int page;
	private String responseData;
	private ImageView titleLeftImage;
	ImageView titleRightImage;
	CustomPopupWindow sharePopup;
	/**
	 * Set true by onRefresh and false by onLoadMore. The handler uses it to choose between
	 * replacing and appending replies.
	 */
	boolean refreshing = false;
	/**
	 * Element 0 is read as the post's MeetingSummary by the handler and the like listener. parse
	 * swaps in a fresh list when the old one has content.
	 */
	protected ArrayList items = new ArrayList();
	protected ArrayList backupItems = null;
	protected ArrayList replyItems = null;
	protected MeetingSummary selectedPost = null;
	protected MeetingDetail replyDraft = null;
	protected MeetingExtra commentDraft = null;
	/**
	 * Sent as "sortType". Message 4376 updates it from the adapter's sort order.
	 */
	int sortType = 0;
	String topicType = "1";
	/**
	 * Used only as the first openPublish argument by the reply button. The reply request sends a
	 * fixed pageSize of 10.
	 */
	protected int pageSize = 2;
	boolean replyPending = false;
	/**
	 * Cleared at the start of every parse. finishLoad enables load-more only while it is true.
	 */
	boolean hasMore = true;
	/**
	 * Created with the instance, so it is bound to the looper of the thread that constructs the
	 * view.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new PostDetailHandler(this);

	public PostDetailView(Context context, View root, PageConfig baseBounds,
			int pageType) {
		super(context, root, baseBounds, pageType, false);
		state.pageId = pageType;
		// The bounds are adjusted for the toolbar before the top split is added. onShow is then
		// called directly, which sends the first request.
		baseBounds = adjustForToolbar(true, baseBounds);
		this.addTopSplit(baseBounds);
		
		this.onShow();
	}

	@Override
	public void onShow() {
		// Everything is removed and inflated again on each call, so all view fields and listeners
		// are rebuilt and page 1 is requested anew.
		this.removeAllViews();
		contentView = View.inflate(getContext(), R.layout.jx_pointcontentout,
				null);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(),
				getContentHeight()));
		addView(contentView);

		// 初始化控件
		this.initViews();
		this.bindClickListeners();
	}

	private void bindClickListeners() {
		this.replyButton.setOnClickListener(new ReplyClickListener(this));
		this.supportIcon.setOnClickListener(new LikeClickListener(this));
		this.titleLeftImage.setOnClickListener(new CommentsClickListener(this));
		this.titleRightImage.setOnClickListener(new SharePopupClickListener(
				this));
	}

	/**
	 * 请求帖子详情及回复
	 */
	public void onRefreshNewest() {
		LinkRequest link = new LinkRequest(27006, 1, this);
		if (link != null) {
			link.quiet = true;
			// This tag lets serialize and parse recognise the post detail request. Requests with
			// other tags get only the path.
			link.extra = "101338";
			link.start();
		}
	}

	@Override
	public byte[] serialize(LinkRequest link) {
		// Example: after three load-mores the request sends page 4 with pageSize 10, the current
		// sortType, directions 0, splitId 0 and status 1.
		if (link.extra.equals("101338")) {
			link.addParam("postId", this.postId);
			link.addParam("page", page + "");
			link.addParam("pageSize", "10");
			link.addParam("topicId", topicId);
			link.addParam("topicType", this.topicType);
			link.addParam("sortType", this.sortType + "");
			link.addParam("directions", "0");
			link.addParam("splitId", "0");
			link.addParam("status", "1");
		}
		// The path is added to every request, tagged or not.
		link.addParam("path", "/social/post_detail");
		return super.serialize(link);
	}

	@Override
	public synchronized void parse(LinkRequest link) {
		// Cleared before parsing, so load-more stays disabled unless hasMore is set true again
		// before finishLoad runs.
		hasMore = false;
		if (link.extra.equals("101338")) {
			responseData = link.answer.getString("BinData");
			// A non-empty list is swapped for a fresh one, so each response is parsed into an
			// empty items list. An empty list is reused.
			if (items != null && items.size() > 0) {
				items = new ArrayList();
			}
			XmlParserTool.parseResponse(responseData, new NoteXmlListener(this));
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Publishing the handler in this static field makes it reachable from outside this view.
		ApplicationGlobal.PointContentHandler = handler;
		ReportItem item = ReportItemCache.getInstance().take(65015);

		if (item != null) {
			topicInfo = (String) item.payload;
			// Three comma-separated parts are the topic type, topic id and post id: "1,88,905"
			// gives type 1, topic 88 and post 905. Two parts keep the default type "1". Any other
			// count leaves all three values unchanged.
			String[] values = topicInfo.split(",");
			if (values.length == 3) {
				this.topicType = values[0];
				this.topicId = values[1];
				this.postId = values[2];
			} else if (values.length == 2) {
				this.topicId = values[0];
				this.postId = values[1];
			}
		}

		replyButton = (Button) contentView
				.findViewById(R.id.pointcontentbottomlayout1);
		supportIcon = (ImageView) contentView
				.findViewById(R.id.pointcontentbottomlayout2);
		bottomImage = (ImageView) contentView
				.findViewById(R.id.pointcontentbottomImageView);
		titleLeftImage = (ImageView) contentView
				.findViewById(R.id.m_vTitleLeftImageView);
		titleRightImage = (ImageView) contentView
				.findViewById(R.id.m_vTitleRightImageView);
		listView = (XListView) contentView
				.findViewById(R.id.pointcontentxlistview);

		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setCacheColorHint(0);

		listView.setPullLoadEnable(true);
		// The page is reset before the first request, because onShow can run again on an existing
		// instance.
		page = 1;
		onRefreshNewest();
		// Page-view tracking, labelled with the post id and topic id joined by underscores.
		EventTracker.sendTaoLunQu("pageview", "" + postId + "_" + topicId + "_股票讨论区话题正文", UserSession.getUserId(), null, null, null, null, null);
	}

	@Override
	public void onRefresh() {

		// Marks the next response as a replacement, so the handler refreshes the adapter's data
		// instead of appending.
		refreshing = true;
		page = 1;
		onRefreshNewest();
	}

	@Override
	public void onLoadMore() {
		listView.startLoadMore();
		// 底部刷新
		refreshing = false;
		// Example: from page 1, the first load-more requests page 2.
		page++;
		onRefreshNewest();
	}

	/**
	 * Called by the handler when a response is applied. It stops whichever indicator is running
	 * and keeps load-more enabled only while hasMore is true.
	 */
	public void finishLoad() {
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			if (hasMore) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
		}
	}

	/**
	 * Returns s when im.yixin.sdk.util.StringUtil.isNotBlank accepts it, otherwise an empty string.
	 */
	public static String nonNull(String s) {
		return im.yixin.sdk.util.StringUtil.isNotBlank(s) ? s : "";
	}

	/**
	 * Returns the pending reply text exactly once after replyPending is set, then falls back to
	 * postId.
	 */
	@Override
	public String getPrefixText() {
		if (replyPending) {
			replyPending = false;
			return pendingReply;
		}
		return this.postId;
	}

	/**
	 * This and getDefaultText supply the topic id and topic type to the publish call in
	 * onActivityResult.
	 */
	@Override
	public String getSuffixText() {
		return topicId;
	}

	@Override
	public String getDefaultText() {
		return this.topicType;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result that has extras publishes. The content and title come back
		// under "returnValue" and "returnTitle".
		if (resultCode == Activity.RESULT_OK) {// 回复成功
			if (data != null && data.getExtras() != null) {
				String content = data.getExtras().getString("returnValue");
				String options = data.getExtras().getString("returnTitle");
				globals.publishPost(getSuffixText(), getPrefixText(), content,
						options, getDefaultText());
				// getPrefixText was already called once in publishPost, which cleared
				// replyPending. So this event always records postId as the post.
				EventTracker.sendTaoLunQu("回复", null, UserSession.getUserId(), this.getSuffixText(), null, this.getPrefixText(), null, null);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onFocusChanged(boolean f) {
		super.onFocusChanged(f);
		// Any focus change, gained or lost, reloads page 1 as a refresh.
		this.onRefresh();
	}

}
