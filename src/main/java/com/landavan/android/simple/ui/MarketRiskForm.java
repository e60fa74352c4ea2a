/*
 * Shows the market risk page: a five-row risk scale image, a marker beside the current level, and
 * a bordered box with the level's risk and position labels plus paged, wrapped text from the
 * server. requestData starts a LinkRequest, serialize fills its parameters through buildRequest,
 * and parse reads the reply into pageInfo and content through parseResponse. pageInfo.startIndex
 * is the shared position value: it starts at -1, and while it stays below 0 the marker and the box
 * text are not drawn. onDraw calls reset before drawContent, so the bitmaps exist before anything
 * is painted. Vertical swipes move pageIndex through the wrapped text pages.
 */
package com.landavan.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;

import java.util.Vector;

/**
 * 大盘风险提示页面
 */
public class MarketRiskForm extends FormBase {

	/**
	 * Scale image on the left, sized to one column by the available height in reset.
	 */
	BitmapHolder positionBar;
	/**
	 * Marker drawn beside the row of the current level; its width also places the border box.
	 */
	BitmapHolder selectedBar;
	/**
	 * Frame for the text box; its size fixes how many wrapped lines fit on one page.
	 */
	BitmapHolder borderBar;
	
	/**
	 * Zero-based page of cachedLines now shown, changed only by vertical swipes.
	 */
	int pageIndex = 0;
	int[] levelColors = new int[5];
	
	public MarketRiskForm(Activity anchorActivity, View parentView, int itemCount, PageConfig info) {
		super(anchorActivity, parentView, info, itemCount, false);
		
		levelColors[0] = 0xf80000;
		levelColors[1] = 0xc80000;
		levelColors[2] = 0x800000;
		levelColors[3] = 0x400000;
		levelColors[4] = 0x00ff00;
		
		String[] riskArr = new String[5];
		riskArr[0] = "高风险";
		riskArr[1] = "次风险";
		riskArr[2] = "适中";
		riskArr[3] = "较安全";
		riskArr[4] = "很安全";
		
		// Index n in riskLabels and positionLabels belongs to scale row n, from highest risk at
		// the top to safest at the bottom.
		riskLabels = riskArr;
		
		String[] posArr = new String[5];
		posArr[0] = "空仓";
		posArr[1] = "20%以内";
		posArr[2] = "40%以内";
		posArr[3] = "65%以内";
		posArr[4] = "85%以内";
		
		positionLabels = posArr;
		
		pageInfo.columnCount = itemCount;
		pageInfo.pageId = itemCount;
		// -1 means no position value has been received yet, which hides the marker and the box
		// text.
		pageInfo.startIndex = -1;
	}
	
	@Override
	public void requestData(boolean focused)
	{
		// Marks the form as loading until reset clears the flag on the next draw.
		busy = true;
		LinkRequest request = new LinkRequest(20124, 0, this);
		if (request != null)
		{
			// The focused flag is passed on as the request's quiet mode.
			request.quiet = focused;
			request.start();
		}
	}
	
	@Override
	public void onPageLoaded(PageConfig pageInfo, String data)
	{
		if (pageInfo != null)
		{
			this.layoutInfo = pageInfo;
		}
		onPostRefresh();
		resetState();
	}
	
	@Override
	public byte[] serialize(LinkRequest request)
	{
		// Parameters are written onto the request itself, so the returned array is null.
		return buildRequest(request);
	}
	
	@Override
	public synchronized void parse(LinkRequest request)
	{
		parseResponse(request);
		// The reply is stored only after parseResponse has updated pageInfo and content.
		setResponse(request);
	}
	
	@Override
	public void onResponse(LinkRequest request) {
		if (appContext.hqRefresh)
			appContext.repaintTopQuote(1600);
		super.onResponse(request);
	}
	
	private byte[] buildRequest(LinkRequest request)
	{
		try
		{
			request.onIdle();
			String newStockCode;
			// Codes 1A0001 and 2A01 are sent unchanged. Other codes become 2A01 when the current
			// market is an index market numbered 0..32 or 4352..4607, and become 1A0001 otherwise.
			if (AppController.pageHistory.getCode().toUpperCase().equals("1A0001") || AppController.pageHistory.getCode().toUpperCase().equals("2A01"))
				newStockCode = AppController.pageHistory.getCode();
			else if (appContext.isIndexMarket(AppController.pageHistory.getMarket()) && ((AppController.pageHistory.getMarket() >=0 && AppController.pageHistory.getMarket() <= 32)||(AppController.pageHistory.getMarket() >=4352&&AppController.pageHistory.getMarket() < (4352+256))))
				newStockCode = "2A01";
			else
				newStockCode = "1A0001";
			String marketCode = "";
			// NewMarketNo is filled only when the current code is one of the two index codes, and
			// stays empty in every other case.
			if (AppController.pageHistory.getCode().toUpperCase().equals("1A0001"))
				marketCode = ""+(4352);
			else if (AppController.pageHistory.getCode().toUpperCase().equals("2A01"))
				marketCode = ""+(4608);
			
			request.setParam("StockCode", newStockCode);
			request.setParam("AccountIndex", appContext.getNewHqFlag());
			request.setParam("NewMarketNo", marketCode);
			
		}
		catch(Exception ex)
		{
			Logger.log("error", Logger.getStackTrace(ex));
		}
		return null;
	}
	
	/* 折行后的内容 */
	Vector cachedLines;
	
	private boolean parseResponse(LinkRequest request)
	{
		try {
			// Any missing field or decode error jumps to the catch, which logs it and returns
			// false, leaving the fields set so far unchanged.
			pageInfo.headerRows = request.answer.getInt("MaxCount");
			String viewContent;
			
			if (AppController.protocol2013)
			{
				byte[] zippedData = request.answer.getBytes("BinData");
				
				if (zippedData != null)
					zippedData = Base64.decode(zippedData, Base64.DEFAULT);
				// A null or empty BinData gives -1 or 0, so subtitle and startIndex are left as
				// they were.
				int decodedLength = zippedData == null ? -1 : zippedData.length;
				if (decodedLength > 0)
				{
					// Bytes 0..3 of the decoded data give the subtitle, and bytes 4..7 give the
					// position value that drawContent turns into a level.
					pageInfo.subtitle = request.decodeBcdSum(zippedData, 0, 4) + "";
					// 适当仓位
					pageInfo.startIndex = request.decodeBcdSum(zippedData, 4, 4);
				}
			}
			viewContent = request.errorMessage;
			
			content = viewContent;
			// Clearing the wrapped lines makes the next drawContent wrap the new text and recount
			// the pages.
			cachedLines = null;
			int accId = request.answer.getInt("AccountIndex");
			if (appContext.hqRefresh && accId > 0)
				appContext.updateQuote(request, AppController.pageHistory.getMarket());
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
			return false;
		}
		return true;
	}
	
	@Override
	public void reset()
	{
		busy = false;
		
		// One quarter of the available width less 6. For example, 406 gives 100. The scale takes
		// one quarter, and the marker plus the border box share the rest.
		int baseW = (getAvailableWidth() - 6)/4;
		
		setupPaint();
		int fontHeight = getFontHeight();
		
		// The same measure drives the row height in drawContent, so bitmap sizes and row spacing
		// stay in step.
		int eachH = getContentWidth()-fontHeight-12;
		
		// Each bitmap is created only when it is missing or empty, so calling reset on every draw
		// does not reload the images.
		if (positionBar == null || positionBar.isEmpty())
		{
			positionBar = new BitmapHolder(AppController.currentActivity, QuoteUtils.getDrawableId(getContext(), "tzt_dapancangwei"), baseW, eachH);
		}
		
		if (selectedBar == null || selectedBar.isEmpty())
		{
			selectedBar = new BitmapHolder(AppController.currentActivity, QuoteUtils.getDrawableId(getContext(), "tzt_dapancangweiselect"));
		}
		
		// Must come after selectedBar, because the border width subtracts the marker width. For
		// example, baseW 100 and a marker 40 wide give 3*100-40-6 = 254.
		if (borderBar == null || borderBar.isEmpty())
		{
			borderBar = new BitmapHolder(AppController.currentActivity, QuoteUtils.getDrawableId(getContext(), "tzt_dapancangweiborder"),
					3*baseW-selectedBar.getWidth()-6, eachH);
		}
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		painter.setCanvas(canvas);
		drawBackground(true);
		try
		{
			if (positionBar == null){}
			
			reset();
		}
		catch(Exception ex)
		{
		}
		try
		{
			drawContent(painter);
		}
		catch(Exception ex)
		{
		}
	}
	
	/* 大盘仓位声明 */
	String content = "";
	
	/* 风险描述... */
	String[] riskLabels;
	/* 仓位描述... */
	String[] positionLabels;
	
	/**
	 * Draws from top to bottom: the title, the scale with labels spread over five equal rows, the
	 * marker at the current level, then the border box with label and text lines. Layout values
	 * are recomputed on each call.
	 */
	public synchronized void drawContent(CanvasPainter canvas)
	{
		canvas.setColor(0xfff0f0f0);
		setupPaint();
		canvas.drawText("大盘风险提示：", 9, 6+getFontHeight(), Paint.Align.LEFT);
		
		int posX = 9;
		int posY = 6+getFontHeight();
		int colW = (getAvailableWidth()-6)/4;
		// Five equal row heights fill the space below the title.
		int stepH = (getContentWidth()-posY)/5;
		
		posY += 6;
		
		setupTextPaint();
		canvas.drawBitmap(positionBar, posX, posY, 0);
		canvas.setColor(QuoteUtils.colorNone);
		
		// Each 20 units of the position value is one row. For example, 73 gives level 3, and 100
		// or more is capped at row 4.
		int level = pageInfo.startIndex / 20;
		if (level >= 5)
			level = 4;
		// Shifts pull the labels toward the middle: the top row moves down a quarter step and the
		// bottom row moves up a quarter step.
		int[] vertShift = new int[5];
		vertShift[0] = stepH/4;
		vertShift[1] = stepH/8;
		vertShift[2] = 0;
		vertShift[3] = -stepH/8;
		vertShift[4] = -stepH/4;
		for (int n=0;n<5;++n)
		{
			canvas.drawText(riskLabels[n], posX+colW/2, posY+getFontHeight()+(stepH-getFontHeight())/2 + vertShift[n], Paint.Align.CENTER);
			if (n == level && pageInfo.startIndex >= 0)
			{
				// Centred on the level's row and drawn in the second column, just right of the
				// scale.
				canvas.drawBitmap(selectedBar, posX+colW, posY+(stepH-selectedBar.getHeight())/2-3, 0);
			}
			posY += stepH;
		}
		
		posX = posX+colW+selectedBar.getWidth();
		posY = 6+getFontHeight() + 6;
		canvas.drawBitmap(borderBar, posX, posY, 0);
		
		if (pageInfo.startIndex >= 0)
		{
			int borderSpace = 3;
			int borderX = posX + borderSpace;
			int borderY = posY + getFontHeight()+borderSpace;
			canvas.setColor(0xffbbbbbb);
			canvas.drawText("风险:" + riskLabels[level], borderX, borderY+(measureTextHeight()-getFontHeight())/2, Paint.Align.LEFT);
			// Position label is set 1.5 columns minus 20 right of the risk label on the same
			// baseline.
			canvas.drawText("仓位:" + positionLabels[level], borderX+colW*3/2-20, borderY+(measureTextHeight()-getFontHeight())/2, Paint.Align.LEFT);
			
			borderY = borderY+measureTextHeight()+borderSpace;
			int lineHeight = measureTextHeight()+borderSpace;
			// Fits as many lines as the frame allows, less one for the header line. For example,
			// height 200 and line height 25 give 7.
			int maxLines = (this.borderBar.getHeight()) / lineHeight-1;
			
			if (cachedLines == null)
			{
				cachedLines = wrapText(content, borderBar.getWidth() - 18);
				// Page count, rounded up. For example, 15 lines at 7 per page give 2 + 1 = 3
				// pages. onTouchEvent uses it to bound pageIndex.
				pageInfo.selectedIndex = (cachedLines.size() / maxLines + (cachedLines.size() % maxLines != 0 ? 1 : 0));
			}
			// Spreads the lines on one page evenly over the frame height that remains below the
			// header line.
			int interval = (borderBar.getHeight()-measureTextHeight()-2*borderSpace)/(maxLines);
			canvas.setColor(0xfff0f0f0);
			for (int i=pageIndex*maxLines;i<(pageIndex+1)*maxLines;++i)
			{
				if (i < cachedLines.size())
				{
					canvas.drawText(((String)cachedLines.elementAt(i)).toString(), borderX, borderY, Paint.Align.LEFT);
					borderY += interval;
				}
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean isIntercepted = super.onTouchEvent(event);
		if (isIntercepted)
		{
			// With flags equal to 3, the event is consumed without paging.
			if (pageInfo.flags == 3)
				return true;
			switch (event.getAction())
			{
			case MotionEvent.ACTION_UP:
				// isLoading is set by a vertical MOVE, so a tap alone never turns the page, and
				// paging only happens when there is more than one page.
				if (isLoading && pageInfo.selectedIndex > 1)
				{
					// A positive deltaY moves forward and anything else moves back. Both
					// directions are clamped to 0..pageCount-1.
					if (deltaY > 0)
					{
						if (pageIndex < pageInfo.selectedIndex - 1)
							++pageIndex;
					}
					else
					{
						if (pageIndex > 0)
							--pageIndex;
					}
					
					refresh2();
				}
				
				// Drag offsets are cleared so the next gesture starts from zero.
				deltaX = 0;
				deltaY = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (isVerticalSwipe())
					isLoading = true;
				break;
			}
			return true;
		}
		
		return isIntercepted;
	}
}
