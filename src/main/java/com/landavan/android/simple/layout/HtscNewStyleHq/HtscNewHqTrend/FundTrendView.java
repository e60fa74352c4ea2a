/*
 * Scrollable panel for the fund-flow trend of one stock code. The constructor picks a layout from
 * the type code (101–104) and stacks an optional top legend, the drawing surface, an optional time
 * strip and an optional inflow/outflow table. requestData sends the request, and ZijinDataCallback
 * then calls updateRange, then updatePoints, then hands trendData and fundData to the canvas. The
 * text views are filled later through the handler, which calls updateTexts. updatePoints depends
 * on updateRange having set maxAbsValue first, because it scales every point by that value.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.text.GridParser;
import com.landavan.common.text.GridPoint;
import com.landavan.common.text.GridRow;

import java.util.HashMap;
import java.util.Map;

public class FundTrendView extends ScrollView {
	
	
	private PageConfig host;
	
	/**
	 * These layout flags keep their false defaults unless the type switch in the constructor sets
	 * them; an unknown type shows only the canvas.
	 */
	private boolean hasTopView = false;
	private boolean hasTimeBottom = false;
	private boolean hasBottomView = false;
	private boolean showSplitLines = false;
	private boolean isCompact = false;
	/**
	 * These hold the two range bounds multiplied by 100 and truncated to long, so they share units
	 * with the point values that updatePoints also multiplies by 100.
	 */
	private long firstValue = 0;
	private long secondValue = 0;
	/**
	 * This is the divisor used to scale every line, and zero is treated as "no movement", which
	 * draws flat lines on the middle axis.
	 */
	private long maxAbsValue = 0L;

	private LinearLayout container;//容器

	private int topStyle;//顶部视图的样式

	private int bottomStyle;//底部视图的样式

	private TextView topText1;
	private TextView topText2;
	private TextView topText3;

	private View topView;

	private int canvasWidth;

	private int canvasHeight;
	
	TrendCanvasView canvas;//画图布

	private View timeBottomView;
	private View bottomView;
	
	private TextView inflowText1;
	private TextView inflowText2;
	private TextView inflowText3;
	private TextView outflowText1;
	private TextView outflowText2;
	private TextView outflowText3;
	private TextView netInflowText1;
	private TextView netInflowText2;
	private TextView netInflowText3;
	
	private int type;
	/**
	 * Only type 102 sets a non-zero margin. The margin is applied on both sides of the canvas and
	 * is taken off its width.
	 */
	private int sideMargin = 0;
	private String stockCode;
	/**
	 * This is the number of x slots across the full width. It is separate from the number of
	 * points received, so a partial series fills only the left part of the chart.
	 */
	private int pointCount = 240;
	
	GridParser fundData;
	/**
	 * This holds screen coordinates in parallel arrays: values1 is x, and values2–values4 are y
	 * for the three lines.
	 */
	IntBuffers trendData;
	
	/**
	 * The handler is created on the thread that runs the constructor, so updateTexts runs on that
	 * thread's looper.
	 */
	Handler handler = new TrendHandler(this);
	
	/**
	 * 
	 * @param context 上下文
	 * @param host 页面配置
	 * @param type 走势图的显示类型（101、102、103、104）
	 * @param code 股票代码
	 */
	public FundTrendView(Context context, PageConfig host, int type, String code) {
		super(context);
		this.host = host;
		this.type = type;
		this.stockCode = code;
		
		// Types 101 and 102 enable every section and differ in top and bottom style, and 102 also
		// adds a 5 dp side margin. Type 103 shows only the top view, and type 104 only sets the
		// compact flag.
		switch(type){
		case 101:
			hasTopView = true;
			hasTimeBottom = true;
			hasBottomView = true;
			showSplitLines = true;
			topStyle = 201;
			bottomStyle = 301;
			topStyle = 201;
			break;
		case 102:
			hasTopView = true;
			hasTimeBottom = true;
			hasBottomView = true;
			showSplitLines = true;
			topStyle = 202;
			bottomStyle = 302;
			topStyle = 202;
			sideMargin = AppController.getInstance().dpToPixels(5);
			break;
		case 103:
			hasTopView = true;
			topStyle = 203;
			break;
		case 104:
			isCompact = true;
			break;
		default:
			break;
		}
		
		this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		//设置外面的容器
		container = new LinearLayout(context);
		container.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		container.setOrientation(LinearLayout.VERTICAL);
		this.addView(container);

		// All three top layouts must contain the same three text view ids, because the lookups
		// below do not depend on which style was inflated.
		if (hasTopView) {
			switch (topStyle) {
			case 201:
				topView = LayoutInflater.from(getContext()).inflate(
						R.layout.level2_wn_zijin_canvas_top_style1, null);
				break;
			case 202:
				topView = LayoutInflater.from(getContext()).inflate(
						R.layout.level2_wn_zijin_canvas_top_style2, null);
				break;
			case 203:
				topView = LayoutInflater.from(getContext()).inflate(
						R.layout.level2_wn_zijin_canvas_top_style3, null);
				break;
			default:
				break;
			}
			container.addView(topView);
			topText1 = (TextView) topView
					.findViewById(R.id.wn_level2_topview1_textview1);
			topText2 = (TextView) topView
					.findViewById(R.id.wn_level2_topview1_textview2);
			topText3 = (TextView) topView
					.findViewById(R.id.wn_level2_topview1_textview3);
			
			topText1.setTextColor(getResources().getColor(R.color.zijin_line_1));
			topText2.setTextColor(getResources().getColor(R.color.zijin_line_2));
			topText3.setTextColor(getResources().getColor(R.color.zijin_line_3));
		}
		
		
		//设置图的宽
		this.canvasWidth = this.host.getWidth() - sideMargin * 2;
		// Types with a bottom table get a fixed 100 dp chart, while the other types fill the
		// host's full height.
		if(type == 101 || type == 102){
			canvasHeight = AppController.getInstance().dpToPixels(100);
		}else{
			canvasHeight = this.host.getHeight();
		}
		
		// showSplitLines goes into the canvas's showValues parameter and isCompact goes into its
		// showLegend parameter. So types 101 and 102 draw axis labels and type 104 draws the
		// legend.
		canvas = new TrendCanvasView(context, canvasWidth, canvasHeight, showSplitLines, isCompact);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(canvasWidth, canvasHeight);
		lp.leftMargin = lp.rightMargin = sideMargin;
		container.addView(canvas,lp);
		
		if (hasTimeBottom) {
			timeBottomView = LayoutInflater.from(getContext()).inflate(
					R.layout.level2_wn_zijin_canvas_time_bottom, null);
			container.addView(timeBottomView);
		}

		if (hasBottomView) {
			bottomView = LayoutInflater.from(getContext()).inflate(
					R.layout.level2_wn_zijin_canvas_bottom, null);
			// Both bottom styles that are used hide the extra bottom label.
			if (bottomStyle == 301 || bottomStyle == 302) {
				TextView bottomTV = (TextView) bottomView.findViewById(R.id.wn_level2_bottomview_bottomTV);
				bottomTV.setVisibility(View.GONE);
			}
			
			inflowText1 = (TextView) bottomView.findViewById(R.id.wn_level2_bottomview_liuru1);
			inflowText2 = (TextView) bottomView.findViewById(R.id.wn_level2_bottomview_liuru2);
			inflowText3 = (TextView) bottomView.findViewById(R.id.wn_level2_bottomview_liuru3);
			outflowText1 = (TextView) bottomView.findViewById(R.id.wn_level2_bottomview_liuchu1);
			outflowText2 = (TextView) bottomView.findViewById(R.id.wn_level2_bottomview_liuchu2);
			outflowText3 = (TextView) bottomView.findViewById(R.id.wn_level2_bottomview_liuchu3);
			netInflowText1 = (TextView) bottomView.findViewById(R.id.wn_level2_bottomview_jingliuru1);
			netInflowText2 = (TextView) bottomView.findViewById(R.id.wn_level2_bottomview_jingliuru2);
			netInflowText3 = (TextView) bottomView.findViewById(R.id.wn_level2_bottomview_jingliuru3);
			container.addView(bottomView);
		}
	}
	
	/**
	 * This reads the first two range entries and keeps the larger of |second| and first. For
	 * example, a range of {1.23, -4.56} gives firstValue 123, secondValue -456 and maxAbsValue
	 * 456.
	 */
	public void updateRange(GridParser data){
		float[] zijinRange = data.getRange();
		firstValue = (long) (zijinRange[0] * 100);
		secondValue = (long) (zijinRange[1] * 100);
		maxAbsValue = (Math.abs(secondValue) > firstValue) ? Math.abs(secondValue) : firstValue;
	}
	
	/**
	 * This rebuilds trendData on each call, sized to the received points; the local pointCount
	 * shadows the 240-slot field.
	 */
	public void updatePoints(GridParser data){
		int pointCount = data.points.size();
		trendData = new IntBuffers(pointCount);
		int axisValue = canvasHeight/2;
		int chunkWidth;
		for(int i = 0; i < pointCount; i++){
			// x is spaced by the 240-slot field and not by the received count. For example, with
			// width 480 and i = 120, x = 480*120/240 = 240.
			chunkWidth = (canvasWidth * i)/this.pointCount;
			trendData.values1[i] = chunkWidth;
			
			// y is measured from the middle axis, and positive values go up. For example, with
			// height 200 the axis is at 100; a value of 2.28 with maxAbsValue 456 gives 100 -
			// 100*2.28*100/456 = 50, and a value equal to -maxAbsValue reaches the bottom edge at
			// 200.
			if (this.maxAbsValue == 0) {
				//说明数据没有变动
				trendData.values2[i] = trendData.values3[i] = trendData.values4[i] = axisValue;
			} else {
				//按最大值缩放
				trendData.values2[i] = (int) (axisValue - axisValue * ((GridPoint) data.points.get(i)).xValue * 100 / maxAbsValue);
				trendData.values3[i] = (int) (axisValue - axisValue * ((GridPoint) data.points.get(i)).yValue * 100 / maxAbsValue);
				trendData.values4[i] = (int) (axisValue - axisValue * ((GridPoint) data.points.get(i)).zValue * 100 / maxAbsValue);
			}
		}
	}
	
	/**
	 * This fills the text views from the latest fundData. The top legend shows the three values of
	 * the last point, and the bottom table reads rows 1–3.
	 */
	public void updateTexts(){
		// Type 102 drops the text prefixes and shows the bare numbers.
		if (hasTopView && fundData.points.size() > 0) {
			String label1 = type == 102 ? "" : "超大户 ";
			String label2 = type == 102 ? "" : "大户 ";
			String label3 = type == 102 ? "" : "散户 ";
			topText1.setText(new StringBuilder(String.valueOf(label1)).append(((GridPoint) fundData.points.get(fundData.points.size()-1)).xValue).toString());
			topText2.setText(new StringBuilder(String.valueOf(label2)).append(((GridPoint) fundData.points.get(fundData.points.size()-1)).yValue).toString());
			topText3.setText(new StringBuilder(String.valueOf(label3)).append(((GridPoint) fundData.points.get(fundData.points.size()-1)).zValue).toString());
		}
		
		// Rows 1 to 3 are read, so at least four rows are required. In each row, low fills the
		// inflow column, mid the outflow column and high the net column.
		if(hasBottomView && fundData.rows.size() > 3){
			inflowText1.setText(new StringBuilder().append(((GridRow)fundData.rows.get(1)).low).toString());
			inflowText1.setTextColor(getResources().getColor(R.color.zijin_line_1));
			inflowText2.setText(new StringBuilder().append(((GridRow)fundData.rows.get(2)).low).toString());
			inflowText2.setTextColor(getResources().getColor(R.color.zijin_line_1));
			inflowText3.setText(new StringBuilder().append(((GridRow)fundData.rows.get(3)).low).toString());
			inflowText3.setTextColor(getResources().getColor(R.color.zijin_line_1));
			outflowText1.setText(new StringBuilder().append(((GridRow)fundData.rows.get(1)).mid).toString());
			outflowText1.setTextColor(getResources().getColor(R.color.zijin_line_3));
			outflowText2.setText(new StringBuilder().append(((GridRow)fundData.rows.get(2)).mid).toString());
			outflowText2.setTextColor(getResources().getColor(R.color.zijin_line_3));
			outflowText3.setText(new StringBuilder().append(((GridRow)fundData.rows.get(3)).mid).toString());
			outflowText3.setTextColor(getResources().getColor(R.color.zijin_line_3));
			netInflowText1.setText(new StringBuilder().append(((GridRow)fundData.rows.get(1)).high).toString());
			// A net value of zero or more takes the inflow color; a negative value takes the
			// outflow color.
			if (((GridRow)fundData.rows.get(1)).high >= 0) {
				netInflowText1.setTextColor(getResources().getColor(R.color.zijin_line_1));
			} else {
				netInflowText1.setTextColor(getResources().getColor(R.color.zijin_line_3));
			}
			netInflowText2.setText(new StringBuilder().append(((GridRow)fundData.rows.get(2)).high).toString());
			if (((GridRow)fundData.rows.get(2)).high >= 0) {
				netInflowText2.setTextColor(getResources().getColor(R.color.zijin_line_1));
			} else {
				netInflowText2.setTextColor(getResources().getColor(R.color.zijin_line_3));
			}
			netInflowText3.setText(new StringBuilder().append(((GridRow)fundData.rows.get(3)).high).toString());
			if (((GridRow)fundData.rows.get(3)).high >= 0) {
				netInflowText3.setTextColor(getResources().getColor(R.color.zijin_line_1));
			} else {
				netInflowText3.setTextColor(getResources().getColor(R.color.zijin_line_3));
			}
		}
	}
	
	/**
	 * This requests the series for stockCode from position 0. The result arrives in
	 * ZijinDataCallback, which refreshes both the canvas and the texts.
	 */
	public void requestData(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("StockCode", stockCode);
		map.put("StartPos", "0");
		ProgressRequest.sendRequest(20131, map, true, new ZijinDataCallback(this));
	}
	
}
