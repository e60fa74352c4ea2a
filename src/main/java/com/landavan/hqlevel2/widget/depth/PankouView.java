/*
 * Shows a stock's quote summary values, each in its own TextView, in one of two layouts picked by
 * mode. Views are inflated lazily by the first setData or refresh call. setData then hands
 * non-null data to bindData, which writes each value, and where available its color, into the
 * matching view and resizes long numbers with adjustTextSize. The last bound QuoteData is kept in
 * data. bindData is public but needs the views, so it must not run before setData or refresh.
 */
package com.landavan.hqlevel2.widget.depth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.QuoteData;

/**
 * 盘口信息View 
 */
@SuppressLint("ViewConstructor")
public class PankouView extends LinearLayout{

	// 根布局
	private View root;
	// 今开
	private TextView openPrice;
	// 昨收
	private TextView closePrice;
	// 涨停
	private TextView limitUpPrice;
	// 跌停
	private TextView limitDownPrice;
	// 成交额
	private TextView turnoverAmount;
	// 量比
	private TextView volumeRatio;
	// 外盘
	private TextView outerVolume;
	// 内盘
	private TextView innerVolume;
	// 委比
	private TextView bidAskRatio;
	// 委差
	private TextView bidAskDiff;
	// 换手率
	private TextView turnoverRate;
	// 市净率
	private TextView dynamicPeRatio;
	// 市盈率(动)
	private TextView ttmPeRatio;
	// 市盈率(静)
	private TextView staticPeRatio;
	// 净资产
	private TextView netAssetValue;
	// 总市值
	private TextView totalMarketValue;
	// 总股本
	private TextView totalShares;
	// 流通市值
	private TextView floatMarketValue;
	// 流通股本
	private TextView floatShares;
	// 收益
	private TextView earningsPerShare;
	// 均价
	private TextView averagePrice;
	// 收益标签
	private TextView earningsLabel;
	// 实时报价信息
	QuoteData data;
	
	// 显示模式,1为大布局,其他为普通布局
	private int mode = 0;
	
	/**
	 * 构造函数
	 */
	public PankouView(Context context,int mode) {
		super(context);
		// Only the value 1 selects the big layout and its larger text sizes; every other value
		// gives the normal layout.
		this.mode = mode;
	}
	
	/**
	 * 初始化控件,不更新数据
	 */
	public void refresh() {
		// Passing null inflates the views but leaves their text as laid out.
		setData(null);
	}

	/**
	 * 设置页面数据
	 * @param data 实时报价
	 */
	public void setData(QuoteData data) {
		// root doubles as the initialized flag, so views are inflated and added only once per
		// instance.
		if (root == null) {
			initViews();
		}
		if (data != null) {
			bindData(data);
		}
	}
	
	/**
	 * 初始化盘口控件
	 */
	private void initViews() {
		if (mode == 1) {
			root = LayoutInflater.from(getContext()).inflate(
					R.layout.level2_zhc_pankou_big_layout, null);
		} else {
			root = LayoutInflater.from(getContext()).inflate(
					R.layout.level2_zhc_pankou_layout, null);
		}
		// Inflating with a null parent drops the layout's own root parameters, so MATCH_PARENT
		// (-1) for width and height is set here before addView.
		root.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1,
				-1));

		openPrice = (TextView) root.findViewById(R.id.pankou_jinkai_data);
		closePrice = (TextView) root.findViewById(R.id.pankou_zuoshou_data);
		limitUpPrice = (TextView) root.findViewById(R.id.pankou_zhangting_data);
		limitDownPrice = (TextView) root
				.findViewById(R.id.pankou_dieting_data);
		turnoverAmount = (TextView) root
				.findViewById(R.id.pankou_chengjiaoe_data);
		volumeRatio = (TextView) root.findViewById(R.id.pankou_liangbi_data);
		outerVolume = (TextView) root.findViewById(R.id.pankou_waipan_data);
		innerVolume = (TextView) root.findViewById(R.id.pankou_neipan_data);
		bidAskRatio = (TextView) root.findViewById(R.id.pankou_weibi_data);
		bidAskDiff = (TextView) root.findViewById(R.id.pankou_weicha_data);
		turnoverRate = (TextView) root.findViewById(R.id.pankou_huanshoulv_data);
		dynamicPeRatio = (TextView) root
				.findViewById(R.id.pankou_shijinglv_data);
		ttmPeRatio = (TextView) root.findViewById(R.id.pankou_shiyindong_data);
		staticPeRatio = (TextView) root
				.findViewById(R.id.pankou_shiyingjing_data);
		netAssetValue = (TextView) root
				.findViewById(R.id.pankou_jingzichan_data);
		totalMarketValue = (TextView) root
				.findViewById(R.id.pankou_zongshizhi_data);
		totalShares = (TextView) root.findViewById(R.id.pankou_zongguben_data);
		floatMarketValue = (TextView) root
				.findViewById(R.id.pankou_liutongshizhi_data);
		floatShares = (TextView) root
				.findViewById(R.id.pankou_liutongguben_data);
		earningsPerShare = (TextView) root
				.findViewById(R.id.pankou_shouyiyi_data);
		averagePrice = (TextView) root.findViewById(R.id.pankou_junjia_data);
		earningsLabel = (TextView) root.findViewById(R.id.pankou_shouyiyi_tv);
		addView(root);
	}
	
	/**
	 * 画面绑定数据
	 */
	public void bindData(QuoteData data) {
		// Null data leaves every view unchanged and keeps the previously stored data.
		if (data != null) {
			this.data = data;
			openPrice.setTextColor(this.data.getOpenColor());
			openPrice.setText(this.data.getOpen());
			closePrice.setTextColor(this.data.getPreCloseColor());
			closePrice.setText(this.data.getPreClose());

			limitUpPrice.setTextColor(this.data.getLimitUpColor());
			limitUpPrice.setText(this.data.getLimitUp());
			limitDownPrice.setTextColor(this.data.getLimitDownColor());
			limitDownPrice.setText(this.data.getLimitDown());

			// Amount and volume ratio keep the layout's text color.
			turnoverAmount.setText(this.data.getAmount());
			volumeRatio.setText(this.data.getVolumeRatio());

			outerVolume.setTextColor(this.data.getOuterVolumeColor());
			outerVolume.setText(this.data.getOuterVolume());

			innerVolume.setTextColor(this.data.getInnerVolumeColor());
			innerVolume.setText(this.data.getInnerVolume());

			bidAskRatio.setTextColor(this.data.getBidAskRatioColor());
			bidAskRatio.setText(this.data.getBidAskRatio());

			bidAskDiff.setTextColor(this.data.getBidAskDiffColor());
			// The size depends only on the string passed, so calling it before or after setText
			// gives the same result.
			adjustTextSize(bidAskDiff,this.data.getBidAskDiff());
			bidAskDiff.setText(this.data.getBidAskDiff());

			turnoverRate.setText(this.data.getTurnoverRate());
			dynamicPeRatio.setText(this.data.getPbRatio());
			ttmPeRatio.setText(this.data.getDynamicPe());
			staticPeRatio.setText(this.data.getStaticPe());

			netAssetValue.setText(this.data.getNetAssets());
			adjustTextSize(netAssetValue,this.data.getNetAssets());
			totalMarketValue.setText(this.data.getTotalMarketValue());
			adjustTextSize(totalMarketValue,this.data.getTotalMarketValue());
			totalShares.setText(this.data.getTotalShares());
			adjustTextSize(totalShares,this.data.getTotalShares());
			floatMarketValue.setText(this.data.getFloatMarketValue());
			adjustTextSize(floatMarketValue,this.data.getFloatMarketValue());
			floatShares.setText(this.data.getFloatShares());
			adjustTextSize(floatShares,this.data.getFloatShares());
			earningsPerShare.setText(this.data.getPbRatio());
			averagePrice.setTextColor(this.data.getAveragePriceColor());
			averagePrice.setText(this.data.getAveragePrice());
			String suffix = "";
			// 报告期月数转为季度
			int digit = QuoteUtils.parseIntOrDefault(this.data.getReportPeriod());
			if (digit == 3) {
				suffix = "一";
			} else if (digit == 6) {
				suffix = "二";
			} else if (digit == 9) {
				suffix = "三";
			} else if (digit == 12) {
				suffix = "四";
			}
			// findViewById returns null when the inflated layout lacks the id, so the label and
			// value are guarded here.
			if (earningsLabel != null) {
				earningsLabel.setText("收益(" + suffix + ")");
			}
			if (earningsPerShare != null) {
				earningsPerShare.setText(this.data.getEarnings());
			}
		}
	}
	/**
	 * Shrinks long values so they fit: strings over 8 characters get 14sp in mode 1 and 12sp
	 * otherwise, shorter ones 16sp and 14sp; unit 2 is TypedValue.COMPLEX_UNIT_SP. For example
	 * "123456789" (9 characters) in the normal layout gets 12sp. A null text leaves the size as it
	 * was.
	 */
	private void adjustTextSize(TextView view, String text) {
		if (text != null) {
			if (mode == 1) {
				if (text.length() > 8) {
					view.setTextSize(2, 14);
				} else {
					view.setTextSize(2, 16);
				}
			} else {
				if (text.length() > 8) {
					view.setTextSize(2, 12);
				} else {
					view.setTextSize(2, 14);
				}
			}
		}
	}
}
