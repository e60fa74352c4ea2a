/*
 * Shows one refer of a discussion thread with its sub-replies in a pull-to-refresh XListView, plus
 * bottom bars for reply, like and forward. The refer to show is taken from ReportItemCache under
 * key 50311. Its ids feed requestPage, which sends a LinkRequest that serialize and parse both
 * recognize by the extra tag 101358. parse hands the XML to ReferXmlListener, which fills
 * noteRefer and hasMore, then posts message 1 to handler22 so PointContentHandler updates the
 * adapter. Replies written on the publish screen come back through onActivityResult and are sent
 * with globals.publishPost.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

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
import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;
import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingExtra;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.rtdl.mime.widget.XListView;
import com.landavan.rtdl.mime.widget.XListViewListener;

import java.util.ArrayList;

@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class PointContentView extends LayoutBase implements XListViewListener {

	protected View contentView;

	protected ImageView titleLeftImage;

	protected TextView supportText;

	protected XListView pointContentList;

	protected PointContentAdapter adapter;

	protected ImageView bottomImage;

	protected RelativeLayout bottomLayout1;

	protected RelativeLayout bottomLayout2;

	protected RelativeLayout bottomLayout3;

	// A new object is built for each refer element by ReferXmlListener and read by
	// PointContentHandler after parse.
	protected MeetingDetail noteRefer = null;

	protected ArrayList subList = null;

	protected MeetingExtra subItem = null;

	protected boolean refreshing = false;

	// Request code passed to openPublish by the first bottom bar's ReplyClickListener2.
	protected int replyRequestCode = 2;

	protected boolean hasPendingReply = false;

	protected String replyTargetId, noteId, topicId, postId, binData;

	protected MeetingDetail detailInfo;

	boolean hasMore = true;

	// Stays "1" until a cached refer supplies its category.
	private String topicType = "1";

	protected int page;

	public PointContentView(Context context, View hostView, int pageCode,
			PageConfig pageConfig) {
		super(context, hostView, pageConfig, pageCode, false);
		state.pageId = pageCode;
		this.baseBounds = adjustForToolbar(true, baseBounds);
		addTopSplit(baseBounds);
		onShow();
	}

	@Override
	public void onShow() {
		removeAllViews();

		contentView = View.inflate(getContext(), R.layout.jx_pointmoreother,
				null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				getContentWidth(), getContentHeight());
		contentView.setLayoutParams(params);
		addView(contentView);

		// onRefreshNewest must run before bindClicks, because it assigns the bottom bars and title
		// image that bindClicks attaches listeners to.
		onRefreshNewest();
		bindClicks();
	}

	private void bindClicks() {
		bottomLayout1.setOnClickListener(new ReplyClickListener2(this));
		bottomLayout2.setOnClickListener(new LikeClickListener2(this));
		bottomLayout3.setOnClickListener(new ForwardClickListener(this));
		titleLeftImage.setOnClickListener(new CommentClickListener(this));
	}

	/**
	 * Bind UI controls to Java objects and initialize the layout
	 */
	public void onRefreshNewest() {
		titleLeftImage = (ImageView) contentView
				.findViewById(R.id.m_vTitleLeftImageView);
		supportText = (TextView) contentView
				.findViewById(R.id.supportMeTextView);
		pointContentList = (XListView) contentView
				.findViewById(R.id.pointcontentxlistview);
		bottomImage = (ImageView) contentView
				.findViewById(R.id.pointcontentbottomImageView);

		pointContentList.setXListViewListener(this);
		pointContentList.setPullRefreshEnable(true);
		pointContentList.setPullLoadEnable(true);
		pointContentList.setCacheColorHint(0);
		pointContentList.showFooter();

		bottomLayout1 = (RelativeLayout) contentView
				.findViewById(R.id.pointcontentbottomlayout1);
		bottomLayout2 = (RelativeLayout) contentView
				.findViewById(R.id.pointcontentbottomlayout2);
		bottomLayout3 = (RelativeLayout) contentView
				.findViewById(R.id.pointcontentbottomlayout3);

		// When nothing is cached under 50311, the ids keep their previous values (null on first
		// show) and the request is still sent.
		ReportItem item = ReportItemCache.getInstance().take(50311);
		if (item != null) {
			detailInfo = (MeetingDetail) item.payload;
			noteId = detailInfo.getTopic();
			topicId = detailInfo.getTime();
			postId = detailInfo.getDate();
			topicType = detailInfo.getCategory();
			// The floor label is the index value plus one, e.g. "2" shows as "3楼". An index that
			// is not an integer makes Integer.valueOf throw.
			supportText.setText(new StringBuilder().append(
					(Integer.valueOf(detailInfo.getSpeakerName()).intValue() + 1))
					.append("楼").toString());
		}
		page = 1;
		requestPage();

	}

	public void requestPage() {
		LinkRequest request = new LinkRequest(27015, 1, this);
		if (request == null)
			return;
		request.quiet = true;
		// serialize and parse check this extra tag to recognize the request.
		request.extra = "101358";
		request.start();
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		// Page size is fixed at 20. The note id is sent as postId, while topicId and topicType
		// come from the cached refer.
		if (request.extra.equals("101358")) {
			request.addParam("funcId", "101358");
			request.addParam("topicId", topicId);
			request.addParam("topicType", topicType);
			request.addParam("postId", noteId);
			request.addParam("page", new StringBuilder().append(page)
					.toString());
			request.addParam("pageSize", "20");
		}
		request.addParam("path", "/htsc_hub/chat");
		return super.serialize(request);
	}

	@Override
	public synchronized void parse(LinkRequest request) {
		// hasMore is cleared first and ReferXmlListener sets it again for each sub parsed, so a
		// page with no subs makes refreshList show the no-more-data footer.
		hasMore = false;
		if (request.extra.equals("101358")) {
			binData = request.answer.getString("BinData");
			XmlParserTool.parseResponse(binData, new ReferXmlListener(this));
			// The UI update is posted to handler22 rather than done here, so the adapter is
			// changed on the handler's looper.
			handler22.sendEmptyMessage(1);
		}
	}

	// Field initializers run right after the super constructor returns, so this handler exists
	// before the constructor's onShow issues the first request.
	Handler handler22 = new PointContentHandler(this);

	public static String nonEmpty(String str) {
		// Values that StringUtil.isNotBlank rejects are returned as the empty string.
		return (im.yixin.sdk.util.StringUtil.isNotBlank(str)) ? str : "";
	}

	/**
	 * Called when the user pulls the list down to refresh it.
	 */
	@Override
	public void onRefresh() {
		// refreshing tells PointContentHandler to replace the shown refer instead of appending to
		// it, and page restarts at 1.
		refreshing = true;
		page = 1;
		requestPage();
	}

	/**
	 * Called when the user scrolls to the bottom of the list.
	 */
	@Override
	public void onLoadMore() {
		pointContentList.startLoadMore();
		refreshing = false;
		// Each load-more asks for the next page, e.g. two load-mores after a refresh request page
		// 3, and the result is appended.
		page++;
		requestPage();
	}

	/**
	 * Stop refreshing and loading, then update the footer
	 */
	public void refreshList() {
		if (pointContentList != null) {
			pointContentList.stopRefresh();
			pointContentList.stopLoadMore();
			if (hasMore)
				pointContentList.showFooter();
			else
				pointContentList.showNoMoreData();
		}
	}

	@Override
	public String getPrefixText() {
		// a pending reply to a sub-reply returns its id, otherwise the note id
		String result = "";
		if (hasPendingReply) {
			result = replyTargetId;
			// The flag is cleared after one read, so only the next publish targets the sub-reply.
			hasPendingReply = false;
		} else
			result = noteId;
		return result;
	}

	@Override
	public String getSuffixText() {
		String result = postId;
		return result;
	}

	@Override
	public String getDefaultText() {
		return "1";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null
				&& data.getExtras() != null) {
			String markup = data.getExtras().getString("returnValue");
			String plainText = data.getExtras().getString("returnTitle");
			// Java evaluates arguments left to right, so getSuffixText (postId) runs before
			// getPrefixText, which clears hasPendingReply.
			globals.publishPost(getSuffixText(), getPrefixText(), markup,
					plainText, getDefaultText());
		}
		// The super call runs for every result, including cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
