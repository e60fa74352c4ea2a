/*
 * Backs a list of AccountItem rows for a WeakAccountMineView and reports row taps to an
 * AccountCallback. getView inflates a full row for item type "0" and a placeholder row for type
 * "1". For any other type it hands back convertView unchanged. Row text and icons come from the
 * item. Badge counts for two special client keys come from the static unread counters in
 * ApplicationGlobal, and the row with the first of those keys also writes its position into
 * WeakAccountMineView.messageItemPosition. Each bound row gets a new ItemClickListener that reads
 * listener and items back from this adapter.
 */
package com.landavan.weakaccount.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.landavan.R;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.weakaccount.data.AccountItem;
import com.landavan.weakaccount.layout.AccountCallback;
import com.landavan.weakaccount.layout.WeakAccountMineView;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class AccountListAdapter extends BaseAdapter {

    private WeakAccountMineView owner;

    /**
     * Raw list whose elements are cast to AccountItem on every use; it is package-visible so
     * ItemClickListener can read the tapped item.
     */
    ArrayList items;

    /**
     * Package-visible so ItemClickListener can call it with the tapped row.
     */
    AccountCallback listener;

    /**
     * Inflated once in the constructor; getView reuses a convertView only when it is this same
     * object.
     */
    private View itemTemplate;

    /**
     * The list is stored by reference, so changes made to it elsewhere show here after
     * notifyDataSetChanged.
     */
    public AccountListAdapter(WeakAccountMineView owner, ArrayList items, AccountCallback listener) {
        this.owner = owner;
        this.items = items;
        this.listener = listener;

        itemTemplate = LayoutInflater.from(owner.getContext())
                .inflate(R.layout.weak_mine_listview_item, null);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Swaps in a new list and asks the list view to redraw; the list must not be null because
     * getCount calls size on it.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = null;
        // getItemType must not return null, since equals is called on it; types other than "0" and
        // "1" return convertView as is, which may be null.
        if (((AccountItem) items.get(position)).getItemType().equals("0")) {
            // 只复用模板视图，其余情况重新创建
            if (convertView != itemTemplate) {
                result = null;
            } else {
                result = convertView;
            }

            ItemViewHolder viewHolder = null;
            // A new view gets a new holder with its child views looked up once; a reused view
            // takes the holder stored in its tag.
            if (result == null) {
            	convertView = LayoutInflater.from(owner.getContext())
                        .inflate(R.layout.weak_mine_listview_item, null);
            	result = convertView;

                viewHolder = new ItemViewHolder(this);
                convertView.setTag(viewHolder);

                viewHolder.signView = (ImageView) convertView.findViewById(R.id.weak_login_item_signview);
                viewHolder.contentNameView = (TextView) convertView.findViewById(R.id.weak_login_item_contentname);
                viewHolder.messageRemindView = (TextView) convertView.findViewById(R.id.weak_login_item_messageremind);
                viewHolder.actionHintView = (TextView) convertView.findViewById(R.id.weak_login_item_actionHint);
                viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.weakaccountloginitemlayout);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }

            viewHolder.itemLayout.setVisibility(View.VISIBLE);

            // Only a non-empty hint is written, and getActionHint must not return null because
            // equals is called on it.
            if (!((AccountItem) items.get(position)).getActionHint().equals("")) {
                viewHolder.actionHintView.setText(((AccountItem) items.get(position)).getActionHint());
            }

            // Icon priority: first a local drawable named by getLocalIcon, then a remote image
            // loaded by Picasso with the default drawable as placeholder and error image, then the
            // default drawable alone.
            if (!TextUtils.isEmpty(((AccountItem) items.get(position)).getLocalIcon())) {
                viewHolder.signView.setBackgroundResource(QuoteUtils.getDrawableId(owner.getContext(), ((AccountItem) items.get(position)).getLocalIcon()));
            } else if (!TextUtils.isEmpty(((AccountItem) items.get(position)).getIconUrl())) {
                Picasso.with(owner.getContext())
                        .load(((AccountItem) items.get(position)).getIconUrl())
                        .placeholder(R.drawable.weak_ji_commentary)
                        .error(R.drawable.weak_ji_commentary)
                        .into(viewHolder.signView);
            } else {
                viewHolder.signView.setBackgroundResource(R.drawable.weak_ji_commentary);
            }

            viewHolder.contentNameView.setText(((AccountItem) items.get(position)).getContentName());

            // For the item whose client key is "65012", the badge shows
            // ApplicationGlobal.ALLUNREAD capped at 99: 5 shows "5", 150 shows "99+", and 0 or
            // less hides the badge.
            if (((AccountItem) items.get(position)).getClientKey().equals(String.valueOf(65012))) {
                WeakAccountMineView.messageItemPosition = position;

                if (ApplicationGlobal.ALLUNREAD > 0) {
                    if (ApplicationGlobal.ALLUNREAD > 99)
                        viewHolder.messageRemindView.setText("99+");
                    else
                        viewHolder.messageRemindView.setText(String.valueOf(ApplicationGlobal.ALLUNREAD));

                    viewHolder.messageRemindView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.messageRemindView.setVisibility(View.GONE);
                }
            } else if (((AccountItem) items.get(position)).getClientKey().equals(ApplicationGlobal.USERFEEDBACK)) {
                // The feedback badge is not capped, so 120 shows "120".
                if (ApplicationGlobal.FEEDBACK_UNREAD > 0) {
                    viewHolder.messageRemindView.setText(String.valueOf(ApplicationGlobal.FEEDBACK_UNREAD));
                    viewHolder.messageRemindView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.messageRemindView.setVisibility(View.GONE);
                }

            } else {
                // Any other row shows its own remind text and hides the badge when that text is
                // empty.
                if (!((AccountItem) items.get(position)).getRemindText().equals("")) {
                    viewHolder.messageRemindView.setText(((AccountItem) items.get(position)).getRemindText());
                    viewHolder.messageRemindView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.messageRemindView.setVisibility(View.GONE);
                }
            }

            // The listener is created on each bind and captures the current position, so a
            // recycled view reports the row it now shows.
            viewHolder.itemLayout.setOnClickListener(new ItemClickListener(this, position));
        } else if (((AccountItem) items.get(position)).getItemType().equals("1")) { // 空记录
            // Placeholder rows are inflated fresh on every call and never reused.
            convertView = LayoutInflater.from(owner.getContext())
                    .inflate(R.layout.weak_mine_listitem_nothing, null);

            result = convertView;
        } else {
            result = convertView;
        }

        return result;

    }
}
