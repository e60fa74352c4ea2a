/*
 * Applies loader messages to the provider's shared views. Message 1 shows the list when there are
 * stocks and asks the list to reload, 2 copies the index quotes, and 3 switches to the empty
 * add-stock layout. Every message, known or not, ends by pushing the views to all widgets.
 */
package com.landavan.android.simple.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.landavan.R;

class WidgetHandler extends Handler {

	WidgetHandler(UserStockAppWidgetProvider userStockAppWidgetProvider) {
		provider = userStockAppWidgetProvider;
	}
	UserStockAppWidgetProvider provider;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch(msg.what){
		case 1:
			if (!provider.userStocks.isEmpty()) {
				provider.views.setViewVisibility(R.id.user_stock_widget_list, View.VISIBLE);
				provider.views.setViewVisibility(R.id.list_title, View.VISIBLE);
				provider.views.setViewVisibility(R.id.add_user_stock_btn_shell, View.VISIBLE);
				provider.views.setViewVisibility(R.id.add_user_stock, View.GONE);
			}
			// appWidgetManager is set only by onUpdate on this provider instance, so it can be
			// null here.
			if (provider.appWidgetManager!=null) {
				provider.appWidgetManager.notifyAppWidgetViewDataChanged(provider.appWidgetIds,
						R.id.user_stock_widget_list);
			}
            break;
		case 2:
			provider.updateIndexViews();
			break;
		case 3:
			provider.views.setViewVisibility(R.id.user_stock_widget_list, View.GONE);
			provider.views.setViewVisibility(R.id.list_title, View.GONE);
			provider.views.setViewVisibility(R.id.add_user_stock_btn_shell, View.GONE);
			provider.views.setViewVisibility(R.id.add_user_stock, View.VISIBLE);
			break;
		}

        provider.refreshViews(provider.context);



    }
}
