/*
 * Shows a quote detail panel for one security. It picks one of the 个股, 港股, 大盘, 股指期货 and 基债
 * sections by the quote's market number, and fills that section's text views from QuoteData.
 * bindQuote stores the quote, builds the layout through onShow on first use or when the
 * market/code pair changes, and then passes an empty LinkRequest to applyRequest. Except for Hong
 * Kong stocks, onShow also sends a 1009 request, and parse formats the reply into cached limit-up
 * and limit-down texts. onSelect rewrites all sections from the current quote; bindQuote resets
 * the layout reference, firstLoad and the cached texts when the stock changes.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.tool.Logger;

/**
 * Holds the inflated panel as a child, using the base class's removeAllViews and addView, and
 * relies on the base class's applyRequest after a bind or a 1009 reply.
 */
public class PankouView extends LayoutBase {

	/**
	 * Inflated panel. Null means no layout is built for the current boundKey, which is what makes
	 * bindQuote, clearQuote and onShow inflate it again and re-find every view field below.
	 */
	private LinearLayout rootLayout;
	/**
	 * Section containers, one per market kind; isKeyAllowed shows exactly one of them and hides
	 * the other four.
	 */
	private LinearLayout geguLayout;
	private TextView geguShouyiyiTv,geguJunjiaTv;;
	private TextView geguJunjia;
	private LinearLayout hkLayout;
	private TextView hkJinkai,hkZuoshou,hkChengjiaoe,hkLiangbi,
	hkWaipan,hkNeipan,hkWeibi,hkWeicha,hkKemaimai;
	private TextView dapanJinkai;
	/**
	 * Container for the rise, flat and fall counts. Key 5 shows it and key 8 hides it.
	 */
	private LinearLayout dapanJiashu;
	private TextView dapanWeimaishoushuTv, dapanWeimashoushuTv, dapanZuoshou,
	dapanWaipan, dapanNeipan, dapanLiangbi, dapanZhenfu, dapanWeibi,
	dapanWeicha, dapanWeimaishoushuData, dapanWeimashoushuData;
	private LinearLayout dapanLayout;
	/**
	 * This section is a RelativeLayout while the others are LinearLayouts, so its cast in onShow
	 * must match the inflated XML.
	 */
	private RelativeLayout guzhiLayout;
	private LinearLayout jizhaiLayout;
	private TextView geguJinkai,geguZuoshou,geguZhangting,geguZhangtingTv,geguDieting,geguDietingTv,geguChengjiaoe
	,geguLiangbi,geguWaipan,geguNeipan,geguWeibi,geguWeicha,geguHuanshoulv,geguShijinglv,geguShiyindong,
	geguShiyingjing,geguJingzichan,geguZongshizhi,geguZongguben,geguLiutongshizhi,geguLiutongguben,
	geguShouyiyi,geguHuanshoulvTv;
	private TextView jizhaiShouyiyi,jizhaiShouyiyiTv,jizhaiZuoshou,jizhaiDieting,jizhaiLiangbi,jizhaiNeipan,
	jizhaiWeicha,jizhaiShiyingjing,jizhaiShijinglv,jizhaiZongshizhi,jizhaiLiutongshizhi,jizhaiZhangtingTv,jizhaiDietingTv;
	private TextView shangzhangJiashu,pingpanJiashu,xiadieJiashu;
	private TextView guzhiJinkai,guzhiWaipan,guzhiWeibi,guzhiMaijia,guzhiZongshou,
	guzhiChicang,guzhiJiesuan,guzhiZuoshou,guzhiNeipan,guzhiWeicha,guzhiMaimaijia,
	guzhiXianshou,guzhiRizeng,guzhiZuojie;
	private TextView jizhaiJinkai,jizhaiZhangting,jizhaiChengjiaoe,jizhaiWaipan,
	jizhaiWeibi,jizhaiShiyindong,jizhaiJingzichan,jizhaiZongguben,
	jizhaiLiutongguben;
	/**
	 * True until a 1009 reply with both fields arrives. onShow sends the request only while this
	 * is true, and bindQuote sets it back to true on a stock change.
	 */
	private boolean firstLoad = true;
	/**
	 * Set by bindQuote and clearQuote. parse and onSelect dereference it, so it must be non-null
	 * before either runs with a layout built.
	 */
	QuoteData quote;  //行情对象
	/**
	 * Formatted limit-up text from the 1009 reply, shown in both the 个股 and 基债 limit-up views. It
	 * stays "--" until a reply with both fields arrives, and a stock change sets it back to "--".
	 */
	private String startPosText = "--";		//涨停价
	/**
	 * Formatted limit-down text from the same reply, with the same "--" rule and reset as
	 * startPosText.
	 */
	private String maxCountText = "--";
	/**
	 * Market number and stock code of the quote the layout was last set up for.
	 */
	private String boundKey;
	
	/**
	 * The base constructor takes the page config before the selected index; the trailing true is
	 * passed through unchanged.
	 */
	public PankouView(Context context, View supportFragmentManager, int selectedIndex, PageConfig in) {
		super(context, supportFragmentManager, in, selectedIndex, true);
	}

	/**
	 * The active flag is ignored; nothing here reacts to it.
	 */
	@Override
	public void setActive(boolean active) {
	}

	/**
	 * A null quote is ignored. The first bind, and a bind to a different stock, inflates the layout. applyRequest runs with an empty
	 * request, and any exception it throws is printed and swallowed so binding cannot crash the
	 * caller.
	 */
	public void bindQuote(QuoteData quote) {
		if(quote !=null){
			// Example: market number 1 and code "600000" give the key "1/600000", so the same code
			// in another market counts as a different stock.
			String key = quote.getMarketNo() + "/" + quote.getStockCode();
			// A stock change drops the built layout and the cached 1009 texts. The next onShow
			// then inflates afresh, re-selects the section and, with firstLoad true again, asks
			// for the new stock's limit prices.
			if(rootLayout != null && !key.equals(boundKey)){
				rootLayout = null;
				firstLoad = true;
				startPosText = "--";
				maxCountText = "--";
			}
			boundKey = key;
			this.quote = quote;
			// The quote is stored before onShow, because onShow reads its market number and stock
			// code.
			if(rootLayout == null){
				onShow();	
			}
			try{
				applyRequest(new LinkRequest());
			}catch(Exception e){
				e.printStackTrace();
			}			
		}
	}
	
	/**
	 * Points the view at quote and sets only the 港股 section's nine values to "--". It changes
	 * neither boundKey nor the cached limit texts, so the other sections keep their last text
	 * until onSelect runs. A null quote is ignored.
	 */
	public void clearQuote(QuoteData quote) {
		if(quote !=null){
			this.quote = quote;
			// onShow must run before the setText calls below, since the view fields are null until
			// the layout is inflated.
			if(rootLayout == null){
				onShow();	
			}
			hkJinkai.setText("--");
			hkZuoshou.setText("--");
			hkChengjiaoe.setText("--");
			hkLiangbi.setText("--");
			hkWaipan.setText("--");
			hkNeipan.setText("--");
			hkWeibi.setText("--");
			hkWeicha.setText("--");
			hkKemaimai.setText("--");
		}
	}

	/**
	 * Acts only on action 1009; replies with any other action are ignored. It is synchronized on
	 * this view, so two calls never update firstLoad and the cached texts at the same time.
	 */
	@Override
	public synchronized void parse(LinkRequest request) {

		if (request.action == 1009) // 涨停价 1009
		{
			Logger.debug("tete", "收到了1009");
			// Both values are read as raw integers with -1 as the missing marker, so a reply
			// carrying a real -1 is treated as missing too.
			int StartPos = request.answer.getInt("StartPos", -1);
			int MaxCount = request.answer.getInt("MaxCount", -1);
			
			// If either field is missing, firstLoad stays true, the cached texts are kept and no
			// refresh is triggered. quote must be non-null here.
			if(StartPos == -1  || MaxCount == -1){
				return;
			}else{
				firstLoad = false;
			}
			// formatChange turns each raw integer into display text using the quote's price digits
			// and market number, so the text follows the precision of the bound security.
			startPosText = QuoteUtils.formatChange(StartPos, false, true, quote.getPriceDigits(), quote.getMarketNo());
			maxCountText = QuoteUtils.formatChange(MaxCount, false, true, quote.getPriceDigits(), quote.getMarketNo());
			Logger.debug("tete", "StartPos:"+startPosText + "//"+"MaxCount:"+maxCountText);
			// The reply goes to applyRequest only after both cached texts have been updated.
			applyRequest(request);
		}
	}

	/**
	 * Writes every section's views from the quote, whether that section is visible or not. It
	 * returns early until both a quote and the inflated layout exist, because every view field is
	 * null before onShow.
	 */
	@Override
	public void onSelect(int selectedIndex) {
		if (quote == null || rootLayout==null) {
			return;
		}
		// 个股
		geguJinkai.setTextColor(quote.getOpenColor());
		geguJinkai.setText(quote.getOpen());
		geguZuoshou.setTextColor(quote.getPrevCloseColor());
		geguZuoshou.setText(quote.getPrevClose());
		// The limit prices come from the texts cached by parse rather than from quote, so they
		// show "--" until a 1009 reply has been stored.
		geguZhangting.setTextColor(quote.getLimitUpColor());
		geguZhangting.setText(startPosText); // 涨停跌停价1009，单独处理
		geguDieting.setTextColor(quote.getLimitDownColor());
		geguDieting.setText(maxCountText);
		geguChengjiaoe.setText(quote.getAmount());
		geguLiangbi.setText(quote.getVolumeRatio());
		geguWaipan.setTextColor(quote.getOuterVolumeColor());
		geguWaipan.setText(quote.getOuterVolume());
		geguNeipan.setTextColor(quote.getInnerVolumeColor());
		geguNeipan.setText(quote.getInnerVolume());
		geguWeibi.setTextColor(quote.getCommissionRatioColor());
		geguWeibi.setText(quote.getCommissionRatio());
		// Colour follows the sign of the commission difference through priceColor. The 港股, 大盘,
		// 股指期货 and 基债 views for the same value repeat this pattern.
		geguWeicha.setTextColor(Color
				.parseColor(priceColor(quote.getCommissionDiff())));
		// Shrinks the text to 12sp when the value is longer than eight characters, otherwise uses
		// 16sp. This applies to each field below that calls adjustTextSize.
		adjustTextSize(geguWeicha, quote.getCommissionDiff());
		geguWeicha.setText(quote.getCommissionDiff());
		
		geguHuanshoulv.setText(quote.getTurnoverRate());
		geguShijinglv.setText(quote.getPbRatio());
		geguShiyindong.setText(quote.getDynamicPe());
		geguShiyingjing.setText(quote.getStaticPe());
		
		geguJingzichan.setText(quote.getNetAssets());
		adjustTextSize(geguJingzichan, quote.getNetAssets());
		geguZongshizhi.setText(quote.getTotalMarketValue());
		adjustTextSize(geguZongshizhi, quote.getTotalMarketValue());
		geguZongguben.setText(quote.getTotalShares());
		adjustTextSize(geguZongguben, quote.getTotalShares());
		geguLiutongshizhi.setText(quote.getCirculatingMarketValue());
		adjustTextSize(geguLiutongshizhi, quote.getCirculatingMarketValue());
		geguLiutongguben.setText(quote.getCirculatingShares());
		adjustTextSize(geguLiutongguben, quote.getCirculatingShares());
		geguShouyiyi.setText(quote.getPbRatio());
		// 均价
		geguJunjia.setTextColor(quote.getAveragePriceColor());
		geguJunjia.setText(quote.getAveragePrice());
		// Maps the report month to a quarter label: 3, 6, 9 and 12 give 一, 二, 三 and 四. For
		// example, month 9 yields "收益(三):". Any other value leaves unit empty, which gives
		// "收益():".
		int month = QuoteUtils.parseIntOrDefault(quote.getReportMonth());
		String unit = "";
		if(month == 3){
			unit = "一";
		}else if(month == 6){
			unit = "二";
		}else if(month == 9){
			unit = "三";
		}else if(month == 12){
			unit = "四";
		}
		// These label and value views are null-checked here, unlike the other views, and the same
		// unit is reused for the 基债 label further down.
		if(geguShouyiyiTv != null){
			geguShouyiyiTv.setText("收益("+unit+"):");
		}
		if(geguShouyiyi != null){
			geguShouyiyi.setText(quote.getEarningsPerShare());
		}
		
		// 港股
		hkJinkai.setTextColor(quote.getOpenColor());
		hkJinkai.setText(quote.getOpen());

		hkZuoshou.setTextColor(quote.getPrevCloseColor());
		hkZuoshou.setText(quote.getPrevClose());
		hkChengjiaoe.setText(quote.getAmount());
		hkLiangbi.setText(quote.getVolumeRatio());
		hkWaipan.setTextColor(quote.getOuterVolumeColor());
		hkWaipan.setText(quote.getOuterVolume());
		hkNeipan.setTextColor(quote.getInnerVolumeColor());
		adjustTextSize(hkNeipan, quote.getInnerVolume());
		hkNeipan.setText(quote.getInnerVolume());
		hkWeibi.setTextColor(quote.getCommissionRatioColor());
		hkWeibi.setText(quote.getCommissionRatio());
		hkWeicha.setTextColor(Color
				.parseColor(priceColor(quote.getCommissionDiff())));
		adjustTextSize(hkWeicha, quote.getCommissionDiff());
		hkWeicha.setText(quote.getCommissionDiff());

		// A flag longer than three characters is cut to its characters at index 1 and 2. For
		// example, "X10Y" becomes "10" and shows 可买. A flag of three characters or fewer is
		// compared whole, so "011" matches none of the cases and shows 不可买卖.
		String tempPBXX = quote.getTradeFlag();
		if (tempPBXX.length() > 3) {
			tempPBXX = tempPBXX.substring(1, 3);

		}
		String keMaiMaiText = "不可买卖", PBXX = tempPBXX;
		// Only "01", "10" and "11" have their own text; every other value, including an empty one,
		// falls to 不可买卖.
		if ("01".equals(PBXX)) {
			keMaiMaiText = "可卖";
		} else if ("10".equals(PBXX)) {
			keMaiMaiText = "可买";
		} else if ("11".equals(PBXX)) {
			keMaiMaiText = "可买卖";
		} else {
			keMaiMaiText = "不可买卖";
		}
		hkKemaimai.setText(keMaiMaiText);
		
		// 大盘
		dapanJinkai.setTextColor(quote.getOpenColor());
		dapanJinkai.setText(quote.getOpen());
		dapanZuoshou.setTextColor(quote.getPrevCloseColor());
		dapanZuoshou.setText(quote.getPrevClose());
		dapanWaipan.setTextColor(quote.getOuterVolumeColor());
		dapanWaipan.setText(quote.getOuterVolume());
		dapanNeipan.setTextColor(quote.getInnerVolumeColor());
		dapanNeipan.setText(quote.getInnerVolume());
		dapanLiangbi.setText(quote.getVolumeRatio());

		// 在前面添加个＋号
		String touchuAmpFlag = quote.getAmplitude();
		if (!touchuAmpFlag.startsWith("-")) {
			touchuAmpFlag = "+" + touchuAmpFlag;
		}
		dapanZhenfu.setTextColor(quote.getAmplitudeColor());
		dapanZhenfu.setText(touchuAmpFlag);

		dapanWeibi.setTextColor(quote.getCommissionRatioColor());
		dapanWeibi.setText(quote.getCommissionRatio());

		dapanWeicha.setTextColor(Color
				.parseColor(priceColor(quote.getCommissionDiff())));
		adjustTextSize(dapanWeicha, quote.getCommissionDiff());
		dapanWeicha.setText(quote.getCommissionDiff());

		dapanWeimaishoushuData.setTextColor(quote.getBidVolumeColor());
		dapanWeimaishoushuData.setText(quote.getBidVolume());
		dapanWeimashoushuData.setTextColor(quote.getAskVolumeColor());
		dapanWeimashoushuData.setText(quote.getAskVolume());

		// Rise, flat and fall counts fill the dapanJiashu container, which only key 5 shows.
		shangzhangJiashu.setText(quote.getRiseCount());
		pingpanJiashu.setText(quote.getFlatCount());
		xiadieJiashu.setText(quote.getFallCount());

		// 股指期货
		guzhiJinkai.setTextColor(quote.getOpenColor());
		guzhiJinkai.setText(quote.getOpen());

		// The 股指期货 previous close uses the futures-specific getter and colour, while guzhiZuojie
		// below shows the plain previous close.
		guzhiZuoshou.setTextColor(quote.getFuturesPrevCloseColor());
		guzhiZuoshou.setText(quote.getFuturesPrevClose());

		guzhiWaipan.setTextColor(quote.getOuterVolumeColor());
		guzhiWaipan.setText(quote.getOuterVolume());
		guzhiNeipan.setTextColor(quote.getInnerVolumeColor());
		guzhiNeipan.setText(quote.getInnerVolume());
		guzhiWeibi.setTextColor(quote.getCommissionRatioColor());
		guzhiWeibi.setText(quote.getCommissionRatio());

		guzhiWeicha.setTextColor(Color
				.parseColor(priceColor(quote.getCommissionDiff())));
		adjustTextSize(guzhiWeicha, quote.getCommissionDiff());
		guzhiWeicha.setText(quote.getCommissionDiff());

		guzhiMaijia.setText(quote.getBidPrice());

		guzhiMaimaijia.setText(quote.getAskPrice());
		guzhiZongshou.setText(quote.getTotalVolume());
		guzhiXianshou.setText(quote.getCurrentVolume());
		guzhiChicang.setText(quote.getOpenInterest());
		guzhiRizeng.setText(quote.getOpenInterestChange());
		guzhiZuojie.setText(quote.getPrevClose());
		guzhiJiesuan.setText(quote.getSettlement());

		// 基债
		jizhaiJinkai.setTextColor(quote.getOpenColor());
		jizhaiJinkai.setText(quote.getOpen());

		jizhaiZuoshou.setTextColor(quote.getPrevCloseColor());
		jizhaiZuoshou.setText(quote.getPrevClose());

		jizhaiZhangting.setTextColor(quote.getLimitUpColor());
		jizhaiZhangting.setText(startPosText); // 涨停跌停价，隐藏区别于个股 1009协议单独处理
		jizhaiDieting.setTextColor(quote.getLimitDownColor());
		jizhaiDieting.setText(maxCountText);

		jizhaiChengjiaoe.setText(quote.getAmount());
		jizhaiWaipan.setTextColor(quote.getOuterVolumeColor());
		jizhaiWaipan.setText(quote.getOuterVolume());
		jizhaiWeibi.setTextColor(quote.getCommissionRatioColor());
		jizhaiWeibi.setText(quote.getCommissionRatio());

		jizhaiLiangbi.setText(quote.getVolumeRatio());
		jizhaiNeipan.setTextColor(quote.getInnerVolumeColor());
		jizhaiNeipan.setText(quote.getInnerVolume());

		jizhaiWeicha.setTextColor(Color
				.parseColor(priceColor(quote.getCommissionDiff())));
		adjustTextSize(jizhaiWeicha, quote.getCommissionDiff());
		jizhaiWeicha.setText(quote.getCommissionDiff());
		jizhaiShiyindong.setText(quote.getDynamicPe());
		jizhaiShiyingjing.setText(quote.getStaticPe());
		jizhaiShijinglv.setText(quote.getPbRatio());
		jizhaiJingzichan.setText(quote.getNetAssets());
		jizhaiZongshizhi.setText(quote.getTotalMarketValue());
		jizhaiZongguben.setText(quote.getTotalShares());
		jizhaiLiutongshizhi.setText(quote.getCirculatingMarketValue());
		jizhaiLiutongguben.setText(quote.getCirculatingShares());
		// Reuses the quarter label computed for the 个股 section.
		if(jizhaiShouyiyiTv != null ){
			jizhaiShouyiyiTv.setText("收益("+unit+"):");
		}
		if(jizhaiShouyiyi != null){
			jizhaiShouyiyi.setText(quote.getEarningsPerShare());
		}
		
		// When the market is a bound code, or the stock code starts with "519", both limit-price
		// rows are hidden in the 个股 and 基债 sections. Both branches set all eight views, so their
		// visibility always matches the current quote, even when the layout was shown for another
		// one.
		if(AppController.getInstance().isBindCode(quote.getMarketNo())||quote.getStockCode().startsWith("519")){
			geguZhangtingTv.setVisibility(View.GONE);
			geguZhangting.setVisibility(View.GONE);
			geguDietingTv.setVisibility(View.GONE);
			geguDieting.setVisibility(View.GONE);
			jizhaiZhangtingTv.setVisibility(View.GONE);
			jizhaiZhangting.setVisibility(View.GONE);
			jizhaiDietingTv.setVisibility(View.GONE);
			jizhaiDieting.setVisibility(View.GONE);
		}else{
			geguZhangtingTv.setVisibility(View.VISIBLE);
			geguZhangting.setVisibility(View.VISIBLE);
			geguDietingTv.setVisibility(View.VISIBLE);
			geguDieting.setVisibility(View.VISIBLE);
			jizhaiZhangtingTv.setVisibility(View.VISIBLE);
			jizhaiZhangting.setVisibility(View.VISIBLE);
			jizhaiDietingTv.setVisibility(View.VISIBLE);
			jizhaiDieting.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Builds the panel for the current quote. removeAllViews runs on every call, while the
	 * inflation, view lookup, addView, section choice and 1009 request below run only when
	 * rootLayout is null.
	 */
	@Override
	public void onShow() {
		removeAllViews();
		// Inflation, view lookup, section choice and the 1009 request run only while rootLayout is
		// null, so once per bound stock. quote must already be set, since its market number is read
		// below.
		if(rootLayout == null){
			// The layout is inflated with a null parent, so the root element's own layout_
			// attributes are not applied. The next line sets its size explicitly: full screen
			// width and wrap-content height.
			rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
					R.layout.amt_htsc_hq_pankou, null);
			rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
					AppController.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		
			// Each lookup's cast must match the view type in the XML, or onShow fails with a
			// ClassCastException.
			geguLayout = (LinearLayout)rootLayout.findViewById(R.id.pankou_gegu_layout);
			hkLayout = (LinearLayout)rootLayout.findViewById(R.id.pankou_hk_layout);
			dapanLayout = (LinearLayout)rootLayout.findViewById(R.id.pankou_dapan_layout);
			guzhiLayout = (RelativeLayout)rootLayout.findViewById(R.id.pankou_guzhi_layout);
			jizhaiLayout = (LinearLayout)rootLayout.findViewById(R.id.pankou_jizhai_layout);
			
			geguJinkai = (TextView) rootLayout.findViewById(R.id.pankou_jinkai_data);
			geguZuoshou = (TextView) rootLayout.findViewById(R.id.pankou_zuoshou_data);
			geguZhangting = (TextView) rootLayout.findViewById(R.id.pankou_zhangting_data);
			geguDieting = (TextView) rootLayout.findViewById(R.id.pankou_dieting_data);
			geguChengjiaoe = (TextView) rootLayout.findViewById(R.id.pankou_chengjiaoe_data);
			geguLiangbi = (TextView) rootLayout.findViewById(R.id.pankou_liangbi_data);
			geguWaipan = (TextView) rootLayout.findViewById(R.id.pankou_waipan_data);
			geguNeipan = (TextView) rootLayout.findViewById(R.id.pankou_neipan_data);
			geguWeibi = (TextView) rootLayout.findViewById(R.id.pankou_weibi_data);
			geguWeicha = (TextView) rootLayout.findViewById(R.id.pankou_weicha_data);
			geguHuanshoulv = (TextView) rootLayout.findViewById(R.id.pankou_huanshoulv_data);
			geguShijinglv = (TextView) rootLayout.findViewById(R.id.pankou_shijinglv_data);
			geguShiyindong = (TextView) rootLayout.findViewById(R.id.pankou_shiyindong_data);
			geguShiyingjing = (TextView) rootLayout.findViewById(R.id.pankou_shiyingjing_data);
			geguJingzichan = (TextView) rootLayout.findViewById(R.id.pankou_jingzichan_data);
			geguZongshizhi = (TextView) rootLayout.findViewById(R.id.pankou_zongshizhi_data);
			geguZongguben = (TextView) rootLayout.findViewById(R.id.pankou_zongguben_data);
			geguLiutongshizhi = (TextView) rootLayout.findViewById(R.id.pankou_liutongshizhi_data);
			geguLiutongguben= (TextView) rootLayout.findViewById(R.id.pankou_liutongguben_data);
			geguShouyiyi = (TextView) rootLayout.findViewById(R.id.pankou_shouyiyi_data);
			geguHuanshoulvTv = (TextView) rootLayout.findViewById(R.id.pankou_huanshoulv_tv);
			geguShouyiyiTv = (TextView) rootLayout.findViewById(R.id.pankou_shouyiyi_tv);
			geguZhangtingTv = (TextView) rootLayout.findViewById(R.id.pankou_zhangting_tv);
			geguDietingTv = (TextView) rootLayout.findViewById(R.id.pankou_dieting_tv);
			geguJunjiaTv = (TextView) rootLayout.findViewById(R.id.pankou_junjia_tv);
			geguJunjia = (TextView) rootLayout.findViewById(R.id.pankou_junjia_data);
			
			hkJinkai = (TextView) rootLayout.findViewById(R.id.pankou_hk_jinkai_data);
			hkZuoshou = (TextView) rootLayout.findViewById(R.id.pankou_hk_zuoshou_data);
			hkChengjiaoe = (TextView) rootLayout.findViewById(R.id.pankou_hk_chengjiaoe_data);
			hkLiangbi = (TextView) rootLayout.findViewById(R.id.pankou_hk_liangbi_data);
			hkWaipan = (TextView) rootLayout.findViewById(R.id.pankou_hk_waipan_data);
			hkNeipan = (TextView) rootLayout.findViewById(R.id.pankou_hk_neipan_data);
			hkWeibi = (TextView) rootLayout.findViewById(R.id.pankou_hk_weibi_data);
			hkWeicha = (TextView) rootLayout.findViewById(R.id.pankou_hk_weicha_data);
			hkKemaimai = (TextView) rootLayout.findViewById(R.id.pankou_hk_kemaimai_data);
			
			dapanJinkai = (TextView) rootLayout.findViewById(R.id.pankou_dapan_jinkai_data);
			dapanJiashu = (LinearLayout) rootLayout.findViewById(R.id.dapan_jiashu);
			dapanWeimaishoushuTv = (TextView) rootLayout.findViewById(R.id.pankou_dapan_weimaishoushu_tv);
			dapanWeimashoushuTv =  (TextView) rootLayout.findViewById(R.id.pankou_dapan_weimashoushu_tv);
			dapanZuoshou = (TextView) rootLayout.findViewById(R.id.pankou_dapan_zuoshou_data);
			dapanWaipan = (TextView) rootLayout.findViewById(R.id.pankou_dapan_waipan_data);
			dapanNeipan = (TextView) rootLayout.findViewById(R.id.pankou_dapan_neipan_data);
			dapanLiangbi = (TextView) rootLayout.findViewById(R.id.pankou_dapan_liangbi_data);
			dapanZhenfu = (TextView) rootLayout.findViewById(R.id.pankou_dapan_zhenfu_data);
			dapanWeibi = (TextView) rootLayout.findViewById(R.id.pankou_dapan_weibi_data);
			dapanWeicha = (TextView) rootLayout.findViewById(R.id.pankou_dapan_weicha_data);
			dapanWeimaishoushuData = (TextView) rootLayout.findViewById(R.id.pankou_dapan_weimaishoushu_data);
			dapanWeimashoushuData = (TextView) rootLayout.findViewById(R.id.pankou_dapan_weimashoushu_data);
			shangzhangJiashu = (TextView) rootLayout.findViewById(R.id.pankou_shangzhangjiashu);
			pingpanJiashu = (TextView) rootLayout.findViewById(R.id.pankou_pingpanjiashu);
			xiadieJiashu = (TextView) rootLayout.findViewById(R.id.pankou_xiadiejiashu);
			
			guzhiJinkai = (TextView) rootLayout.findViewById(R.id.guzhi_jinkai_data);
			guzhiWaipan = (TextView) rootLayout.findViewById(R.id.guzhi_waipan_data);
			guzhiWeibi = (TextView) rootLayout.findViewById(R.id.guzhi_weibi_data);
			guzhiMaijia = (TextView) rootLayout.findViewById(R.id.guzhi_maijia_data);
			guzhiZongshou = (TextView) rootLayout.findViewById(R.id.guzhi_zongshou_data);
			guzhiChicang = (TextView) rootLayout.findViewById(R.id.guzhi_chicang_data);
			guzhiJiesuan = (TextView) rootLayout.findViewById(R.id.guzhi_jiesuan_data);
			guzhiZuoshou = (TextView) rootLayout.findViewById(R.id.guzhi_zuoshou_data);
			guzhiNeipan = (TextView) rootLayout.findViewById(R.id.guzhi_neipan_data);
			guzhiWeicha = (TextView) rootLayout.findViewById(R.id.guzhi_weicha_data);
			guzhiMaimaijia = (TextView) rootLayout.findViewById(R.id.guzhi_maimaijia_data);
			guzhiXianshou = (TextView) rootLayout.findViewById(R.id.guzhi_xianshou_data);
			guzhiRizeng = (TextView) rootLayout.findViewById(R.id.guzhi_rizeng_data);
			guzhiZuojie = (TextView) rootLayout.findViewById(R.id.guzhi_zuojie_data);
			
			jizhaiJinkai = (TextView) rootLayout.findViewById(R.id.jizhai_jinkai_data);
			jizhaiZhangting = (TextView) rootLayout.findViewById(R.id.jizhai_zhangting_data);
			jizhaiChengjiaoe = (TextView) rootLayout.findViewById(R.id.jizhai_chengjiaoe_data);
			jizhaiWaipan = (TextView) rootLayout.findViewById(R.id.jizhai_waipan_data);
			jizhaiWeibi = (TextView) rootLayout.findViewById(R.id.jizhai_weibi_data);
			jizhaiShiyindong = (TextView) rootLayout.findViewById(R.id.jizhai_shiyindong_data);
			jizhaiJingzichan = (TextView) rootLayout.findViewById(R.id.jizhai_jingzichan_data);
			jizhaiZongguben = (TextView) rootLayout.findViewById(R.id.jizhai_zongguben_data);
			jizhaiLiutongguben = (TextView) rootLayout.findViewById(R.id.jizhai_liutongguben_data);
			jizhaiShouyiyi = (TextView) rootLayout.findViewById(R.id.jizhai_shouyiyi_data);
			jizhaiShouyiyiTv = (TextView) rootLayout.findViewById(R.id.jizhai_shouyiyi_tv);
			jizhaiZuoshou = (TextView) rootLayout.findViewById(R.id.jizhai_zuoshou_data);
			jizhaiDieting = (TextView) rootLayout.findViewById(R.id.jizhai_dieting_data);
			jizhaiLiangbi= (TextView) rootLayout.findViewById(R.id.jizhai_liangbi_data);
			jizhaiNeipan= (TextView) rootLayout.findViewById(R.id.jizhai_neipan_data);
			jizhaiWeicha = (TextView) rootLayout.findViewById(R.id.jizhai_weicha_data);
			jizhaiShiyingjing = (TextView) rootLayout.findViewById(R.id.jizhai_shiyingjing_data);
			jizhaiShijinglv = (TextView) rootLayout.findViewById(R.id.jizhai_shijinglv);
			jizhaiZongshizhi = (TextView) rootLayout.findViewById(R.id.jizhai_zongshizhi_data);
			jizhaiLiutongshizhi = (TextView) rootLayout.findViewById(R.id.jizhai_liutongshizhi_data);
			jizhaiZhangtingTv = (TextView) rootLayout.findViewById(R.id.jizhai_zhangting_tv);
			jizhaiDietingTv = (TextView) rootLayout.findViewById(R.id.jizhai_dieting_tv);
			
			// The panel is attached before the section is chosen. isKeyAllowed only changes
			// visibility on views that already exist.
			addView(rootLayout);
			
			
			// The checks run in order and the first match wins, so a market that passes isStock
			// never reaches the later tests. Inside the index branch, HK futures markets or the
			// code "HSI" go to key 8 and all other indexes go to key 5.
			if(MarketTypes.isStock(quote.getMarketNo())){
				isKeyAllowed(1);
			}else if(MarketTypes.isIndex(quote.getMarketNo())){
				if(MarketTypes.isHkFutures(quote.getMarketNo())||"HSI".equals(quote.getStockCode())){  //恒指期货
					isKeyAllowed(8);
				}else{
					isKeyAllowed(5);
				}
			}else if(MarketTypes.isHkStock(quote.getMarketNo())){
				isKeyAllowed(2);
			}else if(MarketTypes.isBond(quote.getMarketNo())){
				isKeyAllowed(4);
			}else if(MarketTypes.isFund(quote.getMarketNo())){
				isKeyAllowed(3);
			}else if(MarketTypes.isIndexFutures(quote.getMarketNo())||MarketTypes.isHkFutures(quote.getMarketNo())||MarketTypes.isCommodityFutures(quote.getMarketNo())){
				isKeyAllowed(7);
			}else{
				// Key 6 is the fallback for any market none of the checks above recognise; it
				// shows the 港股 section.
				isKeyAllowed(6);
			}
			// The limit-price request is skipped for Hong Kong stocks, and also once a reply has
			// set firstLoad to false. Only a stock change in bindQuote re-arms it.
			if(firstLoad && !MarketTypes.isHkStock(quote.getMarketNo())){
				Logger.debug("tete", "发送1009请求");
				// The reply to this action is handled by parse, which caches the two formatted
				// limit texts.
				LinkRequest request = new LinkRequest(1009, 0, this);
				request.quiet = true;
				request.addParam("StockCode", quote.getStockCode());
				// The market number is appended to an empty string so it is sent as a text
				// parameter.
				request.addParam("NewMarketNo", quote.getMarketNo()+"");
				request.onIdle();
				request.start();	
			}
			
			
		}
		
		
	}


	/**
	 * Maps a section key to visibility. 1 is 个股, 2 is 港股, 3 and 4 are 基债, 5 is 大盘, 7 is 股指期货 and 8
	 * is 恒指期货, which is 大盘 without the bid/ask volume rows. Key 6 and any unknown key show 港股.
	 */
	private void isKeyAllowed(int key) {
		switch(key){
		case 1: //个股
			geguLayout.setVisibility(View.VISIBLE);
			hkLayout.setVisibility(View.GONE);
			dapanLayout.setVisibility(View.GONE);
			guzhiLayout.setVisibility(View.GONE);
			jizhaiLayout.setVisibility(View.GONE);
			break;
		case 2: //港股
			geguLayout.setVisibility(View.GONE);
			hkLayout.setVisibility(View.VISIBLE);
			dapanLayout.setVisibility(View.GONE);
			guzhiLayout.setVisibility(View.GONE);
			jizhaiLayout.setVisibility(View.GONE);
			break;
		// Key 3 has no statements and falls through to key 4, so funds and bonds share the 基债
		// section.
		case 3:
		case 4: //基债
			geguLayout.setVisibility(View.GONE);
			hkLayout.setVisibility(View.GONE);
			dapanLayout.setVisibility(View.GONE);
			guzhiLayout.setVisibility(View.GONE);
			jizhaiLayout.setVisibility(View.VISIBLE);
			break;
		case 5: //大盘
			geguLayout.setVisibility(View.GONE);
			hkLayout.setVisibility(View.GONE);
			dapanLayout.setVisibility(View.VISIBLE);
			guzhiLayout.setVisibility(View.GONE);
			jizhaiLayout.setVisibility(View.GONE);
			// Keys 5 and 8 are the only ones that set these 大盘 sub-rows, and each stock change
			// inflates a fresh layout, so the rows start from their XML visibility.
			dapanWeimaishoushuTv.setVisibility(View.VISIBLE);
			dapanWeimaishoushuData.setVisibility(View.VISIBLE);
			dapanWeimashoushuTv.setVisibility(View.VISIBLE);
			dapanWeimashoushuData.setVisibility(View.VISIBLE);
			dapanJiashu.setVisibility(View.VISIBLE);
			break;
		// There is no break here, so key 6 falls into default. Default repeats the same settings
		// and also catches any key without its own case.
		case 6:  //其他
			geguLayout.setVisibility(View.GONE);
			hkLayout.setVisibility(View.VISIBLE);
			dapanLayout.setVisibility(View.GONE);
			guzhiLayout.setVisibility(View.GONE);
			jizhaiLayout.setVisibility(View.GONE);
		default:
			geguLayout.setVisibility(View.GONE);
			hkLayout.setVisibility(View.VISIBLE);
			dapanLayout.setVisibility(View.GONE);
			guzhiLayout.setVisibility(View.GONE);
			jizhaiLayout.setVisibility(View.GONE);
			break;
		case 7:
			geguLayout.setVisibility(View.GONE);
			hkLayout.setVisibility(View.GONE);
			dapanLayout.setVisibility(View.GONE);
			guzhiLayout.setVisibility(View.VISIBLE);
			jizhaiLayout.setVisibility(View.GONE);
			break;
		case 8: //恒指期货
			geguLayout.setVisibility(View.GONE);
			hkLayout.setVisibility(View.GONE);
			dapanLayout.setVisibility(View.VISIBLE);
			guzhiLayout.setVisibility(View.GONE);
			jizhaiLayout.setVisibility(View.GONE);
			// For 恒指期货 the bid/ask volume rows and the rise/flat/fall counts are hidden, leaving
			// the rest of the 大盘 section.
			dapanWeimaishoushuTv.setVisibility(View.GONE);
			dapanWeimaishoushuData.setVisibility(View.GONE);
			dapanWeimashoushuTv.setVisibility(View.GONE);
			dapanWeimashoushuData.setVisibility(View.GONE);
			dapanJiashu.setVisibility(View.GONE);
			break;
		}

	}



	/**
	 * 根据价格来判断文字颜色色值
	 * 
	 * @param currentvalue
	 * @return String
	 */
	private String priceColor(String currentvalue) {
		// Null or empty text gets grey, so a missing value is not coloured as a rise or a fall.
		if (currentvalue == null || "".equals(currentvalue)) {
			return "#BBBBBB";// 灰色
		} else {
			// Only a single leading minus counts as negative and gives green. The "--"
			// placeholder, zero and positive values all give red. For example, "-12" is green,
			// "--" is red and "0.00" is red.
			if (currentvalue.startsWith("-") && !currentvalue.startsWith("--")) {
				return "#00E300";// 绿色
			} else {
				return "#EC0000";// 红色
			}
		}
	}
	
	/**
	 * Picks a smaller font for long values so they fit their column. Nine or more characters, as
	 * in "123456789", give 12sp; eight or fewer give 16sp.
	 */
	private void adjustTextSize(TextView textview, String in) {
		// A null value leaves the current size unchanged.
		if (in != null) {
			if (in.length() > 8) {
				textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			} else {
				textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
		}
	}

}
