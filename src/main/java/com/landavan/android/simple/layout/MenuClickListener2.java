package com.landavan.android.simple.layout;

import android.view.View;

/**
 * Right button of the title bar WebPageView2 builds itself; the pages match
 * TitleBarView.onRightClick: "功能" on 4614 runs 4611, 50501 runs 50502, the others search (1107).
 */
class MenuClickListener2 implements View.OnClickListener {
    final WebPageView2 owner;

    MenuClickListener2(WebPageView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (owner.state.pageId) {
            case 4614:
                owner.setItemChecked(4611, true);
                break;
            case 50501:
                owner.setItemChecked(50502, true);
                break;
            default:
                owner.setItemChecked(1107, true);
                break;
        }
    }
}
