/*
 * Builds and restyles a horizontal bar of function buttons read from the "newcomtoolbar" system
 * setting. Each buttonData row gives a label at index 0 and a function id at index 1. onShow
 * creates one vertical item per row, with an icon as child 0 and a label as child 1, tags it with
 * its index and gives it a ToolBarItemClickListener. setTitle, onKeyHandled and isKeyAllowed later
 * mark one item as selected by matching ids. AppController.appState.tabCount picks the styling:
 * 1602 swaps on and off drawables and text colours, while 2800 swaps only the icons for ids 1000
 * and 1287.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

import java.util.Vector;

/** 
 *
 * 说明: 工具条.
 */
public class ToolBarView extends LayoutBase {
    /**
     * One LinearLayout per buttonData row, in the same order, so one index works for both.
     */
    Vector toolBarItems;

    /**
     * Last id highlighted by isKeyAllowed; the click listener skips a repeat tap on it in mode
     * 1602.
     */
    int lastFuncId = 0;
    /**
     * Id of the selected item, -1 when none; set by the click listener and compared as text in
     * setTitle.
     */
    int selectedFuncId = -1;

    /**
     * Per-item drawable suffix, "_hot" or "", built only by setTitle.
     */
    String[] itemStyles;
    
    public ToolBarView(Activity host, View frame, int style, PageConfig factory) {
        super(host, frame, factory, style, false);

        state.type = style;
        setBackgroundDrawable(getResources().getDrawable(
                QuoteUtils.getDrawableId(getContext(), "tzt_toolbarbg")));
        onShow();
    }

    @Override
    public void requestData(boolean quiet) {
    }

    // 刷新显示
    @Override
    public void setTitle(String status) {

        // The status is lower-cased and its "&" separators turned into line breaks before
        // extractConfigValue looks up "tab1", "tab2" and so on. A value of "1" gives that item the
        // "_hot" suffix, so "1" under "tab3" marks index 2. An empty status leaves itemStyles and
        // the styling unchanged.
        if (!QuoteUtils.isEmptyString(status)) {

            status = status.toLowerCase().replace("&", "\r\n");
            itemStyles = new String[toolBarItems.size()];

            for (int i = 0; i < itemStyles.length ; i++) {
                itemStyles[i] = "1".equals(globals.extractConfigValue(status, "tab" + (i+1))) ? "_hot" : "";
            }

            for (int i = 0; i < toolBarItems.size(); i++) {

                // The item whose id equals selectedFuncId gets the selected look; all others are
                // reset.
                if (buttonData[i][1].equals(selectedFuncId + "")) {// 选中状态

                    selectedFuncId = QuoteUtils.parseIntOrDefault(buttonData[i][1]);

                    // As in the click listener, id 50521 keeps the popup open.
                    if (selectedFuncId != 50521) {
                        globals.closePopupWindow();
                    }
                    ((LinearLayout) toolBarItems.elementAt(i)).setBackgroundResource(QuoteUtils.getDrawableId(
                            getContext(), "tzt_footbarselectbg"));
                    
                    if (AppController.appState.tabCount == 1602) {
                    	((ImageView) ((LinearLayout) toolBarItems
                                .elementAt(i)).getChildAt(0))
                                .setImageResource(QuoteUtils.getDrawableId(getContext(),
                                        "tzt_toolbar_on"+itemStyles[i]+"_" + buttonData[i][1]));
                        ((TextView) ((LinearLayout) toolBarItems
                                .elementAt(i)).getChildAt(1))
                                .setText(buttonData[i][0]);
                        ((TextView) ((LinearLayout) toolBarItems
                                .elementAt(i)).getChildAt(1)).setTextColor(Color
                                .rgb(221, 60, 66));
                    }
                    if (AppController.appState.tabCount == 2800) {
                    	setLightIcon(selectedFuncId, i);
                    }
                    
                } else {
                	((LinearLayout) toolBarItems.elementAt(i)).setBackgroundDrawable(null);
                	// Unselected icons in modes 1602 and 2701 use the suffixed plain drawable and
                	// grey text.
                	if (AppController.appState.tabCount == 1602 || AppController.appState.tabCount == 2701) { 
	                	((ImageView) ((LinearLayout) toolBarItems
	                            .elementAt(i)).getChildAt(0))
	                            .setImageResource(QuoteUtils.getDrawableId(getContext(),
	                                    "tzt_toolbar"+itemStyles[i]+"_" + buttonData[i][1]));
	                    ((TextView) ((LinearLayout) toolBarItems
	                            .elementAt(i)).getChildAt(1))
	                            .setText(buttonData[i][0]);
	                    ((TextView) ((LinearLayout) toolBarItems
	                            .elementAt(i)).getChildAt(1)).setTextColor(Color
	                            .rgb(179, 179, 179));
                	}
                    if (AppController.appState.tabCount == 2800) {
                    	setNormalIcon(QuoteUtils.parseIntOrDefault(buttonData[i][1]), i);
                    }
                }  
            }
        }
    }

    @Override
    public void onShow() {

        // Rebuilds from scratch, so calling it again drops the old items.
        removeAllViews();

        toolBarItems = new Vector();
        buttonData = QuoteUtils.parseCodeTable(AppController.getSystemSettings()
                .getValue("newcomtoolbar", 3));

        // Without configured buttons the bar stays empty and toolBarItems has no entries.
        if (buttonData == null || buttonData.length <= 0) {
            return;
        }

        final int blockWidth;
        final int blockHeight;

        LinearLayout flowLayout = new LinearLayout(getContext());
        flowLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), LinearLayout.LayoutParams.FILL_PARENT));
        flowLayout.setOrientation(LinearLayout.HORIZONTAL);
        flowLayout.setGravity(Gravity.CENTER);
        flowLayout.setPadding(0, 0, 0, pixelPadding);
        // The width left after padding on both sides is split evenly, e.g. 480 wide with padding 5
        // and 5 buttons gives (480 - 10) / 5 = 94 each.
        blockWidth = (getContentWidth() - (pixelPadding * 2)) / buttonData.length;

        // Icon height leaves room for one label line and the bottom padding: the larger of
        // mainFontSize and its pixel conversion is subtracted, so height 60, a 21-pixel font and
        // padding 5 leave 34.
        blockHeight = getContentHeight()
                - Math.max(globals.dpToPixels(globals.mainFontSize),
                        globals.mainFontSize) - pixelPadding;

        for (int i = 0; i < buttonData.length; i++) {
            
        	LinearLayout subView = new LinearLayout(getContext());
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    				blockWidth,
    				getContentHeight());//垂直排列的按钮高度
    		params.gravity = Gravity.CENTER;
    		// Weight 1 lets the items share any leftover width equally.
    		params.weight = 1;
            subView.setLayoutParams(params);
            subView.setOrientation(LinearLayout.VERTICAL);
            subView.setGravity(Gravity.CENTER);
            // The Integer tag is the index the click listener compares against.
            subView.setTag(i);
            
            // itemStyles is set only by setTitle, so a first build uses plain names and a later
            // rebuild keeps the hot suffixes.
            String suffix = "";
            if(itemStyles != null && itemStyles[i] != null){
            	suffix = itemStyles[i];
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
            		blockWidth,
            		blockHeight));
            imageView.setPadding(3, 3, 3, 0);

            // A button without a drawable of that name shows only its label, in white; one with an
            // icon gets a smaller grey label.
            if (QuoteUtils.getDrawableId(getContext(), "tzt_toolbar"+suffix+"_"
                            + buttonData[i][1]) > 0) {
                imageView.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_toolbar"+suffix+"_"
                        + buttonData[i][1]));
            } else {
                imageView.setVisibility(LinearLayout.GONE);
            }

            // The view id equals the index, which setNormalIcon and setLightIcon rely on when they
            // find the icon with findViewById(idx).
            imageView.setId(i);
            
                    
            TextView label = createSizedView(buttonData[i][0], LinearLayout.LayoutParams.FILL_PARENT,
                    globals.mainFontSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);

            if (QuoteUtils.isEmptyString(buttonData[i][0])) {
                label.setVisibility(View.GONE);
            }
            label.setGravity(Gravity.TOP);
            if (imageView.getVisibility() == LinearLayout.GONE) {
                label.setTextColor(Color
                        .argb(255, 255, 255, 255));
            } else {
                label.setTextSize(12);//文字大小
                label.setTextColor(Color.parseColor("#999999"));
            }
            
            // Icon first and label second, because other methods reach them with getChildAt(0) and
            // getChildAt(1).
            subView.addView(imageView);
            subView.addView(label);
         
            subView
                    .setOnClickListener(new ToolBarItemClickListener(this, subView));
            flowLayout.addView(subView);
            toolBarItems.addElement(subView);
        }

        addView(flowLayout);
    }
    
    /**
     * Highlights the item for an id handled elsewhere. After the mapping below, mode 1602 leaves
     * the styling to isKeyAllowed. In other modes a positive id gives its matching item the
     * selected background and every other item none.
     */
    public void onKeyHandled(int key) {
    	
        // 部分功能号映射为对应的替代功能号
        switch(key){
        case 1608:
        	key = 1609;
        	break;
        case 1612:
        	key = 1614;
        	break;
        default:
        	break;
        }
    	
        if (AppController.appState.tabCount == 1602) {
        	 isKeyAllowed(key);
        } else {
        	if (key > 0) {
                for (int i = 0; i < toolBarItems.size(); i++) {
        			
                	 int id = QuoteUtils.parseIntOrDefault(buttonData[i][1]);
                	 
                	 if (key == id) {
                        ((LinearLayout) toolBarItems.elementAt(i)).setBackgroundResource(QuoteUtils.getDrawableId(
                                getContext(), "tzt_footbarselectbg"));
                        if (AppController.appState.tabCount == 2800) {
                        	setLightIcon(id, i);
                        }
                     } else {
                        ((LinearLayout) toolBarItems.elementAt(i)).setBackgroundDrawable(null);
                        if (AppController.appState.tabCount == 2800) {
                        	setNormalIcon(id, i);
                        }
                     }
        		}
        	}
        }
    }
    
    /**
     * Sets the plain icon for ids 1000 and 1287, the latter using the drawable named with 1280;
     * other ids keep their icon.
     */
    public void setNormalIcon(int key, int idx) {
    	if (key == 1000) {
        	((ImageView) ((LinearLayout) toolBarItems.elementAt(idx)).findViewById(idx))
            .setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_toolbar_1000"));
        	} else if (key == 1287) {
        	((ImageView) ((LinearLayout) toolBarItems.elementAt(idx)).findViewById(idx))
            .setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_toolbar_1280"));
        	}
    }
    
    /**
     * Same as setNormalIcon, using the "_light" drawables.
     */
    public void setLightIcon(int key, int idx) {
    	if (key == 1000) {
        	((ImageView) ((LinearLayout) toolBarItems.elementAt(idx)).findViewById(idx))
            .setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_toolbar_1000_light"));
        	} else if (key == 1287) {
        	((ImageView) ((LinearLayout) toolBarItems.elementAt(idx)).findViewById(idx))
            .setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_toolbar_1280_light"));
        	}
    }
    
    /**
     * Restyles every item for a positive id and returns nothing. An item gets the selected
     * background, the "tzt_toolbar_on_" icon and red text when its id equals key, or when it is
     * 1287 and key passes AppController.isAllowed with mode 1 and is neither 50501 nor 50521. The
     * same applies when key passes isLoginExemptId, which then holds for every item at once. Each
     * such item stores key in lastFuncId. The rest get the plain icon, grey #999999 text and no
     * background; itemStyles suffixes are not used here.
     */
    public void isKeyAllowed(int key){
    	if (key > 0) {
            for (int i = 0; i < toolBarItems.size(); i++) {
    			
            	 int id = QuoteUtils.parseIntOrDefault(buttonData[i][1]);
            	 
            	 if ((AppController.isAllowed(key, 1)
                         && id == 1287 && key != 50501 && key != 50521)
                 || key == id || 
                     AppController.isLoginExemptId(key)) {
                 	lastFuncId = key;
                     ((LinearLayout) toolBarItems.elementAt(i)).setBackgroundResource(QuoteUtils.getDrawableId(
                                             getContext(), "tzt_footbarselectbg"));
                     ((ImageView) ((LinearLayout) toolBarItems
                             .elementAt(i)).getChildAt(0))
                             .setImageResource(QuoteUtils.getDrawableId(getContext(),
                                     "tzt_toolbar_on_" + buttonData[i][1]));
                     ((TextView) ((LinearLayout) toolBarItems
                             .elementAt(i)).getChildAt(1))
                             .setText(buttonData[i][0]);
                     ((TextView) ((LinearLayout) toolBarItems
                             .elementAt(i)).getChildAt(1)).setTextColor(Color
                             .rgb(221, 60, 66));
             	
                 } else {
                	 ((ImageView) ((LinearLayout) toolBarItems
                             .elementAt(i)).getChildAt(0))
                             .setImageResource(QuoteUtils.getDrawableId(getContext(),
                                     "tzt_toolbar_" + buttonData[i][1]));
                     ((TextView) ((LinearLayout) toolBarItems
                             .elementAt(i)).getChildAt(1))
                             .setText(buttonData[i][0]);
                     ((TextView) ((LinearLayout) toolBarItems
                             .elementAt(i)).getChildAt(1)).setTextColor(Color
                             .parseColor("#999999"));

                     ((LinearLayout) toolBarItems.elementAt(i)).setBackgroundDrawable(null);
                 
                 }
        	 }
    	}
    }
}
