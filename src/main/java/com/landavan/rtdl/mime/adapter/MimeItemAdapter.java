/*
 * Binds AssetProperty rows for the mine page, and viewType 2 selects the asset row layout held in
 * MaishaHolder. Every bind also copies sourceInfo's credit-account value into the static
 * NotificationUtil.pendingText, which other code shares. It also attaches a MimeItemClickListener
 * for that row's link.
 */
package com.landavan.rtdl.mime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.rtdl.mime.model.AccountAssetInfo;
import com.landavan.rtdl.mime.model.AssetProperty;
import com.landavan.rtdl.mime.util.NotificationUtil;
import com.landavan.weakaccount.layout.WeakAccountMineLayout;

import java.util.List;

public class MimeItemAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private int viewType;
	private String unit;
	WeakAccountMineLayout listener;
	private String productCode;
	private AccountAssetInfo sourceInfo;

	private boolean pending=false;
	

	public MimeItemAdapter(Context context, List items, int viewType,
			String unit, WeakAccountMineLayout listener, String productCode,
			AccountAssetInfo sourceInfo) {
		this.context = context;
		this.items = items;
		this.viewType = viewType;
		this.unit = unit;
		this.listener = listener;
		this.productCode = productCode;
		this.sourceInfo = sourceInfo;

	}
	

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AssetProperty item=(AssetProperty)items.get(position);
		// This runs on every bind, so sourceInfo must be set, and the static value is overwritten
		// each time.
		NotificationUtil.pendingText = sourceInfo.getCreditAccountHas();

		MaishaHolder maishaHolder;
		if(viewType==2){//麦沙
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(R.layout.rt_mime_login_index_item_one_maisha, null);
				maishaHolder=new MaishaHolder(this);
				maishaHolder.titleView  = (TextView)convertView.findViewById(R.id.textView1);
				maishaHolder.subtitleView = (TextView)convertView.findViewById(R.id.textView2);
				maishaHolder.actionButton = (Button)convertView.findViewById(R.id.button1);
				maishaHolder.actionButton.setVisibility(View.INVISIBLE);//默认隐藏
				convertView.setTag(maishaHolder);
			}else{
				maishaHolder=(MaishaHolder)convertView.getTag();
				// A recycled view may still show the button from an earlier row, so the button is
				// hidden before the checks below.
				maishaHolder.actionButton.setVisibility(View.INVISIBLE);//默认隐藏
			}
			maishaHolder.titleView.setText(item.getName());
			// Unit and value are joined with no separator, so unit "$" and value "12" give "$12".
			maishaHolder.subtitleView.setText(unit+item.getValue());
			maishaHolder.actionButton.setVisibility(View.INVISIBLE);

		    // The button appears only for a stkMktAll item whose value truncates to 0 and whose
		    // product code is one of the two listed codes. "0.75" truncates to 0 and qualifies,
		    // but "1.2" does not. A non-numeric value throws NumberFormatException, and
		    // productCode must not be null.
		    if("stkMktAll".equals(((AssetProperty)items.get(position)).getType())){
		    	if((Double.valueOf(((AssetProperty)items.get(position)).getValue())).intValue()==0){
		    		if(productCode.equals("401156")||productCode.equals("401000")){
		    			maishaHolder.actionButton.setVisibility(View.VISIBLE);
		    		}
		    	}
		    }

			maishaHolder.actionButton.setOnClickListener(new MaishaClickListener(this));
		}
		
		convertView.setOnClickListener(new MimeItemClickListener(this,item));
		return convertView;
	}
}
