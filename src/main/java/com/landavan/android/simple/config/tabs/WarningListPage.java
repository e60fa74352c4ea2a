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
	/**
	 * Lists warnings fetched with request 20271 and deletes single entries with request 20270.
	 */
	private ListView listView3;
  
	private Button backButton;
  
	private LinearLayout rootLayout;
  
	private RelativeLayout titleLayout;

	private ImageView emptyView;
  
	private List warnings;
  
	private WarningListAdapter adapter;
  
	private int queryRequestId = 20271;
  
	int p6Index = -1;
	int p1Index = -1;
	int p2Index = -1;
	int p3Index = -1;
	int p4Index = -1;
	int p5Index = -1;
	int noIndex = -1;
  
	private String[][] gridRows;
	private String market;
	private String param6;
	private String param1;
	private int position;
  
	public WarningListPage(Activity paramActivity, View paramView, int paramInt, PageConfig paramRefoConfig)
	{
		super(paramActivity, paramView, paramRefoConfig, paramInt, false);
		position = 0;
		gridRows = null;
		market = "";
		param6 = "";
		param1 = "";
		this.state.pageId = paramInt;
		// Insets are applied before onShow builds the layout.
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
		this.rootLayout = ((LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.amt_hq_all_warnning_layout, null));
		this.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
		this.titleLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.all_warning_title_layout));
		this.titleLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), AppController.getScreenLeft()));
		this.backButton = ((Button)this.rootLayout.findViewById(R.id.all_warnning_title_back));
		this.listView3 = ((ListView)this.rootLayout.findViewById(R.id.all_warnning_listview));
		this.emptyView = ((ImageView)this.rootLayout.findViewById(R.id.all_warnning_no_msg));
		this.backButton.setOnClickListener(new ButtonClickListener(this));
		// Each build starts with a fresh empty list bound to a new adapter.
		this.warnings = new ArrayList();
		this.warnings.clear();
		this.adapter = new WarningListAdapter(this, getContext(), this.warnings);
		this.listView3.setAdapter(this.adapter);
		addView(this.rootLayout);
	}
  
	public void setEmptyState(boolean paramBoolean)
	{
		if (paramBoolean)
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
  
	@Override
	public void requestData(boolean paramBoolean)
	{
		LinkRequest localRefoLinkRequest = new LinkRequest(this.queryRequestId, 0, this);
		localRefoLinkRequest.quiet = false;
		localRefoLinkRequest.start();
	}
  
	@Override
	public byte[] serialize(LinkRequest paramRefoLinkRequest)
	{
		try
		{
			// onIdle runs before any parameters are set.
			paramRefoLinkRequest.onIdle();
			if (paramRefoLinkRequest.action == this.queryRequestId)
			{
				paramRefoLinkRequest.setParam("mobile_tel", AppController.uniqueId);
				Logger.log("aaaaaa", AppController.uniqueId);
			}
			else if (paramRefoLinkRequest.action == 20270)
			{
				paramRefoLinkRequest.setParam("op_type", 2);
				paramRefoLinkRequest.setParam("mobile_tel", AppController.uniqueId);
				paramRefoLinkRequest.setParam("market", this.market);
				paramRefoLinkRequest.setParam("param1", this.param1);
				paramRefoLinkRequest.setParam("param6", this.param6);
			}
		}
		catch (Exception localException)
		{
			Logger.log("error", Logger.getStackTrace(localException));
		}
		// Always returns null. Exceptions are only logged.
		return null;
	}
  
	@Override
	public synchronized void parse(LinkRequest paramRefoLinkRequest)
	{
		if (paramRefoLinkRequest.action == this.queryRequestId)
		{
			Logger.debug("aaaaaa", "收到了20271");
			// maxcount of 0 or -1 clears gridRows but still reaches applyRequest.
			int i = paramRefoLinkRequest.answer.getInt("maxcount", -1);
			Logger.debug("aaaaaa", "maxcount::" + i);
			if ((i == 0) || (i == -1))
			{
				this.gridRows = null;
			}
			else
			{
				// Missing column indices stay at -1.
				this.p6Index = paramRefoLinkRequest.answer.getInt("index_p6", -1);
				this.p1Index = paramRefoLinkRequest.answer.getInt("index_p1", -1);
				this.p2Index = paramRefoLinkRequest.answer.getInt("index_p2", -1);
				this.p3Index = paramRefoLinkRequest.answer.getInt("index_p3", -1);
				this.p4Index = paramRefoLinkRequest.answer.getInt("index_p4", -1);
				this.p5Index = paramRefoLinkRequest.answer.getInt("index_p5", -1);
				this.noIndex = paramRefoLinkRequest.answer.getInt("index_no", -1);
				String str = paramRefoLinkRequest.answer.getString("GRID");
				// An empty GRID or no split rows returns before applyRequest.
				if ((str == null) || (str.equals("")))
				{
					Logger.debug("aaaaaa", "没有信息");
					return;
				}
				this.gridRows = LinkRequest.splitRows(str, i);
				if ((this.gridRows == null) || (this.gridRows.length <= 0))
				{
					Logger.debug("aaaaaa", "也没有信息");
					return;
				}
			}
		}
		else if (paramRefoLinkRequest.action == 20270)
		{
			Logger.debug("aaaaaa", "删除了信息getdata");
		}
		applyRequest(paramRefoLinkRequest);
	}
  
	@Override
	public void onScrolled(int paramInt1, int paramInt2)
	{
		// Only the (20270, 23) pair starts the delete. 20270 is also the id of confirmDelete's
		// dialog.
		if ((paramInt1 == 20270) && (paramInt2 == 23))
		{
			LinkRequest localRefoLinkRequest = new LinkRequest(20270, 0, this);
			localRefoLinkRequest.quiet = false;
			localRefoLinkRequest.start();
		}
	}
  
	/**
	 * Stores the delete target for serialize and onSelect, then asks for confirmation. The second
	 * argument goes to param6 and the third to param1.
	 */
	public void confirmDelete(String paramString1, String paramString2, String paramString3, int paramInt)
	{
		Logger.debug("aaaaaa", paramString1 + "//" + paramString2 + "//" + paramString3 + "//" + paramInt);
		this.market = paramString1;
		this.param1 = paramString3;
		this.param6 = paramString2;
		this.position = paramInt;
		showDialog2(20270, "系统提示", "您确认是否删除此条预警信息？", 0);
	}
  
	@Override
	public void onSelect(int paramInt)
	{
		if (paramInt == this.queryRequestId)
		{
			// Rows are appended, so the list must be cleared before each query, as onFocusChanged
			// does.
			if ((this.gridRows != null) && (this.gridRows.length > 0))
			{
				// Row 0 is skipped
				for (int i = 1; i < this.gridRows.length; i++)
				{
					String[] arrayOfString = this.gridRows[i];
					ClientInfo clientInfo = new ClientInfo();
					clientInfo.setName(arrayOfString[this.p6Index]);
					clientInfo.setCardId(arrayOfString[this.p1Index]);
					clientInfo.setRemark(arrayOfString[this.noIndex]);
					String str1 = arrayOfString[this.p2Index];

					// Null cells become empty strings.
					if ((str1 == null) || ("".equals(str1))) {
						clientInfo.setMobile("");
					} else {
						clientInfo.setMobile(str1);
					}
					String str2 = arrayOfString[this.p3Index];

					if ((str2 == null) || ("".equals(str2))) {
						clientInfo.setAddress("");
					} else {
						clientInfo.setAddress(str2);
					}
					String str3 = arrayOfString[this.p4Index];

					if ((str3 == null) || ("".equals(str3))) {
						clientInfo.setEmail("");
					} else {
						clientInfo.setEmail(str3);
					}
					String str4 = arrayOfString[this.p5Index];

					if ((str4 == null) || ("".equals(str4))) {
						clientInfo.setBankCard("");
					} else {
						clientInfo.setBankCard(str4);
					}
					this.warnings.add(clientInfo);
				}
				setEmptyState(false);
				this.adapter.notifyDataSetInvalidated();
			}
			else
			{
				Logger.debug("aaaaaa", "没有预警信息");
				setEmptyState(true);
			}
		}
		else if (paramInt == 20270)
		{
			Logger.debug("aaaaaa", "删除成功dealShanchu");
			// Removes the stored position locally instead of fetching the list again.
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

	@Override
	public void onFocusChanged(boolean paramBoolean)
	{
		super.onFocusChanged(paramBoolean);
		Logger.debug("aaaaaa", "返回来所有预警界面");
		// Clears the list before re-querying so rows are not added twice.
		this.warnings.clear();
		// The layout is rebuilt only if it was never built. The query runs either way.
		if (this.rootLayout == null)
		{
			onRefreshNewest();
			setEnabled(false);
		}
		else
			setEnabled(false);
	}
}
