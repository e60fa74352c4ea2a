package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

/**
 * Menu grid of the market index page: two rows of entries, each a row of the "eightgridindex"
 * setting {name, icon, page id}. The icon is the drawable "tzt_" + icon, and a click opens the
 * page id. Unpaged, the grid shows up to eight entries, four to a row. Paged, the entries fill a
 * strip of half as many columns (rounded up) that scrolls sideways, the first half in the top
 * row; the strip's bottom indicatorHeight is left free for the page indicator.
 */
public class EightGridView extends LayoutBase {
    private boolean paged = false;
    private int indicatorHeight = 0;

    public EightGridView(Activity activity, View hostView, int pageId, PageConfig config) {
        this(activity, hostView, pageId, config, 0);
    }

    public EightGridView(Activity activity, View hostView, int pageId, PageConfig config, int indicatorHeight) {
        super(activity, hostView, config, pageId, false);
        state.pageId = pageId;
        this.indicatorHeight = indicatorHeight;
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setPaged(boolean paged) {
        this.paged = paged;
    }

    public void setItems(String[][] items) {
        removeAllViews();
        if (items == null || items.length <= 0) {
            return;
        }
        int columns = paged ? (items.length + 1) / 2 : 4;
        int cellWidth = getContentWidth() / columns;
        int cellHeight = (getContentHeight() - indicatorHeight) / 2;
        for (int row = 0; row < 2; row++) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, cellHeight));
            for (int column = 0; column < columns; column++) {
                int index = row * columns + column;
                if (index >= items.length || items[index] == null || items[index].length < 2) {
                    continue;
                }
                line.addView(createCell(items[index], cellWidth, cellHeight));
            }
            addView(line);
        }
    }

    private View createCell(String[] item, int width, int height) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_" + item[1]));
        cell.addView(icon);

        TextView name = new TextView(getContext());
        name.setText(item[0]);
        name.setGravity(Gravity.CENTER);
        name.setTextSize(globals.mainFontSize);
        name.setTextColor(-13421773);
        cell.addView(name);

        int pageId = item.length > 2 ? QuoteUtils.parseIntOrDefault(item[2]) : 0;
        cell.setOnClickListener(new GridItemClickListener(this, pageId));
        return cell;
    }
}
