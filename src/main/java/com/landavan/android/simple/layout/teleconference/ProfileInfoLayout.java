/*
 * Shows the user profile page: a header bar, an avatar from the bundled small asset that matches
 * the session icon id, and rows for avatar, nickname and personal info. Tapping a row checks item
 * 80100, opens the nickname dialog, or goes through OpenZxdyListener. Action 27015 is the nickname
 * submit, and every other action takes the other branch in serialize and parse. onSelect reacts to
 * the results through resultCode, errorMessage and the address fields.
 */
package com.landavan.android.simple.layout.teleconference;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.weakaccount.data.UserSession;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileInfoLayout extends LayoutBase {

    private RelativeLayout nicknameLayout;
    private RelativeLayout headLayout;
    private TextView nicknameText;
	String cityCode= "";
	String provinceCode= "";
	String addressValue= "";
	String nationCode= "";
	String educationCode= "";
	String emailAddress= "";
	String zipCode= "";
	String mobileNo= "";
	String profession= "";
    /**
     * Read in onSelect for action 27015: "0" closes the dialog and saves the name, after which it
     * is cleared; any other value shows errorMessage.
     */
    String resultCode;
	String errorMessage;
    private ImageView headIcon;
    private RelativeLayout personInfoLayout;
	Dialog editDialog;
	private int headerColor = -4248534;
	private String funcId = "101310";
	private String path="htsc_hub/chat";
	private String authorId="";
	String authorName="";
	private String imageUrl="";
	// 是否合法
    boolean nicknameValid=true;

    public ProfileInfoLayout(Context context, View view, int id, PageConfig config) {
        super(context, view, config, id, false);
        baseBounds = addTopSplit(baseBounds);
        adjustForToolbar(true, baseBounds);
        onShow();
    }

    @Override
    public void onShow() {
        super.onShow();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.teleconference_person_info, (LinearLayout) findViewById(R.id.ll_person_info), false);
        headIcon = (ImageView) view.findViewById(R.id.headiconImg);
        String image = "file:///android_asset/head/small/" + UserSession.getIconId() + ".png";
        Picasso.with(getContext()).load(image).placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).into(headIcon);
        personInfoLayout = (RelativeLayout) view.findViewById(R.id.personinfo);
		headLayout = (RelativeLayout) view.findViewById(R.id.rl_head);
		nicknameLayout=(RelativeLayout)view.findViewById(R.id.rl_nickname);
		nicknameText=(TextView)view.findViewById(R.id.tv_nickname);
        view.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), AppController.getScreenHeight()));
		setupHeader(view);
        addView(view);
		// Captured on each onShow and sent as authorId with action 27015.
		authorId=UserSession.getUserId();

		headLayout.setOnClickListener(new ProfileHeadClickListener(this));
		nicknameLayout.setOnClickListener(new NicknameEditClickListener(this));
        personInfoLayout.setOnClickListener(new OpenZxdyListener(this));
    }



    void showTip(String message) {
        final NicknameFailedToast view = new NicknameFailedToast(getContext());
        view.showFailure(R.drawable.teleconference_sad,message);
    }

    /**
     * Matches one or more characters from U+4E00 to U+9FA5, ASCII letters or digits; empty text,
     * spaces and punctuation fail.
     */
    boolean isValidNickname(String text) {
        String regix="^[\u4e00-\u9fa5a-zA-Z0-9]+$";
        Pattern p = Pattern.compile(regix);
        Matcher m = p.matcher(text);
        return  m.matches();
    }

    @Override
    public byte[] serialize(LinkRequest request) {
        // Action 27015 sends the nickname submit fields. Every other action sends funcId 103104 on
        // the hall path with the current page's clientNo, or empty text if there is no current
        // page.
        if (request.action == 27015) {
            request.putParam("funcId", funcId);
            request.putParam("path", path);
            request.putParam("authorId", authorId);
            request.putParam("authorName", authorName);
            request.putParam("imageURL",imageUrl);
        } else {
            request.putParam("funcId", "103104");
            request.putParam("path", "htsc_hub/hall");
			request.putParam("clientNo", AppController.currentPage==null?"":AppController.currentPage.clientNo);
        }
        return super.serialize(request);
    }

    @Override
    public synchronized void parse(LinkRequest linkRequest) {
        if (linkRequest.action == 27015) {
            XmlParserTool.parseResponse(linkRequest.answer.getString("BINDATA"), new FlagResponseHandler(this));
        } else {
            XmlParserTool.parseResponse(linkRequest.answer.getString("BINDATA"), new PersonInfoResponseHandler(this));
        }
        applyRequest(linkRequest);
    }

    @Override
    public void onFocusChanged(boolean focused) {
        // Reloading the icon here shows an avatar saved in the picker on return, since the picker
        // writes the new id to the session.
        super.onFocusChanged(focused);
        String image = "file:///android_asset/head/small/" + UserSession.getIconId() + ".png";
        Picasso.with(getContext()).load(image).placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).into(headIcon);

    }

    @Override
    public void onSelect(int i) {
        if (i == 27001) {
            // The part after the page path, leading '?' included, is URL-encoded as one string,
            // with field values joined as they stand, and stored as a setting before item 10061 is
            // checked.
            String ajaxUrl = "fullscreen=1&&type=0&&url=/zlcftajax/mine/zxdy/xgxx.htm" + URLEncoder.encode("?mobileNo=" + mobileNo + "&city_cd=" + cityCode + "&prov_cd=" +
                    provinceCode + "&address=" + addressValue + "&nation=" + nationCode + "&edu=" + educationCode + "&email=" + emailAddress + "&prof=" + profession + "&zip=" + zipCode);
            QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", ajaxUrl);
            setItemChecked(10061, true);
        }else if(i==27015){
            // Only "0" counts as success; editDialog, created by NicknameEditClickListener, must
            // exist by this point.
            if("0".equals(resultCode)) {
                editDialog.dismiss();
                nicknameText.setText(authorName);
                UserSession.setUserName(authorName);
                Toast.makeText(getContext(), "昵称提交成功!", Toast.LENGTH_SHORT).show();
                resultCode="";
            }else{
                showTip(errorMessage);
            }
        }
    }

    private void setupHeader(View headerView) {
        // Colours the header bar, sets the title, hides the right icon and sends back-icon taps to
        // ActionClickListener.
        RelativeLayout titleBarLayout = (RelativeLayout) headerView.findViewById(R.id.teleconference_header);
        titleBarLayout.setBackgroundColor(headerColor);
        ImageView titleBack = (ImageView) headerView.findViewById(R.id.teleconference_title_back);
        TextView titleView = (TextView) headerView.findViewById(R.id.teleconference_center_title);
        ImageView rightIcon = (ImageView) headerView.findViewById(R.id.teleconference_right_title);
        titleBack.setOnClickListener(new ActionClickListener(this));
        titleView.setText("用户资料");
        rightIcon.setVisibility(View.GONE);
    }

}
