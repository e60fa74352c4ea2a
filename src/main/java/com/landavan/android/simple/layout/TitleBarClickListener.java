/*
 * Routes each click on the title bar to an owner action by comparing the clicked view with the
 * owner's button fields. Right, centre and back clicks are dropped while isBlockingViewVisible is
 * true for the host. The centre title passes the right-half flag that TitleCenterTouchListener
 * recorded to onArrowPressed. The action button's tag is parsed into pairs split by &&, and its
 * ANDROIDPAGETYPE value picks either a popup or a settings write followed by a page check.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.PhoneViewGroup;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.FormEvents;

import java.util.HashMap;
import java.util.Map;

class TitleBarClickListener implements View.OnClickListener {
   final TitleBarView owner;

   TitleBarClickListener(TitleBarView titleBar)
   {
      this.owner = titleBar;
   }

   @Override
   public void onClick(View view)
   {
      if (view == null)
         return;
      if (view == this.owner.rightButton4)
      {
         if (!this.owner.globals.isBlockingViewVisible(this.owner.hostView))
            this.owner.onRightClick();
      }
      else if (view == this.owner.titleCenter)
      {
         if (!this.owner.globals.isBlockingViewVisible(this.owner.hostView))
            this.owner.onArrowPressed(this.owner.nextButton, this.owner.flagSet);
      }
      else if (view == this.owner.nextButton)
      {
         // Both arrow buttons pass prevButton; only the boolean tells next (true) from previous
         // (false).
         this.owner.onArrowPressed(this.owner.prevButton, true);
      }
      else if (view == this.owner.prevButton)
      {
         this.owner.onArrowPressed(this.owner.prevButton, false);
      }
      else if (view == this.owner.editButton)
      {
         this.owner.onRightClick();
      }
      else if (view == this.owner.logoView)
      {
         this.owner.globals.toViewGroup(this.owner.hostView).getActiveHolder((View)null).setItemChecked(1017, true);
      }
      else if (view == this.owner.imageTitle)
      {
         this.owner.globals.toViewGroup(this.owner.hostView).getActiveHolder((View)null).setItemChecked(1518, true);
      }
      else if (view == this.owner.backButton)
      {
         if (!this.owner.globals.isBlockingViewVisible(this.owner.hostView))
            this.owner.onLeftClick();
      }
      else if (view == this.owner.actionButton)
      {
         String tag = (String)view.getTag();
         if (QuoteUtils.isEmptyString(tag))
            return;
         Map params = new HashMap();
         params.clear();
         QuoteUtils.parseGridXml(tag, null, params, "&&", true);
         int pageType = QuoteUtils.parseIntOrDefault((String)params.get("ANDROIDPAGETYPE"));
         switch (pageType)
         {
         case 1522:
            this.owner.globals.showPopupDefault(1522, this.owner.hostView, null, this.owner.globals.toViewGroup(this.owner.hostView));
            break;
         case 10061:
            // Example: tag androidpagetype=10061&&a=1 stores a=1. The cut is made by length, so
            // the tag is expected to start with exactly that text.
            QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", tag.substring("androidpagetype=10061&&".length()));
            View currentView = ((PhoneViewGroup)this.owner.hostView).currentView;
            // A scroll wrapper is unwrapped so the page inside it receives the check.
            if ((currentView instanceof MyScrollView))
               currentView = ((MyScrollView)currentView).content;
            if (currentView != null)
               ((FormEvents)currentView).setItemChecked(pageType, true);
            break;
         default:
            break;
         }
      }
   }
}
