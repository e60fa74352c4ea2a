/*
 * Builds a themed copy dialog from a context and a text string: Builder.createDialog inflates the
 * copy layout into a StyledDialog, wires a copy row and a cancel row, and returns the dialog
 * without showing it. The copy row writes the string to the system clipboard, shows a short
 * confirmation toast and dismisses the dialog; the cancel row only dismisses it.
 */
package com.landavan.rtdl.palmhall.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.landavan.R;
import com.landavan.rtdl.mime.util.StyledDialog;

public class CopyDialog extends Dialog {

	public CopyDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds the context and text until createDialog is called; info starts empty, but the
	 * constructor replaces it with the given value.
	 */
	public static class Builder {
		String info = "";
		Context context;

		public Builder(Context context, String info) {
			this.context = context;
			this.info = info;
		}

		public StyledDialog createDialog() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final StyledDialog dialog = new StyledDialog(context,
					R.style.choosedialog);
			View dialogLayout = inflater
					.inflate(R.layout.copydialog, null);

			LinearLayout copyTextView = (LinearLayout) dialogLayout
					.findViewById(R.id.copyTextview);
			LinearLayout cancelTextView = (LinearLayout) dialogLayout
					.findViewById(R.id.cancelTextview);

			copyTextView
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// 得到剪贴板管理器
							ClipboardManager cmb = (ClipboardManager) context
									.getApplicationContext().getSystemService(
											Context.CLIPBOARD_SERVICE);
							// On API level 11 and later the clipboard takes a labelled ClipData;
							// older levels only accept plain text through setText.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								cmb.setPrimaryClip(ClipData.newPlainText(
										"invitation code", info));
							else {
								cmb.setText(info);
							}
							Toast.makeText(context, "已复制到粘贴板", Toast.LENGTH_SHORT)
									.show();
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});
			cancelTextView
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});
			dialog.setContentView(dialogLayout);
			return dialog;
		}
	}
}
