/*
 * Handles a tap on one toolbar item. It restyles every item, records the tapped one's id in
 * ToolBarView.selectedFuncId, then routes that function id to the page group. The tapped item is
 * found by comparing its layout's tag with each index. Item visuals depend on
 * AppController.appState.tabCount, where 1602, 2701 and 2800 select different icon handling. In
 * mode 1602 a new id is saved to a setting and the page stack is popped to page 1035. Otherwise
 * ids 1130 to 1132 may go to onPageEvent, 1514 opens the default page, and the rest are popped to
 * or checked in the active page holder.
 */
package com.landavan.android.simple.layout;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.PageManager;
import com.landavan.android.simple.app.QuoteUtils;

class ToolBarItemClickListener implements View.OnClickListener {
    final ToolBarView    toolBar;
    private final LinearLayout itemLayout;

    ToolBarItemClickListener(ToolBarView parent, LinearLayout ll) {
        this.toolBar = parent;
        itemLayout = ll;
    }

    @Override
    public void onClick(View view) {

        // Reset first so that, if no index matches the tag, nothing is dispatched after the loop.
        toolBar.selectedFuncId = -1;
        
        for (int i = 0; i < toolBar.toolBarItems.size(); i++) {
        	
        	String suffix = "";
        	// itemStyles is only filled by ToolBarView.setTitle; before that every item uses the
        	// plain drawable names.
        	if(toolBar.itemStyles != null && toolBar.itemStyles[i] != null){
        		suffix = toolBar.itemStyles[i];
        	}
        	
            // The tag is the Integer index set in onShow, compared as text, so tag 2 matches only
            // i = 2.
            if (!itemLayout.getTag().toString().equals(i + "")) {// 非选中状态的背景,需取消
                ((LinearLayout) toolBar.toolBarItems.elementAt(i)).setBackgroundDrawable(null);
                
                // Unselected icons use "tzt_toolbar" + suffix + "_" + id, e.g. id 1035 with suffix
                // "_hot" gives tzt_toolbar_hot_1035, shown with grey text.
                if (AppController.appState.tabCount == 1602 || AppController.appState.tabCount == 2701) {   
	                ((ImageView) ((LinearLayout) toolBar.toolBarItems
	                        .elementAt(i)).getChildAt(0))
	                        .setImageResource(QuoteUtils.getDrawableId(toolBar.getContext(),
	                                "tzt_toolbar"+suffix+"_"
	                                        + toolBar.buttonData[i][1]));
	                ((TextView) ((LinearLayout) toolBar.toolBarItems
	                        .elementAt(i)).getChildAt(1))
	                        .setText(toolBar.buttonData[i][0]);
	                ((TextView) ((LinearLayout) toolBar.toolBarItems
	                        .elementAt(i)).getChildAt(1)).setTextColor(Color
	                        .rgb(179, 179, 179));
                }
                // Mode 2800 swaps only the icons of ids 1000 and 1287.
                if (AppController.appState.tabCount == 2800) {
                	toolBar.setNormalIcon(QuoteUtils.parseIntOrDefault(toolBar.buttonData[i][1]), i);
                }
                
            } else { // 选中状态的背景

                toolBar.selectedFuncId = QuoteUtils
                        .parseIntOrDefault(toolBar.buttonData[i][1]);

                // Id 50521 keeps any open popup; every other selection closes it.
                if (toolBar.selectedFuncId != 50521) {
                    toolBar.globals.closePopupWindow();
                }

                ((LinearLayout) toolBar.toolBarItems.elementAt(i))
                        .setBackgroundResource(QuoteUtils.getDrawableId(toolBar.getContext(),
                                "tzt_footbarselectbg"));
                
                // Only mode 1602 switches the selected icon to the "tzt_toolbar_on" drawable and
                // red text.
                if (AppController.appState.tabCount == 1602) {
	                ((ImageView) ((LinearLayout) toolBar.toolBarItems
	                        .elementAt(i)).getChildAt(0))
	                        .setImageResource(QuoteUtils.getDrawableId(toolBar
	                                .getContext(), "tzt_toolbar_on"+suffix+"_"
	                                + toolBar.buttonData[i][1]));
	                ((TextView) ((LinearLayout) toolBar.toolBarItems
	                        .elementAt(i)).getChildAt(1))
	                        .setText(toolBar.buttonData[i][0]);
	                ((TextView) ((LinearLayout) toolBar.toolBarItems
	                        .elementAt(i)).getChildAt(1)).setTextColor(Color
	                        .rgb(221, 60, 66));

                }
                if (AppController.appState.tabCount == 2800) {
                	toolBar.setLightIcon(toolBar.selectedFuncId, i);
                }
            }

        }

        // No dispatch when no item matched or its id did not parse to a positive number.
        if (toolBar.selectedFuncId > 0) {

            if (AppController.isWarningCode(toolBar.selectedFuncId)) {
                QuoteUtils.readSetting("PARAM_HTTPServer", true);
            }

            com.landavan.android.simple.base.FormEvents events = toolBar.globals
                    .toViewGroup(toolBar.hostView).getActiveHolder(
                    		(View)null);
            
            final PageManager pages = toolBar.globals.toViewGroup(
                    toolBar.hostView).actionHelper;

            if (AppController.appState.tabCount == 1602) {
                // Repeating the last id does nothing. Otherwise isKeyAllowed restyles the items
                // and records lastFuncId, the id is saved to PARAM_ACTIONPAGETYPE_PARAM, and the
                // stack is popped back to page 1035.
                if (toolBar.lastFuncId != toolBar.selectedFuncId) {
                	toolBar.isKeyAllowed(toolBar.selectedFuncId);
                	QuoteUtils.writeSetting("PARAM_ACTIONPAGETYPE_PARAM", toolBar.selectedFuncId + "");
                    pages.popPagesTo(pages.getHistory(), "1035", false);
                    // 首页已显示时页面组不会重开它，由首页自己取走上面写入的 TAB
                    if (events != null && events.getCurrentType() == 1035) {
                        events.onFocusChanged(true);
                    } else {
                        toolBar.setItemChecked(1035, false);
                    }
                }
            } else {
                // Ids 1130, 1131 and 1132 clear the pending result and go straight to onPageEvent
                // when the current page type passes the matching AppController check; otherwise
                // they continue into the second switch.
                switch (toolBar.selectedFuncId) {
                case 1130:
                    if (AppController.isAllowed(events.getCurrentType(), 1)) {
                        AppController.clearPendingResult();
                        pages.onPageEvent(toolBar.selectedFuncId);
                        return;
                    }
                    break;
                case 1131:
                    if (AppController.isLoginExemptId(events.getCurrentType())) {
                        AppController.clearPendingResult();
                        pages.onPageEvent(toolBar.selectedFuncId);
                        return;
                    }
                    break;
                case 1132:
                    if (AppController.isRefreshId(events.getCurrentType())) {
                        AppController.clearPendingResult();
                        pages.onPageEvent(toolBar.selectedFuncId);
                        return;
                    }
                    break;
                }

                switch (toolBar.selectedFuncId) {
                case 1514:
                    // 1514 opens the default page instead of checking an item.
                    toolBar.globals.openDefaultPage(toolBar.hostView, -1);
                    break;
                default:
                	
                	// Other ids clear their stored page state. The default code pops the stack
                	// back to its page, and any other id is checked in the active holder.
                	toolBar.globals.clearPageState(toolBar.selectedFuncId);
                	
                    if (toolBar.selectedFuncId == QuoteUtils.defaultCode) {
                        AppController.clearPendingResult();
                        pages.popPagesTo(pages.getHistory(),
                                toolBar.selectedFuncId + "", true);
                    } else {
                        events.setItemChecked(toolBar.selectedFuncId, true);
                    }
                    break;
                }
            }
        }
    }
}
