/*
 * Shows a paged, pull-to-refresh list of the signed-in user's replies, each with the quoted posts
 * nested under it. onShow builds the layout and an adapter over an empty list but sends no
 * request; reloadIfEmpty or a pull does that. Requests are tagged with extra "101313", and
 * serialize and parse act only on that tag. onSelect runs ReplyParseListener over the kept
 * BinData, resets the list state through onRefreshNewest and then replaces or appends rows.
 * ReplyHandler writes postId, topicType and topicIdValue, and the three text getters return them.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landavan.R;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.layout.teleconference.commentary.CommentaryAdapter;
import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.rtdl.mime.widget.XListView;
import com.landavan.rtdl.mime.widget.XListViewListener;
import com.landavan.weakaccount.data.UserSession;
import im.yixin.sdk.util.StringUtil;

import java.util.ArrayList;

@SuppressLint({"ViewConstructor", "HandlerLeak"})
public class ReplyListView extends LayoutBase implements
		XListViewListener{
	protected View contentView;
	protected int pageIndex; 
	protected XListView listView;
	protected CommentaryAdapter adapter;
	private RelativeLayout noDataLayout;
	private ImageView emptyImage;
	protected ArrayList notes = new ArrayList();
	// Built by the parser for each "referList" element and attached to the note being parsed.
	protected ArrayList referList = null;
	private boolean isRefresh = false;
	protected MeetingSummary currentNote = null;
	// Non-null only between a "refer" start and end tag; while set, "content" text goes to the
	// refer instead of the note.
	protected MeetingDetail currentRefer = null;
	private String binData = "";
	
	protected MeetingSummary replyNote = null;
	protected String replyBinData = "";
	//请求并装配完成后改为true
    boolean loadFinished;
    int pageCount;
    // Set to 2 in the constructor; ReplyHandler passes it as the publish request code.
    protected int replyAction = 0;
    protected final int firstPage = 1;
    protected String postId = "";
    protected String topicType = "";
    String topicIdValue = "";
    // Topic type of the note being parsed, copied into its refers and cleared when the note ends.
    String topicTypeValue = "";
    
	
	protected PageConfig pageConfig;
	public ReplyListView(Context context, View parent, PageConfig pageConfig,
			int canvasId) {
		super(context, parent, pageConfig, canvasId, false);
		replyAction = 2;
		loadFinished = true;
		pageCount = 0;
		this.state.pageId = canvasId;
		this.pageConfig = pageConfig;
		
		this.baseBounds = adjustForToolbar(true, this.baseBounds);
		addTopSplit(this.baseBounds);
		this.onShow();
	}
	
	// Sends no request despite its name. It stops the refresh and load-more states and shows the
	// footer only if the last parse found a note.
	public void onRefreshNewest() {
		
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
	
	@Override
	public String getSuffixText() {
		return postId;
	}
	
	@Override
	public String getPrefixText() {
		return topicType;
	}
	
	@Override
	public String getDefaultText() {
		return topicIdValue;
	}
	
    @Override
    public void onShow() {	
    	this.removeAllViews();
    	contentView = View.inflate(getContext(), 
    			R.layout.supportme, null);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(),
				getContentHeight()));
		addView(contentView);
		initViews();
    }

	Handler handler = new ReplyHandler(this);
    private void initViews() {
		emptyImage = (ImageView) contentView
				.findViewById(R.id.havanodataImageView);
    	listView = (XListView) contentView.findViewById(R.id.supportMeListView);
    	listView.setVisibility(View.GONE);

    	noDataLayout = (RelativeLayout) contentView.findViewById(R.id.supportNoDataLayout);
    	noDataLayout.setVisibility(View.VISIBLE);
    	
    	listView.setXListViewListener(this);
    	listView.setPullRefreshEnable(true);
    	listView.setPullLoadEnable(true);
    	listView.setCacheColorHint(0);
    	listView.hideFooter();
    	
		// The adapter exists from the start over the empty list, so onSelect only has to replace
		// or append rows.
		adapter = new CommentaryAdapter(getContext(), notes, handler, this);
		listView.setAdapter(adapter);		
    }
    
	public void requestNotes() {
		LinkRequest request = new LinkRequest(27006, 1, this);
		if (request != null) {
			request.quiet = true;
			// The "101313" tag is what serialize and parse check before they act on the request.
			request.extra = "101313";
			request.start();
		}
	}

	// Asks for page 1 only while the current notes list is empty, for example on first display or
	// after an empty page.
	public void reloadIfEmpty() {
		if (notes.size() == 0) {
			isRefresh = true;
			pageIndex = 1;
			requestNotes();
		}
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		
		// Requests without the tag get only the parameters added by super.
		if (request.extra.equals("101313")) {
			request.addParam("path", "/social/personal_list");
			// Info type 5 selects replies where the opinion list asks for type 1; the uid is
			// always the signed-in user.
			request.addParam("infoType", "5");
			request.addParam("uid", UserSession.getUserId());
			request.addParam("page", pageIndex + "");
			request.addParam("pageSize", "10");
			request.addParam("status", "1");
			request.addParam("sortType", "0");
			request.addParam("directions", "0");
		} 
		return super.serialize(request);
	}

	// Gives "" for any string StringUtil.isNotBlank rejects and returns the others unchanged.
	public static String emptyIfNull(String string) {
		if(!StringUtil.isNotBlank(string))
			return "";
		return string;
	}
	
	@Override
	public void onSelect(int foo) {
		// The parse listener sets this to true if at least one note arrives. onRefreshNewest then
		// shows the footer.
		loadFinished=false;
		XmlParserTool.parseResponse(binData, new ReplyParseListener(this));
		onRefreshNewest();
	
		if (notes.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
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
		}else{
			// On a refresh that comes back empty, the adapter is cleared and the no-data layout
			// shown. On an empty load-more, for example page 3, the rows from pages 1 and 2 stay.
			emptyImage.setBackgroundResource(R.drawable.jx_myreplyhavanodatabg);
			if (isRefresh) {
				if (adapter != null) {
					adapter.replaceItems(notes);
				}
				listView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public synchronized void parse(LinkRequest answer) {
		// Answers without the tag are ignored and binData keeps its old value.
		if (answer.extra.equals("101313")) {
			binData = answer.answer.getString("BinData");
			this.applyRequest(answer);
		}
	}
	
	@Override
	public void onRefresh() {
		isRefresh = true;
		pageIndex = 1;
		requestNotes();
	}

	@Override
	public void onLoadMore() {
		listView.startLoadMore();
		isRefresh = false;
		pageIndex++;
		requestNotes();
	}

}
