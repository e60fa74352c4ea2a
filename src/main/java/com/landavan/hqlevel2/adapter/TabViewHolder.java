/*
 * One tab row. It shows a label, highlights itself when its layout position equals the adapter's
 * selectedIndex, and reports taps to the adapter's listener.
 */
package com.landavan.hqlevel2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.landavan.R;

class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView textView;
    View indicator;
    final TabAdapter owner;
	
	public TabViewHolder(TabAdapter adapter, View itemView) {
		super(itemView);
		this.owner = adapter;
		itemView.setOnClickListener(this);
		textView = (TextView) itemView.findViewById(R.id.tv_tab);
		indicator = itemView.findViewById(R.id.view_indicator);
		
		
        // The float overload of setTextSize uses scaled pixels, so 13 follows the user's font
        // scale.
        textView.setTextSize(13f);
		
	}

	public void bind(String item) {
		textView.setText(item);
		if (owner.selectedIndex == getLayoutPosition()) {
			textView.setTextColor(this.itemView.getContext()
					.getResources()
					.getColor(R.color.level2_white));
			indicator.setVisibility(View.VISIBLE);
		} else {
			
			textView.setTextColor(this.itemView.getContext()
					.getResources()
					.getColor(R.color.level2_gray));
			// INVISIBLE rather than GONE keeps the indicator's space in the layout whether the row
			// is selected or not.
			indicator.setVisibility(View.INVISIBLE);
		}
		
	}
	

	@Override
	public void onClick(View v) {
		owner.listener.onTabSelected(getLayoutPosition());
		
	}
}
