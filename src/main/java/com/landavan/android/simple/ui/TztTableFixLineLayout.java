/*
 * Builds one fixed-height quote row: a summary cell on the left, and on the right a two-by-two
 * grid of labelled values for turnover, high, open and low. setSize must be called before the
 * first bindData, because that call builds all child views once from totalWidth and rowHeight and
 * never resizes them. Later bindData calls only update text and colours. Colours arrive as packed
 * integers that toColors expands to RGB. The values use the second half of that array, so the
 * colour for value[k] is read at colors[value.length + k].
 */
package com.landavan.android.simple.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.QuoteUtils;

public class TztTableFixLineLayout extends LinearLayout {

	private TextView summaryView;
	private TextView turnoverView; // 换
	private TextView highView; // 高
	private TextView openView; // 开
	private TextView lowView; // 低
	
	private int totalWidth = 0;
	private int rowHeight = 0;
	/**
	 * Set once when the children are built. createRow, createLabel and createValueView size
	 * themselves from it, so it must be set before they run.
	 */
	private int contentWidth; // 除头部外的宽度
	private int valueTextSize = 18;
	
	public TztTableFixLineLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	public TztTableFixLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
	}

	/* 设置单元格大小 */
	public void setSize(int total, int height) {
		totalWidth = total;
		rowHeight = height;
	}

	/* 填充子控件 */
	public void bindData(String[] value, int[] colors) {
		
		if (summaryView == null)
		{
			// The summary cell takes 40/110 of the row. For example, a total of 330 gives 120 for
			// the summary and 210 for the grid.
			int labelWidth = (totalWidth * (40)) / 110;
			contentWidth = totalWidth - labelWidth;
			
			summaryView = new TextView(getContext());
			summaryView.setLayoutParams(new LayoutParams(labelWidth, rowHeight));
			summaryView.setBackgroundColor(QuoteUtils.colorPanel);
			summaryView.setGravity(Gravity.CENTER);
			addView(summaryView);
			
			LinearLayout.LayoutParams param2;
			LinearLayout vContainer = new LinearLayout(getContext());
			param2 = new LayoutParams(contentWidth, rowHeight);
			vContainer.setLayoutParams(param2);
			vContainer.setOrientation(LinearLayout.VERTICAL);
			vContainer.setBackgroundColor(QuoteUtils.colorPanel);
			vContainer.setGravity(Gravity.CENTER);
			
			LinearLayout hContainer1 = new LinearLayout(getContext());
			// Each grid line is half the row high, and each holds two cells of half the grid
			// width.
			param2 = new LayoutParams(contentWidth, (rowHeight / 2));
			hContainer1.setLayoutParams(param2);
			hContainer1.setOrientation(LinearLayout.HORIZONTAL);
			hContainer1.setGravity(Gravity.CENTER);
			
			LinearLayout hSubContainer1 = createRow();
			hSubContainer1.addView(createLabel("换"));
			turnoverView = createValueView();
			turnoverView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			hSubContainer1.addView(turnoverView);
			
			LinearLayout hSubContainer2 = createRow();
			hSubContainer2.addView(createLabel("高"));
			highView = createValueView();
			highView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			hSubContainer2.addView(highView);
			
			hContainer1.addView(hSubContainer1);
			hContainer1.addView(hSubContainer2);
			
			LinearLayout hContainer2 = new LinearLayout(getContext());
			param2 = new LayoutParams(contentWidth, (rowHeight / 2));
			hContainer2.setLayoutParams(param2);
			hContainer2.setOrientation(LinearLayout.HORIZONTAL);
			hContainer2.setGravity(Gravity.CENTER);
			
			LinearLayout hSubContainer3 = createRow();
			hSubContainer3.addView(createLabel("开"));
			openView = createValueView();
			openView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			hSubContainer3.addView(openView);
			
			LinearLayout hSubContainer4 = createRow();
			hSubContainer4.addView(createLabel("低"));
			lowView = createValueView();
			lowView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			hSubContainer4.addView(lowView);
			
			hContainer2.addView(hSubContainer3);
			hContainer2.addView(hSubContainer4);
			
			vContainer.addView(hContainer1);
			vContainer.addView(hContainer2);
			
			addView(vContainer);
		}
		
		// With null or empty input, the views keep their previous text.
		if ((value == null || value.length <= 0) || (colors == null || colors.length <= 0))
			return;
		// When value[0] contains a dot, the row is left unchanged.
		if (value[0].indexOf(".")  >= 0)
			return;
		
		int[] colors2 = toColors(colors);
		
		// First line is value[1]; the second line is value[3] and value[2] separated by three
		// spaces. value must hold at least 4 entries.
		String largeText = value[1] + "\r\n" + value[3] + "   " + value[2];
		// Colour for value[1], read from the second half of the colours array.
		int colorNotThis = colors2[value.length + 1];
		int colorMat = colors2[3 + value.length];
		SpannableString largeSS = new SpannableString(largeText);
		largeSS.setSpan(new ForegroundColorSpan(colorNotThis), 0, largeText.indexOf("\r\n"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		largeSS.setSpan(new ForegroundColorSpan(colorMat), largeText.indexOf("\r\n"), largeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// First line is drawn at half the row height in bold, and the second line at a quarter of
		// the row height.
		largeSS.setSpan(new AbsoluteSizeSpan(rowHeight/2), 0, largeText.indexOf("\r\n"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		largeSS.setSpan(new AbsoluteSizeSpan(rowHeight/4), largeText.indexOf("\r\n"), largeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		largeSS.setSpan(new StyleSpan(Typeface.BOLD), 0, largeText.indexOf("\r\n"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		summaryView.setText(largeSS);
		
		// Each field falls back to "0" in grey when value is too short to hold it. Turnover is
		// always grey.
		if (12 < value.length)
		{
			turnoverView.setText(value[12]);
			turnoverView.setTextColor(Color.parseColor("#C8C8BF"));
		}
		else
		{
			turnoverView.setText("0");
			turnoverView.setTextColor(Color.parseColor("#C8C8BF"));
		}
		
		if (6 < value.length)
		{
			highView.setText(value[6]);
			highView.setTextColor(colors2[value.length + 6]);
		}
		else
		{
			highView.setText("0");
			highView.setTextColor(Color.parseColor("#C8C8BF"));
		}
		
		if (7 < value.length)
		{
			lowView.setText(value[7]);
			lowView.setTextColor(colors2[value.length + 7]);
		}
		else
		{
			lowView.setText("0");
			lowView.setTextColor(Color.parseColor("#C8C8BF"));
		}
		
		if (5 < value.length)
		{
			openView.setText(value[5]);
			openView.setTextColor(colors2[value.length + 5]);
		}
		else
		{
			openView.setText("0");
			openView.setTextColor(Color.parseColor("#C8C8BF"));
		}
	}
	
	/**
	 * Expands each packed colour: bits 5..7 give red, bits 2..4 give green, and bits 0..1 give
	 * blue, each scaled up to a 0..252 channel. A null input returns null.
	 */
	public int[] toColors(int[] number)
	{
		if (number != null)
		{
			int[] result = new int[number.length];
			for (int i=0;i<number.length;++i)
			{
				// A 3-bit part x becomes (8x + x) * 4 = 36x. For example, 7 gives 252 and 3 gives
				// 108.
				int r = ((number[i]>>5)%8 << 3) + (number[i]>>5)%8;
				r = r * 4;
				
				int g = ((number[i]>>2)%8 << 3) + (number[i]>>2)%8;
				g = g * 4;
				
				// A 2-bit part b becomes (16b + 4b + b) * 4 = 84b. For example, 3 gives 252.
				int b = ((number[i]%4 << 4) + (number[i]%4 << 2)) + number[i]%4;
				b = b * 4;
				
				result[i] = Color.rgb(r, g, b);
			}
			
			return result;
		}
		return null;
	}
	
	/* 新建一行 */
	private LinearLayout createRow()
	{
		LinearLayout result = new LinearLayout(getContext());
		// Each cell is half the grid width and fills the grid line's height.
		LayoutParams params = new LinearLayout.LayoutParams(contentWidth / 2, LayoutParams.MATCH_PARENT);
		result.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		result.setOrientation(LinearLayout.HORIZONTAL);
		result.setLayoutParams(params);
		return result;
	}
	
	/* 新建标签子控件 */
	private TextView createLabel(String text)
	{
		// The label takes one sixth of the grid width and the value takes one third, so together
		// they fill one half-width cell.
		LayoutParams dparam = new LinearLayout.LayoutParams(contentWidth / 6, LayoutParams.MATCH_PARENT);
		dparam.gravity = Gravity.CENTER;
		TextView detailView = new TextView(getContext());
		detailView.setLayoutParams(dparam);
		detailView.setGravity(Gravity.CENTER);
		detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		detailView.setTextColor(Color.rgb(180, 180, 180));
		detailView.setText(text);
		return detailView;
	}
	
	/* 新建数值子控件 */
	private TextView createValueView()
	{
		LayoutParams dparam = new LinearLayout.LayoutParams(contentWidth / 3, LayoutParams.MATCH_PARENT);
		dparam.gravity = Gravity.CENTER;
		TextView detailView = new TextView(getContext());
		detailView.setLayoutParams(dparam);
		detailView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, valueTextSize);
		detailView.setText("0.00");
		return detailView;
	}
}
