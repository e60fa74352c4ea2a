package com.landavan.android.simple.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;

/**
 * Form pages (trade forms built from a form layout): the form of a page, its button bar from the
 * system settings, and the fields, which the pages find by their tags.
 */
public class FormUtil {

	/** Layout name of a page's form when the page names no file: tzt_tradeform_<page id>. */
	public static final String FORM_PREFIX = "tzt_tradeform_";

	/**
	 * Adds the page's form: the layout named file, or tzt_tradeform_<pageId> when file is empty.
	 * A page without such a layout gets no fields.
	 */
	public static void buildForm(LayoutBase page, String file, int pageId, AppController globals) {
		if (page == null)
			return;
		String name = QuoteUtils.isEmptyString(file) ? FORM_PREFIX + pageId : file;
		int layoutId = QuoteUtils.getLayoutId(page.getContext(), name);
		if (layoutId <= 0)
			return;
		View form = LayoutInflater.from(page.getContext()).inflate(layoutId, page, false);
		page.addView(form);
	}

	/**
	 * Adds the button bar whose entry key (label,command|...) stands in the given section of the
	 * system settings; the buttons send their commands to the page.
	 */
	public static void loadToolbar(LayoutBase page, String key, int section) {
		if (page == null || QuoteUtils.isEmptyString(key))
			return;
		String value = AppController.getSystemSettings().getValue(key, section);
		page.buttonData = QuoteUtils.parseCodeTable(value);
		page.addButtonRow(page.buttonData);
	}

	/** The value of the field tagged tag: its text, or a spinner's selected item; "" without one. */
	public static String getFieldValue(View page, String tag) {
		View view = findField(page, tag);
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		if (view instanceof Spinner) {
			Object item = ((Spinner) view).getSelectedItem();
			return item == null ? "" : item.toString();
		}
		return "";
	}

	/**
	 * Shows value in the field tagged tag; a spinner selects the item that reads value, a check box
	 * is checked by "1".
	 */
	public static void setFieldValue(View page, String tag, String value) {
		View view = findField(page, tag);
		if (value == null)
			value = "";
		if (view instanceof CompoundButton) {
			((CompoundButton) view).setChecked(value.equals("1"));
		} else if (view instanceof TextView) {
			((TextView) view).setText(value);
		} else if (view instanceof Spinner) {
			SpinnerAdapter adapter = ((Spinner) view).getAdapter();
			if (adapter == null)
				return;
			for (int i = 0; i < adapter.getCount(); i++) {
				Object item = adapter.getItem(i);
				if (item != null && value.equals(item.toString())) {
					((Spinner) view).setSelection(i);
					break;
				}
			}
		}
	}

	/** The selected position of the spinner tagged tag, or -1. */
	public static int getSelectedIndex(View page, String tag) {
		View view = findField(page, tag);
		if (view instanceof Spinner) {
			return ((Spinner) view).getSelectedItemPosition();
		}
		return -1;
	}

	/** An entry of the system settings (section systemsetting). */
	public static String getConfigString(String key) {
		return AppController.getSystemSettings().getValue(key, 0);
	}

	static View findField(View page, String tag) {
		if (page == null || QuoteUtils.isEmptyString(tag))
			return null;
		return page.findViewWithTag(tag);
	}
}
