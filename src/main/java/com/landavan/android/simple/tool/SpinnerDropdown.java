/*
 * Dropdown list shown in a popup over a LayoutBase host. The constructor copies one or two chosen
 * columns of each row of a string table into items. show inflates the list layout, wraps it in a
 * DropdownPopupWindow sized by anchorConfig, and places it at the anchor's left and top, attaching
 * a SpinnerDismissListener that restores the anchor image on close. Selections reach the host
 * through DropdownPopupWindow.handleAction, which calls onScrolled with requestId.
 */
package com.landavan.android.simple.tool;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

public class SpinnerDropdown {
	String listLayoutName = "tzt_widgetspinner_listviewlayout";
	String itemLayoutName = "tzt_widgetspinner_listitem";
	/**
	 * -1 until setSelectedIndex is called.
	 */
	int selectedIndex = -1;
	int lastIndex = -1;
	/** 1: 选择图标只标出选中行; 2: 删除图标只标出选中行 */
	int selectImageMode;
	/** 1: 每行的选择图标位显示删除图标; 2: 每行显示删除图标 */
	int deleteImageMode;
	/** 每行的高度 */
	int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	AppController app = AppController.getInstance();
	/**
	 * Each entry is a String array of one or two cells. It stays null when the constructor gets no
	 * rows.
	 */
	List items; // 全部数据
	PageConfig anchorConfig;
	DropdownPopupWindow popup;
	LayoutBase host;
	ImageView anchorImage;
	String imageName = "";
	int requestId;
	int maxRows;

	int rowCount;
	int[] columnIndexes;
	int labelIndex;
	int valueIndex;

	/**下拉框
	 * @param host LayoutBase
	 * @param cf PageConfig 控制显示的PopupWindow的显示布局
	 * @param requestId 被选项的唯一标识符
	 * @param items 数据集
	 * @param columnIndexes 列的索引号
	 */
	public SpinnerDropdown(LayoutBase host, PageConfig cf, int requestId,
			int maxRows, String[][] items, int rowCount, int[] columnIndexes,
			int labelIndex, int valueIndex) {
		this.host = host;
		anchorConfig = cf;
		this.maxRows = maxRows;
		this.requestId = requestId;

		this.rowCount = rowCount;
		this.columnIndexes = columnIndexes;
		this.labelIndex = labelIndex;
		this.valueIndex = valueIndex;

		// Null or empty input leaves items null, so show opens the no-records dialog instead of an
		// empty popup.
		if (items == null || items.length <= 0)
			return;
		this.items = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			// Only the first one or two entries of columnIndexes are used, so it must not be
			// empty. With columnIndexes {2, 0}, the row {"a","b","c"} becomes {"c","a"}.
			if (this.columnIndexes.length == 1)
				this.items.add(new String[] { items[i][this.columnIndexes[0]] });
			else
				this.items.add(new String[] {
						items[i][this.columnIndexes[0]],
						items[i][this.columnIndexes[1]] });
		}
	}

	/**
	 * 该通用控件的显示,Spinner(下拉框)
	 */
	public void show() {
		showPopup();
	}

	/**
	 * Read by showPopup, so a change affects only later show calls.
	 */
	public void setListLayoutName(String listLayoutName) {
		this.listLayoutName = listLayoutName;
	}

	public void setItemLayoutName(String itemLayoutName) {
		this.itemLayoutName = itemLayoutName;
	}

	/**
	 * @param anchorImage 弹窗关闭时对箭头图片进行更新
	 * @param imageName 箭头图片的资源名
	 */
	public void bindAnchor(ImageView anchorImage, String imageName) {
		this.anchorImage = anchorImage;
		this.imageName = imageName;
	}

	/** 设置被选中条目的索引
	 */
	public void setSelectedIndex(int sel) {
		selectedIndex = sel;
	}

	private void showPopup() {
		// Each call builds a new popup and replaces the popup field.
		if (items != null && items.size() > 0) {
			LayoutInflater inflater = LayoutInflater.from(host.getContext());
			LinearLayout layout = (LinearLayout) inflater
					.inflate(QuoteUtils.getLayoutId(host.getContext(), listLayoutName),
							null);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					anchorConfig.getWidth(), anchorConfig.getHeight()));

			popup = new DropdownPopupWindow(this, layout, anchorConfig.getWidth(),
					anchorConfig.getHeight());

			// Replaces the empty BitmapDrawable set in the popup constructor with the border
			// drawable before the popup is shown.
			popup.setBackgroundDrawable(AppController.currentActivity
					.getResources().getDrawable(
							QuoteUtils.getDrawableId(host.getContext(),
									"tzt_widgetspinner_border")));
			// anchorConfig.left and top are taken from the top-left corner, because of the TOP and
			// LEFT gravity.
			popup.showAtLocation(host, Gravity.TOP | Gravity.LEFT,
					anchorConfig.left, anchorConfig.top);
			/* 弹窗关闭后调用 */
			popup.setOnDismissListener(new SpinnerDismissListener(this));
		} else {
			// Shows the dialog with id 941, type 3 and no title.
			host.showDialog2(941,"","无要显示的记录",3);
		}
	}

}
