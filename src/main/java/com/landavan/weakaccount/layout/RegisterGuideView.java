/*
 * Registration guide screen where the user sets a nickname and sees a circular head icon. Setup
 * inflates the layout, prefills the nickname from AppController.userId and wires one listener per
 * control. Those listeners, and RegisterHandler, share state through the package-private fields
 * nickname, nicknameValid, warningText and warningMessage. onRefreshNewest posts the current
 * nickname to the profile endpoint, and the handler then applies success or shows the warning.
 */
package com.landavan.weakaccount.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.common.request.ProgressRequest;
import com.landavan.weakaccount.data.UserSession;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class RegisterGuideView extends LayoutBase {
	private ImageView headImage;
	EditText nicknameEdit;
	/**
	 * The value sent by onRefreshNewest. RegisterHandler writes it into the edit field and the
	 * session on success.
	 */
	String nickname = "";
	TextView warningText;
	/**
	 * Message text that RegisterHandler displays on its failure case.
	 */
	String warningMessage;
	boolean nicknameValid = true;
	/**
	 * Created with this view as owner, so messages it receives can update this screen.
	 */
	Handler uiHandler = new RegisterHandler(this);

	public RegisterGuideView(Context context, View host, PageConfig v, int id, boolean active) {
		super(context, host, v, id, active);
		
		initViews(context);
	}

	private void initViews(final Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.weak_account_guide_register, null);
		baseBounds = adjustForToolbar(true, baseBounds);
		addTopSplit(baseBounds);
		v.setLayoutParams(new LinearLayout.LayoutParams(baseBounds.getWidth(),  baseBounds.getHeight()));
		v.findViewById(R.id.weak_register_close).setOnClickListener(new RegisterCloseListener(this));
		headImage = (ImageView) v.findViewById(R.id.weak_guide_register_header);

		loadHeadImage();

		headImage.setOnClickListener(new RegisterHeaderClickListener(this));

		warningText = (TextView) v.findViewById(R.id.weak_guide_register_warning);
		nicknameEdit = (EditText) v.findViewById(R.id.weak_guide_register_nickname);

		// The prefill is read once and then cleared, so a later screen does not reuse it.
		if (!(AppController.userId == null)) {
            nicknameEdit.setText(AppController.userId);
        }
		AppController.userId = null;
		// Moves the caret to the end of any prefilled text.
		nicknameEdit.setSelection(nicknameEdit.length());
		nicknameEdit.addTextChangedListener(new NicknameWatcher(this));
		v.findViewById(R.id.weak_guide_register_completed).setOnClickListener(new NicknameSaveClickListener(this));
		v.findViewById(R.id.weak_guide_register_pass).setOnClickListener(new BackClickListener(this));
		addView(v);
	}

	// 供同包的监听器校验昵称
	static boolean checkNickname(RegisterGuideView owner, String name) {
		return owner.isValidNickname(name);
	}
	
	private boolean isValidNickname(String name) {
		// Matches one or more characters, each a CJK unified ideograph, an ASCII letter or a
		// digit. The empty string fails, and so does "abc_1" because of the underscore.
		return Pattern.compile("^[\u4e00-\u9fa5a-zA-Z0-9]+$").matcher(name).matches();
	}

	/**
	 * Sends uid, token and nickname with a request code through ProgressRequest.
	 * PersonInfoCallback handles the reply.
	 */
	final void onRefreshNewest() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("path", "/uc/edit_profile_basic");
		params.put("uid", UserSession.getUserId());
		params.put("nickname", nickname);
		params.put("wtoken", UserSession.getToken());
		ProgressRequest.sendRequest(27006, params, new PersonInfoCallback(this));
	}

	private void loadHeadImage() {
		String iconId = UserSession.getIconId();
		String assetPath = "";
		
		// The first matching letter picks the asset folder, checked in the order b, a, c. An
		// iconId of "b3" loads head/jingwu/b3.png. If the id contains none of the letters, the
		// method returns and the current image stays.
		if (iconId.contains("b"))
			assetPath =  "jingwu/" + iconId;
		else if (iconId.contains("a"))
			assetPath = "fengjing/" + iconId;
		else if (iconId.contains("c"))
			assetPath = "katong/" + iconId;
		else
			return;
		
		// Failures to open or decode are only printed. The stream is closed in finally whether or
		// not decoding succeeded.
		InputStream is = null;
		try {
			is = getResources().getAssets().open("head/" + assetPath + ".png");
			if (!(is == null)) {
				Bitmap image = BitmapFactory.decodeStream(is);
				headImage.setImageBitmap(toCircleBitmap(image));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Masks the source into a rounded shape. It fills a black rounded rectangle with radius
	 * width/2, then draws the source in SRC_IN mode so pixels survive only inside that shape. A
	 * 100x100 source becomes a circle of radius 50; a non-square source gives a rounded rectangle
	 * instead.
	 */
	private Bitmap toCircleBitmap(Bitmap source) {
		final Bitmap output = Bitmap.createBitmap(source.getWidth(), source
				.getHeight(), Bitmap.Config.ARGB_8888); 
		final Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
		final RectF rectF = new RectF(new Rect(0, 0, source.getWidth(), source
				.getHeight()));
		float roundPx = source.getWidth() / 2;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source
				.getHeight()), rect, paint);
		return output;
	}
	
	@Override
	public void onFocusChanged(boolean active) {
		super.onFocusChanged(active);
		loadHeadImage();
	}
}
