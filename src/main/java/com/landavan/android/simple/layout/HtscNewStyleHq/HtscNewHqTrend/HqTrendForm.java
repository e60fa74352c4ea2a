package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;

public class HqTrendForm extends  FormBase{


	protected BitmapHolder collBm;
	public String stockCode = "";
	public String serverCode = "";
	protected String stockName;
	protected int decimalDigits;
	public int marketType; //market
	protected long[] values;
	protected long[] secondaryValues = new long[27]; //存放深度的数据
	protected String[][]texts = new String[3][];
	public int backgroundColor = 0xfff0f0f0;
	protected int[][]colors = new int[3][];
	
	/** 是否是2档行情 **/
	protected boolean hq2Level = false;
	
	/** 行之间的间距 */
	public int lineSpacing;
	protected PageConfig priceRect;
	protected PageConfig volRect;
	protected PageConfig headRect;
	protected int pageSize;  //页面显示的行数 
	protected int pageLevel;
	/** Number of pages the rows fill; paging with the up and down keys wraps within it. */
	protected int pageCount = 1;
	
	public HqTrendForm(Activity act,View parent,int formId,PageConfig bound){
		
		super(act, parent, bound,formId, false);

		pageInfo.pageId = formId;
		
		onDataChanged();
		
	}

	@Override
	public void onDraw(Canvas canvas) {
	
		painter.setCanvas(canvas);
		this.setupPaint();
		drawBackground(true);
	
		try {	
			// The hit rects are cleared every frame, so only this drawing pass rebuilds them.
			headRect = null;
			priceRect = null;
			volRect = null;
			drawRows(painter);
		} catch (Exception e) {
		}
	}

	
	public synchronized void drawRows(CanvasPainter painter2) {
	
		if(texts == null || texts[0] == null)
			return;
		// 起始点随滚动偏移
		int offsetY = 0 - getScrollOffsetY();
		int interval = getAvailableWidth() / 5;
		int zoom = 0;
		int quoteLeftx =0;
		int quoteMidx =0;
		int quoteRightx =0;
		// When pageLevel is above 2 there are three columns: at 2/5, at 3/5, and at the right edge
		// minus 6. Otherwise the middle column is at -1 and the right column moves to 3/5. parse()
		// always sets pageLevel to 3.
		if(pageLevel > 2){
			quoteLeftx = zoom + interval *2;
			quoteMidx = zoom + interval*3 ;
			quoteRightx = zoom + getAvailableWidth() - 6;
		}else{
			quoteLeftx = zoom + interval *2;
			quoteMidx = -1;
			quoteRightx = zoom + interval*3;
		}
		
		int count = pageSize *(pageLevel -1) +2;
		int max = texts.length - 1;
		if(pageLevel == 3 && count >max){
		}
		
		int rows = texts[0] != null ? texts[0].length : 0;
		// 每画一行累加一次行间距
		int offsetFactor = 0;
		// Any index error ends the pass at that row. Rows already drawn stay on the canvas.
		try {
			this.setupTextPaint();
			int h = this.measureTextHeight();
			int d =h + 6;
		
			//画每一行的文字	
			for (int row = 0; row < 100; row ++) {
				
				int y = offsetY + (row+1)*d + offsetFactor;
				// Tables with more than 18 rows use a fixed layout in which the right-hand entries
				// start at index 17.
				if(rows >18){
					if(row == 0){
						drawHead(painter2,y,offsetY,quoteLeftx,d);
						// drawHead changes the text size, so the text paint is set up again before
						// drawing the row text.
						this.setupTextPaint();
						int headY = offsetY + d;
						painter2.setColor(colors[0][row+17]);
						painter2.drawText(texts[0][row+17], quoteLeftx, headY, Align.LEFT);
						painter2.setColor(colors[1][row+17]);
						painter2.drawText(texts[1][row+17], quoteMidx, headY, Align.LEFT);
						painter2.setColor(colors[2][row+17]);
						painter2.drawText(texts[2][row+17], quoteRightx, headY, Align.RIGHT);
						
					}else if(row == 1 ){
						painter2.setColor(colors[0][row+17]);
						painter2.drawText(texts[0][row+17], quoteLeftx, y, Align.LEFT);
						painter2.setColor(colors[1][row+17]);
						painter2.drawText(texts[1][row+17], quoteMidx, y, Align.LEFT);
						painter2.setColor(colors[2][row+17]);
						painter2.drawText(texts[2][row+17], quoteRightx, y, Align.RIGHT);
					}else if(row == 2 ){

						
						painter2.setColor(colors[2][2]);
						painter2.drawText(texts[2][2], 3, y, Align.LEFT);
						
						painter2.setColor(colors[2][3]);
						painter2.drawText(texts[2][3], interval , y, Align.LEFT);
						
						painter2.setColor(colors[0][row+17]);
						painter2.drawText(texts[0][row+17], quoteLeftx, y, Align.LEFT);
						painter2.setColor(colors[1][row+17]);
						painter2.drawText(texts[1][row+17], quoteMidx, y, Align.LEFT);
						painter2.setColor(colors[2][row+17]);
						painter2.drawText(texts[2][row+17], quoteRightx, y, Align.RIGHT);
					}else if(row < 10){
						painter2.setColor(colors[0][row+1]);
						painter2.drawText(texts[0][row+1], 3, y, Align.LEFT);
						painter2.setColor(colors[2][row+1]);
						painter2.drawText(texts[2][row+1], interval , y, Align.LEFT);
						
						painter2.setColor(colors[0][row+17]);
						painter2.drawText(texts[0][row+17], quoteLeftx, y, Align.LEFT);
						painter2.setColor(colors[1][row+17]);
						painter2.drawText(texts[1][row+17], quoteMidx, y, Align.LEFT);
						painter2.setColor(colors[2][row+17]);
						painter2.drawText(texts[2][row+17], quoteRightx, y, Align.RIGHT);
						
							// volRect starts at priceRect.bottom, so row 4 must already have run
							// in the same pass. onDraw clears both rects before drawing.
							if(row == 9){	
								volRect = new PageConfig(quoteLeftx, priceRect.bottom, getAvailableWidth(), y);
							}
							
							if(row == 4){
								painter2.setColor(-13948117);//设置中间分割线的颜色
								painter2.drawLine((float) quoteLeftx, y+6, (float) quoteRightx, y+6); 
								priceRect = new PageConfig(quoteLeftx,zoom-getScrollOffsetY(),getAvailableWidth(),y);
							}
					}else if(row < 17){
						//画买卖其他
						if((row-10)*2+row-1 >= texts[0].length - 10) break;
						painter2.setColor(colors[0][(row-10)*2+row-1]);
						painter2.drawText(texts[0][(row-10)*2+row-1], 3, y, Align.LEFT);
						painter2.setColor(colors[2][(row-10)*2+row-1]);
						painter2.drawText(texts[2][(row-10)*2+row-1], interval , y, Align.LEFT);
						
						if((row-10)*2+row >= texts[0].length - 10) {
							painter2.setColor(colors[0][0]);
							painter2.drawText(texts[0][0], quoteLeftx, y, Align.LEFT);
							
							painter2.setColor(colors[2][0]);
							painter2.drawText(texts[2][0], quoteRightx, y, Align.RIGHT);
							break;
						}
						//画买卖其他
						painter2.setColor(colors[0][(row-10)*2+row]);
						painter2.drawText(texts[0][(row-10)*2+row], quoteLeftx, y, Align.LEFT);
						if(texts[1][(row-10)*2+row]!=null){
								painter2.setColor(colors[1][(row-10)*2+row]);
								painter2.drawText(texts[1][(row-10)*2+row], quoteMidx, y, Align.LEFT);
						}
						painter2.setColor(colors[2][(row-10)*2+row]);
						painter2.drawText(texts[2][(row-10)*2+row], quoteRightx, y, Align.RIGHT);	
					}
				}else{
					// rowpart is where the right column starts in smaller tables. With 11 rows it
					// is 10/2+1 = 6. With 12 rows it is 11/2+1 = 6, plus 1 for the odd remainder,
					// giving 7.
					int rowpart = ((rows-1)/2)+1;
					rowpart = ((rows-1)%2)>0 ? rowpart+1 : rowpart;	
					if(row == 0){
						drawHead(painter2,y,offsetY,quoteLeftx,d);
						this.setupTextPaint();
						int headY = offsetY + d;
						painter2.setColor(colors[0][rowpart]);
						painter2.drawText(texts[0][rowpart], quoteLeftx, headY, Align.LEFT);
						if(texts[1][rowpart]!=null){
								painter2.setColor(colors[1][rowpart]);
								painter2.drawText(texts[1][rowpart], quoteMidx, headY, Align.LEFT);
						}
						painter2.setColor(colors[2][rowpart]);
						painter2.drawText(texts[2][rowpart], quoteRightx, headY, Align.RIGHT);
					}else if(row == 1 ){
						painter2.setColor(colors[0][row+rowpart]);
						painter2.drawText(texts[0][row+rowpart], quoteLeftx, y, Align.LEFT);
						if(texts[1][row+rowpart]!=null){
								painter2.setColor(colors[1][row+rowpart]);
								painter2.drawText(texts[1][row+rowpart], quoteMidx, y, Align.LEFT);
						}
						painter2.setColor(colors[2][row+rowpart]);
						painter2.drawText(texts[2][row+rowpart], quoteRightx, y, Align.RIGHT);
					}else if(row == 2 ){

						
						painter2.setColor(colors[2][2]);
						painter2.drawText(texts[2][2], 3, y, Align.LEFT);
						
						painter2.setColor(colors[2][3]);
						painter2.drawText(texts[2][3], interval , y, Align.LEFT);
						
						painter2.setColor(colors[0][row+rowpart]);
						painter2.drawText(texts[0][row+rowpart], quoteLeftx, y, Align.LEFT);
						if(texts[1][row+rowpart]!=null){
								painter2.setColor(colors[1][row+rowpart]);
								painter2.drawText(texts[1][row+rowpart], quoteMidx, y, Align.LEFT);
						}
						painter2.setColor(colors[2][row+rowpart]);
						painter2.drawText(texts[2][row+rowpart], quoteRightx, y, Align.RIGHT);
					}else if(row <rowpart-1){
						if(row+1 >= texts[0].length) break;//防买档数小于5档的情况
						painter2.setColor(colors[0][row+1]);
						painter2.drawText(texts[0][row+1], 3, y, Align.LEFT);
						painter2.setColor(colors[2][row+1]);
						painter2.drawText(texts[2][1+row], interval , y, Align.LEFT);
						
						// Once row+rowpart passes the end of the table, the code entry fills the
						// right side and the loop ends.
						if(row+rowpart >= texts[0].length) {
							painter2.setColor(colors[0][0]);
							painter2.drawText(texts[0][0], quoteLeftx, y, Align.LEFT);
							
							painter2.setColor(colors[2][0]);
							painter2.drawText(texts[2][0], quoteRightx, y, Align.RIGHT);
							break;
						}
						painter2.setColor(colors[0][row+rowpart]);
						painter2.drawText(texts[0][row+rowpart], quoteLeftx, y, Align.LEFT);
						if(texts[1][row+rowpart]!=null){
								painter2.setColor(colors[1][row+rowpart]);
								painter2.drawText(texts[1][row+rowpart], quoteMidx, y, Align.LEFT);
						}
						painter2.setColor(colors[2][row+rowpart]);
						painter2.drawText(texts[2][row+rowpart], quoteRightx, y, Align.RIGHT);	
					}
					
				}
				// The spacing accumulates on every iteration, including rows that draw nothing.
				offsetFactor += lineSpacing;
			}
		} catch (Exception ex) {
		}
	
	}

	public void drawHead(CanvasPainter drawer,int y,int offsetY,int startx,int rowHeight) {
		
		int reduce=30;
		painter.replaceTextSize(32);
		painter.replaceStrokeWidth(2.0F);
		// The baseline centers the font across the first two rows, each rowHeight+lineSpacing
		// tall.
		int newy = offsetY + (rowHeight+lineSpacing)*2 - ((rowHeight+lineSpacing)*2-this.computeFontHeight())/2;
		drawer.setColor(colors[2][1]);
		int textFull = (int)drawer.paint.measureText(texts[2][1]);
		// The text shrinks one point at a time from 31 until its width plus 30 fits left of
		// startx.
		if((textFull+reduce) > startx){
			//根据可用宽度适配文字大小
			int size = 31;
			while(true){
				painter.replaceTextSize(size--);
				textFull = (int)drawer.paint.measureText(texts[2][1]);
				if((textFull+reduce) < startx) break;
			}
		
		}
		// The text is centered in startx-30. For example, startx 400 and width 200 place the text
		// at 85 and the bitmap at 285, where the text ends.
		drawer.drawText(texts[2][1],(startx-textFull-reduce)/2, newy, Align.LEFT);
		if(collBm != null){
				int y2 = offsetY +((rowHeight+lineSpacing)*2-this.computeFontHeight())/2;
				
				drawer.drawBitmap(collBm, (startx+textFull-reduce)/2, y2,0);
				// headRect is the 30-px-wide icon area over the two header rows. It stays null
				// when there is no bitmap.
				headRect = new PageConfig((startx+textFull-reduce)/2, offsetY,(startx+textFull-reduce)/2+reduce, offsetY+(rowHeight+lineSpacing)*2 );
		}
	}
	@Override
	public void reset()
	{
		this.busy = false;
		// 为数据表准备绘制数据
		
		int sid = 0;
		if(hq2Level)
		{
			sid = 4;
		}
		else if(appContext.isHeartbeatCode(marketType))
		{
			sid = 1;
		}
		else if(marketType > 70 && marketType > 8192){
			if(appContext.isDataCode(marketType)){sid = 2;}
			else sid = 3;
		}
		
		// The header table's length fixes the row count of all three columns. Every column-2 write
		// below must stay under that length. An index error here ends reset() before resetState
		// runs.
		this.texts[0] = QuoteUtils.tableHeaders[sid];
		int rows = this.texts[0].length;
		this.colors[0] = new int[rows];
		for (int i = 0; i < rows; i ++)
		{
			this.colors[0][i] = backgroundColor;
		}
		this.texts[1] = new String[rows];
		this.colors[1] = new int[rows];
		this.texts[2] = new String[rows];
		this.colors[2] = new int[rows];
		// Price colors compare against values[0], so each price reads as above or below it.
		long open = values[0];
		int idx = 0;
		
		// The first eight column-2 entries are the same for every market: code, values[4], change,
		// percent, then values 0–3. drawHead and drawRows read entries 1–3 at these fixed
		// positions.
		this.texts[2][idx] = this.stockCode;
		this.colors[2][idx] = -4473925;
		idx++;

		
		this.texts[2][idx] = QuoteUtils.formatChange(values[4],false,true,decimalDigits, marketType);
		this.colors[2][idx] = QuoteUtils.colorForCompare(values[4],open);
		idx++;
		
		//涨跌额
		this.texts[2][idx] = QuoteUtils.formatChange(values[29],false,false,decimalDigits, marketType);
		this.colors[2][idx] = QuoteUtils.colorForCompare(values[29],0L);
		idx++;

		//涨跌幅
		this.texts[2][idx] = QuoteUtils.formatPercent(values[30],10000,false);
		// The percent takes the change's color, so both show the same direction.
		this.colors[2][idx] = this.colors[2][idx - 1];
		idx++;
		
		
		this.texts[2][idx] = QuoteUtils.formatChange(values[0],false,true,decimalDigits, marketType);
		this.colors[2][idx] = QuoteUtils.colorForCompare(values[0],open);
		idx++;
		this.texts[2][idx] = QuoteUtils.formatChange(values[1],false,true,decimalDigits, marketType);
		this.colors[2][idx] = QuoteUtils.colorForCompare(values[1],open);
		idx++;
		this.texts[2][idx] = QuoteUtils.formatChange(values[2],false,true,decimalDigits, marketType);
		this.colors[2][idx] = QuoteUtils.colorForCompare(values[2],open);
		idx++;
		this.texts[2][idx] = QuoteUtils.formatChange(values[3],false,true,decimalDigits, marketType);
		this.colors[2][idx] = QuoteUtils.colorForCompare(values[3],open);
		idx++;
		
		switch(marketType){
			case 16:
			case 32:
			case 4352:
			case 4608:{
				// Clearing hq2Level here does not affect sid, which was already chosen above. It
				// only affects later calls.
				this.hq2Level = false;
				// volume
				this.texts[2][idx] = Long.toString(values[5]);
				this.colors[2][idx] = -4473925;
				idx++;
				// amount
				this.texts[2][idx] = QuoteUtils.formatChange(values[6],false,true,decimalDigits, marketType);
				this.colors[2][idx] = -15597569;
				idx++;
				this.texts[2][idx] = Long.toString(values[9]);
				this.colors[2][idx] = QuoteUtils.colorRise;
				idx++;
				this.texts[2][idx] = Long.toString(values[10]);
				this.colors[2][idx] = QuoteUtils.colorFall;
				idx++;
				this.texts[2][idx] = QuoteUtils.formatPercent(values[13],10000,false);
				this.colors[2][idx] = QuoteUtils.colorForCompare(values[13],0L);
				idx++;
				this.texts[2][idx] = Long.toString(values[14]);
				this.colors[2][idx] = this.colors[2][idx - 1];
				idx++;
				this.texts[2][idx] = Long.toString(values[7]);
				this.colors[2][idx] = QuoteUtils.colorRise;
				idx++;
				
				if(values[15]< 0 ){
					this.texts[2][idx] = "--";
					this.colors[2][idx] = -4473925;
					idx++;
				}else{
					this.texts[2][idx] = Long.toString(values[15]);
					this.colors[2][idx] = -4473925;
					idx++;
					
				}
				this.texts[2][idx] = Long.toString(values[8]);
				this.colors[2][idx] = QuoteUtils.colorFall;
		        idx++;
		        
				break;
			}
			case 81:
			case 82:
			case 83:
			case 33024:
			case 33280:
			case 33536:
			{
			this.texts[2][idx] = QuoteUtils.formatPercent(values[33],10000,false);
			this.colors[2][idx] = QuoteUtils.colorForCompare(values[33],0L);
			idx++;
			this.texts[2][idx] = QuoteUtils.formatChange(values[13],false,true,decimalDigits, marketType);
			this.colors[2][idx] = QuoteUtils.colorForCompare(values[13], open);
			idx++;
			this.texts[2][idx] = QuoteUtils.formatChange(values[7],false,true,decimalDigits, marketType);
			this.colors[2][idx] = QuoteUtils.colorForCompare(values[7], open);
			break;
			}
			default:
			{
				if(marketType > 70 && marketType > 8192)
				{
					this.texts[2][idx] = QuoteUtils.formatPercent(values[31],10000,false);
					this.colors[2][idx] = QuoteUtils.colorForCompare(values[31],0L);
					idx++;
					this.texts[2][idx] = Long.toString(values[32]/100);
					this.colors[2][idx] = this.colors[2][idx - 1];
					idx++;
					
					
					// Column 1 is filled only for paired price rows. drawRows skips null entries
					// in it.
					this.texts[1][idx] = QuoteUtils.formatChange(values[13],false,true,decimalDigits, marketType);
					this.colors[1][idx] = QuoteUtils.colorForCompare(values[13], open);
					this.texts[2][idx] = Long.toString(values[14]/100);
					this.colors[2][idx] = -4473925;
					idx++;
					this.texts[1][idx] = QuoteUtils.formatChange(values[7],false,true,decimalDigits, marketType);
					this.colors[1][idx] = QuoteUtils.colorForCompare(values[7], open);
					this.texts[2][idx] = Long.toString(values[8]/100);
					this.colors[2][idx] = -4473925;
					idx++;
					this.texts[2][idx] = Long.toString(values[5]/100);
					this.colors[2][idx] = -4473925;
					idx++;
					
					this.texts[2][idx] = Long.toString(values[9]/100);
					this.colors[2][idx] = -4473925;
					idx++;
					
					this.texts[2][idx] = Long.toString(values[27]/100);
					this.colors[2][idx] = -4473925;
					idx++;
					this.texts[2][idx] = Long.toString(values[19]/100);
					this.colors[2][idx] = QuoteUtils.colorForCompare(values[19],0L);
					idx++;
					this.texts[2][idx] = Long.toString(values[15]/100);
					this.colors[2][idx] = -4473925;
					idx++;
					this.texts[2][idx] = Long.toString(values[17]/100);
					this.colors[2][idx] = -4473925;
					idx++;
				}
				else
				{
					this.texts[2][idx] = QuoteUtils.formatChange(values[28],false,true,decimalDigits, marketType);
					this.colors[2][idx] = QuoteUtils.colorForCompare(values[28], open);
					idx++;
					this.texts[2][idx] = Long.toString(values[5]/100);
					this.colors[2][idx] = -4473925;
					idx++;
					this.texts[2][idx] = QuoteUtils.formatChange(values[6]/10,false,true,decimalDigits, marketType);		
					this.colors[2][idx] = -15597569;
					idx++;
					this.texts[2][idx] = Long.toString(values[27]/100);
					this.colors[2][idx] = -4473925;
					idx++;
					this.texts[2][idx] = QuoteUtils.formatPercent(values[34],10000,false);
					this.colors[2][idx] = -4473925;
					idx++;
					this.texts[2][idx] = QuoteUtils.formatPercent(values[31],10000,false);
					this.colors[2][idx] = QuoteUtils.colorForCompare(values[31],0L);
					idx++;
					this.texts[2][idx] = Long.toString(values[32]/100);
					this.colors[2][idx] = this.colors[2][idx - 1];
					idx++;
					this.texts[2][idx] = Long.toString(values[35]/100);
					this.colors[2][idx] = QuoteUtils.colorFall;
					idx++;
					this.texts[2][idx] = Long.toString(values[36]/100);
					this.colors[2][idx] = QuoteUtils.colorRise;
					idx++;
					this.texts[1][idx] = QuoteUtils.formatChange(values[25],false,true,decimalDigits, marketType);
					this.colors[1][idx] = QuoteUtils.colorForCompare(values[25], open);
					this.texts[2][idx] = Long.toString(values[26]/100);
					this.colors[2][idx] = -4473925;
					idx++;
					this.texts[1][idx] = QuoteUtils.formatChange(values[23],false,true,decimalDigits, marketType);
					this.colors[1][idx] = QuoteUtils.colorForCompare(values[23], open);
					this.texts[2][idx] = Long.toString(values[24]/100);
					this.colors[2][idx] = -4473925;
					idx++;
					this.texts[1][idx] = QuoteUtils.formatChange(values[17],false,true,decimalDigits, marketType);
					this.colors[1][idx] = QuoteUtils.colorForCompare(values[17], open);
					this.texts[2][idx] = Long.toString(values[18]/100);
					this.colors[2][idx] = -4473925;
					idx++;
					this.texts[1][idx] = QuoteUtils.formatChange(values[15],false,true,decimalDigits, marketType);
					this.colors[1][idx] = QuoteUtils.colorForCompare(values[15], open);
					this.texts[2][idx] = Long.toString(values[16]/100);
					this.colors[2][idx] = -4473925;
					idx++;
					this.texts[1][idx] = QuoteUtils.formatChange(values[13],false,true,decimalDigits, marketType);
					this.colors[1][idx] = QuoteUtils.colorForCompare(values[13], open);
					this.texts[2][idx] = Long.toString(values[14]/100);
					this.colors[2][idx] = -4473925;
					idx++;
					this.texts[1][idx] = QuoteUtils.formatChange(values[7],false,true,decimalDigits, marketType);
					this.colors[1][idx] = QuoteUtils.colorForCompare(values[7], open);
					this.texts[2][idx] = Long.toString(values[8]/100);
					this.colors[2][idx] = -4473925;
					idx++;
					this.texts[1][idx] = QuoteUtils.formatChange(values[9],false,true,decimalDigits, marketType);
					this.colors[1][idx] = QuoteUtils.colorForCompare(values[9], open);
					this.texts[2][idx] = Long.toString(values[10]/100);
					this.colors[2][idx] = -4473925;
					idx++;
					this.texts[1][idx] = QuoteUtils.formatChange(values[11],false,true,decimalDigits, marketType);
					this.colors[1][idx] = QuoteUtils.colorForCompare(values[11], open);
					this.texts[2][idx] = Long.toString(values[12]/100);
					this.colors[2][idx] = -4473925;
					idx++;
					this.texts[1][idx] = QuoteUtils.formatChange(values[19],false,true,decimalDigits,marketType);
					this.colors[1][idx] = QuoteUtils.colorForCompare(values[19],open);
					this.texts[2][idx] = Long.toString(values[20]/100);
					this.colors[2][idx] = -4473925;
					idx++;
					this.texts[1][idx] = QuoteUtils.formatChange(values[21],false,true,decimalDigits,marketType);
					this.colors[1][idx] = QuoteUtils.colorForCompare(values[21],open);
					this.texts[2][idx] = Long.toString(values[22]/100);
					this.colors[2][idx] = -4473925;
					idx++;
									
					
						// 如果是二档行情
						if(this.hq2Level)
						{
							
							this.texts[1][idx] = QuoteUtils.formatChange(secondaryValues[18],false,true,decimalDigits, marketType);
							this.colors[1][idx] = QuoteUtils.colorForCompare(secondaryValues[18],open);
							this.texts[2][idx] = Long.toString(secondaryValues[19]/100);
							this.colors[2][idx] = -4473925;
							idx++;
							
							this.texts[1][idx] =QuoteUtils.formatChange(secondaryValues[16],false,true,decimalDigits, marketType);
							this.colors[1][idx] = QuoteUtils.colorForCompare(secondaryValues[16],open);
							this.texts[2][idx] = Long.toString(secondaryValues[17]/100);
							this.colors[2][idx] = -4473925;
							idx++;
							
							this.texts[1][idx] = QuoteUtils.formatChange(secondaryValues[14],false,true,decimalDigits, marketType);
							this.colors[1][idx] = QuoteUtils.colorForCompare(secondaryValues[14],open);
							this.texts[2][idx] = Long.toString(secondaryValues[15]/100);
							this.colors[2][idx] = -4473925;
							idx++;
							
							this.texts[1][idx] = QuoteUtils.formatChange(secondaryValues[12],false,true,decimalDigits, marketType);
							this.colors[1][idx] = QuoteUtils.colorForCompare(secondaryValues[12],open);
							this.texts[2][idx] = Long.toString(secondaryValues[13]/100);
							this.colors[2][idx] = -4473925;
							idx++;
			
							this.texts[1][idx] = QuoteUtils.formatChange(secondaryValues[10],false,true,decimalDigits, marketType);
							this.colors[1][idx] = QuoteUtils.colorForCompare(secondaryValues[10],open);
							this.texts[2][idx] = Long.toString(secondaryValues[11]/100);
							this.colors[2][idx] = -4473925;
							idx++;
							
							this.texts[1][idx] = QuoteUtils.formatChange(secondaryValues[8],false,true,decimalDigits, marketType);
							this.colors[1][idx] = QuoteUtils.colorForCompare(secondaryValues[8],open);
							this.texts[2][idx] = Long.toString(secondaryValues[9]/100);
							this.colors[2][idx] = -4473925;
							idx++;
							
							this.texts[1][idx] = QuoteUtils.formatChange(secondaryValues[6],false,true,decimalDigits, marketType);
							this.colors[1][idx] = QuoteUtils.colorForCompare(secondaryValues[6],open);
							this.texts[2][idx] = Long.toString(secondaryValues[7]/100);
							this.colors[2][idx] = -4473925;
							idx++;
							
							this.texts[1][idx] = QuoteUtils.formatChange(secondaryValues[4],false,true,decimalDigits, marketType);
							this.colors[1][idx] = QuoteUtils.colorForCompare(secondaryValues[4],open);
							this.texts[2][idx] = Long.toString(secondaryValues[5]/100);
							this.colors[2][idx] = -4473925;
							idx++;
							
							this.texts[1][idx] = QuoteUtils.formatChange(secondaryValues[2],false,true,decimalDigits, marketType);
							this.colors[1][idx] = QuoteUtils.colorForCompare(secondaryValues[2],open);
							this.texts[2][idx] = Long.toString(secondaryValues[3]/100);
							this.colors[2][idx] = -4473925;
							idx++;
							
								this.texts[1][idx] = QuoteUtils.formatChange(secondaryValues[0],false,true,decimalDigits, marketType);
							this.colors[1][idx] = QuoteUtils.colorForCompare(secondaryValues[0],open);
							this.texts[2][idx] = Long.toString(secondaryValues[1]/100);
							this.colors[2][idx] = -4473925;
							idx++;
							
						}
						break;
					}
			}
		}
		// Order matters here. resetState sizes the scroll bounds from the new texts, and the page
		// index is reset before the feature check can trigger onDataChanged.
		this.enabled = false;
		this.resetState();
		this.resetPageIndex();
		initStockMenu();
		if(appContext.isRequestAllowed(pageInfo.pageId, this.pendingResponse))
			this.onDataChanged();
	}

	protected void resetLevel(){
		//只画3行的数据
		pageLevel=3;
	}
	
	private void resetPageIndex() {
		int max = 1;
		pageCount = max;
	}
	
	
	
	@Override
	public void resetState() {
		if(texts != null && texts[0] != null) {
			// Content height is text height plus 6 per row. For example, 20 non-level-2 rows at
			// height 24 give 30*21 = 630. It is never less than the view height.
			int h = 0,count = 0;
			if(hq2Level) {
				count = texts[0].length/2 +2;
				h = (this.measureTextHeight()+6)*count;
			} else {
				count = texts[0].length +1;
				h = (this.measureTextHeight()+6)*count;
			}
			if(h < layoutInfo.getHeight()) {
				h = layoutInfo.getHeight();
			}
			this.startBounds = new PageConfig(layoutInfo.left, layoutInfo.top, layoutInfo.right, h+layoutInfo.top);
			this.endBounds = layoutInfo;
			this.onStart();
		}else {
			super.resetState();
		}
	}

	@Override
	public void onPostRefresh() {
	}

	@Override
	public void onDataChanged() {
		
	}

	@Override
	public boolean onKeyAction(int keyCode) {
		this.handleKey(keyCode);
		// refreshData sets busy and reset() clears it, so refresh2 is skipped while a reload is
		// pending.
		if(!this.busy) {
			this.refresh2();
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(super.onTouchEvent(event)) {
			switch(event.getAction()) {
			case MotionEvent.ACTION_UP:
				
				// Lifting the finger clears the scroll deltas and the loading flag. A vertical
				// move sets the loading flag.
				deltaX = 0;
				deltaY = 0;
				isLoading = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if(this.isVerticalSwipe()) {
					isLoading = true;
				}
				break;
			default:
				break;
			}
			return true;
		}
		return false;
	}

	
	@Override
	public boolean onKeyPressed(int keyCode) {
		return true;
	}

	
	@Override
	public void onCommand(KeyButton sender) {
		switch(sender.value) {
		case 1100:
			//上一页
			handleKey(KeyEvent.KEYCODE_DPAD_UP);
			break;
		case 1101:
			handleKey(KeyEvent.KEYCODE_DPAD_DOWN);
			//下一页
			break;
		default:
			super.onCommand(sender);
			break;
		}
	}
	public void handleKey(int keyCode) {

		switch(keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			this.setItemChecked(1600,false);
			 break;
		// Paging wraps: up from 0 goes to pageCount-1, and down past the end goes to 0. After
		// reset() sets pageCount to 1, both keys keep the index at 0.
		case KeyEvent.KEYCODE_DPAD_UP:{
		        //上一页
		        pageInfo.pageIndex = pageInfo.pageIndex-1 >= 0 ? pageInfo.pageIndex-1 : pageCount-1;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			//下一页
			pageInfo.pageIndex = pageInfo.pageIndex+1 < pageCount ? pageInfo.pageIndex+1 : 0;
			break;
			
		case 1100:
			//intent 'up'
			handleKey(KeyEvent.KEYCODE_DPAD_UP);
			break;
		case 1101:
			//intent 'down'
			handleKey(KeyEvent.KEYCODE_DPAD_DOWN);
			break;
			
		case KeyEvent.KEYCODE_BACK:
			this.onBack();
			break;
		}
		
	}

	public void initStockMenu(){
		// The icon is chosen by hasCurrentPage. A non-null bitmap is also what lets drawHead
		// record headRect.
		this.collBm = new BitmapHolder(AppController.currentActivity,appContext.hasCurrentPage()?QuoteUtils.getDrawableId(this.getContext(),"tzt_padquerydelstock"):QuoteUtils.getDrawableId(this.getContext(),"tzt_padqueryaddstock"));
	}
	

	@Override
	public void requestData(boolean reload) {

		// reload quote information
		this.busy = true;
		LinkRequest request = null;
		
		// Only form 1002 sends a request. quiet follows reload, which onFocusChanged passes as
		// gainFocus.
		switch(pageInfo.pageId)	{
			case 1002:
				request = new LinkRequest(43, 0, this); // 额外行情的动态数据请求
				break;

		}
		if(request != null)	{
			request.quiet = reload;
			request.start();
		}


	}
	
	@Override
	public void onFocusChanged(boolean gainFocus) {
		super.onFocusChanged(gainFocus);
		requestData(gainFocus);
	}
	
	protected byte[] buildRequest(LinkRequest request) {

		// Parameters go on the request itself and null is always returned. Nothing is added when
		// stockCode is empty.
		if(!QuoteUtils.isEmptyString(this.stockCode)) {
			try {
				request.onIdle();

					//增加市场号标识
					request.putParam("StockCode", this.stockCode);
					request.putParam("Level", "");
					request.putParam("AccountIndex", appContext.getNewHqFlag());
					request.putParam("NewMarketNo", new StringBuilder().append(marketType).toString());
				
				
				
			} catch (Exception ex) {
				Logger.log("error", Logger.getStackTrace(ex));
			}
		}
	
		return null;
	}

	@Override
	public byte[] serialize(LinkRequest request) {

		return buildRequest(request);
	
	}

	@Override
	synchronized public void parse(LinkRequest request) {
		
		switch(request.action) {
		
			case  43:
				this.handleResponse(request);
				break;
		}
		
		// pageLevel is reset to 3 after every response, whatever the action.
		this.resetLevel();
		this.setResponse(request);
	}
	
	protected boolean handleResponse(LinkRequest request)
	{
		return parseBinData(request);
	}
	
	/*
	 * 分析从返回包中解析出来的结构体数据
	 * 并把它按照 外部行情的定义，映射到 values 数组里面
	 * */
	protected boolean parseBinData(LinkRequest request)	{
		try	{
			byte[] msg = request.answer.getBytes("BinData");
			int count = msg == null ? -1 : msg.length;


			if(count >= 0) {
				// BinData is separator-delimited. The first field is skipped, the second becomes
				// serverCode, and the third is Base64 text holding the binary record parsed below.
				int offset = LinkRequest.indexOfSeparator(msg, 0) + 1;
				int index = LinkRequest.indexOfSeparator(msg, offset);
				this.serverCode = new String(msg, offset, (index-offset)).trim();
				offset = index+1;
				
				index = LinkRequest.indexOfSeparator(msg, offset);
				byte[] bin =  Base64.decode(msg, offset, (index-offset), Base64.DEFAULT);
				offset = index+1;
				int pos = 0;
				// stock market type
				byte marketType = bin[pos];
				pos ++;
					
				
				// The stock code is a fixed 6-byte field. An empty read keeps the previous
				// stockCode.
				int len = 6;
				String code = request.readString(bin, pos, len,false);
				if(QuoteUtils.isEmptyString(code) == false) {
					this.stockCode = code;
				}
				pos += len;
				
				if(!appContext.isHeartbeatCode(marketType)){
					// There are 37 slots. Slots 0–27 are read from the record, 28–33 are derived
					// below, and 34–36 are read after the name. reset() reads up to slot 36 for
					// these markets.
					this.values = new long[37];
					// There are 27 four-byte fields. Slot 6 uses readDecimal and the rest are BCD
					// sums. Four more bytes are skipped before slot 27.
					for(int k=0;k<27;k++){
						if(k == 6){
							this.values[k] =  request.readDecimal(bin,pos);
						}else{
							this.values[k] =  request.decodeBcdSum(bin,pos,4);
						}			
						pos+=4;
					}			
					pos+=4;
					this.values[27] = request.decodeBcdSum(bin,pos,4);
					
					pos+=4;
					this.decimalDigits = bin[pos];

					pos++;
					this.stockName = request.formatTime(bin, pos);
					
					pos += 2;
					this.values[34] = request.decodeBcdSum(bin,pos,4);
					pos+=4;	
					this.values[35] = request.decodeBcdSum(bin,pos,4);
					pos+=4;	

					this.values[36] = request.decodeBcdSum(bin,pos,4);
					pos+=4;	
					
					//自己计算 委比
					
					//均价
					if(this.values[5]/100 != 0){
						// Average price divides values[5] by 100 first, then multiplies the
						// quotient by 10. For example, values[6] 500000 and values[5] 10000 give
						// 500000/100*10 = 50000. When values[5]/100 is 0 it is skipped and values[28]
						// stays 0.
						this.values[28]=(this.values[6]/(this.values[5]/100))*10L;
					}
					
					
					//涨跌额
					if(this.values[4] == 0 || this.values[0] == 0){
						values[29] = 0;
					}else{
						values[29]  = this.values[4]-this.values[0];
					}
					
					//涨跌幅
					if(this.values[1] == 0 || this.values[0] == 0){
						
					}else{
						// Percent change is first computed in thousandths of a percent. For
						// example, open 1000 and last 1050 give 50*100000/1000 = 5000. The last
						// digit is then rounded off, leaving 500. This only runs when values[1] and
						// values[0] are nonzero. Otherwise values[30] keeps the 0 it got when the array was
						// allocated.
						long zberr =(this.values[4]-this.values[0])*100*1000/this.values[0];
						values[30] = QuoteUtils.parseIntOrDefault(zberr+"");
						// The remainder keeps the sign of the value, as Java's % does. So 1237
						// becomes 124, but -1237 becomes -123, because a negative remainder is
						// never 5 or more.
						int yu =(int) (values[30]%10);
						if(yu>=5){
							values[30] = values[30]/10+1;
						}else{
							values[30] = values[30]/10;
						}
					}
					//委比
					 long mc = values[8]+values[10]+values[12]+values[20]+values[22];

					   long mr = values[14]+values[16]+values[18]+values[24]+values[26];
					   if(mc+mr != 0){
						   // The order ratio is scaled by 10000. For example, mc 300 and mr 100
						   // give 200*10000/400 = 5000. When the difference exceeds 10000, the sum
						   // is divided by 100 first, so the difference is multiplied by 100
						   // instead of 10000.
						   if(Math.abs(mc-mr) >10000){ //防止溢出
							   values[31] = ((mc-mr)*100)/((mc+mr)/100);
						   }else{
							   values[31] = ((mc-mr)*1000*10) /(mc+mr);//委比
						   }
					   }
					   
					   values[32] = mc-mr; //委差
					   
					   if(this.values[1] != 0 && this.values[0] != 0){
						   // Amplitude is scaled by 10000. For example, values[2] 1100, values[3]
						   // 1000 and values[0] 1000 give 1000. It stays 0 when values[1] is 0.
						   values[33] = (this.values[2]-this.values[3])*1000*10 / this.values[0]; //振幅
					   }				
				}else{
					// Heartbeat codes use a shorter 31-slot layout. Slots 7 and 8 are 2-byte
					// fields, but slot 8 consumes 4 bytes. Fixed gaps of 16 and 56 bytes follow.
					// Every offset after a change here moves with it.
					this.values = new long[31];
					
					for(int k=0;k<6;k++){
						this.values[k] =  request.decodeBcdSum(bin, pos,4);
						pos +=4;
					}
					this.values[6] = request.readDecimal(bin, pos)*10L;
					pos+=4;
					this.values[7] = request.decodeBcdSum(bin, pos,2);
					pos +=2;
					this.values[8] = request.decodeBcdSum(bin, pos,2);
					pos +=4;
					this.values[9] = request.decodeBcdSum(bin, pos,4);
					pos +=4;
					this.values[10] = request.decodeBcdSum(bin, pos,4);
					pos +=4;
					pos +=16;
					int total  = request.decodeBcdSum(bin, pos,2);
					pos +=2;
					pos +=56;
					this.decimalDigits = bin[pos];
					
					pos++;
		
					this.stockName = request.formatTime(bin, pos);
		
					if(this.values[9]+this.values[10] != 0){
						// This is the same 10000-scaled ratio, taken from slots 9 and 10.
						// values[15] is total minus slots 7 and 8.
						this.values[13] = (this.values[9] - this.values[10] )*1000*10 / (this.values[9]+this.values[10]);
					}
					this.values[14] = this.values[9] - this.values[10];
					this.values[15] = total - this.values[7]-this.values[8];

					this.values[29] = this.values[4] - this.values[0] ; //涨跌额
					if(this.values[1] != 0 && this.values[0] != 0){
						this.values[30] = (this.values[4] - this.values[0])*1000*10/this.values[0]; //涨跌幅
					}				
					
				
				}
				
				// hq2Level is cleared for heartbeat codes. Otherwise it is only set when
				// accountLevel is at least 1, so a lower level keeps whatever value it had before.
				if(appContext.isHeartbeatCode(marketType)){
					this.hq2Level = false;
				}else {
					if (AppController.appState.accountLevel >=1){
						String lev = request.answer.getString("Level");
								this.hq2Level = lev != null && lev.equals("2");
					
							}
				}
				
			}
		}
		catch(Exception ex)
		{
			Logger.log("error", Logger.getStackTrace(ex));
		}

		// This always returns true. A malformed packet is logged and may leave the fields partly
		// updated.
		return true;
	}

}
