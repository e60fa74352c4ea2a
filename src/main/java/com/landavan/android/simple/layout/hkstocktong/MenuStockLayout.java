/*
 * Builds a scrollable menu page of six sections, each a header, separator bars and a four-column
 * button grid built from a String table. In each table, column 0 is the label and column 3 is the
 * code. The coded buttons all share one MenuItemClickListener. The constructor starts request
 * 27006; parse stores its BinData, and onSelect turns the main_type entries parsed from that data
 * into a new fund table. It then swaps the fund section's grid for URL buttons that use
 * UrlItemClickListener. The dynamicLoaded flag makes later rebuilds keep the URL grid.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.tool.CanvasPainter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("NewApi")
public class MenuStockLayout extends StockListPanel { 
	
	/**
	 * Grid of the fund section; it is replaced as a whole when the dynamic fund list arrives.
	 */
	private LinearLayout dynamicGrid;
	/**
	 * Wrapper that stays in the page and holds the fund grid, so the grid can be swapped in place
	 * without rebuilding the other sections.
	 */
	private LinearLayout dynamicContainer;
	//上证深圳
	String [][] shSzMenu = new String[][]{ 
            {"沪深A股","","","302"}, 
            {"中小板","","","310"}, 
            {"创业板","","","311"}, 
            {"沪深B股","","","323"}, 
            {"上证A股","","","324"}, 
            {"深证A股","","","325"},
            {"上证B股","","","326"},
            {"深证B股","","","327"},
            {"沪深基金","","","330"},
            {"ETF","","","331"},
            {"LOF","","","342"},
            {"上证债券","","","343"},
            {"股转","","","346"},
            {"风险警示","","","350"},
            {"退市整理","","","351"},
            {"大盘指数","","","12"}
            };
	
	/**
	 * Like every menu table here, rows are {label, "", "", code}; only columns 0 and 3 are read,
	 * and column 3 becomes the button tag.
	 */
	String [][] hkMenu = new String[][]{ 
		{"港股通","","","630"},
		{"香港指数","","","601"},
        {"国企股","","","602"}, 
        {"红筹股","","","603"}, 
        {"蓝筹股","","","604"}, 
        {"AH股","","","605"}, 
        {"香港主板","","","606"},
        {"创业板","","","607"},
        {"恒指成份","","","608"},
        };
	String [][] globalMenu = new String[][]{ 
		{"重要指数","","","1401"},
		{"全球指数","","","1402"},
	};
	/**
	 * Raw BinData text from the 27006 answer; it starts empty, so onSelect skips parsing until an
	 * answer has set it.
	 */
	private String binData = "";
	/**
	 * onSelect replaces this table with one whose column 3 holds a URL instead of a code, once at
	 * least one main_type entry is parsed.
	 */
	String [][] fundTypeMenu = new String[][]{ 
		{"股票型","","","1001"},
		{"债券型","","","1002"},
		{"混合型","","","1003"},
		{"货币型","","","1004"},
    };
	/**
	 * Maps with "name" and "url" keys filled by MainTypeParserCallback; cleared before each parse
	 * so entries from earlier answers do not pile up.
	 */
	List mainTypes = new ArrayList();
	String [][] futuresMenu = new String[][]{ 
		{"中金所","","","701"},
		{"郑州市场","","","702"},
		{"上海市场","","","703"},
		{"大连市场","","","704"},
		 };
	String [][] goldSilverMenu = new String[][]{ 
		{"现货","","","1101"},
		{"上海黄金","","","1102"},
		{"上海白银","","","1104"},
		};

	public MenuStockLayout(Context context,View hostView2, int type, PageConfig config) {
		super(context, hostView2, config, type);	
		
		//设置设置项背景
		setBackgroundResource(com.landavan.R.color.bg_color);
		
		//请求打包信息,勿删
		LinkRequest request = new LinkRequest(27006, 0, this);
        request.quiet = true;
        // The request starts before onShow builds the page; its answer comes back through
        // serialize, parse and onSelect.
        request.start();
		
		setPadding(0, 0, 0,0);
		// Builds every section and loads the cache as soon as the page is constructed.
		onShow();
	}
	
	@Override
	public void setActive(boolean active) { 
		// The flag is ignored; every activation and every focus change triggers the same refresh.
		refresh2();
	}
	
	@Override
	public void onFocusChanged(boolean hasFocus) {
		super.onFocusChanged(hasFocus);
        setActive(hasFocus);
    }

	@Override
	public void onShow() {
		// Builds the views before loading the cache; a click reloads the cache itself if
		// storedRows is still null.
		onRefreshNewest();
        loadCache();
	}

	@Override
	public void onDataChanged() { }
	
	@Override
    public byte[] serialize(final LinkRequest request) {
        // Only request 27006 gets these extra parameters; every request then goes through the
        // superclass serialization.
        if (request.action == 27006) {
            request.setParam("path", "htsc_hub/mall");
            request.setParam("funcId", "102108");
            request.setParam("type", "1");
        }
        return super.serialize(request);
    }
	
	@Override
    public synchronized void parse(final LinkRequest request) throws IOException, XmlPullParserException {
        super.parse(request);
        if (request.action == 27006) {
        	binData = request.answer.getString("BinData");
        }
        applyRequest(request);
    }
	
	@Override
    public void onSelect(int action) {
		super.onSelect(action);
		if (action == 27006){
			// Null or empty BinData leaves the fund table and its grid unchanged.
			if (binData != null && !"".equals(binData)){
				mainTypes.clear();
				// 解析返回的 main_type 列表,替换场外基金菜单
				XmlParserTool.parseResponse(binData, new MainTypeParserCallback(this));
				// With no parsed entries, the current fund table is kept, so the section keeps the
				// buttons it already shows.
				if(mainTypes.size() >= 1){
					// New rows start as four nulls; a row whose map access throws keeps nulls in
					// any column not yet set, and the loop goes on with the next row.
					fundTypeMenu = new String[mainTypes.size()][4];
					for (int i = 0; i < mainTypes.size(); i++) {
						try {
							String name = (String) ((Map) mainTypes.get(i)).get("name"); 
							fundTypeMenu[i][0] = name;
							fundTypeMenu[i][1] = "";
							
							String url = (String) ((Map) mainTypes.get(i)).get("url");
							// The name is appended as a type parameter: url "a?x=1" with name "N"
							// gives "a?x=1&type=N".
							url = url + "&type=" + name;
							
							fundTypeMenu[i][2] = "";
							fundTypeMenu[i][3] = url;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(fundTypeMenu!=null&&fundTypeMenu.length>=1){
						// Set before the swap so that any later onRefreshNewest also builds URL
						// buttons from this table.
						dynamicLoaded = true;
						dynamicGrid.removeAllViews();
						// The old grid is emptied, a new URL grid is built and it becomes the only
						// child of the wrapper.
						dynamicGrid = createUrlGrid(4,fundTypeMenu);
						dynamicContainer.removeAllViews();
						dynamicContainer.addView(dynamicGrid);
					}
					
					
				}
			}
		}
	}
	/**
	 * Chooses between coded and URL buttons whenever onRefreshNewest rebuilds the fund grid.
	 */
	private boolean dynamicLoaded = false;

    public void onRefreshNewest() {
    	// A host that is a MyScrollView already scrolls, so the container is added directly with
    	// autoScroll set; any other host gets the container wrapped in a ScrollView of its own.
    	if (!(this.hostView instanceof MyScrollView)) {
            this.autoScroll = false;
            this.scrollView = new ScrollView(getContext());
            this.scrollView.setVerticalScrollBarEnabled(false);
            this.scrollView.setHorizontalScrollBarEnabled(false);
            int viewHeight = 0;
            if (AppController.appState.useHostScreen) {
            	// In host-screen mode the height is the screen height minus the screen's left and
            	// top offsets and the title bar height in pixels.
            	viewHeight = AppController.getScreenHeight() - AppController.getScreenLeft() - AppController.getScreenTop() - globals.dpToPixels(globals.titleHeight);
    		} else {
    			// As the market tab's other lists, it takes off the toolbar's height.
    			viewHeight = getContentHeight() - globals.toolbarHeight;
    		}
            // -1 and -2 are LinearLayout's MATCH_PARENT and WRAP_CONTENT, so the scroll view takes
            // the full width and the computed height.
            this.scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, viewHeight));
            this.scrollContainer = new LinearLayout(getContext());
            this.scrollContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            this.scrollContainer.setOrientation(LinearLayout.VERTICAL);
            this.scrollView.addView(this.scrollContainer);
        } else {
            this.scrollView = null;
            this.scrollContainer = new LinearLayout(getContext());
            this.scrollContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            this.scrollContainer.setOrientation(LinearLayout.VERTICAL);
            this.autoScroll = true;
        }
    	LinearLayout sh =  createSectionHeader("沪深",QuoteUtils.getDrawableId(getContext(), "tzt_gjsc_more_stock"));
    	LinearLayout shgrid = createMenuGrid(4,  shSzMenu);
    	LinearLayout sz =  createSectionHeader("港股",QuoteUtils.getDrawableId(getContext(), "tzt_gjsc_more_hkstock"));
    	LinearLayout szgrid = createMenuGrid(4,  hkMenu);
    	LinearLayout hk =  createSectionHeader("全球",QuoteUtils.getDrawableId(getContext(), "tzt_gjsc_more_global"));
    	LinearLayout hkgrid = createMenuGrid(4,  globalMenu);
    	
    	LinearLayout fund =  createSectionHeader("场外基金",QuoteUtils.getDrawableId(getContext(), "tzt_gjsc_more_zq"));
		// A new wrapper is made on each call; the grid inside it shows coded buttons until
		// dynamicLoaded is set, and the URL grid from the current fund table after that.
		dynamicContainer = new LinearLayout(getContext());
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dynamicContainer.setLayoutParams(param1);
    	if(!dynamicLoaded){
    		dynamicGrid = createMenuGrid(4,  fundTypeMenu);
    	}else{
    		dynamicGrid = createUrlGrid(4,  fundTypeMenu);
    	}
    	dynamicContainer.addView(dynamicGrid);
    	
    	LinearLayout futures =  createSectionHeader("国内期货",QuoteUtils.getDrawableId(getContext(), "tzt_gjsc_more_fund"));
    	LinearLayout futuresgrid = createMenuGrid(4,  futuresMenu);
		LinearLayout goldSilver =  createSectionHeader("黄金白银",QuoteUtils.getDrawableId(getContext(), "tzt_gjsc_more_future"));
    	LinearLayout goldSilverGrid = createMenuGrid(4,  goldSilverMenu);
    	
    	// Sections are added top to bottom, with a createLine bar after each header and between
    	// each grid and the next header.
    	scrollContainer.addView(sh);
    	scrollContainer.addView(createLine());
    	scrollContainer.addView(shgrid);
    	scrollContainer.addView(createLine());
    	scrollContainer.addView(sz);
    	scrollContainer.addView(createLine());
    	scrollContainer.addView(szgrid);
    	scrollContainer.addView(createLine());
    	scrollContainer.addView(hk);
    	scrollContainer.addView(createLine());
    	scrollContainer.addView(hkgrid);
    	scrollContainer.addView(createLine());
		scrollContainer.addView(fund);
		scrollContainer.addView(createLine());
		scrollContainer.addView(dynamicContainer);
		scrollContainer.addView(createLine());
    	scrollContainer.addView(futures);
    	scrollContainer.addView(createLine());
    	scrollContainer.addView(futuresgrid);
    	scrollContainer.addView(createLine());
    	scrollContainer.addView(goldSilver);
    	scrollContainer.addView(createLine());
    	scrollContainer.addView(goldSilverGrid);
    	// Each call adds one more child to this layout: the scroll view when one was made,
    	// otherwise the bare container.
    	this.addView(scrollView != null ? scrollView : scrollContainer);
    }
    
    private View createLine() {
		ImageView lineView=new ImageView(getContext());
		lineView.setBackgroundColor(0xFF23222B);
		// The separator spans the content width, is 15dp high and has a dark fill.
		lineView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth() ,globals.dpToPixels(15)));
		return lineView;
	}
    
    private LinearLayout createSectionHeader(String label,int iconResId) {
    	LinearLayout sectionBar = new LinearLayout(this.getContext());
        sectionBar.setLayoutParams(new LinearLayout.LayoutParams(-1, globals.dpToPixels(globals.titleHeight)));
        sectionBar.setOrientation(LinearLayout.VERTICAL);
        sectionBar.setBackgroundColor(0xFF1B1B26);
        sectionBar.setPadding(0, 0, 0, 0);

        LinearLayout contentRow = new LinearLayout(this.getContext());
        contentRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        contentRow.setOrientation(LinearLayout.HORIZONTAL);
        contentRow.setPadding(this.pixelPadding, globals.dpToPixels(5), this.pixelPadding, globals.dpToPixels(5));
        contentRow.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(0, -2);
        weightParams.weight = 1.0F;
        
        ImageView ic = new ImageView(this.getContext());
        // The icon view is hidden with GONE, so it takes no room in the row.
        ic.setVisibility(GONE);
        ic.setLayoutParams(new LinearLayout.LayoutParams(globals.dpToPixels(globals.getTitleTextSize()), globals.dpToPixels(globals.getTitleTextSize())));
        TextView sectionLabel = createTextView(" " + label + " ", -1, globals.getTitleTextSize(), -2, 0, 0xFF9D9D9F);
        sectionLabel.setLayoutParams(weightParams);
        sectionLabel.setTextColor(0xFF8D8D8D);
        new CanvasPainter();
        // The label is measured with the same padding spaces and pixel size it is drawn at, so the
        // filler line can take the width that is left.
        int textWidth = CanvasPainter.measureWidth(" " + label + " ", globals.dpToPixels(globals.getTitleTextSize()));
        
        // 标题右侧的填充视图,宽度为剩余空间
        ImageView lineView = new ImageView(this.getContext());
        // Width is content width minus 2×13dp, the icon size, the label width and both paddings:
        // with content 1000, 13dp as 40, icon 50, text 120 and padding 30, that is
        // 1000−80−50−120−60 = 690 px.
        lineView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth() - globals.dpToPixels(13)*2 - globals.dpToPixels(globals.getTitleTextSize()) - textWidth - pixelPadding * 2, globals.dpToPixels(1)));

        contentRow.addView(ic);
        contentRow.addView(sectionLabel);
        contentRow.addView(lineView);
        sectionBar.addView(contentRow);
        
        return sectionBar;
    }
	
	public LinearLayout createMenuGrid(int columns,String[][] stockMenu) {
        // The row count rounds up: 16 items give 4 rows, 9 give 3 (the last holding one button)
        // and 2 give 1.
        int rows = stockMenu.length / columns;
        if (stockMenu.length % columns != 0)
        	rows ++;

        LinearLayout gridContainer = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.bottomMargin = this.pixelPadding;
        gridContainer.setLayoutParams(params);
        gridContainer.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < rows; i++) {
        	// Row i starts at item i×columns, so the rows cover the table in order.
        	LinearLayout rowView = createMenuRow(columns, i * columns, stockMenu);
            gridContainer.addView(rowView);
        }

        return gridContainer;
    }
	
	// 按钮点击后以网页方式打开菜单项中的地址
	public LinearLayout createUrlGrid(int columns,String[][] stockMenu) {
        // The row count rounds up as for coded grids; only the row builder and its click handling
        // differ.
        int rows = stockMenu.length / columns;
        if (stockMenu.length % columns != 0)
        	rows ++;

        LinearLayout gridContainer = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.bottomMargin = this.pixelPadding;
        gridContainer.setLayoutParams(params);
        gridContainer.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < rows; i++) {
        	LinearLayout rowView = createUrlRow(columns, i * columns, stockMenu);
            gridContainer.addView(rowView);
        }

        return gridContainer;
    }
	
	public LinearLayout createMenuRow(int columns, int offset,String[][] stockMenu) {
        LinearLayout rowContainer = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        // Rows have 25 px side margins, 50 px in all; the 52 subtracted from the content width
        // below covers them.
        rowParams.setMargins(25, 0, 25, 0);
        rowContainer.setLayoutParams(rowParams);
        rowContainer.setOrientation(LinearLayout.HORIZONTAL);

        // An empty table gives an empty row.
        if (stockMenu == null || stockMenu.length <= 0)
            return rowContainer;

        int cellMargin = globals.dpToPixels(3);
        // For example, a content width of 1052 with cellMargin 8 gives 1000/4 − 16 = 234 px per
        // button.
        int itemWidth = (this.getContentWidth() - 52) / columns - cellMargin * 2;
        int itemHeight = globals.dpToPixels(40);

        // The last row stops at the table's end: for hkMenu at offset 8, only item 8 is added.
        for (int i = offset; i < Math.min(offset + columns, stockMenu.length); i++) {
            String[] menuItem = stockMenu[i];
            if (menuItem != null && menuItem.length >= 2) {
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth,itemHeight);
                itemParams.leftMargin = cellMargin;
                itemParams.rightMargin = cellMargin;
                itemParams.topMargin = cellMargin;
                itemParams.bottomMargin = cellMargin;
                itemParams.gravity = Gravity.CENTER;

                Button menuButton = this.createButton(menuItem[0], -2, 0);
                menuButton.setLayoutParams(itemParams);
                menuButton.setTextSize(globals.mainFontSize);
                menuButton.setGravity(Gravity.CENTER);
                // The tag is the code that MenuItemClickListener matches against column 3 of the
                // tables.
                menuButton.setTag(menuItem[3]);
                menuButton.setSingleLine(true);
                menuButton.setTextColor(0xFFC8C8BF);
                // Labels stay on a single line and use marquee ellipsis when they are wider than
                // the button.
                menuButton.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
                menuButton.setOnClickListener(itemClickListener2);
                
                menuButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_htscstyle_gridviewroot_textviewbg"));
                // This later call replaces the plain CENTER gravity set above, so labels sit at
                // the bottom center.
                menuButton.setGravity(Gravity.CENTER | Gravity.BOTTOM);
                rowContainer.addView(menuButton);
            }
        }

        return rowContainer;
    }
	
	public LinearLayout createUrlRow(int columns, int offset,String[][] stockMenu) {
        LinearLayout rowContainer = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.setMargins(25, 0, 25, 0);
        rowContainer.setLayoutParams(rowParams);
        rowContainer.setOrientation(LinearLayout.HORIZONTAL);

        if (stockMenu == null || stockMenu.length <= 0)
            return rowContainer;

        int cellMargin = globals.dpToPixels(3);
        int itemWidth = (this.getContentWidth() - 52) / columns - cellMargin * 2;
        int itemHeight = globals.dpToPixels(40);

        for (int i = offset; i < Math.min(offset + columns, stockMenu.length); i++) {
            String[] menuItem = stockMenu[i];
            if (menuItem != null && menuItem.length >= 2) {
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth,itemHeight);
                itemParams.leftMargin = cellMargin;
                itemParams.rightMargin = cellMargin;
                itemParams.topMargin = cellMargin;
                itemParams.bottomMargin = cellMargin;
                itemParams.gravity = Gravity.CENTER;

                Button menuButton = this.createButton(menuItem[0], -2, 0);
                menuButton.setLayoutParams(itemParams);
                menuButton.setTextSize(globals.mainFontSize);
                menuButton.setGravity(Gravity.CENTER);
                menuButton.setTag(menuItem[3]);
                menuButton.setSingleLine(true);
                menuButton.setTextColor(0xFFC8C8BF);
                menuButton.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
                // Each button gets its own listener holding its row, so a click reads that row's
                // URL from column 3.
                menuButton.setOnClickListener(new UrlItemClickListener(this, menuItem));
                
                menuButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_htscstyle_gridviewroot_textviewbg"));
                menuButton.setGravity(Gravity.CENTER | Gravity.BOTTOM);
                rowContainer.addView(menuButton);
            }
        }

        return rowContainer;
    }
	/**
	 * Field initializers run right after the super constructor returns, so this shared listener
	 * and the menu tables exist before the constructor's onShow builds the buttons.
	 */
	public  OnClickListener itemClickListener2 = new MenuItemClickListener(this);
}
