/*
 * Marks a stretch of chat text as a tappable link, drawn in blue without underline; a tap posts
 * the span's own text to ApplicationGlobal.parentHandler.
 */
package com.landavan.rtdl.palmhall.adapter;

import android.graphics.Color;
import android.os.Message;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

class LinkClickSpan extends ClickableSpan
{
    private String str;
    public LinkClickSpan(String str)
    {
        this.str = str;
    }
    @Override
    public void updateDrawState(TextPaint ds)
    {
        ds.setColor(Color.parseColor("#0076FF")); // 设置内容颜色
        ds.setUnderlineText(false); // 去掉下划线
    }

    /**
     * Sends what code 65536 with the link text as obj; the receiving handler decides the action.
     */
    @Override
    public void onClick(View widget)
    {
        // 把链接文字交给父界面的 handler 处理
        ApplicationGlobal.parentHandler.sendMessage(Message.obtain(ApplicationGlobal.parentHandler, 65536, str));
    }
}
