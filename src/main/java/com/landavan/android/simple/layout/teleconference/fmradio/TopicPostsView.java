/*
 * Shows the posts of one FM topic as two lists fetched from the same path: a paged list of 20 and
 * a single page of 5. loadPosts sends the requests, and the callbacks parse the XML into
 * latestPosts and hotPosts on this view. The handler waits for both completion messages, then
 * refreshListView copies the lists into the adapter's lists and updates the list view. Refresh,
 * load-more and drag gestures adjust pageNumber and clear lists before calling loadPosts again.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.Comment;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.CommentWithReplies;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.ForumListAdapter;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.common.request.ProgressRequest;
import com.landavan.rtdl.mime.widget.XListView;
import com.landavan.rtdl.mime.widget.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * FM 话题帖子列表。
 */
@SuppressLint({"HandlerLeak", "ViewConstructor"})
public class TopicPostsView extends LayoutBase implements XListViewListener {

	/** 显示视图 */
	private XListView listView24;
	private View rootView;
	ImageView noDataImage;
	// Shared by every instance. A refreshListView attaches the adapter while it is true or while
	// this instance has not attached it yet; otherwise it only notifies it.
	public static boolean firstLoad = true;
	EditText inputEdit;
	TopicScrollListener scrollListener;
	LinearLayout listLayout;

	TextView warningText;
	String warningMessage = "";

	// HotListParser fills latestPosts and LatestListParser fills hotPosts. onRefresh clears both
	// lists, and onRefreshNewest clears only hotPosts.
	ArrayList latestPosts = new ArrayList();
	ArrayList hotPosts = new ArrayList();
	// currentNote and referItem hold HotListParser's open items; parsedNote and parsedRefer serve
	// LatestListParser.
	CommentWithReplies currentNote = null;

	private String pageKey = "";
	private String topicId;
	String topicTypeCode = "";
	private String topicType = "";

	private Comment selectedItem = null;

	/**
	 * 页码
	 */
	private int pageNumber = 1;

	Comment referItem = null;
	CommentWithReplies parsedNote = null;
	Comment parsedRefer = null;

	int touchStartY = 0;
	int touchY = 0;
	// loadBinData sets this false and a parsed latest note sets it back to true; if it is false at
	// refresh time, showNoMoreData is called.
	boolean requestFinished = true;
	boolean pullDownEnabled = true;
	// Both flags must be true for the handler to call refreshListView, and loadPosts resets the
	// flag for each request it sends.
	boolean latestLoaded = false;
	boolean hotLoaded = false;
	String userIdField;

	private ForumListAdapter adapter;
	private boolean adapterAttached = false;

	// These are the lists passed to the adapter's constructor, so refreshListView refills these
	// same objects rather than replacing them.
	private ArrayList displayedLatest = new ArrayList();
	private ArrayList displayedHot = new ArrayList();

	public TopicPostsView(Activity context, View parent, int pageType, PageConfig config, String topicId, String userId, String topicType, String warningMessage) {
		super(context, parent, config, pageType, false);
		this.topicId = topicId;
		this.userIdField = userId;
		this.topicType = topicType;
		this.warningMessage = warningMessage;
		// The shared flag is reset for each new view, so this view's first refresh sets the
		// adapter.
		TopicPostsView.firstLoad = true;
		initViews();
		loadPosts(true);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// Clearing first leaves rootView as this view's only child.
		removeAllViews();

		rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.zhc_hd_lubo_taolunqu_view, null);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(linearParams);

		noDataImage = (ImageView) rootView.findViewById(R.id.zhc_lubo_taolun_nodata);
		listLayout = (LinearLayout) rootView.findViewById(R.id.zhc_lubo_list_layout);
		warningText = (TextView) rootView.findViewById(R.id.zhc_lubo_warnning);

		// 节目列表
		listView24 = (XListView) rootView.findViewById(R.id.zhc_lubo_taolunqu_hd_listview);
		listView24.setPullRefreshEnable(true);
		listView24.setPullLoadEnable(true);

		adapter = new ForumListAdapter(getContext(), displayedLatest, displayedHot, this, topicId, topicType);

		listView24.setXListViewListener(this);
		// Both the list and the no-data image get drag listeners, so the gestures work whichever
		// of the two the handler is showing.
		listView24.setOnTouchListener(new ScrollTouchListener(this));
		// Being clickable makes the image consume the press and keep receiving the move events
		// that PullTouchListener measures, since that listener returns false.
		noDataImage.setClickable(true);
		noDataImage.setOnTouchListener(new PullTouchListener(this));
		listView24.setOnScrollListener(new ListScrollListener(this));

		inputEdit = (EditText) rootView.findViewById(R.id.zhc_lubo_taolunqu_hd_input_et);
		inputEdit.setOnTouchListener(new InputTouchListener(this));
		addView(rootView);
	}

	/**
	 * 加载帖子列表的网络数据
	 */
	private void loadPosts(boolean isLatestList) {
		Map args1 = new HashMap();
		args1.put("path", "/social/topic_posts_list");
		args1.put("infoType", "0");
		// Only the latest request pages: after two onLoadMore calls it asks for page 3 with 20
		// posts.
		args1.put("page", "" + pageNumber);
		args1.put("pageSize", "20");
		args1.put("directions", "0");
		args1.put("status", "1");
		args1.put("sortType", "0");
		args1.put("topicId", topicId);
		args1.put("topicType", topicType);
		latestLoaded = false;
		ProgressRequest.sendRequest(27006, args1, false, new LatestListCallback(this));

		// When isLatestList is false the hot request is skipped and hotLoaded keeps its earlier
		// value, so the list refreshes as soon as the latest response arrives if the hot list had
		// already loaded.
		if (isLatestList) {
			//刷新最热
			hotLoaded = false;
			Map args2 = new HashMap();
			args2.put("path", "/social/topic_posts_list");
			args2.put("infoType", "1");
			args2.put("page", "1");
			args2.put("pageSize", "5");
			args2.put("directions", "0");
			args2.put("status", "1");
			args2.put("sortType", "0");
			args2.put("topicId", topicId);
			args2.put("topicType", topicType);
			ProgressRequest.sendRequest(27006, args2, false, new HotListCallback(this));
		}
	}

	@Override
	public void onRefresh() {

		hotPosts.clear();
		latestPosts.clear();
		pageNumber = 1;

		loadPosts(true);

	}

	@Override
	public void onLoadMore() {

		listView24.startLoadMore();

		// No list is cleared here, so posts from the next page are appended to those already held.
		pageNumber++;

		loadPosts(false);
	}

	public void onRefreshNewest() {
		// Clears only hotPosts, which LatestListParser fills, and fetches page 1 of the latest
		// list without the hot request.
		hotPosts.clear();
		pageNumber = 1;

		loadPosts(false);
	}

	/**
	 * listView重新加载
	 */
	public void refreshListView() {
		Logger.debug("fmtopic", "onLoad");
		displayedLatest.clear();
		displayedLatest.addAll(latestPosts);
		displayedHot.clear();
		displayedHot.addAll(hotPosts);

		listView24.stopRefresh();
		listView24.stopLoadMore();
		listView24.setRefreshTime("刚刚");
		// A new view sets firstLoad to true, so its first refresh calls setAdapter and later
		// refreshes only notify. If another view's constructor resets the shared flag, this view
		// sets the adapter again.
		if ((TopicPostsView.firstLoad || !adapterAttached) && listView24 != null) {
			listView24.setAdapter(adapter);
			adapterAttached = true;
			TopicPostsView.firstLoad = false;
		} else {
			adapter.notifyDataSetChanged();
		}
		// Each refresh while the warning is visible queues another hide after 3000 ms.
		if (warningText.isShown()) {
			handler26.sendEmptyMessageDelayed(32, 3000);
		}

		// 最新列表没有解析到帖子
		if (!requestFinished ) {
			// Reached when the last non-empty latest payload closed no note.
			listView24.showNoMoreData();
		}
	}

	void loadBinData(String binData) {
		if (!TextUtils.isEmpty(binData)) {// 话题最新列表
			// Cleared before parsing, so it ends true only if this payload holds at least one
			// note.
			requestFinished = false;
			Logger.debug("fmtopic", binData);
			XmlParserTool.parseResponse(binData, new LatestListParser(this));
		}
	}

	/**
	 * 设置事件滚动监听器
	 * @param listener
	 */
	public void setScrollListener(TopicScrollListener listener) {
		scrollListener = listener;
	}

	public void setPageKey(String key) {
		pageKey = key;
	}

	/**
	 * @return 页面标识
	 */
	@Override
	public String getPrefixText() {
		return pageKey;
	}

	/**
	 * @return String 当前[话题id]
	 */
	@Override
	public String getSuffixText() {
		return topicId;
	}

	/**
	 * @return String 话题类型Code，为空时返回"0"
	 */
	@Override
	public String getDefaultText() {
		// TextUtils.isEmpty covers both null and "", so a missing topicType attribute also yields
		// "0".
		return TextUtils.isEmpty(topicTypeCode) ? "0" : topicTypeCode;
	}

	public Comment getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Comment selectedItem) {
		this.selectedItem = selectedItem;
	}


	// Although declared last, this initializer runs before the constructor body, so the handler
	// exists before loadPosts sends any request.
	Handler handler26 = new TopicPostsHandler(this);
}
