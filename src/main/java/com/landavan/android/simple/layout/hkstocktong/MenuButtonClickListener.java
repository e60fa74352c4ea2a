/*
 * Handles a click on a menu button of HkStockMenuLayout: it restyles all menu buttons around the
 * clicked one, then chooses what the content area shows. A button with sub entries reloads the tab
 * row on page 1189 and adopts the first tab's action; on other pages it replaces the list with an
 * AdPage for page 1209. A button without sub entries applies its own action to the list and puts
 * the list back in the content area.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.Button;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.layout.AdPage;

/**
 * 菜单按钮点击监听器
 */
class MenuButtonClickListener implements View.OnClickListener {

    final HkStockMenuLayout owner;
    private final Button button;
    /**
     * Saved selection index from onShow, the same for every button; it is compared with the
     * clicked index to decide whether initialButton loses its selected state.
     */
    private final int position;

    MenuButtonClickListener(HkStockMenuLayout owner, Button button, int position) {
        this.owner = owner;
        this.button = button;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.selectedButton = button; //获取点击的button
        // selectButton returns the index carried in the clicked button's tag, so it can index
        // buttonData directly.
        int selectedIndex = owner.selectButton(button); //更改按钮的焦点状态，并获得选定的button对应的index
        // The clicked button gets the highlight colour and main font size; every other button goes
        // back to the normal colour and size 15.
        for (int i = 0; i < owner.menuButtons.size(); i++) {
            if (owner.selectedButton.getTag().toString().equals( ((Button) owner.menuButtons.get(i)).getTag().toString())) { //若储存的按钮的地址和被选按钮相同
                ((Button) owner.menuButtons.get(i)).setTextColor(-1513240); //更换颜色和字号
                ((Button) owner.menuButtons.get(i)).setTextSize(owner.globals.mainFontSize);
            } else {
                ((Button) owner.menuButtons.get(i)).getPaint().setFlags(257);
                ((Button) owner.menuButtons.get(i)).setTextColor(-8684677); //更改颜色和字号
                ((Button) owner.menuButtons.get(i)).setTextSize(15);
            }
        }
        if ((!owner.globals.isStatusCode(owner.state.pageId)) && (selectedIndex != position)) { //若不是港股通界面且所点击的button并不等于初始化所获地址
            owner.initialButton.setSelected(false);
        }
        if (owner.hasSubItems(selectedIndex)) { //若有子菜单
            if (owner.state.pageId == 1189) { //若是港股通页面
                // isKeyAllowed must come before onRefreshNewest, because the latter builds buttons
                // from the tabData and tabButtons it sets.
                owner.isKeyAllowed(selectedIndex); //加载子菜单
                owner.onRefreshNewest(); //加载子菜单的button
                String hqTabAction = owner.tabData[0][1]; //默认为第一个子菜单的action
                if (hqTabAction.length() > 0) { //若有action
                    QuoteUtils.writeSetting("PARAM_TITLE", owner.tabData[0][0]);
                    QuoteUtils.writeSetting("PARAM_HQMENUACTION", hqTabAction);
                    owner.title = owner.tabData[0][0];
                    if (owner.tabData[0].length >= 4) {
                        QuoteUtils.writeSetting("PARAM_SORT", owner.tabData[0][3]); //如果有按顺序排列的字符串，则将其作为一个参数保存
                    }
                    // Tab actions pass index 0 and the rebuilt tableData; button actions below
                    // pass selectedIndex and the raw menu rows (state.gridData).
                    owner.globals.fillInfoParams( QuoteUtils.parseIntOrDefault(owner.tabData[0][1]), 0, owner.tableData);
                    owner.contentView.onStatusText(new StringBuilder(String.valueOf(hqTabAction)).toString());//设置Page的Action
                }
            } else {
                QuoteUtils.writeSetting("PARAM_TITLE", owner.buttonData[selectedIndex][0]);
                owner.title = owner.buttonData[selectedIndex][0];
                // The sub page gets the button's key from buttonData column 4 as its only argument
                // and takes the place of the list.
                owner.subView = new AdPage( AppController.currentActivity, owner.hostView, 1209,
                        owner.layoutRect);
                owner.subView.pageArgs = new String[] { owner.buttonData[selectedIndex][4] };
                owner.subView.setEnabled(true);
                owner.contentLayout.removeAllViews();
                owner.contentLayout.addView(owner.subView); //产生contentLayout的内容
            }
        } else {
            String hqTabAction = owner.buttonData[selectedIndex][1]; //获得当前数据的action
            // An empty action leaves the content and settings unchanged. Otherwise the list is
            // re-attached, which also undoes an earlier switch to the AdPage.
            if (hqTabAction.length() > 0) { //若不为空
                QuoteUtils.writeSetting("PARAM_TITLE", owner.buttonData[selectedIndex][0]);
                QuoteUtils.writeSetting("PARAM_HQMENUACTION", hqTabAction);
                owner.title = owner.buttonData[selectedIndex][0];
                owner.globals.fillInfoParams( QuoteUtils.parseIntOrDefault(owner.buttonData[selectedIndex][1]), selectedIndex, owner.state.gridData);
                owner.contentView.onStatusText(new StringBuilder(String.valueOf(hqTabAction)).toString());//设置Page的Action
                owner.contentLayout.removeAllViews();
                owner.contentLayout.addView(owner.contentView); //产生contentLayout的内容
            }
        }
    }
}
