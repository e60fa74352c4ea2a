/*
 * Shows a quote-warning form for one stock whose code, name and market type are read from saved
 * settings, and switches between the editable form and the advice, buy and login panels by market
 * type and account rights. Replies pass through serialize and parse. A quote reply (action 60)
 * fills the price figures, and onSelect shows them and sends one warning query per load. That
 * query's rows go to WarningHandler to fill the form. Action 20270 creates, changes or deletes a
 * warning according to submitType, which the toggle listener, parse, onSelect and addEntry share.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.tool.Logger;

public class StockWarningLayout extends LayoutBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private RelativeLayout bodyLayout;//登录成功之后显示布局
	private RelativeLayout adviceLayout;//开通股票提醒
	private RelativeLayout buyNowLayout;//立即购买
	private RelativeLayout loginLayout;//登陆
	private LinearLayout warningLayout;//整体布局
	
	private RelativeLayout showHideLayout;
	private Button backButton;
	private TextView allWarningText;
	private TextView stockNameText;
	private TextView stockCodeText;
	private TextView priceText;//股票当前价格
	private TextView amplitudeText,changeText;
	private ToggleButton alertToggle;//提醒开关
	tztEditText highPriceEdit,lowPriceEdit,dayRiseEdit,dayFallEdit;
	private Button submitButton;
	private RelativeLayout titleLayout;
	private TextView titleText;
	private ImageView searchImage;
	/**
	 * Name and trailing column of the last row parsed from an action 60 reply; onSelect strips any
	 * prefix before the first dot from quoteName.
	 */
	private String quoteName, quoteExtra;
	private String stockCode = "";
	private String stockName = "";
	/**
	 * -1 until a type is read; refreshState treats -1 as case 12 without consulting globals.
	 */
	private int marketType = -1;
	private int queryWarningCode = 20271;//查询
	/**
	 * First '|' separated field of NewMarketNo from an action 60 reply; sent as the market
	 * parameter of 20271 and 20270 and compared with marketType in onSelect.
	 */
	private String market = "";
	/**
	 * True until the first quote reply after showing or regaining focus has sent the warning
	 * query; onFocusChanged sets it back to true.
	 */
	private boolean firstLoad = true;
	/**
	 * Backing flag for the alert toggle; refreshToggle copies it into the toggle, so it must be
	 * set before that call.
	 */
	private boolean warningEnabled = false;

	public StockWarningLayout(Activity parentActivity, View root, int id, PageConfig pageConfig) {
		super(parentActivity, root, pageConfig, id, false);
		state.pageId = id;
		// Pans the window for the keyboard instead of resizing it, and keeps the keyboard hidden
		// on entry.
		parentActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		this.baseBounds = addTopSplit(baseBounds);
		this.baseBounds = adjustForToolbar(true, baseBounds);
		// Stock identity is read before onShow because createViews writes the name and code into
		// the header and refreshState branches on marketType.
		this.stockCode = QuoteUtils.readSetting("PARAM_STOCKCODE", true);
		this.stockName = QuoteUtils.readSetting("PARAM_STOCKNAME", true);
		this.marketType = QuoteUtils.parseIntOrDefault(QuoteUtils.readSetting("PARAM_STOCKTYPE", true));
		this.onShow();
		onDataChanged();
		
		// Starts the periodic refresh only if no timer exists yet; onFocusChanged uses the same
		// guard.
		if (timerTask == null) {
			startTimer(this, globals.refreshInterval);
		}
	}
	
	@Override
	public void onShow() {
		super.onShow();
		// Views are discarded and inflated again on each show, so every view field is replaced and
		// listeners have to be bound again.
		removeAllViews();
		createViews();
		bindClickListeners();
		Logger.debug("tete", "市场类型:" + marketType);
		// Must follow createViews, because isKeyAllowed writes into the views just found.
		this.refreshState();
	}
	
	/**
	 * Picks the panel state: unknown market (-1) gives 12. A type for which globals.isStatusCode
	 * is true gives 11 in debug mode, 11 with an account whose warningRight is "1", 13 with an
	 * account lacking it, and 12 with no account. Every other type gives 11.
	 */
	final void refreshState() {
		if(marketType!=-1){
			boolean isHk = globals.isStatusCode(marketType);
			if (isHk) {
				if (AppController.debugMode) {
					Logger.debug("tete", "标的券");
					isKeyAllowed(11);
				} else if (AppController.hasAccount) {
					String s = AppController.getInstance().warningRight;//登陆权限
					if ("1".equals(s)) {
						Logger.debug("tete", "登陆有权限");
						isKeyAllowed(11);
					} else {
						Logger.debug("tete", "登陆无权限");
						isKeyAllowed(13);
					}
				}else {
					Logger.debug("tete", "未登录");
					isKeyAllowed(12);
				}
			} else {
				Logger.debug("tete", "不是港股");
				isKeyAllowed(11);
			}
		}else {
			isKeyAllowed(12);
		}
	}

	// 创建界面
	private void createViews() {
		// Sized to the content area and inflated without a parent, so it is attached only by
		// addView at the end.
		warningLayout = (LinearLayout) (LayoutInflater.from(getContext()).inflate(R.layout.amt_hq_warnning_layout, null));
		warningLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));

		titleLayout = (RelativeLayout) warningLayout.findViewById(R.id.hq_warnnin_title_layout);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), AppController.getScreenLeft()));

		titleText = (TextView) warningLayout.findViewById(R.id.hq_warnning_title_text);//标题文本
		searchImage = (ImageView) warningLayout.findViewById(R.id.hq_warnning_title_right_search);//搜索

		bodyLayout = (RelativeLayout) warningLayout.findViewById(R.id.hq_warnning_body_layout);//登录成功之后显示布局
		adviceLayout = (RelativeLayout) warningLayout.findViewById(R.id.hq_warnning_advice_layout);
		buyNowLayout = (RelativeLayout) warningLayout.findViewById(R.id.hq_warnning_buy_now_layout);//立即购买
		loginLayout = (RelativeLayout) warningLayout.findViewById(R.id.hq_warnning_denglu_layout);//登陆

		showHideLayout = (RelativeLayout) warningLayout.findViewById(R.id.hq_warnning_show_hide);
		backButton = (Button) warningLayout.findViewById(R.id.hq_warnning_title_back);//返回
		allWarningText = (TextView) warningLayout.findViewById(R.id.hq_warnning_title_all_warnning);//显示全部
		stockNameText = (TextView) warningLayout.findViewById(R.id.hq_warnning_current_stock_name);//股票当前名称
		stockCodeText = (TextView) warningLayout.findViewById(R.id.hq_warnning_current_stock_code);
		priceText = (TextView) warningLayout.findViewById(R.id.hq_warnning_stock_current_price);
		amplitudeText = (TextView) warningLayout.findViewById(R.id.hq_warnning_stock_current_zhenfu);
		changeText = (TextView) warningLayout.findViewById(R.id.hq_warnning_stock_current_zhangdie_price);//涨跌幅
		alertToggle = (ToggleButton) warningLayout.findViewById(R.id.hq_warnning_set_tixing_kaiguan);//提醒开关

		highPriceEdit = (tztEditText) warningLayout.findViewById(R.id.hq_warnning_jiagegaoyu_set);
		lowPriceEdit = (tztEditText) warningLayout.findViewById(R.id.hq_warnning_jiagediyu_set);
		dayRiseEdit = (tztEditText) warningLayout.findViewById(R.id.hq_warnning_rizhangfuchao_set);
		dayFallEdit = (tztEditText) warningLayout.findViewById(R.id.hq_warnning_ridiefuchao_set);
		submitButton = (Button) warningLayout.findViewById(R.id.hq_warnning_submit);//提交
		// Spaces are removed from the shown name, e.g. "A B" becomes "AB".
		stockNameText.setText(this.stockName.replaceAll(" ", ""));
		stockCodeText.setText(this.stockCode);
		
		highPriceEdit.bind(this, highPriceEdit);
		lowPriceEdit.bind(this, lowPriceEdit);
		dayRiseEdit.bind(this, dayRiseEdit);
		dayFallEdit.bind(this, dayFallEdit);
		
		addView(warningLayout);
	}

	// 绑定事件
	private void bindClickListeners() {
		allWarningText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		alertToggle.setOnCheckedChangeListener(this);
		buyNowLayout.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
		searchImage.setOnClickListener(this);
	}

	/**
	 * 11 shows the editable body and the show-all link. 12 shows the advice, buy and login panels
	 * with the search icon. 13 is 12 without the login panel. Any other value, such as the 14 from
	 * onFocusChanged, hides everything and clears the title until refreshState runs again.
	 */
	private void isKeyAllowed(int what) {
		switch (what) {
		case 11:// 可设置预警
			bodyLayout.setVisibility(View.VISIBLE);//可操作layout
			adviceLayout.setVisibility(View.GONE);
			buyNowLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.GONE);
			titleText.setText("行情预警");
			allWarningText.setVisibility(View.VISIBLE);
			searchImage.setVisibility(View.GONE);
			break;
		case 12:// 没有登录
			bodyLayout.setVisibility(View.GONE);
			adviceLayout.setVisibility(View.VISIBLE);
			buyNowLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.VISIBLE);
			titleText.setText("行情预警提示");
			allWarningText.setVisibility(View.GONE);
			searchImage.setVisibility(View.VISIBLE);
			break;
		case 13:// 有登录没有权限
			bodyLayout.setVisibility(View.GONE);
			adviceLayout.setVisibility(View.VISIBLE);
			buyNowLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			titleText.setText("行情预警提示");
			allWarningText.setVisibility(View.GONE);
			searchImage.setVisibility(View.VISIBLE);
			break;
		default:
			bodyLayout.setVisibility(View.GONE);
			adviceLayout.setVisibility(View.GONE);
			buyNowLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.GONE);
			titleText.setText("");
			allWarningText.setVisibility(View.GONE);
			searchImage.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.hq_warnning_title_back:// 返回
			onBack();
			break;
		case R.id.hq_warnning_title_all_warnning:// 显示全部
			setItemChecked(10422, true);
			break;
		case R.id.hq_warnning_title_right_search:
			setItemChecked(10063, true);
			break;
		case R.id.hq_warnning_submit:
			// Submission goes ahead only when all four fields pass both the null and the
			// empty-string check; a single failing field shows the toast instead.
			if (lowPriceEdit.getText() == null
					|| "".equals(lowPriceEdit.getText())
					|| highPriceEdit.getText() == null
					|| "".equals(highPriceEdit.getText())
					|| dayRiseEdit.getText() == null
					|| "".equals(dayRiseEdit.getText())
					|| dayFallEdit.getText() == null
					|| "".equals(dayFallEdit.getText())) {
				Toast.makeText(getContext(), "不能全部为空", Toast.LENGTH_SHORT).show();
			} else {
				submitWarning();
			}
			break;
		case R.id.hq_warnning_buy_now_layout:
			// The target page parameters are stored as a setting before switching to item 10061.
			QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", "fullscreen=1&&url=/zlcftajax/sc/zx_xx_xqy.htm?prdt_id=SP0434&proType=4");
			setItemChecked(10061, true);
			break;
		case R.id.hq_warnning_denglu_layout:
			setItemChecked(10090, true);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.hq_warnning_set_tixing_kaiguan:// 预警开关
			// Checking the toggle only reveals the form; nothing is sent until submit is pressed.
			if (isChecked) {
				showHideLayout.setVisibility(View.VISIBLE);
				submitButton.setVisibility(View.VISIBLE);
				this.setWarningEnabled(true);
			} else {
				// submitType 0 means no saved warning, so unchecking just hides the form.
				// Otherwise unchecking sends 20270 with op_type 2 to delete it, and the form is
				// hidden when onSelect gets the success reply.
				if(submitType==0){
					showHideLayout.setVisibility(View.GONE);
					submitButton.setVisibility(View.GONE);
					setWarningEnabled(false);
				}else{
					submitType=2;
					final LinkRequest request = new LinkRequest(20270, 0, this);
					request.quiet = false;
					request.start();	
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void requestData(boolean quiet) {
		// Nothing is sent while stockCode is null or empty, e.g. when no stock was stored in
		// settings.
		if(this.stockCode!=null&&this.stockCode.length()>0){
			final LinkRequest request = new LinkRequest(60, 0, this);
			request.quiet = quiet;
			request.start();
		}
	}
	
	@Override
	public byte[] serialize(LinkRequest request) {
		try {
			request.onIdle();
			if (request.action == 60) {
				request.setParam("StartPos", "0");
				request.setParam("MaxCount", "3");
				request.setParam("Grid", this.stockCode);//代码
				request.setParam("StockIndex", "1");
				request.setParam("DeviceType", "1");
				request.setParam("AccountIndex", "9");
				request.setParam("Direction", "0");
				request.setParam("NewMarketNo", "1");
			} else if (request.action == this.queryWarningCode) {
				request.setParam("mobile_tel", AppController.uniqueId/* 设备识别码，与预警列表页相同 */);
				Logger.error("AmtHtsccftHqWarnningLayout", AppController.uniqueId);
				request.setParam("market", this.market);
				request.setParam("stockcode", this.stockCode);
			}else if (request.action == 20270) {
				// One action serves create, change and delete: op_type is the current submitType
				// (0, 1 or 2).
				request.setParam("op_type",this.submitType );
				request.setParam("mobile_tel", AppController.uniqueId/* 设备识别码，与预警列表页相同 */);
				request.setParam("market", this.market);
				request.setParam("param1", this.stockCode);
				// Fields that pass the empty check are sent trimmed, the others are left out;
				// param6 always carries the stock name, which onSelect may have replaced with the
				// quote name.
				if (highPriceEdit != null && !"".equals(highPriceEdit.getText())) {
					request.setParam("param2", highPriceEdit.getText().toString().trim());
					Logger.debug("AmtHtsccftHqWarnningLayout", highPriceEdit.getText().toString().trim());
				}
				if (lowPriceEdit != null && !"".equals(lowPriceEdit.getText())) {
					request.setParam("param3", lowPriceEdit.getText().toString().trim());
				}
				if (dayRiseEdit != null && !"".equals(dayRiseEdit.getText())) {
					request.setParam("param4", dayRiseEdit.getText().toString().trim());
			    }
				if (dayFallEdit != null && !"".equals(dayFallEdit.getText())) {
					request.setParam("param5", dayFallEdit.getText().toString().trim());
				}
				request.setParam("param6", this.stockName);
			}
		} catch (Exception e) {
			Logger.error("AmtHtsccftHqWarnningLayout", Logger.getStackTrace(e));
		}
		// Parameters are set on the request object itself; null is returned on every path,
		// including after an exception.
		return null;
	}
	
	@Override
	public synchronized void parse(LinkRequest request) {
		// Early returns below also skip applyRequest at the end.
		int ec, p2, p;
		if (request.action == 60) {
			// ErrorNo doubles as the row count for splitRows; zero or negative ends parsing.
			ec = request.answer.getInt("ErrorNo");
			if (ec <= 0) {
				return;
			}
			final String Grid = request.answer.getString("Grid");
			if (Grid == null || Grid.equals("")) {
				return;
			}
			String newGridNo = request.answer.getString("NewMarketNo");
			if(newGridNo!=null){
				// Only the text before the first '|' is kept, e.g. "2|0" gives market "2".
				this.market = newGridNo.split("\\|")[0];
			}
			
			String p1[][] = LinkRequest.splitRows(Grid, ec);
			if (p1 == null || p1.length <= 0) {
				return;
			}

			// BinData is Base64 text; after decoding, each byte past the first two becomes one
			// colour index.
			byte[] bytes = request.answer.getBytes("BinData");

			if (bytes != null) {
				bytes = Base64.decode(bytes, 0, bytes.length, Base64.DEFAULT);
			}

			int m = bytes == null ? -1 : bytes.length;
			// A null payload gives m = -1 and is rejected, as is one shorter than the two skipped
			// bytes or over 20000 decoded bytes.
			if (m < 2 || m > 20000) {
				return;
			}

			// 跳过前两个字节
			p2 = 0;
			p2 += 2;

			m = m - 2;

			// One int per remaining byte, masked with 0xff so bytes 0x80 to 0xFF become 128 to 255
			// rather than negatives.
			int UpDown[] = new int[m / 1];
			for (p = 0; p < UpDown.length; p++) {
				UpDown[p] = bytes[p2] & 0xff; p2 += 1;
			}

			int[] color = this.indexesToColors(UpDown);//颜色

			// Row 0 is skipped and each later row overwrites the same fields, so the last row
			// wins. Colours are picked by flat position, e.g. with 4-column rows, row 1 uses
			// colour entries 5, 6 and 7.
			for (int i = 1; i < p1.length; i++) {
				String[] cache9 = p1[i];
				this.quoteName = cache9[0];
				this.price = cache9[1];
				this.amplitude = cache9[2];
				this.change = cache9[3];
				this.quoteExtra = cache9[cache9.length - 1];
				colorOne = color[cache9.length * i + 1];
				colorTwo = color[cache9.length * i + 2];
				colorThree = color[cache9.length * i + 3];
			}
		} else if (request.action == this.queryWarningCode) {
			Logger.debug("AmtHtsccftHqWarnningLayout", "收到了20271QueryWaringInfo");
			// maxcount is -1 when absent; both 0 and -1 count as no saved warning.
			int maxcount = request.answer.getInt("maxcount", -1);
			Logger.debug("AmtHtsccftHqWarnningLayout", "maxcount::" + maxcount);
			if (maxcount != 0&& maxcount!=-1) {// 有返回就打开开关
				setWarningEnabled(true);
				// An existing warning makes the next submit a change (submitType 1).
				submitType=1;
				// 获得一波返回值
				index_p6 = request.answer.getInt("index_p6", -1);
				// Column positions of each warning field in the GRID rows; WarningHandler indexes
				// rows with them.
				index_p1 = request.answer.getInt("index_p1", -1);
				index_p2 = request.answer.getInt("index_p2", -1);
				index_p3 = request.answer.getInt("index_p3", -1);
				index_p4 = request.answer.getInt("index_p4", -1);
				index_p5 = request.answer.getInt("index_p5", -1);
				String Grid = request.answer.getString("GRID");
				if (Grid == null || Grid.equals("")) {
					Logger.debug("AmtHtsccftHqWarnningLayout", "没有信息");
					return;
				}
				String p1[][] = LinkRequest.splitRows(Grid, maxcount);
				if (p1 == null || p1.length <= 0) {
					Logger.debug("AmtHtsccftHqWarnningLayout", "也没有信息");
					return;
				}
				// The rows go to uiHandler, so the edit fields are filled on the handler's thread
				// and not inside this synchronized method.
				Message msg = uiHandler.obtainMessage();
				msg.obj = p1;
				msg.what = 2;
				uiHandler.sendMessage(msg);
			} else {
				// With no saved warning, message 1 turns the toggle off, and the next submit is
				// sent as a create (submitType 0).
				setWarningEnabled(false);
				uiHandler.sendEmptyMessage(1);
				submitType=0;
			}
		} else if (request.action == 20270) {
			Logger.debug("AmtHtsccftHqWarnningLayout", "收到了20270");
		}

		this.applyRequest(request);
	}
	
	/**
	 * Created with the instance, before the constructor body runs; it handles messages 1, 2 and
	 * 100.
	 */
	private Handler uiHandler = new WarningHandler(this);
	
	@Override
	public void onSelect(int id) {
		if (id == 60) {
			// Everything up to and including the first dot is dropped unless the dot is the first
			// character, e.g. "X.ABC" becomes "ABC".
			if (this.quoteName.indexOf(".") > 0) {
				this.quoteName = this.quoteName.substring(this.quoteName.indexOf(".") + 1);
			}
			// One colour, from the sign of the change text, is used for price, change and
			// amplitude.
			int color = changeColor(change);
			priceText.setTextColor(color);
			priceText.setText(this.price);//价格
			changeText.setTextColor(color);
			changeText.setText(this.change);
			amplitudeText.setTextColor(color);
			amplitudeText.setText(this.amplitude);
			this.stockName = quoteName;
			stockNameText.setText(this.quoteName.replaceAll(" ", ""));
			
			// If the market in the quote reply differs from the stored type, the panels are
			// recomputed for the new type.
			if (this.marketType != QuoteUtils.parseIntOrDefault(this.market)) {
				this.marketType = QuoteUtils.parseIntOrDefault(this.market);
				refreshState();
			}
			// Only the first quote reply per load sends the warning query, because firstLoad is
			// cleared right after.
			if (firstLoad) {
				final LinkRequest request = new LinkRequest(queryWarningCode, 0, this);
				request.quiet = true;
				request.start();
				firstLoad = false;
			}
		} else if (id == 20270) {
			Logger.debug("AmtHtsccftHqWarnningLayout", "收到了20270，成功//"+submitType);
			// 2 was a delete: it resets to 0, and refreshToggle hides and empties the form. 0 was
			// a create: it becomes 1, so the next submit changes the saved warning. 1 stays 1.
			// Create and change both leave through item 10422.
			if(submitType==2){
				submitType=0;
				globals.showToast("删除成功");
				setWarningEnabled(false);			
				refreshToggle();
			}else if(submitType==0){
				submitType=1;
				globals.showToast("设置成功");
				setItemChecked(10422, false);
			}else{
				globals.showToast("设置成功");
				setItemChecked(10422, false);
			}
			Logger.debug("AmtHtsccftHqWarnningLayout", "mSubmitType//"+submitType);
		}
	}
	
	@Override
	public void addEntry(String id, int index, LinkRequest request) {
		super.addEntry(id, index, request);
		if (request.action == 20270) {
			// errorno is -10 and errormessage "noErrMsg" when absent; only -100 resets submitType
			// to 0, so the next submit goes out as a create.
			int error = request.answer.getInt("errorno", -10);
			String message = request.answer.getString("errormessage", "noErrMsg");
			Logger.error("AmtHtsccftHqWarnningLayout", error + "////" + message);
			if (error == -100) {
				submitType=0;
			}
		}
		
	}
	
	// 提交服务器
	private void submitWarning() {
		final LinkRequest request = new LinkRequest(20270, 0, this);
		request.quiet = false;
		request.start();
	}
	
	/**
	 * Bits 7-5 give red, bits 4-2 green and bits 1-0 blue, each scaled to 0..252. For 224 (0xE0):
	 * red 7, green 0, blue 0, giving rgb(252, 0, 0). Null input returns null.
	 */
	public int[] indexesToColors(int[] UpDown) {
		if (UpDown != null) {
			int[] p1 = new int[UpDown.length]; int count = UpDown.length;
			for (int i = 0; i < count; i++) {
				int p2 = UpDown[i];
				int pR = (p2 >> 5) % 8, pG = (p2 >> 2) % 8, pB = p2 % 4;
				// (x<<3)+x is 9x and times 4 gives 36x, so a 3-bit value of 7 maps to 252.
				pR = (((pR << 3) + pR)) * 4;
				pG = (((pG << 3) + pG)) * 4;
				// (x<<4)+(x<<2)+x is 21x and times 4 gives 84x, so the 2-bit blue value 3 also
				// reaches 252.
				pB = (((pB << 4) + (pB << 2)) + pB) * 4;
				p1[i] = Color.rgb(pR, pG, pB);
			}
			return p1;
		}
		return null;
	}
	
	/** 标题栏没有这个页面的标题（页面有自己的标题行）：清掉上一个页面留下的 */
	@Override
	public void onDataChanged() {
		openDialog("", "", "");
	}

	@Override
	public void onFocusChanged(boolean inout) {
		super.onFocusChanged(inout);
		Logger.debug("AmtHtsccftHqWarnningLayout", "返回后的操作");
		// Regaining focus resets the page: the warning query may run again, the toggle flag goes
		// off, and code 14 hides all panels until message 100 calls refreshState one second later.
		this.firstLoad = true;
		this.setWarningEnabled(false);
		// Views are built here only if they were never created.
		if(warningLayout==null){
			onShow();
		}
		isKeyAllowed(14);
		if (timerTask == null) {
			startTimer(this, globals.refreshInterval);
		}	
		requestData(false);
		uiHandler.sendEmptyMessageDelayed(100, 1000);
	}
	
	/**
	 * Copies warningEnabled into the toggle. When on, it shows the form and submit button. When
	 * off, it hides them and empties all four edit fields.
	 */
	final void refreshToggle() {
		alertToggle.setChecked(onRefreshNewest());
		if (alertToggle.isChecked()) {
			showHideLayout.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.VISIBLE);
		} else if(alertToggle.isChecked() == false) {
			showHideLayout.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
			highPriceEdit.setText("");
			lowPriceEdit.setText("");
			dayRiseEdit.setText("");
			dayFallEdit.setText("");
		}
	}
	
	public boolean onRefreshNewest() {
		return this.warningEnabled;
	}
	
	public void setWarningEnabled(boolean newEnabled) {
		this.warningEnabled = newEnabled;
	}
	
	private String price;
	private String change;
	private String amplitude;
	private int colorOne;
	private int colorTwo;
	private int colorThree;
	/**
	 * Values read from the last GRID row by WarningHandler.
	 */
	String index6Value = "";
	String index1Value = "";
	String highPriceValue = "";
	String lowPriceValue = "";
	String dayRiseValue = "";
	String dayFallValue = "";
	/**
	 * -1 until a query reply supplies the column position.
	 */
	int index_p6 = -1;
	int index_p1 = -1;
	int index_p2 = -1;
	int index_p3 = -1;
	int index_p4 = -1;
	int index_p5 = -1;
	private int submitType=0;//0：新增，1：修改，2：删除
	
	/**
	 * Change text starting with "-" but not "--" gives green, any other non-empty text red, and
	 * null or empty gray. E.g. "-1.20" is green, "--" red, "+0.5" red.
	 */
	private int changeColor(String change) {
	       int redColor = 0xFFEC0000;	//红色
	       int greenColor = 0xFF00E300;	//绿色
	       int blackColor = 0xFFBBBBBB;	//灰色
	       int color;
	       if (change != null && !"".equals(change)) {
	           if (change.startsWith("-") && !change.startsWith("--")) {
	               color = greenColor;
	           } else {
	               color = redColor;
	           }
	       } else {
	           color = blackColor;
	       }
	       return color;
	   }	

}
