/*
 * Two-tab comment screen: a ViewPager holds a ReplyListView and a CommentaryMeView, with a tab
 * strip and a sliding cursor image above it. The constructor inflates the layout first, then
 * builds the pages, because initPages needs the viewPager that onRefreshNewest finds.
 * CommentPageChangeListener drives the cursor and label colours through the package-private fields
 * currentIndex, cursorWidth, cursor and myCommentLabel. onActivityResult routes results by the
 * visible tab.
 */
package com.landavan.weakaccount.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.teleconference.opinion.CommentaryMeView;
import com.landavan.android.simple.layout.teleconference.opinion.ReplyListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class CommentPageView extends LayoutBase implements View.OnClickListener {
    private Button backButton;
    private View commentView;
    TextView myCommentLabel;
    private TextView commentMeLabel;
    private LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the two page views in tab order: index 0 is the reply list and index 1 is the
     * commentary view. CommentPagerAdapter reads them by position.
     */
    private List pages;
    ImageView cursor;
    /**
     * Index of the selected tab. Both the page listener and onFocusChanged multiply it by a tab
     * width to place the cursor.
     */
    int currentIndex = 0;
    /**
     * Zero means the label width has not been measured yet. The page listener fills it in on the
     * first selection.
     */
    int cursorWidth = 0;
    private ReplyListView chatFragment;
    private CommentaryMeView commentFragment;
    PageConfig pageSize = null;

    public CommentPageView(Context context, View parent, PageConfig pageConfig, int pageId, boolean includeHead) {
        super(context, parent, pageConfig, pageId, false);

        // The pages are given the full width and the height minus 85 dp converted to pixels, which
        // leaves room for the header and tab strip. For example, with a 1920 px page and a 3.0
        // density, the pages get 1920 - 255 = 1665 px.
        pageSize = new PageConfig(0, 0, pageConfig.getWidth(), pageConfig.getHeight() - AppController.getInstance().dpToPixels(85));
        // Set before initPages, because both page views read state.pageId.
        state.pageId = pageId;
        // Must run before addTopSplit and the inflation, because the content size used below
        // depends on the adjusted bounds.
        baseBounds = adjustForToolbar(true, baseBounds);
        addTopSplit(baseBounds);
        // Inflation has to come first: initPages dereferences the viewPager that this call looks
        // up.
        onRefreshNewest();
        initPages();
    }


    private void onRefreshNewest() {
        removeAllViews();

        commentView = LayoutInflater.from(getContext()).inflate(R.layout.weak_zhc_pinglun, null);
        commentView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));

        backButton = (Button) commentView.findViewById(R.id.zhc_weak_pinglun_title_back);
        viewPager = (ViewPager) commentView.findViewById(R.id.zhc_weak_pinglun_viewpage);
        tabLayout = (LinearLayout) commentView.findViewById(R.id.zhc_weak_pinglun_two_layout);
        myCommentLabel = (TextView) commentView.findViewById(R.id.zhc_weak_pinglun_wodepinglun_label);
        commentMeLabel = (TextView) commentView.findViewById(R.id.zhc_weak_pinglun_pinglunwode_label);
        cursor = (ImageView) commentView.findViewById(R.id.zhc_weak_pinglun_cursor);
        viewPager.setOffscreenPageLimit(0);

        backButton.setOnClickListener(this);
        myCommentLabel.setOnClickListener(this);
        commentMeLabel.setOnClickListener(this);

        // The initial cursor width is half the content width, one slot per tab.
        updateCursorWidth(getContentWidth() / 2);
        addView(commentView);
    }


    private void initPages() {
        pages = new ArrayList();

        chatFragment = new ReplyListView(AppController.currentActivity, hostView, pageSize, state.pageId);
        commentFragment = new CommentaryMeView(AppController.currentActivity, hostView, pageSize, state.pageId);
        commentFragment.setTitleVisible(false);

        pages.add(chatFragment);
        pages.add(commentFragment);
        // The listener is attached only after setCurrentItem(0), so that initial selection cannot
        // trigger it. Only the first page is asked to load here.
        viewPager.setAdapter(new CommentPagerAdapter(this, pages));
        viewPager.setCurrentItem(0);
        chatFragment.reloadIfEmpty();
        viewPager.setOnPageChangeListener(new CommentPageChangeListener(this));
    }


    @Override
    public void onFocusChanged(boolean hasFocus) {
        super.onFocusChanged(hasFocus);

        // Re-applies the cursor position without animation when focus changes. It uses half the
        // content width per tab rather than the cached cursorWidth: for a content width of 1080
        // and index 1, the cursor is placed at x=540.
        if (cursor != null) {
            TranslateAnimation animation = new TranslateAnimation(
                    (getContentWidth() / 2) * currentIndex, (getContentWidth() / 2) * currentIndex, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(0);
            cursor.startAnimation(animation);
            isKeyAllowed(currentIndex);
        }
    }

    /**
     * Colours the label at position darker and the others lighter. The loop is bounded by the
     * pager's child count, and every visited child of tabLayout must be a TextView.
     */
    final void isKeyAllowed(int position) {
        int i = viewPager.getChildCount();

        for (int j = 0; ; j++) {
            if (j >= i)
                return;
            TextView label = (TextView) tabLayout.getChildAt(j);

            if (position == j)
                label.setTextColor(0xff555555);
            else
                label.setTextColor(0xffa8a8a8);
        }
    }

    /**
     * Layout params are only replaced when the requested width differs from the cursor's current
     * measured width, which avoids a relayout on every page change.
     */
    final void updateCursorWidth(int width) {
        if (width != cursor.getWidth()) {
            ViewGroup.LayoutParams params = cursor.getLayoutParams();
            params.width = width;
            cursor.setLayoutParams(params);
        }
    }

    /**
     * Tapping a tab label selects its page. The page listener then updates the cursor, so clicks
     * and swipes share one path.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.zhc_weak_pinglun_title_back:
                onBack();
                break;

            case R.id.zhc_weak_pinglun_wodepinglun_label:
                viewPager.setCurrentItem(0);
                break;

            case R.id.zhc_weak_pinglun_pinglunwode_label:
                viewPager.setCurrentItem(1);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result on the first tab is published through globals only when it is RESULT_OK and
        // carries extras. The published post uses the reply list's prefix, suffix and default
        // texts together with the returned value and title.
        if ((viewPager.getCurrentItem() == 0) && (this.chatFragment != null)
                && (resultCode == Activity.RESULT_OK)
                && (data != null) && (data.getExtras() != null)) {
            String returnValue = data.getExtras().getString("returnValue");
            String returnTitle = data.getExtras().getString("returnTitle");
            globals.publishPost(this.chatFragment.getSuffixText(), this.chatFragment.getPrefixText(),
                    returnValue, returnTitle, this.chatFragment.getDefaultText());
        }

        // On the second tab the result is forwarded unchanged to the commentary view.
        if ((1 == viewPager.getCurrentItem())
                && (this.commentFragment != null)) {
            this.commentFragment.onActivityResult(requestCode, resultCode,
                    data);
        }

        // The base class receives every result, whichever tab handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
