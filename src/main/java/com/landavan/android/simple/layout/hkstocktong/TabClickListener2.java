/*
 * Handles taps on the market tab buttons: it drops taps that come too soon after the last one,
 * gives the tapped button the selected colors and the rest the normal ones, switches the more
 * tab's icon, then passes the tapped page code to the owner as a LinkRequest.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;

class TabClickListener2
  implements View.OnClickListener
{
  final MarketTabLayout owner;

  TabClickListener2(MarketTabLayout tabLayout)
  {
    this.owner = tabLayout;
  }

  public void onClick(View v)
  {
    // Taps within the owner's delayMillis of the last accepted tap are dropped.
    if (System.currentTimeMillis() - this.owner.lastClickTime < this.owner.delayMillis) {
      return;
    }
    this.owner.lastClickTime = System.currentTimeMillis();
    try {
      int pageid = QuoteUtils.parseIntOrDefault(v.getTag().toString());
      if (this.owner.tabLayout != null) {
        for (int i = 0; i < this.owner.tabLayout.getChildCount(); i++) {
          View view = null;
          // 最后一个按钮包在带分隔线的布局中
          if (i == this.owner.tabLayout.getChildCount() - 1)
            view = ((LinearLayout)this.owner.tabLayout.getChildAt(i)).getChildAt(1);
          else {
            view = this.owner.tabLayout.getChildAt(i);
          }
          if (view != null) {
            if (QuoteUtils.parseIntOrDefault(view.getTag().toString()) == pageid)
            {
              ((Button)view).setBackgroundColor(this.owner.selectedBackgroundColor);
              ((Button)view).setTextColor(this.owner.selectedTextColor2);
            } else {
              ((Button)view).setBackgroundColor(this.owner.normalBackgroundColor);
              ((Button)view).setTextColor(this.owner.normalTextColor2);
            }
            if (QuoteUtils.parseIntOrDefault(view.getTag().toString()) == 1514)
              if (pageid == 1514)
                ((Button)view).setText(this.owner.createIconSpan(this.owner.moreIconSelected, ""));
              else
                ((Button)view).setText(this.owner.createIconSpan(this.owner.moreIconNormal, ""));
          }
        }
      }
      else if (this.owner.menuActionCode == pageid)
      {
        return;
      }

      this.owner.applyRequest(new LinkRequest(pageid, 0, null));

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    System.gc();
  }
}
