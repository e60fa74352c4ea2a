/*
 * Builds and parses chat-history requests for one meeting. serialize adds parameters that depend
 * on request.extra. "101306" requests one list. "101305" requests a page by number and resets both
 * split ids. "101305top" and "101305bottom" page from topSplitId or bottomSplitId with directions
 * 0 or 1. parse handles only action 27015: the "101306" XML goes to NoteHandler, and the other
 * three go through parseMessages to SplitNoteHandler. requestLatest and refreshBottom start these
 * requests, and the list's onRefresh and onLoadMore call them.
 */
package com.landavan.android.simple.layout.teleconference.playlist;

import android.os.Handler;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.Comment;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.CommentWithReplies;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.mime.widget.XListView;
import com.landavan.rtdl.mime.widget.XListViewListener;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 历史弹幕列表界面
 */
public class ChatHistoryView extends LayoutBase implements XListViewListener {

    private XListView listView ;
    /**
     * Passes null to LayoutBase and assigns nothing itself, so every field keeps its default until
     * other code sets it.
     */
    protected ChatHistoryView() {
        super(null);
    }

    @Override
    public byte[] serialize(LinkRequest request) {
        // request.extra must be non-null because equals is called on it. An extra that matches no
        // branch adds no parameters and is passed straight to super.serialize.
        if (request.extra.equals("101306")) {
            Logger.debug("tete", "请求了最热");
            request.addParam("funcId", "101306");
            request.addParam("path", "htsc_hub/chat");
            request.addParam("meetingId", meetingId);
            request.addParam("status", "2");
        } else if (request.extra.equals("101305")) {
            Logger.debug("tete", "请求了最新");
            // Resets both split ids to 0 while building the first-page request, so later top and
            // bottom requests send 0 until something stores new split ids.
            latestRequested = true;
            topSplitId = 0;
            bottomSplitId = 0;
            request.addParam("funcId", "101305");
            request.addParam("path", "htsc_hub/chat");
            request.addParam("meetingId", meetingId);
            request.addParam("page", String.valueOf(page));
            request.addParam("pageSize", "20");
            request.addParam("status", "2");
        } else if (request.extra.equals("101305top")) {
            Logger.debug("tete", "下拉刷新");
            request.addParam("funcId", "101305");
            request.addParam("path", "htsc_hub/chat");
            request.addParam("meetingId", meetingId);
            request.addParam("pageSize", "20");
            // The split id is read when the request is serialized, not when it was started, so a
            // value updated between those two moments is the one sent.
            request.addParam("splitId", String.valueOf(topSplitId));
            request.addParam("directions", "0");
            request.addParam("status", "2");
            Logger.error("tete", "顶部的splitId为:" + topSplitId);
        } else if (request.extra.equals("101305bottom")) {
            Logger.debug("tete", "上拉更多");
            request.addParam("funcId", "101305");
            request.addParam("path", "htsc_hub/chat");
            request.addParam("meetingId", meetingId);
            request.addParam("pageSize", "20");
            request.addParam("splitId", String.valueOf(bottomSplitId));
            request.addParam("directions", "1");
            request.addParam("status", "2");
            Logger.error("tete", "底部的splitId为:" + bottomSplitId);
        }
        return super.serialize(request);
    }

    @Override
    public synchronized void parse(LinkRequest request) throws IOException, XmlPullParserException {
        // super.parse runs first so LayoutBase can process the answer before the XML is read here.
        super.parse(request);
        handler.obtainMessage();
        if (request.action == 27015) {

            if (request.extra.equals("101306")) {
                String xml = request.answer.getString("BinData");
                // The list is cleared before the empty check, so an empty answer leaves it empty
                // rather than keeping old entries.
                messages.clear();
                if (xml != null && !"".equals(xml)) {
                    XmlParserTool.parseResponse(xml, new NoteHandler(this));
                }
            } else if (request.extra.equals("101305")) {
                parseMessages(request.answer.getString("BinData"));
            } else if (request.extra.equals("101305top")) {
                parseMessages(request.answer.getString("BinData"));
            } else if (request.extra.equals("101305bottom")) {
                parseMessages(request.answer.getString("BinData"));
            }
        }

    }

    @Override
    public void onRefresh() {
        requestLatest(true);
    }

    /**
     * Always starts the "101305" request with refreshing set, so its result replaces chatItems.
     * With reset it also starts a "101306" request. Both are quiet requests started one after the
     * other without waiting.
     */
    public void requestLatest(boolean reset) {
        LinkRequest link = new LinkRequest(27015, 1, this);
        refreshing = true;
        link.extra = "101305";
        link.quiet = true;
        topPending = false;
        link.start();
        if (reset) {
            link = new LinkRequest(27015, 1, this);
            link.extra = "101306";
            link.quiet = true;
            replyPending = false;
            link.start();
        }
    }

    @Override
    public void onLoadMore() {
        // Shows the footer's loading state before refreshBottom decides whether to request or to
        // stop.
        listView.startLoadMore();
        refreshBottom();
    }

    /**
     * With refreshing true the page replaces chatItems, and with it false the page is appended.
     * loading is cleared even when the XML is empty.
     */
    private void parseMessages(String xml) {
        if (refreshing) {
            chatItems.clear();
        }
        loading = false;
        if (xml != null && !"".equals(xml)) {
            XmlParserTool.parseResponse(xml, new SplitNoteHandler(this));
        }
    }

    int topSplitId, bottomSplitId;
    private String roomName;
    boolean latestRequested;
    private Comment selectedGroup;
    CommentWithReplies groupAdapter;
    CommentWithReplies currentRefer;
    CommentWithReplies splitNote;      // SplitNoteHandler 正在解析的发言
    CommentWithReplies splitRefer;     // SplitNoteHandler 正在解析的回复
    boolean firstLoad = true;
    boolean hasNewNote;
    private boolean replyPending;
    String title;
    private int page;
    private String meetingId;
    Handler handler;
    Comment replyComment;
    ArrayList messages;     //最热弹幕的list
    private String liveId;
    private boolean refreshing;
    /**
     * Clears refreshing so the bottom page is appended to chatItems instead of replacing them.
     * When noMoreData is set, no request is made and both list indicators are stopped.
     */
    private void refreshBottom() {
        if (!noMoreData) {
            refreshing = false;
            loadingBottom = true;
            LinkRequest link = new LinkRequest(27015, 1, this);
            link.extra = "101305bottom";
            topPending = false;
            link.quiet = true;
            link.start();
        } else {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    boolean loading;
    ArrayList chatItems;
    boolean noMoreData;
    boolean topPending;
    Comment pendingComment;
    private boolean loadingBottom;

    @Override
    public String getPrefixText() {
        return liveId;
    }

    @Override
    public String getSuffixText() {
        return meetingId;
    }

    @Override
    public String getDefaultText() {
        return "0";
    }

    public Comment onRefreshNewest() {
        return selectedGroup;
    }

    public String getRoomName() {
        return roomName;
    }
}
