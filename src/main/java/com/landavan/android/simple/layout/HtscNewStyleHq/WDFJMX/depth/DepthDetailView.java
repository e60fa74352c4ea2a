/*
 * Fetches a stock's trade-by-trade detail and shows it as a list of time, price and volume, with a
 * direction icon. bindStock stores the stock and starts request 44, and serialize adds its
 * parameters. parse decodes the answer into gridData, reset formats gridData into cellTexts and
 * cellColors, and onSelect turns those into ListItem rows. Each step reads fields the step before
 * it wrote, so that order must hold. onSelect ends by posting message 111 to handler12, and
 * AdapterHandler then builds the DepthAdapter on the handler's thread.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.depth;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landavan.R;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.ResultInfo;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.WudangLayoutListener;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.DepthAdapter;
import com.landavan.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.List;

/**分价明细
 * */
public class DepthDetailView extends LayoutBase {
	View rootView;
	/**
	 * Sent as the StartPos parameter, together with a MaxCount of 300.
	 */
	int startPos = 1;
	String stockCode;
	ResultInfo stock;	
	WudangLayoutListener trendInfo;
	String mode6;
	/**
	 * Number of 11-byte Grid rows in the last decoded answer; reset does nothing while it is zero
	 * or less.
	 */
	private int rowCount = 10;
	private int[][] gridData;//时间/价格/成交量/方向
	private int volumeDecimals;
	private int priceDecimals;
	/**
	 * Three columns (time, price, volume), each rowCount long after reset. Column 0 stays null
	 * until the first reset that gets past its checks, and onSelect tests for that.
	 */
	private String[][] cellTexts = new String[3][];
	/**
	 * Per-column colors. Column 2 holds the trade direction 0 to 2 rather than a color, and
	 * onSelect maps it through colorList.
	 */
	private int[][] cellColors = new int[3][];
	ListView listView10;
	DepthAdapter adapter = null;
	PageConfig parentView = null;//父窗口
	/**
	 * Created during construction, so message 111 is handled on the looper of the thread that
	 * built this view.
	 */
	Handler handler12 = new AdapterHandler(this);
	List detailRows;
	/**
	 * Direction-to-color table filled by reset: index 0 holds a fixed value, 1 the fall color and
	 * 2 the rise color.
	 */
	ArrayList colorList = new ArrayList();
	/**
	 * state.pageId is set before anything else because onSelect builds rows only when it
	 * equals 2102.
	 */
	public DepthDetailView(Context context, View parent, PageConfig layout,
			int action) {
		super(context, parent, layout, action, false);
		state.pageId = action;
		addTopSplit(baseBounds);
		adjustForToolbar(true, baseBounds);
		parentView = layout;
		onShow();
	}

	/**
	 * reset dereferences stock and fillRequest adds no parameters without it, so stock should be
	 * bound here before any answer is parsed. Each call starts a new request.
	 */
	public void bindStock(ResultInfo stock ,String stockCode,WudangLayoutListener trendInfo){
		this.stockCode = stockCode;
		this.stock = stock;
		this.trendInfo = trendInfo;
		this.onRefreshNewest();
	}

	@Override
	public void onShow() {
		// Removing all views first keeps repeated calls from stacking layouts.
		this.removeAllViews();
		this.mode6 = "1";
		rootView = View.inflate(getContext(), R.layout.jx_mx_small, null);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(this
				.getContentWidth(), this.getContentHeight()));
		addView(rootView);
		listView10 = ((ListView) rootView.findViewById(R.id.jx_mx_small_listview));
		// A cache color hint of 0 (transparent) keeps the list from painting a solid background
		// while it scrolls.
		listView10.setCacheColorHint(0);
	}
	
	public void onRefreshNewest(){
		// Starts action 44 with quiet set; serialize and parse below take a LinkRequest and handle
		// its parameters and its answer.
		LinkRequest request = new LinkRequest(44, 0, this);
		request.quiet = true;
		request.start();
	}
	//请求
	@Override
	public byte[] serialize(LinkRequest request) {
		return fillRequest(request);
	}

	/**
	 * Adds the parameters to the request object itself and returns null. Without a bound stock no
	 * parameters are added, and any exception is logged rather than thrown.
	 */
	private byte[] fillRequest(LinkRequest request) {
		try {
			request.onIdle();
			if (this.stock != null) {
				request.addParam("StartPos", startPos + "");
				request.addParam("MaxCount", 300 + "");// 当前页数据个数
				request.addParam("StockCode", this.stock.message);
				request.addParam("Level", "1");
				request.addParam("AccountIndex", globals.getNewHqFlag());
				request.addParam("NewMarketNo", this.stock.status + "");
			}

		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	// 解析数据
	@Override
	public synchronized void parse(LinkRequest request) {
		if (null == request)
			return;		
		// parseBinData must run before reset, which reads gridData, and reset before onSelect,
		// which reads cellTexts. currentRequest is replaced with a new request that has the same
		// action and quiet flag.
		this.parseBinData( request);
		this.reset();
		currentRequest=null;
		currentRequest=new LinkRequest(request.action,0,this);
		currentRequest.quiet=request.quiet;
		onSelect(currentRequest.action);
	}
	
  @Override
  public void reset(){
	
    // Returning early keeps the previous cellTexts, so onSelect rebuilds the last rows it had.
    if(gridData == null || rowCount <= 0)
    {
        return;
    }
      cellTexts = new String[3][rowCount];
      cellColors = new int[3][rowCount];
      for(int i = 0; i < rowCount; i++)
      {

          cellTexts[0][i] = isKeyAllowed(gridData[i][0]);
          cellColors[0][i] = -986896;
          cellTexts[1][i] = QuoteUtils.formatChange(gridData[i][1], false, true, priceDecimals, stock.status);
          cellColors[1][i] = QuoteUtils.colorForCompare(gridData[i][1], volumeDecimals);
          cellTexts[2][i] = new StringBuilder(String.valueOf(globals.formatAmount((long)gridData[i][2], stock.status))).toString();
          // Column 2's "color" is the direction code 0 to 2 from parseBinData; onSelect uses it as
          // an index.
          cellColors[2][i] = gridData[i][3];
      }
	   try {
		   // Each call appends three entries, but onSelect indexes only 0 to 2, so the first three
		   // entries added stay in effect.
		   colorList.add(-4473925);
		   colorList.add(QuoteUtils.colorFall);
		   colorList.add(QuoteUtils.colorRise);
		} catch (Exception e) {
			e.printStackTrace();
		}
  } 
  
  //将服务器返回的数据转换成需要的格式
  private boolean parseBinData(LinkRequest request){
     
      // Always returns true. It stops early, keeping the previous gridData and rowCount, when
      // BinData is missing or when Grid is missing, empty, or 100000 bytes or more.
      state.maxCount = request.answer.getInt("MaxCount");
      byte binData[] = request.answer.getBytes("BinData");
      int binDataLength = binData != null ? binData.length : -1;
      if(binDataLength < 0)
      {
          return true;
      }
      // The header is the Base64 text between the first two separators; its bytes 0 to 3 give
      // volumeDecimals and byte 4 gives priceDecimals.
      int st1 = LinkRequest.indexOfSeparator(binData, 0);
      int st2 = LinkRequest.indexOfSeparator(binData, st1 + 1);
      byte header[] = Base64.decode(binData, st1 + 1, st2 - (st1 + 1), 0);
      volumeDecimals = request.decodeBcdSum(header, 0, 4);
      priceDecimals = request.decodeBcdSum(header, 4, 1);
      byte grid[] = request.answer.getBytes("Grid");
      if(grid != null)
          grid = Base64.decode(grid, 0, grid.length, 0);
      int gridLength = grid != null ? grid.length : -1;
      if(gridLength < 0 || gridLength == 0 || gridLength >= 100000)
      {
          return true;
      }
      // 每行11字节：时间2、价格4、成交量4、方向1
      rowCount = gridLength / 11;
      if(rowCount > 0)
      {
          gridData = new int[rowCount][];
          int position = 0;
          for(int i = 0; i < rowCount; i++)
          {
              gridData[i] = new int[4];
              gridData[i][0] = request.readBcdPair(grid, position);
              position += 2;
              gridData[i][1] = request.decodeBcdSum(grid, position, 4);
              position += 4;
              gridData[i][2] = request.decodeBcdSum(grid, position, 4);
              position += 4;
              // Remaps the raw direction byte: 0 stays 0, 1 becomes 2 and 2 becomes 1.
              gridData[i][3] = (request.decodeBcdSum(grid, position, 1) * 2) % 3;
              position++;
          }

      }
      byte timeBin[] = request.answer.getBytes("Level2Bin");
      if(timeBin != null)
          timeBin = Base64.decode(timeBin, 0, timeBin.length, 0);
      int timeLength = timeBin != null ? timeBin.length : -1;
      // Level2Bin adds one seconds byte per row, read from position 0 in step with the grid; for
      // example, 930 and 5 give 93005, which displays as 09:30:05.
      if(timeLength > 0)
      {
          int position = 0;
          for(int j = 0; j < rowCount; j++)
          {
              gridData[j][0] = gridData[j][0] * 100 + request.decodeBcdSum(timeBin, position, 1);
              position++;
          }
      }
	return true;
  }
  
  /**
   * Formats a time integer. Values up to 9999 become hh:mm (930 gives 09:30); larger values become
   * hh:mm:ss (93005 gives 09:30:05). Each part is zero-padded to two digits.
   */
  private String isKeyAllowed(int keyCode) {
	    String hour = Integer.toString(keyCode / 100);
	    String minute = Integer.toString(keyCode % 100);
	    String second = null;
	    if (keyCode > 9999) {
	      hour = Integer.toString(keyCode / 10000);
	      minute = Integer.toString((keyCode / 100) % 100);
	      second = Integer.toString(keyCode % 100);
	    }
	    if (hour.length() < 2) {
	      hour = "0" + hour;
	    }
	    if (minute.length() < 2) {
	      minute = "0" + minute;
	    }
	    if (second != null && second.length() < 2) {
	      second = "0" + second;
	    }
	    return hour + ":" + minute + (second != null ? ":" + second : "");
	  }
  
  	@Override
	public void onSelect(int action) {
		// The previous itemList is kept only so it can be emptied. New lists replace itemList and
		// detailRows, so the adapter gets a new list.
		List tempRows = this.itemList;
		itemList = new ArrayList();
		detailRows = new ArrayList();
		ListItem tempRow =null;
		if (state.pageId == 2102) {
			if (itemList != null) {
				itemList.clear();
			}
			if (detailRows != null) {
				detailRows.clear();
			}
			if (tempRows != null) {
				tempRows.clear();
			}

			 /*根据总列数除以位移量，可得到各列的宽度*/ 
			int colWidth = getContentWidth()/3 - globals.dpToPixels(15);
			// Before the first full reset column 0 is null, and the method returns without posting
			// 111.
			if(cellTexts[0] ==null){
				return;
			}
			for (int i = 0; i < cellTexts[0].length; i++) {
				tempRow = new ListItem();
				String cs = cellTexts[0][i];
				// Keeps the text before the last colon, so 09:30:05 is shown as 09:30.
				if(cs!=null&&cs.lastIndexOf(":")!=-1){
					cs = cs.substring(0, cs.lastIndexOf(":"));
				}
				tempRow.label = cs;
				tempRow.price = cellTexts[1][i];
				
				
				// Direction 0 gets a flat line, 1 a down arrow and 2 an up arrow. Any other value
				// leaves both the volume text and the icon unset.
				switch (cellColors[2][i]) {
				case 0:
					tempRow.volume = cellTexts[2][i];
					tempRow.trendIcon = R.drawable.level2_white_line;
					break;
				case 1:
					tempRow.volume = cellTexts[2][i];
					tempRow.trendIcon = R.drawable.level2_down_arrow;
					break;
				case 2:
					tempRow.volume = cellTexts[2][i];
					tempRow.trendIcon = R.drawable.level2_up_arrow;
					break;

				}
				
				tempRow.timeColor = cellColors[0][i];
				tempRow.priceColor = cellColors[1][i];
				// The direction code picks the volume color from colorList.
				tempRow.volumeColor = (Integer) colorList.get(cellColors[2][i]);

				tempRow.timeWidth = colWidth;
				tempRow.priceWidth = colWidth;
				tempRow.volumeWidth = colWidth;

				tempRow.rowStyle = globals.rowStyle;

				itemList.add(tempRow);
				detailRows.add(tempRow);
			}

		} 
		// This message is posted on every call that gets this far, including when pageId is not
		// 2102; in that case the adapter is built on an empty list.
		handler12.sendEmptyMessage(111);

	}
}
