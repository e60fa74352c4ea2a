/*
 * Shows a speaker detail page. The constructor reads the person id stored under report key 50301,
 * and onShow builds the views and sends request 27015, to which serialize adds funcId, path and
 * personId. parse fills the fields and meeting list through HolderParseCallback, and onSelect
 * copies those fields into the views. A list tap saves the scroll offset in shared preferences,
 * and onFocusChanged restores it.
 */
package com.landavan.android.simple.layout.teleconference.forum;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.layout.teleconference.CircleTransformation;
import com.landavan.android.simple.layout.teleconference.NoScrollListView;
import com.landavan.android.simple.layout.teleconference.StockItem;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class HolderDetailView extends LayoutBase {

    private ImageView backButton, rightIcon, headImage;
    private TextView titleText, nameText, numberText, noteText;
    private ScrollView scrollView;
    /**
     * These fields have package visibility, together with expandButton, items and the text fields,
     * because listeners and the parse callback in this package read or write them.
     */
    ExpandableTextView detailView;
    Button expandButton;
    private NoScrollListView listView;
    private NoteListAdapter adapter;

    /**
     * HolderParseCallback appends one StockItem per meeting element here; list taps index into
     * this list by position.
     */
    List items = new ArrayList();

    private int headerColor = 0xffBC2E2F;

    /**
     * The empty defaults show blank text until a response arrives; the parser can replace them
     * with null when an attribute is absent.
     */
    String name = "";
    String number = "";
    String note = "";
    String imageUrl = "";
    String detail = "";


    /**
     * These values are sent as request parameters by serialize on every detail request.
     */
    private String funcId = "101303";
    private String path = "htsc_hub/chat";
    private String personId = "";


    StockItem meeting = new StockItem();

    public HolderDetailView(Context context, View content, int id, PageConfig config) {
        super(context, content, config, id, false);
        baseBounds = adjustForToolbar(true, baseBounds);
        addTopSplit(baseBounds);

        // The person id comes from the entry FmPersonIdCallback stores under 50301; without one,
        // personId stays empty and is sent that way.
        ReportItem item = ReportItemCache.getInstance().take(50301);
        if (item != null)
            this.personId = item.value;

        // Calling onShow here means construction builds the views and also starts the request.
        onShow();
    }

    @Override
    public void onShow() {
        // Each call discards the earlier views and inflates the layout again, so every view
        // reference below is replaced.
        removeAllViews();
        LinearLayout linearLayout = new LinearLayout(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.teleconference_holder_detail, (RelativeLayout) findViewById(R.id.rl_holder_detail), false);

        ((RelativeLayout) view.findViewById(R.id.teleconference_header)).setBackgroundColor(headerColor);
        backButton = (ImageView) view.findViewById(R.id.teleconference_title_back);
        titleText = (TextView) view.findViewById(R.id.teleconference_center_title);
        rightIcon = (ImageView) view.findViewById(R.id.teleconference_right_title);
        // This must run after the back, title and right-icon views are found, because it uses all
        // three.
        onRefreshNewest();

        headImage = (ImageView) view.findViewById(R.id.iv_image);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        numberText = (TextView) view.findViewById(R.id.tv_number);
        noteText = (TextView) view.findViewById(R.id.tv_note);

        scrollView = (ScrollView) view.findViewById(R.id.sv_holder_detail);
        detailView = (ExpandableTextView) view.findViewById(R.id.etv_detail);
        expandButton = (Button) view.findViewById(R.id.bt_show_all);

        listView = (NoScrollListView) view.findViewById(R.id.lv_holder_detail);

        // Sizes the inflated page to the full content width and height.
        view.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));

        listView.setOnItemClickListener(new HolderItemClickListener(this));

        linearLayout.addView(view);

        addView(linearLayout);
        requestDetail();
    }

    private void onRefreshNewest() {
        backButton.setOnClickListener(new HolderBackClickListener(this));
        titleText.setText("主讲人详情");
        rightIcon.setVisibility(View.GONE);

    }

    private void requestDetail() {
        LinkRequest request = new LinkRequest(27015, 1, this);
        request.quiet = false;
        request.start();
    }

    @Override
    public byte[] serialize(LinkRequest request) {
        request.putParam("funcId", funcId);
        request.putParam("path", path);
        request.putParam("personId", personId);
        return super.serialize(request);
    }

    @Override
    public void onFocusChanged(boolean gainFocus) {

        // The list takes focus first, then the scroll view jumps to the offset saved by
        // saveScrollPosition, or to 0 if nothing was saved.
        listView.requestFocus();  //使得view获取焦点
        scrollView.scrollTo(0, getSavedScrollPosition());
        super.onFocusChanged(gainFocus);
    }

    final void saveScrollPosition() {
        // The offset is written to the private preferences file Pos under YPos; commit writes
        // synchronously, so the value is stored before the click handler goes on to open the next
        // page.
        SharedPreferences.Editor editor = AppController.currentActivity.getSharedPreferences("Pos", Context.MODE_PRIVATE).edit();
        editor.putInt("YPos", scrollView.getScrollY()); // value to store
        editor.commit();
    }

    private int getSavedScrollPosition() {
        SharedPreferences editor = AppController.currentActivity.getSharedPreferences("Pos", Context.MODE_PRIVATE);
        int scrollPos = editor.getInt("YPos", 0); // value to get
        return scrollPos;
    }

    @Override
    public synchronized void parse(LinkRequest request) {
        // The answer is read under the upper-case key BINDATA and parsed in full before
        // applyRequest runs.
        String binData = request.answer.getString("BINDATA");

        XmlParserTool.parseResponse(binData, new HolderParseCallback(this));

        applyRequest(request);
    }

    @Override
    public void onSelect(int id) {

        nameText.setText(name);
        numberText.setText(number);
        noteText.setText(note);
        detailView.setText(detail);

        // The text is reset to collapsed on every onSelect before the button is linked as its
        // toggle.
        detailView.setExpandedState(false);
        detailView.setToggleButton(expandButton);
        expandButton.setOnClickListener(new HolderExpandClickListener(this));


        // With an image URL, the head is loaded, resized to 50 dp square and cropped to a circle,
        // with the default head shown while loading or on failure; without a URL, the default head
        // is shown without the circle crop.
        if (!QuoteUtils.isEmptyString(imageUrl)) {
            com.squareup.picasso.Picasso.with(getContext()).load(imageUrl).placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).resize(AppController.getInstance().dpToPixels(50), AppController.getInstance().dpToPixels(50)).transform(new CircleTransformation()).into(headImage);
        } else {
            com.squareup.picasso.Picasso.with(getContext()).load(R.drawable.teleconference_person_head).placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).resize(AppController.getInstance().dpToPixels(50), AppController.getInstance().dpToPixels(50)).into(headImage);
        }

        // The adapter is created once and later calls give it the same items list; the scroll to
        // the top happens only on that first fill.
        if (adapter != null) {
            adapter.setItems(items);
        } else {
            adapter = new NoteListAdapter(getContext(), items);
            listView.setAdapter(adapter);
            scrollView.smoothScrollTo(0, 0);
        }


    }


}
