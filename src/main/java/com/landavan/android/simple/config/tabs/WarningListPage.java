/*
 * Shows warning entries fetched by request 20271 and lets the user delete one with request 20270
 * after a confirmation dialog. The constructor adjusts the bounds, builds the views through onShow
 * and clears the title through onDataChanged. parse reads a query reply's column indexes, splits
 * its grid into rows and then calls applyRequest. onSelect, keyed by the same action ids, turns
 * rows into ClientInfo items in the adapter's list. confirmDelete stores the chosen entry and its
 * position, button 23 of the dialog sends the delete in onScrolled, and onSelect removes that
 * position.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.List;

/****
 * 所有预警界面
 */
public class WarningListPage extends LayoutBase
{
	private ListView listView3;
  
	private Button backButton;
  
	private LinearLayout rootLayout;
  
	private RelativeLayout titleLayout;

	private ImageView emptyView;
  
	/**
	 * Shared with the adapter; onSelect adds to it and removes from it, then notifies the adapter.
	 */
	private List warnings;
  
	private WarningListAdapter adapter;
  
	/**
	 * Action id of the list query; serialize, parse and onSelect branch on it and on 20270 for
	 * delete.
	 */
	private int queryRequestId = 20271;
  
	/**
	 * Column positions within each grid row, read from a query reply; they stay -1 until a reply
	 * with rows arrives.
	 */
	int p6Index = -1;
	int p1Index = -1;
	int p2Index = -1;
	int p3Index = -1;
	int p4Index = -1;
	int p5Index = -1;
	int noIndex = -1;
  
	/**
	 * Rows of the last query reply, or null when it reported none.
	 */
	private String[][] gridRows;
	/**
	 * Fields of the entry picked for deletion, set by confirmDelete and sent by serialize for
	 * action 20270.
	 */
	private String market;
	private String param6;
	private String param1;
	/**
	 * List position to remove once the delete succeeds.
	 */
	private int position;
  
	public WarningListPage(Activity activity, View caller, int pageId, PageConfig pageConfig)
	{
		super(activity, caller, pageConfig, pageId, false);
		position = 0;
		gridRows = null;
		market = "";
		param6 = "";
		param1 = "";
		this.state.pageId = pageId;
		this.baseBounds = addTopSplit(this.baseBounds);
		this.baseBounds = adjustForToolbar(true, this.baseBounds);
		onShow();
		onDataChanged();
	}
  
	@Override
	public void onShow()
	{
		removeAllViews();
		onRefreshNewest();
	}
  
	private void onRefreshNewest()
	{
		// Inflates the layout and replaces every view reference, so each call starts with a new
		// empty list and adapter.
		this.rootLayout = ((LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.amt_hq_all_warnning_layout, null));
		this.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
		this.titleLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.all_warning_title_layout));
		this.titleLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), AppController.getScreenLeft()));
		this.backButton = ((Button)this.rootLayout.findViewById(R.id.all_warnning_title_back));
		this.listView3 = ((ListView)this.rootLayout.findViewById(R.id.all_warnning_listview));
		this.emptyView = ((ImageView)this.rootLayout.findViewById(R.id.all_warnning_no_msg));
		this.backButton.setOnClickListener(new ButtonClickListener(this));
		this.warnings = new ArrayList();
		this.warnings.clear();
		this.adapter = new WarningListAdapter(this, getContext(), this.warnings);
		this.listView3.setAdapter(this.adapter);
		addView(this.rootLayout);
	}
  
	/**
	 * Swaps the empty-state image and the list so only one of them is visible.
	 */
	public void setEmptyState(boolean empty)
	{
		if (empty)
		{
			this.emptyView.setVisibility(View.VISIBLE);
			this.listView3.setVisibility(View.GONE);
		}
		else
		{
			this.emptyView.setVisibility(View.GONE);
			this.listView3.setVisibility(View.VISIBLE);
		}
	}
  
	/**
	 * Sends the list query; its parameters are added in serialize.
	 */
	@Override
	public void requestData(boolean quiet)
	{
		LinkRequest request = new LinkRequest(this.queryRequestId, 0, this);
		request.quiet = false;
		request.start();
	}
  
	@Override
	public byte[] serialize(LinkRequest request)
	{
		try
		{
			// The query sends only the unique id as mobile_tel; the delete also sends op_type 2
			// and the stored market, param1 and param6. Any exception is logged.
			request.onIdle();
			if (request.action == this.queryRequestId)
			{
				request.setParam("mobile_tel", AppController.uniqueId);
				Logger.log("aaaaaa", AppController.uniqueId);
			}
			else if (request.action == 20270)
			{
				request.setParam("op_type", 2);
				request.setParam("mobile_tel", AppController.uniqueId);
				request.setParam("market", this.market);
				request.setParam("param1", this.param1);
				request.setParam("param6", this.param6);
			}
		}
		catch (Exception e)
		{
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}
  
	@Override
	public synchronized void parse(LinkRequest request)
	{
		if (request.action == this.queryRequestId)
		{
			Logger.debug("aaaaaa", "收到了20271");
			// A maxcount of 0, or -1 when absent, means no rows, so gridRows becomes null and
			// onSelect shows the empty state.
			int i = request.answer.getInt("maxcount", -1);
			Logger.debug("aaaaaa", "maxcount::" + i);
			if ((i == 0) || (i == -1))
			{
				this.gridRows = null;
			}
			else
			{
				this.p6Index = request.answer.getInt("index_p6", -1);
				this.p1Index = request.answer.getInt("index_p1", -1);
				this.p2Index = request.answer.getInt("index_p2", -1);
				this.p3Index = request.answer.getInt("index_p3", -1);
				this.p4Index = request.answer.getInt("index_p4", -1);
				this.p5Index = request.answer.getInt("index_p5", -1);
				this.noIndex = request.answer.getInt("index_no", -1);
				String str = request.answer.getString("GRID");
				// An empty or missing GRID returns early, skipping applyRequest.
				if ((str == null) || (str.equals("")))
				{
					Logger.debug("aaaaaa", "没有信息");
					return;
				}
				// splitRows gets the row count from maxcount.
				this.gridRows = LinkRequest.splitRows(str, i);
				if ((this.gridRows == null) || (this.gridRows.length <= 0))
				{
					Logger.debug("aaaaaa", "也没有信息");
					return;
				}
			}
		}
		else if (request.action == 20270)
		{
			Logger.debug("aaaaaa", "删除了信息getdata");
		}
		// Reached for the delete reply and for a query reply that either has rows or has a
		// maxcount of 0 or -1.
		applyRequest(request);
	}
  
	@Override
	public void onScrolled(int dialogId, int button)
	{
		// Only button 23 of dialog 20270, the delete confirmation, sends the delete request.
		if ((dialogId == 20270) && (button == 23))
		{
			LinkRequest request = new LinkRequest(20270, 0, this);
			request.quiet = false;
			request.start();
		}
	}
  
	/**
	 * Stores remark as market, cardId as param1 and name as param6 for serialize, and the list
	 * position for onSelect, then opens confirmation dialog 20270.
	 */
	public void confirmDelete(String remark, String name, String cardId, int itemPosition)
	{
		Logger.debug("aaaaaa", remark + "//" + name + "//" + cardId + "//" + itemPosition);
		this.market = remark;
		this.param1 = cardId;
		this.param6 = name;
		this.position = itemPosition;
		showDialog2(20270, "系统提示", "您确认是否删除此条预警信息？", 0);
	}
  
	@Override
	public void onSelect(int action)
	{
		if (action == this.queryRequestId)
		{
			if ((this.gridRows != null) && (this.gridRows.length > 0))
			{
				// Row 0 is skipped
				for (int i = 1; i < this.gridRows.length; i++)
				{
					// Each column is read through the indexes from parse; a null or empty mobile,
					// address, email or bank card becomes an empty string, while name, card id and
					// remark are set as they are.
					String[] arrayOfString = this.gridRows[i];
					ClientInfo clientInfo = new ClientInfo();
					clientInfo.setName(arrayOfString[this.p6Index]);
					clientInfo.setCardId(arrayOfString[this.p1Index]);
					clientInfo.setRemark(arrayOfString[this.noIndex]);
					String mobile = arrayOfString[this.p2Index];

					if ((mobile == null) || ("".equals(mobile))) {
						clientInfo.setMobile("");
					} else {
						clientInfo.setMobile(mobile);
					}
					String address = arrayOfString[this.p3Index];

					if ((address == null) || ("".equals(address))) {
						clientInfo.setAddress("");
					} else {
						clientInfo.setAddress(address);
					}
					String email = arrayOfString[this.p4Index];

					if ((email == null) || ("".equals(email))) {
						clientInfo.setEmail("");
					} else {
						clientInfo.setEmail(email);
					}
					String bankCard = arrayOfString[this.p5Index];

					if ((bankCard == null) || ("".equals(bankCard))) {
						clientInfo.setBankCard("");
					} else {
						clientInfo.setBankCard(bankCard);
					}
					this.warnings.add(clientInfo);
				}
				// Rows are appended to warnings without clearing it first; onFocusChanged is where
				// it gets cleared.
				setEmptyState(false);
				this.adapter.notifyDataSetInvalidated();
			}
			else
			{
				Logger.debug("aaaaaa", "没有预警信息");
				setEmptyState(true);
			}
		}
		else if (action == 20270)
		{
			Logger.debug("aaaaaa", "删除成功dealShanchu");
			// Removes the position stored by confirmDelete; when the list ends up empty, the empty
			// image is shown.
			this.warnings.remove(this.position);
			if (this.warnings.size() <= 0)
				setEmptyState(true);
			else
			{
				setEmptyState(false);
				this.adapter.notifyDataSetInvalidated();
			}
		}
	}
  
	/** 标题栏没有这个页面的标题（页面有自己的标题行）：清掉上一个页面留下的 */
	@Override
	public void onDataChanged()
	{
		openDialog("", "", "");
	}

	/**
	 * Clears the list on every focus change and builds the views only when rootLayout is null;
	 * setEnabled(false) runs in both cases.
	 */
	@Override
	public void onFocusChanged(boolean hasFocus)
	{
		super.onFocusChanged(hasFocus);
		Logger.debug("aaaaaa", "返回来所有预警界面");
		this.warnings.clear();
		if (this.rootLayout == null)
		{
			onRefreshNewest();
			setEnabled(false);
		}
		else
			setEnabled(false);
	}
}
