/*
 * Holds the child views of one inflated account row, stored as that row view's tag, so getView
 * finds them once rather than on every bind.
 */
package com.landavan.weakaccount.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemViewHolder {
	 // 帐户icon
    ImageView signView;

    // 帐户名字
    public TextView contentNameView;

    // 帐户提示信息
    public TextView messageRemindView;
    
    //提示文字
    public TextView actionHintView; 
    
    // 项目布局
    RelativeLayout itemLayout;
    
    final AccountListAdapter adapter;

    public ItemViewHolder(AccountListAdapter adapter) {
        this.adapter = adapter;
    }
}
