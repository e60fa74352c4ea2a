/*
 * Caches the child views of one inflated row. getView fills it once per inflated row, stores it as
 * the row's tag and reads it back for recycled rows. Listeners receive it to reach row views
 * directly: CollapseClickListener toggles lastRevert, while SupportClickListener animates
 * supportImage and rewrites supportCount. A field stays null if the layout has no matching id.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.android.simple.layout.teleconference.widget.expandableList.ExpandableTextView;
import com.landavan.rtdl.mime.widget.MListView;

 class ViewHolder {
    TextView subject;
    TextView stockName;
    ImageView headImage, subjectHead, supportImage;
    TextView userName;
    TextView time;
    /**
     * Also toggled directly by CollapseClickListener.
     */
    ExpandableTextView lastRevert;
    Button revertButton;
    RelativeLayout revertSupportLayout, revertLastLayout, fourthLevelLayout, supportLayout, replyLayout,shareLayout;
    Button showHidden;
    MListView historyList;
    TextView supportMeText;
    /**
     * supportCount is also rewritten by SupportClickListener right after a like.
     */
    TextView replyCount, supportCount;
    LinearLayout allLayout;
    LinearLayout collectLayout;
    View separator;
    TextView historyTitle;
    /**
     * Set only through the constructor.
     */
    final CommentaryAdapter adapter;

    ViewHolder(CommentaryAdapter adapter) {
        this.adapter = adapter;
    }
}
