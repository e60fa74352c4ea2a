/*
 * Drives the home-screen widget under Robolectric. After the main activity starts and the
 * favourite group is reset to one stock, an update broadcast to UserStockAppWidgetProvider fills
 * its static indexQuotes and userStocks lists, and the test checks them. A
 * UserStockRemoteViewsFactory then builds the favourite's row. That row and the widget's rendered
 * header are checked for readable colours: name and price by luminance difference, and the change
 * box and the three index changes by a contrast of at least 3.
 */
package com.landavan.android.simple.widget;

import static com.landavan.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;
import android.widget.RemoteViews;

import com.landavan.AppRun;
import com.landavan.android.simple.base.DataFile;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.ListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The desktop widget: an update broadcast makes the provider ask the link (action 60) for the three indexes and the
 * saved favourites, and the list factory shows the favourites' rows.
 */
@RunWith(RobolectricTestRunner.class)
public class UserStockAppWidgetTest extends AppRun {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the placeholder's colour as drawn
    public void updateLoadsTheIndexesAndTheFavourites() throws Exception {
        // the default index codes: none chosen on the index header editor (file 50)
        new DataFile(50, true).close();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the app finish starting before its favourite group is replaced.
        idle(6000);
        // After clearing, groupTwo holds only 600036, so exactly one favourite is expected in
        // userStocks below.
        AppController.groupTwo.clear();
        AppController.groupTwo.add(new StockItem("600036", 4353));
        AppController.getInstance().requestGroupTwo();

        // The returned widget id is kept so that the rendered widget view can be fetched later.
        int widget = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(UserStockAppWidgetProvider.class, R.layout.ft_user_stock_widget);
        // setClass makes the broadcast explicit, so it reaches UserStockAppWidgetProvider.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(RuntimeEnvironment.getApplication(), UserStockAppWidgetProvider.class));
        idle(4000);

        assertEquals(3, UserStockAppWidgetProvider.indexQuotes.size());
        // Name and price are joined with a space so that one assertion checks both.
        IndexQuote third = (IndexQuote) UserStockAppWidgetProvider.indexQuotes.get(2);
        assertEquals("\u521b\u4e1a\u677f\u6307 1885.10", third.name + " " + third.price);
        assertEquals(1, UserStockAppWidgetProvider.userStocks.size());
        assertEquals("32.85", ((ListItem) UserStockAppWidgetProvider.userStocks.get(0)).price);

        // The factory is built directly, with null as its first argument; its row 0 is expected to
        // show the single favourite set above.
        UserStockRemoteViewsFactory factory = new UserStockRemoteViewsFactory(null,
                RuntimeEnvironment.getApplication(), new Intent());
        RemoteViews row = factory.getViewAt(0);
        // apply inflates the RemoteViews into a View without a parent, so its texts and colours
        // can be read.
        View rowView = row.apply(RuntimeEnvironment.getApplication(), null);
        String shown = AppRun.texts(rowView).toString();
        assertTrue(shown, shown.contains("\u62db\u5546\u94f6\u884c") && shown.contains("600036"));
        // the row's name and price, in the list colours, read on the widget's list
        View list = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widget)
                .findViewById(R.id.user_stock_widget_list);
        // The cast requires a plain ColorDrawable behind the list.
        int back = ((ColorDrawable) list.getBackground()).getColor();
        for (int id : new int[] {R.id.jx_optionalstocklistview_stockname, R.id.jx_optionalstocklistview_pricetext}) {
            int text = ((TextView) rowView.findViewById(id)).getCurrentTextColor();
            // Color.luminance runs from 0 to 1, so white text (1.0) on a background of 0.5 passes,
            // since 0.5 > 0.4, while text of 0.8 on that background fails.
            assertTrue(Integer.toHexString(text) + " on " + Integer.toHexString(back),
                    Math.abs(Color.luminance(back) - Color.luminance(text)) > 0.4f);
        }
        // the change-percent box's text on its placeholder, and the index changes on the header, contrast 3 or more
        View box = rowView.findViewById(R.id.jx_optionalstocklistview_functiontext);
        // This is the same rendered widget the list came from; it also holds the three index boxes
        // of the header.
        View head = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widget);
        // The first pair is the change box's text colour and the top-left pixel of its bitmap
        // background; the loop below overwrites the other three slots.
        int[][] pairs = {{((TextView) box).getCurrentTextColor(),
                ((BitmapDrawable) box.getBackground()).getBitmap().getPixel(0, 0)}, {0, 0}, {0, 0}, {0, 0}};
        // changes[i] and boxes[i] pair each index's change text with the box behind it, by
        // position.
        int[] changes = {R.id.index_UpOrDown_1, R.id.index_UpOrDown_2, R.id.index_UpOrDown_3};
        int[] boxes = {R.id.three_index_1, R.id.three_index_2, R.id.three_index_3};
        for (int i = 0; i < 3; i++) {
            pairs[i + 1] = new int[] {((TextView) head.findViewById(changes[i])).getCurrentTextColor(),
                    ((ColorDrawable) head.findViewById(boxes[i]).getBackground()).getColor()};
        }
        for (int[] pair : pairs) {
            // Each of the four pairs, text colour first, must reach a contrast of 3 by AppRun's
            // contrast.
            assertTrue(Integer.toHexString(pair[0]) + " on " + Integer.toHexString(pair[1]), contrast(pair[0], pair[1]) >= 3);
        }
    }
}
