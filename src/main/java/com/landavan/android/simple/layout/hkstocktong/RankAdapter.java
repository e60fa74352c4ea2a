/*
 * Feeds the rank list with StockRow items, each shown with name, code and price plus either the
 * change or, when the page id is 1954, a ratio or market value picked by the page's method. A row
 * is inflated once and keeps an ItemHolder2 as its tag for reuse. Each bind attaches a fresh
 * ItemClickListener2, which routes a tap through onItemSelected to the page's openStockDetail.
 * After setItems the caller must call notifyDataSetChanged, as RankListPage.onSelect does.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.DragListView;

import java.util.List;

public class RankAdapter extends BaseAdapter {
    final RankListPage page;
    private List items = null;
    private DragListView listView;
    private LayoutInflater inflater;
    private int mode;
    private AppController appState = AppController.getInstance();

    public RankAdapter(RankListPage rankPage, Context context, DragListView lv, List list, int mode) {
        this.page = rankPage;
        this.listView = lv;
        this.inflater = LayoutInflater.from(context);
        this.items = list;
        this.mode = mode;
    }

    /**
     * Only the reference is replaced; the list on screen changes only after notifyDataSetChanged.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items != null ? this.items.get(position) : 0;
    }

    @Override
    public long getItemId(int id_) {
        return (long) id_;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder2 holder = convertView != null ? (ItemHolder2) convertView.getTag() : null;
        int rowHeight = this.appState.getMediumSize();
        // A recycled view whose tag is null is treated like no view at all, and a new row is
        // inflated.
        if (convertView == null || holder == null) {
            holder = new ItemHolder2(this.page);
            convertView = LayoutInflater.from(this.page.getContext()).inflate(
                    QuoteUtils.getLayoutId(this.page.getContext(), "tzt_htscstyle_listitem_bang"), null);
            // Width -1 is MATCH_PARENT; the row height is the app's medium size.
            convertView.setLayoutParams(new AbsListView.LayoutParams(-1, rowHeight));
            holder.codeNameLayout = (LinearLayout) convertView.findViewById(
                    QuoteUtils.getViewId(this.page.getContext(), "tztStockCodeNameLayout"));
            holder.stockIconView = (TextView) convertView.findViewById(
                    QuoteUtils.getViewId(this.page.getContext(), "tztStockCodeNameImage"));
            holder.nameView = (TextView) convertView.findViewById(
                    QuoteUtils.getViewId(this.page.getContext(), "tztStockCodeName"));
            holder.codeView = (TextView) convertView.findViewById(
                    QuoteUtils.getViewId(this.page.getContext(), "tztSotckCode"));
            holder.priceView = (TextView) convertView.findViewById(
                    QuoteUtils.getViewId(this.page.getContext(), "tztCodePrice"));
            holder.changeView = (TextView) convertView.findViewById(
                    QuoteUtils.getViewId(this.page.getContext(), "tztTextWillchange"));
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder2) convertView.getTag();
        }

        // For a position past the end of the list, the row is returned without being rebound.
        if (position < this.items.size()) {
            int priceColor = this.page.getChangeColor(((StockRow) this.items.get(position)).getUpPrice());
            int iconRes = this.page.getItemIconRes((StockRow) this.items.get(position));
            // A zero resource id leaves the icon unchanged, and a layout without the icon view is
            // tolerated.
            if (iconRes > 0 && holder.stockIconView != null) {
                holder.stockIconView.setBackgroundResource(iconRes);
            }

            holder.nameView.setText(((StockRow) this.items.get(position)).getName());
            holder.codeView.setText(((StockRow) this.items.get(position)).getCode());
            holder.priceView.setText(((StockRow) this.items.get(position)).getPrice());
            // Integer division, so the padding is cleared below 320 dpi. For example, 240 / 160 =
            // 1 clears it, while 320 / 160 = 2 keeps the layout's padding.
            if (this.appState.densityDpi / 160 < 2) {
                holder.priceView.setPadding(0, 0, 0, 0);
                holder.changeView.setPadding(0, 0, 0, 0);
            }

            String s;
            // On page 1954, method 0 shows the ratio and any other method shows the market, both
            // in one fixed color. Other pages show the change, colored by the page.
            if (this.page.state.pageId == 1954) {
                s = this.page.method == 0 ? ((StockRow) this.items.get(position)).getRatio() :
                        ((StockRow) this.items.get(position)).getMarket();
                holder.changeView.setText(s);
                holder.changeView.setTextColor(-986896);
            } else {
                holder.changeView.setText(((StockRow) this.items.get(position)).getUpPrice());
                holder.changeView.setTextColor(priceColor);
            }

            // A new listener on each bind makes a recycled row report its current position, not
            // the one it was first built for.
            convertView.setOnClickListener(new ItemClickListener2(this, position));
        }

        return convertView;
    }

    public void onItemSelected(int index) {
        // Out-of-range indexes are ignored. The whole list is passed on, so the page can build the
        // table of stocks from it.
        if (index >= 0 && index < this.items.size()) {
            this.page.openStockDetail(this.items, index);
        }

    }
}
