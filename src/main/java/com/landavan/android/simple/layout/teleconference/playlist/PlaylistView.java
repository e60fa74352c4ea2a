/*
 * Shows one album's playlist. The constructor builds the layout and its listeners, then calls
 * loadAlbum, which sends request 27006 for entries startIndex through endIndex. AlbumCallback
 * parses the reply into items and posts to handler, where PlaylistHandler calls updateView.
 * updateView stops the list indicators, redraws, and switches between the list and the empty
 * image. onRefresh clears items and restarts at entries 1 to 10, and onLoadMore moves the window
 * forward by pageSize.
 */
package com.landavan.android.simple.layout.teleconference.playlist;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.teleconference.StockItem;
import com.landavan.common.request.ProgressRequest;
import com.landavan.rtdl.mime.widget.XListView;
import com.landavan.rtdl.mime.widget.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放列表页面
 */
public class PlaylistView extends LayoutBase implements XListViewListener {

    private String title = "";
    private PlaylistAdapter adapter;
    /**
     * Shared by reference with PlaylistAdapter and filled by PlaylistParseListener. Replacing the
     * object instead of clearing it would disconnect the adapter.
     */
    List items = new ArrayList();
    StockItem selectedItem = null;
    /**
     * AlbumCallback sets this false before parsing, and each parsed item sets it true. False after
     * a parse therefore means the page brought no items.
     */
    boolean idle = true;
    private TextView backView;
    private String infoType = "";
    private String albumId = "";
    private ImageView emptyView;

    public void setOnMeetingSelectListener(OnMeetingSelectListener listener) {
        this.meetingListener = listener;
    }

    OnMeetingSelectListener meetingListener;

    public PlaylistView(Activity activity, View v, int fillX, PageConfig config, String albumId, String infoType) {
        super(activity, v, config, fillX, false);
        this.infoType = infoType;
        this.albumId = albumId;
        addTopSplit(baseBounds);
        adjustForToolbar(true, baseBounds);
        // Builds the list and adapter before loadAlbum so they exist when the update message
        // arrives. handler is already set because field initializers run before the constructor
        // body.
        onRefreshNewest();
        loadAlbum();
    }

    public void setOnBackListener(OnBackListener listener) {
        this.listener = listener;
    }

    OnBackListener listener;

    private void onRefreshNewest() {
        removeAllViews();
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.zhc_hd_bofangliebiao_layout, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        backView = (TextView) contentView.findViewById(R.id.zhc_fm_liebiao_back);
        backView.setOnClickListener(new BackClickListener(this));
        items.clear();
        listView = (XListView) contentView.findViewById(R.id.zhc_hd_bofangliebiao_lv);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // albumId becomes the highlight code, so the item whose id attribute equals albumId is
        // drawn as the current one.
        adapter = new PlaylistAdapter(this, getContext(), items, albumId);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new ItemClickListener(this));
        emptyView = (ImageView) contentView.findViewById(R.id.zhc_hd_hofangliebiao_nodata);
        emptyView.setOnClickListener(new RetryClickListener(this));
        addView(contentView);
    }

    private XListView listView;
    private View contentView;


    /**
     * 获取专辑数据
     */
    final void loadAlbum() {
        Map map = new HashMap();
        map.put("path", "/info/fm/album_detail");
        map.put("infoType", infoType);
        map.put("sortType", "0");
        map.put("start", String.valueOf(startIndex));
        map.put("end", String.valueOf(endIndex));
        ProgressRequest.sendRequest(27006, map, false, new AlbumCallback(this));
    }

    /**
     * The window starts at entries 1 to 10. Each onLoadMore advances it by pageSize, for example
     * 11 to 20 and then 21 to 30.
     */
    private int startIndex = 1, endIndex = 10, pageSize = 10;

    @Override
    public void onRefresh() {
        startIndex = 1;
        // Restores the first window of 10 entries, 1 to 10, whatever page had been reached.
        endIndex = startIndex + 9;
        items.clear();
        loadAlbum();
    }

    @Override
    public void onLoadMore() {
        // The new start follows the old end. With end 10, this gives start 11 and end 20.
        startIndex = endIndex + 1;
        endIndex = endIndex + pageSize;
        loadAlbum();
    }

    final void updateView() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
        adapter.notifyDataSetChanged();
        // An empty list hides the list view and shows the empty image, which RetryClickListener
        // uses to re-send the request.
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        // idle is false only when the last parse added no item, so the footer then reports that
        // there is no more data.
        if (!idle)
            listView.showNoMoreData();
    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that builds the view, and updateView runs on that thread.
     */
    Handler handler = new PlaylistHandler(this);
}
