/*
 * Runs the fund order pages. The page id chosen at construction picks a business name, and that
 * name picks the title, the fields, their tags (tradefund_<business>_<field>), the query sent and
 * the submit action. Setting a fund code of six or more characters through setFieldValue, or
 * tapping the available field, sends a query whose grid reply fills the fund name and the
 * available amount. Key value 1104 validates the form and shows a confirmation dialog numbered by
 * the page id. Agreeing (index 23) reaches onScrolled, which sends the submit request. serialize
 * adds the parameters for both kinds of request, and parse clears the pending and busy flags and
 * shows the result.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;

import java.util.ArrayList;

/**
 * 基金交易页: 认购 (2501, 4152), 申购 (2502, 4153, 50138, 50139), 赎回 (2503, 4154, 50140),
 * 分红设置 (2516, 4160), 基金开户 (2527, 4161) 及其余基金委托页.
 * 字段以 tradefund_<业务>_<字段> 为标签; 代码输入后查询可用 (kerengou), 确定后弹出确认框, 同意后发出委托.
 */
public class BaseFundTradeView extends LayoutBase
{
	/** 请求已发出, 应答到达前为 true */
	public boolean							requestPending	= false;
	/** 当前查询所针对的字段标签 */
	public String							queryTag		= "";
	/** 基金公司代码 / 名称 / 部门 (查询页选中行带入) */
	public String							accountCompany	= "";
	public String							infoString		= "";
	public String							accountDepart	= "";
	/** 分红方式选项与选中项 */
	public ArrayList						dividendTypes	= new ArrayList();
	/**
	 * Stays -1 until the dividend choice reports a position.
	 */
	public int								dividendTypeIndex	= -1;
	public String							dividendText	= "";
	/** 应答表格, 第 0 行为表头 */
	public String[][]						rows;
	/**
	 * Column positions in rows, read from the reply keys in parse. The value is -1 when the reply
	 * lacks the key, and a codeIndex of -1 makes parse skip every row.
	 */
	public int								codeIndex		= -1;
	public int								nameIndex		= -1;
	public int								availableIndex	= -1;
	public int								companyIndex	= -1;

	public AdapterView.OnItemSelectedListener	dividendTypeListener	= new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			// Records the chosen position; a null parent leaves the previous index.
			if (parent != null)
				dividendTypeIndex = position;
		}

		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};

	/** 点击可用/公司字段时重新查询 */
	public View.OnClickListener					fieldClickListener	= new View.OnClickListener() {
		public void onClick(View v)
		{
			// Mode 1 sends the available query for the tapped field's tag.
			if (v != null)
				setFieldValue(v, 1, "");
		}
	};

	public BaseFundTradeView(Activity activity, View view, int tradeType, PageConfig pageConfig)
	{
		super(activity, view, pageConfig, tradeType, true);
		setGravity(Gravity.LEFT);
		// Set before onDataChanged and onShow, because getBusiness reads it.
		state.pageId = tradeType;
		onDataChanged();
		onShow();
	}

	/**
	 * 页面业务名, 即字段标签的中段
	 */
	public String getBusiness()
	{
		// Ids not listed here fall to "wt", which has no submit action, so validateAndConfirm
		// reports the page as not open.
		switch (state.pageId)
		{
			case 2501:
			case 4152:
				return "rengou";
			case 2502:
			case 4153:
			case 50138:
			case 50139:
				return "shengou";
			case 2503:
			case 4154:
			case 50140:
				return "shuhui";
			case 2516:
			case 4160:
				return "fenhong";
			case 2527:
			case 4161:
				return "kaihu";
			default:
				return "wt";
		}
	}

	public String tagOf(String field)
	{
		// For example, page 4153 gives "tradefund_shengou_jjcode".
		return "tradefund_" + getBusiness() + "_" + field;
	}

	@Override
	public void onDataChanged()
	{
		String business = getBusiness();
		if (business.equals("rengou"))
			state.title = "\u57fa\u91d1\u8ba4\u8d2d";
		else if (business.equals("shengou"))
			state.title = "\u57fa\u91d1\u7533\u8d2d";
		else if (business.equals("shuhui"))
			state.title = "\u57fa\u91d1\u8d4e\u56de";
		else if (business.equals("fenhong"))
			state.title = "\u5206\u7ea2\u8bbe\u7f6e";
		else if (business.equals("kaihu"))
			state.title = "\u57fa\u91d1\u5f00\u6237";
		else
			state.title = "\u57fa\u91d1\u59d4\u6258";
		openDialog(state.title, "", "");
	}

	@Override
	public void onShow()
	{
		removeAllViews();
		String business = getBusiness();
		// Dividend pages show the name, the current setting, a dividend spinner and the dividend
		// amount. Account-opening pages show the company and the account. The rest show the code,
		// the name, the available amount and an amount to enter.
		if (business.equals("fenhong"))
		{
			addField("\u57fa\u91d1\u540d\u79f0", tagOf("jjname"), false);
			addField("\u5f53\u524d\u8bbe\u7f6e", tagOf("jjcurrendset"), false);
			View spinner = createSpinner("\u5206\u7ea2\u65b9\u5f0f");
			spinner.setTag(tagOf("jjfenhongtype"));
			addRow("\u5206\u7ea2\u65b9\u5f0f", spinner);
			addField("\u53ef\u5206\u7ea2", tagOf("kefenghong"), false);
		}
		else if (business.equals("kaihu"))
		{
			addField("\u57fa\u91d1\u516c\u53f8", tagOf("jjgsname"), false);
			addField("\u516c\u53f8\u4ee3\u7801", tagOf("jjgscode"), false);
			addField("\u57fa\u91d1\u8d26\u53f7", tagOf("jjaccount"), true);
		}
		else
		{
			addField("\u57fa\u91d1\u4ee3\u7801", tagOf("jjcode"), true);
			addField("\u57fa\u91d1\u540d\u79f0", tagOf("jjname"), false);
			// Redemption labels the available field and the amount differently and adds a risk
			// level row.
			addField(business.equals("shuhui") ? "\u53ef\u8d4e\u56de" : "\u53ef\u7528\u8d44\u91d1", tagOf("kerengou"), false);
			if (business.equals("shuhui"))
				addField("\u98ce\u9669\u7b49\u7ea7", tagOf("khfxjb"), false);
			addField(business.equals("shuhui") ? "\u8d4e\u56de\u4efd\u989d" : "\u59d4\u6258\u91d1\u989d", tagOf("amount"), true);
		}
		FormUtil.loadToolbar(this, "commonyes", 3);
		// Runs last, after the fields exist, so the tag lookups in initData find them.
		initData();
	}

	/** 加一行 "标题 + 字段", 字段以 tag 为标签 */
	public View addField(String label, String tag, boolean editable)
	{
		View field;
		if (editable)
		{
			tztEditText edit = createEditText(label, -1, -2);
			// Tags ending in "account" (the fund account field) keep the default input type; other
			// edit fields accept decimal numbers.
			if (!tag.endsWith("account"))
				edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			field = edit;
		}
		else
		{
			field = createLabel("");
		}
		field.setTag(tag);
		addRow(label, field);
		return field;
	}

	public void addRow(String label, View field)
	{
		LinearLayout row = createHorizontalRow(QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		row.addView(createSizedView(label, 0, 0, getContentWidth() / 3, 5));
		field.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
		row.addView(field);
		addView(row);
	}

	public LinearLayout createHorizontalRow(int background, int style)
	{
		return createRowLayout(background, style);
	}

	/**
	 * 按页面带入查询页保存的参数
	 */
	public void initData()
	{
		String business = getBusiness();
		String stockcode = QuoteUtils.readSetting("PARAM_STOCKCODE", true);
		// Dividend and account-opening pages show saved company values and send no query. kaihu
		// puts the company into jjgsname and the department into jjgscode; fenhong puts the
		// company into jjname and the info string into jjcurrendset.
		if (business.equals("fenhong") || business.equals("kaihu"))
		{
			accountCompany = QuoteUtils.readSetting("PARAM_ACCOUNT_COMPANY", true);
			infoString = QuoteUtils.readSetting("PARAM_INFOSTRING", true);
			accountDepart = QuoteUtils.readSetting("PARAM_ACCOUNT_DEPART", true);
			setFieldValue(findViewWithTag(tagOf(business.equals("kaihu") ? "jjgsname" : "jjname")), 2, accountCompany);
			setFieldValue(findViewWithTag(tagOf(business.equals("kaihu") ? "jjgscode" : "jjcurrendset")), 2,
					business.equals("kaihu") ? accountDepart : infoString);
			return;
		}
		// The available field is cleared and made tappable before the code is set, since setting a
		// code of six or more characters may query at once.
		setFieldValue(findViewWithTag(tagOf("kerengou")), -1, "");
		setFieldValue(findViewWithTag(tagOf("jjcode")), 2, stockcode);
	}

	/**
	 * mode 2: 显示 value (代码满 6 位时查询可用); mode 1: 查询该字段; mode -1: 清空并挂上点击查询.
	 */
	public void setFieldValue(View view, int mode, String value)
	{
		if (view == null)
			return;
		Object tagObject = view.getTag();
		if (!(tagObject instanceof String))
			return;
		String tag = (String) tagObject;
		// Mode -1: edit fields get no click listener, so only the read-only label becomes a query
		// button.
		if (mode == -1)
		{
			FormUtil.setFieldValue(this, tag, value);
			if (view instanceof TextView && !(view instanceof tztEditText))
				view.setOnClickListener(fieldClickListener);
			return;
		}
		if (mode == 2)
		{
			FormUtil.setFieldValue(this, tag, value);
			// Only the code field triggers the query; for example, "000001" queries and "0001"
			// does not.
			if (tag.equals(tagOf("jjcode")) && value != null && value.length() >= 6)
				setFieldValue(findViewWithTag(tagOf("kerengou")), 1, "");
			return;
		}
		if (mode == 1)
		{
			// Remembered for sendRequest, which picks the function number from this tag.
			queryTag = tag;
			sendRequest(false);
		}
	}

	/**
	 * 认购/申购查询可用资金 (664/665), 赎回查询基金持仓 (137).
	 */
	public void sendRequest(boolean flag)
	{
		// Marks a request in flight before the tag check; it is reset below when no request is
		// built.
		requestPending = true;
		LinkRequest request = null;
		// Only the available tags of the three pages match; any other tag resets requestPending
		// and sends nothing.
		if (queryTag.equals("tradefund_rengou_kerengou"))
			request = new LinkRequest(664, 1, this);
		else if (queryTag.equals("tradefund_shengou_kerengou"))
			request = new LinkRequest(665, 1, this);
		else if (queryTag.equals("tradefund_shuhui_kerengou"))
			request = new LinkRequest(137, 1, this);
		if (request == null)
		{
			requestPending = false;
			return;
		}
		// setFieldValue always passes false here.
		request.quiet = flag;
		request.start();
	}

	/**
	 * 委托功能号: 认购 138, 申购 139, 赎回 140, 基金开户 148; 其余页面为 0 (不发委托).
	 */
	public int getSubmitAction()
	{
		String business = getBusiness();
		if (business.equals("kaihu"))
			return 148;
		if (business.equals("rengou"))
			return 138;
		if (business.equals("shengou"))
			return 139;
		if (business.equals("shuhui"))
			return 140;
		// Dividend pages and unlisted ids end here.
		return 0;
	}

	@Override
	public byte[] serialize(LinkRequest request)
	{
		try
		{
			request.onIdle();
			// Every request carries the fund code field.
			request.putParam("FUNDCODE", FormUtil.getFieldValue(this, tagOf("jjcode")));
			// The submit request carries the amount as Volume for redemption and as Balance for
			// the rest, or the company code and account for account opening. Queries send StartPos
			// 0 and MaxCount 100 instead.
			if (request.action == getSubmitAction())
			{
				String amount = FormUtil.getFieldValue(this, tagOf("amount"));
				if (getBusiness().equals("kaihu"))
				{
					request.putParam("JJDJGSDM", FormUtil.getFieldValue(this, tagOf("jjgscode")));
					request.putParam("JJACCOUNT", FormUtil.getFieldValue(this, tagOf("jjaccount")));
				}
				else if (getBusiness().equals("shuhui"))
					request.putParam("Volume", amount);
				else
					request.putParam("Balance", amount);
			}
			else
			{
				request.putParam("StartPos", "0");
				request.putParam("MaxCount", "100");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The parameters go through putParam. This method always returns null, and an exception
		// only prints its trace.
		return null;
	}

	@Override
	public synchronized void parse(LinkRequest request)
	{
		// Both flags clear on any reply, including errors.
		requestPending = false;
		busy = false;
		if (request.action == getSubmitAction())
		{
			String msg = request.errorMessage;
			// Without a server message, a negative errorNo gives a failure notice and anything
			// else gives a sent notice.
			if (QuoteUtils.isEmptyString(msg))
				msg = request.errorNo < 0 ? "\u59d4\u6258\u5931\u8d25!" : "\u59d4\u6258\u5df2\u53d1\u51fa!";
			showDialog2(941, "\u63d0\u793a\u4fe1\u606f", msg, 1);
			return;
		}
		if (request.errorNo < 0 || request.answer == null)
		{
			if (!QuoteUtils.isEmptyString(request.errorMessage))
				showDialog2(941, "\u63d0\u793a\u4fe1\u606f", request.errorMessage, 3);
			return;
		}
		String grid = request.answer.getString("Grid");
		if (QuoteUtils.isEmptyString(grid))
			return;
		// Rows are split by the count of carriage returns. Row 0 is the header, so the loop starts
		// at 1.
		rows = LinkRequest.splitRows(grid, LinkRequest.countChar(grid, '\r'));
		codeIndex = request.answer.getInt("jjdmindex", -1);
		nameIndex = request.answer.getInt("jjmcindex", -1);
		availableIndex = request.answer.getInt("JJKYIndex", -1);
		companyIndex = request.answer.getInt("JJGSDM", -1);
		String code = FormUtil.getFieldValue(this, tagOf("jjcode"));
		if (rows == null)
			return;
		for (int i = 1; i < rows.length; i++)
		{
			String[] row = rows[i];
			if (row == null || codeIndex < 0 || codeIndex >= row.length)
				continue;
			// With a code entered, only its row matches; with no code, the first valid row is
			// taken.
			if (!QuoteUtils.isEmptyString(code) && !code.equals(row[codeIndex]))
				continue;
			// A missing or out-of-range column gives an empty string.
			final String name = nameIndex >= 0 && nameIndex < row.length ? row[nameIndex] : "";
			final String available = availableIndex >= 0 && availableIndex < row.length ? row[availableIndex] : "";
			// The field updates are posted to the UI thread through the current activity.
			AppController.currentActivity.runOnUiThread(new Runnable() {
				public void run()
				{
					FormUtil.setFieldValue(BaseFundTradeView.this, tagOf("jjname"), name);
					FormUtil.setFieldValue(BaseFundTradeView.this, tagOf("kerengou"), available);
				}
			});
			// Only the first matching row is used.
			break;
		}
	}

	@Override
	public void onCommand(KeyButton keybutton)
	{
		switch (keybutton.value)
		{
			case 1104:
				validateAndConfirm();
				break;
			// Other key values go to the base class.
			default:
				super.onCommand(keybutton);
				break;
		}
	}

	/**
	 * 代码与金额 (份额) 必填, 通过后以页面号为对话框号弹出确认.
	 */
	public void validateAndConfirm()
	{
		// Pages with action 0 stop here with a notice that includes the page id.
		if (getSubmitAction() <= 0)
		{
			showDialog2(941, "", "\u8be5\u529f\u80fd\u5c1a\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85![" + state.pageId + "]", 3);
			return;
		}
		if (getBusiness().equals("kaihu"))
		{
			String company = FormUtil.getFieldValue(this, tagOf("jjgscode"));
			if (QuoteUtils.isEmptyString(company))
			{
				showDialog2(941, "", "\u8bf7\u9009\u62e9\u57fa\u91d1\u516c\u53f8", 3);
				return;
			}
			// The dialog id is the page id, so onScrolled can tell this confirmation apart from
			// the 941 notices.
			showDialog2(state.pageId, "", state.title + ":\r\n\u57fa\u91d1\u516c\u53f8:"
					+ FormUtil.getFieldValue(this, tagOf("jjgsname")) + "(" + company + ")\r\n\u57fa\u91d1\u8d26\u53f7:"
					+ FormUtil.getFieldValue(this, tagOf("jjaccount")) + "\r\n", 0);
			return;
		}
		String code = FormUtil.getFieldValue(this, tagOf("jjcode"));
		String amount = FormUtil.getFieldValue(this, tagOf("amount"));
		if (QuoteUtils.isEmptyString(code))
		{
			showDialog2(941, "", "\u8bf7\u8f93\u5165\u57fa\u91d1\u4ee3\u7801", 3);
			return;
		}
		// An amount that does not parse becomes -1; zero or less is rejected.
		if (QuoteUtils.parseDoubleOrDefault(amount, -1D) <= 0.0D)
		{
			showDialog2(941, "", "\u8f93\u5165\u7684\u6570\u91cf\u6709\u8bef", 3);
			return;
		}
		String message = state.title + ":\r\n\u57fa\u91d1\u4ee3\u7801:" + code + "\r\n\u57fa\u91d1\u540d\u79f0:"
				+ FormUtil.getFieldValue(this, tagOf("jjname")) + "\r\n\u6570\u91cf:" + amount + "\r\n";
		showDialog2(state.pageId, "", message, 0);
	}

	@Override
	public void onScrolled(int id, int index)
	{
		// 确认框同意 (23) 后发出委托
		if (id == state.pageId && index == 23)
		{
			LinkRequest request = new LinkRequest(getSubmitAction(), 1, this);
			// busy stays true until parse receives the reply.
			busy = true;
			request.quiet = false;
			request.start();
		}
	}
}
