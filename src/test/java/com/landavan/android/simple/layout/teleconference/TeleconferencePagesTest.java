/*
 * Drives the app's hub-backed pages under Robolectric against the link server stub that AppRun
 * supplies as server. Each test first calls start(), which passes the intro page and checks that
 * the home page is up. It then opens a page in one of two ways: by handing a web action URL to the
 * shown LayoutBase's handleAction, or by calling setItemChecked with a page number, sometimes
 * after storing a ReportItem for that number in ReportItemCache. Fixed idle waits let the app's
 * requests and page switches finish before anything is read. Posts go through
 * PublishReplyActivity, which publish() builds from the started intent and whose result it hands
 * back. The hub's state is checked through server helpers, and other users' posts are made over a
 * second SocketLink with hub().
 */
package com.landavan.android.simple.layout.teleconference;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.util.DisplayMetrics;
import android.widget.PopupWindow;

import app.ajax.core.HttpRequest;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;
import app.ajax.core.SocketLink;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;
import com.landavan.android.simple.config.htsccftui.home.HomePageLayout;
import com.landavan.android.simple.layout.IntroPagesView;
import com.landavan.android.simple.layout.teleconference.adapter.PointContentView;
import com.landavan.android.simple.layout.teleconference.adapter.PostDetailView;
import com.landavan.android.simple.layout.teleconference.adapter.StockDetailView;
import com.landavan.android.simple.layout.teleconference.fmradio.AutoPlaySettingView;
import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.android.simple.layout.teleconference.fmradio.FmPlaybackView;
import com.landavan.android.simple.layout.teleconference.fmradio.TopicPostsView;
import com.landavan.android.simple.layout.teleconference.forum.HolderDetailView;
import com.landavan.android.simple.layout.teleconference.forum.TeleForumLayout;
import com.landavan.android.simple.layout.teleconference.opinion.CommentaryMeView;
import com.landavan.android.simple.layout.teleconference.opinion.OpinionListView;
import com.landavan.android.simple.layout.teleconference.opinion.ReplyListView;
import com.landavan.android.simple.layout.teleconference.opinion.SupportMeView;
import com.landavan.android.simple.layout.teleconference.zhibo.HtscTelePopupActivity;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;
import com.landavan.rtdl.share.HtscShareActivity;
import com.landavan.rtdl.share.HtscShareParamBean;
import com.landavan.rtdl.share.ShareParams;
import com.landavan.weakaccount.data.UserSession;
import com.landavan.weakaccount.layout.CommentPageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.linkserver.LinkServer;

/**
 * The hub-backed pages against the link server replacement's hub (27006/27015): an FM item (web action 50401) and
 * its play list, a presenter 50301, the live meeting forum 50302 and a post in it, a user's opinions 65014 and a
 * post's detail 65015 with a reply and a reply to that floor, a stock's discussion 50309, and the profile's nickname
 * 50307; the FM auto-play
 * setting 50402, the avatar picker 80100, "supports me" 65013, a floor of a post 50311 with a sub-reply, and a post
 * on an FM item's topic.
 */
@RunWith(RobolectricTestRunner.class)
public class TeleconferencePagesTest extends AppRun {

    /**
     * Opens FM item fm1 and checks its title. It then checks that the share key and the collapsed
     * bar's previous, next and share keys are drawn on screen, and that share starts the share
     * activity. Next plays the album's following item. The play list popup lists both items, and
     * picking its first row plays the first item again.
     */
    @Test
    public void fmItemShowsItsTitleStepsToTheNextAndPlaysFromItsList() throws Exception {
        MainActivity activity = start();
        // handleAction is reached through the shown page's globals and host view, so the action
        // takes the same route a link on that page's web content would.
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        // as the FM list web page does: http://action:50401/?infotype=..&&infoid=..
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:50401/?infotype=1&&infoid=fm1");
        // The wait covers the hub request and the page switch; the player must be in the decor
        // view before the find below.
        idle(3000);
        FmPlaybackView fm = find(activity.getWindow().getDecorView(), FmPlaybackView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), fm);
        String texts = texts(fm).toString();
        assertTrue(texts, texts.contains("\u65e9\u95f4\u5e02\u573a\u56de\u987e"));

        // the header's share key, and the collapsed header's previous/next/share keys, show their picture on screen;
        // share opens the share screen
        int[] at = new int[2];
        // The first key is measured in the header's starting state. Just before the second key,
        // onRefreshNewest is called once and given 500 ms, so the three collapsed-bar keys are all
        // measured in the state it leaves.
        for (int key : new int[] {R.id.zhc_lvbo_hd_top_share, R.id.zhc_lvbo_top_play_suo_front,
                R.id.zhc_lvbo_top_play_suo_next, R.id.zhc_lvbo_hd_top_share_suo}) {
            if (key == R.id.zhc_lvbo_top_play_suo_front) {
                fm.onRefreshNewest();
                idle(500);
            }
            // getLocationOnScreen fills at with x and y, and only x is checked. For example, a 40
            // px picture at x=1000 on a 1080 px root passes (1000+40 ≤ 1080), while a picture 20
            // px wide fails the 24 px minimum.
            ImageView image = AppRun.shown((ImageView) fm.findViewById(key));
            image.getLocationOnScreen(at);
            assertTrue(key + " at " + at[0], image.getDrawable() != null && at[0] >= 0
                    && at[0] + image.getWidth() <= fm.getRootView().getWidth() && image.getWidth() >= 24);
        }
        // getNextStartedActivity takes the next started intent from the activity's shadow queue;
        // Robolectric records started activities rather than launching them.
        fm.findViewById(R.id.zhc_lvbo_hd_top_share_suo).performClick();
        assertEquals(HtscShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // onPullDownRefresh is called and given 500 ms before the next key on the header is
        // clicked.
        fm.onPullDownRefresh();
        idle(500);

        // the next button plays the following item of the album
        fm.findViewById(R.id.zhc_lvbo_hd_top_play_next).performClick();
        idle(3000);
        texts = texts(fm).toString();
        assertTrue(texts, texts.contains("\u5348\u95f4\u5feb\u8bc4"));

        // the play list pops up with the album's items; picking one plays it
        fm = find(activity.getWindow().getDecorView(), FmPlaybackView.class);
        // The popup is started for result, so its intent is taken from the for-result queue and
        // the popup activity is built by hand from it.
        fm.findViewById(R.id.zhc_lvbo_hd_top_gengduo).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        HtscTelePopupActivity popup = Robolectric.buildActivity(HtscTelePopupActivity.class, intent).setup().get();
        idle(2000);
        ListView list = find(popup.getWindow().getDecorView(), ListView.class);
        // rows joins the texts of every adapter position, so both album titles must come back as
        // whole text entries.
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.contains("\u65e9\u95f4\u5e02\u573a\u56de\u987e")
                && rows.contains("\u5348\u95f4\u5feb\u8bc4"));
        // Position getHeaderViewsCount() is the first data row after any header views, e.g.
        // position 1 when the list has one header.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // receiveResult matches the original intent to its request code and calls the main
        // activity's onActivityResult with the popup's result code and data.
        shadowOf(activity).receiveResult(intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        idle(3000);
        fm = find(activity.getWindow().getDecorView(), FmPlaybackView.class);
        // The title checked is the same one checked right after the first open, showing that the
        // picked row, not the following item, is now playing.
        assertTrue(texts(fm).toString(), texts(fm).contains("\u65e9\u95f4\u5e02\u573a\u56de\u987e"));
    }

    /**
     * Opens presenter h1 through page 50301 and checks the host's name and one of their items. A
     * tap on that item then opens the player with it.
     */
    @Test
    public void presenterPageShowsTheHostAndOpensOneOfTheirItems() throws Exception {
        MainActivity activity = start();
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        // as a tap on a presenter of the FM page does (FmPersonIdCallback)
        ReportItemCache.getInstance().store(50301, new ReportItem("personId", "h1"));
        shown.setItemChecked(50301, true);
        idle(3000);
        HolderDetailView holder = find(activity.getWindow().getDecorView(), HolderDetailView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), holder);
        assertTrue(texts(holder).toString(), texts(holder).contains("\u738b\u8fdc"));
        ListView list = find(holder, ListView.class);
        assertTrue(rows(list).toString(), rows(list).contains("\u5348\u95f4\u5feb\u8bc4"));

        // a tap on an item plays it
        list.performItemClick(null, 1, 1);
        idle(3000);
        FmPlaybackView fm = find(activity.getWindow().getDecorView(), FmPlaybackView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), fm);
        assertTrue(texts(fm).toString(), texts(fm).contains("\u5348\u95f4\u5feb\u8bc4"));
    }

    /**
     * Opens meeting m1001's forum and checks the welcome note, the time row's format and the chat
     * layout of a note's row. A second user then posts to m1001 and chats in m1002, and the open
     * forum must pick up only the m1001 post on its own refresh.
     */
    @Test
    public void forumListsTheMeetingsChatAndRefreshesOnItsTimer() throws Exception {
        MainActivity activity = start();
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        // as the live meeting's web page does: http://action:50302/?meetingid=..
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:50302/?meetingid=m1001");
        idle(3000);
        TeleForumLayout forum = find(activity.getWindow().getDecorView(), TeleForumLayout.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), forum);
        AppRun.shown(find(forum, ListView.class));
        // List.toString joins the rows as "[a, b, ...]", so the regex tests below run over all
        // rows at once; without a DOTALL flag, .* does not cross a line break inside a row.
        String rows = rows(find(forum, ListView.class)).toString();
        assertTrue(rows, rows.contains("\u6b22\u8fce\u8fdb\u5165\u76f4\u64ad\u95f4"));
        // the time row above the note shows its date and time, not the milliseconds it is grouped by
        assertTrue(rows, rows.matches(".*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d.*") && !rows.matches(".*\\d{13}.*"));
        // a note's row reads as a chat: the name beside the head, the text under the name
        View head = AppRun.shown(forum.findViewById(R.id.dropdown_list_item_user_image));
        View name = AppRun.shown(forum.findViewById(R.id.dropdown_list_item_user_name));
        View text = AppRun.shown(forum.findViewById(R.id.dropdown_list_item_user_comment));
        // Each array receives a view's x and y in the window.
        int[] h = new int[2], n = new int[2], t = new int[2];
        head.getLocationInWindow(h);
        name.getLocationInWindow(n);
        text.getLocationInWindow(t);
        // The name's top must lie above the head's bottom, the name must sit wholly right or
        // wholly left of the head, and the text must start below the name. Example: head at
        // (20,100) 80×80, name at (110,105) 200×40, text at y=150 passes: 105<180, 110≥100,
        // 150≥145.
        assertTrue(n[1] < h[1] + head.getHeight() && (n[0] >= h[0] + head.getWidth() || n[0] + name.getWidth() <= h[0])
                && t[1] >= n[1] + name.getHeight());

        // another user posts from their own phone; the open forum lists it on its refresh timer
        SocketLink phone = new SocketLink(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.getPort(), 7778, 0);
        // the link's worker waits for requests once started (a request before that waits for its heartbeat, 59 s)
        idle(1000);
        // The login code is read from the server, which records the code it issued for the number.
        hub(phone, "path", "uc/get_check_code", "mobileNo", "13700000000");
        String user = hub(phone, "path", "uc/login", "mobileNo", "13700000000", "checkCode", server.checkCodeOf("13700000000"));
        // (?s) lets .* cross the XML's line breaks. If an attribute is missing, replaceAll leaves
        // the whole answer unchanged, and that text would be sent as uid or wtoken.
        String uid = user.replaceAll("(?s).*uid=\"(\\d+)\".*", "$1"), wtoken = user.replaceAll("(?s).*wtoken=\"(\\w+)\".*", "$1");
        hub(phone, "path", "social/post", "topicId", "m1001", "postContent", "\u5927\u5bb6\u597d", "uid", uid, "wtoken", wtoken);
        // a chat note of another meeting is not listed in m1001's forum
        hub(phone, "path", "htsc_hub/chat", "meetingId", "m1002", "postContent", "\u94f6\u884c\u4e1a", "uid", uid, "wtoken", wtoken);
        // The second link is shut down before waiting, so only the forum's own refresh can bring
        // the new post into the list.
        phone.shutdown(RuntimeEnvironment.getApplication());
        // Polls up to 60 × 500 ms = 30 s, stopping as soon as the post's row appears.
        for (int i = 0; i < 60 && !rows(find(forum, ListView.class)).contains("\u5927\u5bb6\u597d"); i++) {
            idle(500);
        }
        assertTrue(rows(find(forum, ListView.class)).toString(), rows(find(forum, ListView.class)).contains("\u5927\u5bb6\u597d")
                && !rows(find(forum, ListView.class)).contains("\u94f6\u884c\u4e1a"));
    }

    /**
     * Opens user 10001's opinions through 65014 and checks their post. A tap opens its detail,
     * whose menu offers share and report, both checked for readability; the share intent's title
     * and the report popup are then verified. Finally the back key returns to the opinions.
     */
    @Test
    public void opinionsOfAUserListTheirPostsAndATapOpensThePost() throws Exception {
        MainActivity activity = start();
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        // "TA的观点": http://action:65014/?hisuid=..
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:65014/?hisuid=10001");
        idle(3000);
        OpinionListView opinions = find(activity.getWindow().getDecorView(), OpinionListView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), opinions);
        ListView list = find(opinions, ListView.class);
        String rows = rows(list).toString();
        assertTrue(rows, rows.contains("\u4eca\u5929\u94f6\u884c\u677f\u5757\u8d70\u52bf\u5e73\u7a33\u3002"));

        // a tap on the post opens its detail page 65015 with the post and its replies
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The row is built with getView rather than read from the laid-out list, and the click
        // goes to the expand view inside it.
        row.findViewById(R.id.revertLastLayoutExpand).performClick();
        idle(3000);
        PostDetailView detail = find(activity.getWindow().getDecorView(), PostDetailView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), detail);
        rows = rows(find(detail, ListView.class)).toString();
        assertTrue(rows, rows.contains("\u4eca\u5929\u94f6\u884c\u677f\u5757\u8d70\u52bf\u5e73\u7a33\u3002"));

        // its share key pops up 分享 and 举报, readable; 分享 asks the hub for the share info, opens the share screen
        // with the post and closes the popup; 举报 opens the report popup 1704
        for (int key : new int[] {R.id.guba_top_share, R.id.guba_top_report}) {
            // The menu is opened again for each key, because the previous item's click must have
            // closed it, as asserted below.
            detail.findViewById(R.id.m_vTitleRightImageView).performClick();
            // getLatestPopupWindow returns the popup most recently shown in the application, which
            // is the one just opened.
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            TextView item = (TextView) menu.getContentView().findViewById(key);
            assertEquals(key == R.id.guba_top_share ? "\u5206\u4eab" : "\u4e3e\u62a5", item.getText().toString());
            assertTrue(menu.isShowing() && item.isShown() && AppRun.contrast(item.getCurrentTextColor(),
                    ((ColorDrawable) menu.getContentView().getBackground()).getColor()) >= 3);
            item.performClick();
            idle(2000);
            assertFalse(menu.isShowing());
        }
        // Share ran on the first pass and report on the second, so the share intent is still
        // queued while AppController.popupWindow now holds the report popup.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtscShareActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("\u94f6\u884c\u80a1",
                ((HtscShareParamBean) sent.getSerializableExtra(ShareParams.HtscShareParamKey)).getTitle());
        PopupWindow report = AppController.getInstance().popupWindow;
        assertTrue(report.isShowing() && report.getContentView().findViewById(R.id.wn_forum_report_cancel_layout) != null);
        // The report popup is dismissed before the title row's back key is measured and clicked.
        report.dismiss();

        // its title row's back key shows a 28 dp picture and goes back to the opinions
        ImageView back = (ImageView) detail.findViewById(R.id.m_vTitleLeftImageView);
        // The expected size is 28 dp scaled by density and rounded; at density 1.5 that gives 42,
        // so the key must measure "42x42".
        int size = Math.round(28 * activity.getResources().getDisplayMetrics().density);
        assertEquals(size + "x" + size, back.getWidth() + "x" + back.getHeight());
        assertNotNull(back.getDrawable());
        back.performClick();
        idle(1500);
        // After back, the detail page must be gone from the decor view and the opinion list shown
        // again.
        assertNull(find(activity.getWindow().getDecorView(), PostDetailView.class));
        assertTrue(find(activity.getWindow().getDecorView(), OpinionListView.class).isShown());
    }

    /**
     * The first data row of user 10001's opinions must carry the fixed topic label for the hub's
     * topic type.
     */
    @Test
    public void opinionRowsShowTheirTopicsLabel() throws Exception {
        MainActivity activity = start();
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:65014/?hisuid=10001");
        idle(3000);
        ListView list = find(find(activity.getWindow().getDecorView(), OpinionListView.class), ListView.class);
        // the hub's notes are of topic type 0, labelled as a meeting's
        TextView label = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.subjectcontentTextView_stockname);
        assertEquals("\u3010\u7535\u8bdd\u4f1a\u8bae\u3011", label.getText().toString());
    }

    /**
     * Signs in, opens post 1 of topic 600000 through 65015, replies, checks the hub, and sees the
     * reply after a refresh. A tap on that reply's floor opens a full-display popup, whose reply
     * answers the floor; the answer then shows in the floor's inner list.
     */
    @Test
    public void replyPublishedOnAPostReachesTheHubAndShowsAfterReload() throws Exception {
        MainActivity activity = start();
        logInWithPhone(server, activity, "13900000000");
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0,
                "http://action:65015/?postid=1&&topicid=600000&&topictype=0");
        idle(3000);
        PostDetailView detail = find(activity.getWindow().getDecorView(), PostDetailView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), detail);

        // the reply button opens the publish screen; its send button hands the text back to the page
        detail.findViewById(R.id.pointcontentbottomlayout1).performClick();
        // publish takes the for-result intent that the reply button just started, so it must
        // follow that click directly.
        publish(activity, "\u540c\u610f\uff0c\u7ee7\u7eed\u6301\u6709");

        // The hub keeps the reply under the topic id given in the action, 600000.
        String state = server.hubNotesOf("600000").toString();
        assertTrue(state, state.contains("\u540c\u610f\uff0c\u7ee7\u7eed\u6301\u6709"));
        detail.onRefresh();
        idle(3000);
        String rows = rows(find(detail, ListView.class)).toString();
        assertTrue(rows, rows.contains("\u540c\u610f\uff0c\u7ee7\u7eed\u6301\u6709"));

        // a tap on the reply opens the reply popup 1703 over the whole display
        ListView list = find(detail, ListView.class);
        // Stops at the first adapter row whose view has the floor's content layout; rows without
        // it return null and the search goes on.
        View reply = null;
        for (int i = 0; reply == null && i < list.getAdapter().getCount(); i++) {
            reply = list.getAdapter().getView(i, null, list).findViewById(R.id.pointcontentcontentlayout);
        }
        // the floor's text, in the adapter's colour, reads on its row
        int back = ((ColorDrawable) ((View) reply.getParent()).getBackground()).getColor();
        int text = ((TextView) reply.findViewById(R.id.pointcontentcontent)).getCurrentTextColor();
        // Luminance runs from 0 to 1, so black on white differs by 1.0 and passes. Light grey
        // 0xCCCCCC on white differs by about 0.40 and fails the > 0.4 check.
        assertTrue(Integer.toHexString(text) + " on " + Integer.toHexString(back),
                Math.abs(Color.luminance(back) - Color.luminance(text)) > 0.4f);
        reply.performClick();
        idle(500);
        PopupWindow popup = AppController.getInstance().popupWindow;
        assertTrue(popup.isShowing());
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // Both sizes are compared as one "WxH" string; on a 1080×1920 display the popup must also
        // be "1080x1920".
        assertEquals(display.widthPixels + "x" + display.heightPixels, popup.getWidth() + "x" + popup.getHeight());

        // its 回复 answers the floor; after a refresh the answer is listed in the floor's inner list
        popup.getContentView().findViewById(R.id.wn_forum_reply_pop_windows_reply).performClick();
        publish(activity, "\u6211\u4e5f\u8fd9\u4e48\u770b");
        detail.onRefresh();
        idle(3000);
        list = find(detail, ListView.class);
        List<String> inner = new ArrayList<String>();
        // Only inner reply lists that are visible count; each is read with rows like an outer
        // list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ListView replies = (ListView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.pointcontentreplychildlistview);
            if (replies != null && replies.getVisibility() == View.VISIBLE) {
                inner.addAll(rows(replies));
            }
        }
        assertTrue(inner.toString(), inner.toString().contains("\u6211\u4e5f\u8fd9\u4e48\u770b"));
    }

    /**
     * Signs in and posts to meeting m1001's forum. The post must reach the hub, and the reload
     * afterwards must list it without repeating older notes.
     */
    @Test
    public void postInTheForumReachesTheHubAndShowsAfterReload() throws Exception {
        MainActivity activity = start();
        logInWithPhone(server, activity, "13900000000");
        TeleForumLayout forum = openForumInput(activity);
        publish(activity, "\u4eca\u5929\u7684\u4f1a\u8bae\u5f88\u6709\u5e2e\u52a9");

        String state = server.hubNotesOf("m1001").toString();
        assertTrue(state, state.contains("\u4eca\u5929\u7684\u4f1a\u8bae\u5f88\u6709\u5e2e\u52a9"));
        // after a successful post the page reloads the notes newer than its newest, the older ones stay listed once
        List<String> rows = rows(find(forum, ListView.class));
        assertTrue(rows.toString(), rows.contains("\u4eca\u5929\u7684\u4f1a\u8bae\u5f88\u6709\u5e2e\u52a9"));
        // Collections.frequency counts entries equal to the whole row text, so the welcome note
        // must appear exactly once; a reload that appended all notes again would count 2.
        assertEquals(rows.toString(), 1, Collections.frequency(rows, "\u6b22\u8fce\u8fdb\u5165\u76f4\u64ad\u95f4\u3002"));
    }

    /**
     * Opens stock 600000's discussion through 50309 and checks that its posts pager is laid out.
     * The stock's name and a post's text must be found on the page or in any of its lists.
     */
    @Test
    public void stockOpinionPageListsTheStocksPosts() throws Exception {
        MainActivity activity = start();
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0,
                "http://action:50309/?stockcode=600000&&stockname=\u6d66\u53d1\u94f6\u884c&&stocktype=4353");
        // A longer wait than the other pages, as this page and its lists are read in full right
        // after it.
        idle(4000);
        StockDetailView stock = find(activity.getWindow().getDecorView(), StockDetailView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), stock);
        View posts = stock.findViewById(R.id.jx_pointViewPager);
        assertTrue(posts.isShown() && posts.getWidth() > 0 && posts.getHeight() > 0);
        AppRun.shown(stock.findViewById(R.id.jx_singlestockcontent));
        List<String> rows = texts(stock);
        // Lists with no adapter are skipped, since rows calls getAdapter().getCount().
        for (ListView list : AppRun.all(stock, ListView.class)) {
            if (list.getAdapter() != null) {
                rows.addAll(rows(list));
            }
        }
        // The name must be a whole text entry, while the post text is searched as a substring of
        // the joined list.
        assertTrue(rows.toString(), rows.contains("\u6d66\u53d1\u94f6\u884c"));
        assertTrue(rows.toString(),
                rows.toString().contains("\u4eca\u5929\u94f6\u884c\u677f\u5757\u8d70\u52bf\u5e73\u7a33\u3002"));
    }

    /**
     * Sends a text that the publish screen refuses, then leaves the screen. Reopened on the same
     * forum, the publish screen must show that text again.
     */
    @Test
    public void textRefusedAsOnlyEmojiIsKeptAsTheDraft() throws Exception {
        MainActivity activity = start();
        logInWithPhone(server, activity, "13900000000");
        openForumInput(activity);
        // The controller is kept so the screen can be paused, stopped and destroyed after back;
        // the reopened screen must still bring the text back after that whole lifecycle.
        ActivityController<PublishReplyActivity> controller = Robolectric.buildActivity(PublishReplyActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup();
        controller.get().contentEdit.setText("\ud83d\ude00");
        // sent, it is refused ("暂不支持表情发布！"); the user leaves the screen
        controller.get().findViewById(R.id.navigation_send).performClick();
        // A refused send leaves the screen open, so isFinishing stays false.
        assertFalse(controller.get().isFinishing());
        pressBack(controller.get());
        controller.pause().stop().destroy();

        // opened again on the same forum, the screen brings the text back
        find(activity.getWindow().getDecorView(), TeleForumLayout.class).findViewById(R.id.et_teleconference_forum)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The touch on the forum input above starts a new for-result intent, and a fresh activity
        // is built from it.
        PublishReplyActivity again = Robolectric.buildActivity(PublishReplyActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("\ud83d\ude00", again.contentEdit.getText().toString());
    }

    /**
     * Opens the profile through 50307, edits the nickname in its dialog and confirms. The hub must
     * store the new name and the profile must show it.
     */
    @Test
    public void profileNicknameChangeIsKeptByTheHub() throws Exception {
        MainActivity activity = start();
        logInWithPhone(server, activity, "13900000000");
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        shown.setItemChecked(50307, false);
        idle(1500);
        ProfileInfoLayout profile = find(activity.getWindow().getDecorView(), ProfileInfoLayout.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), profile);

        View nickname = profile.findViewById(R.id.rl_nickname);
        assertTrue(nickname.isShown() && nickname.getWidth() > 0 && nickname.getHeight() > 0);
        nickname.performClick();
        idle(300);
        // The nickname row opens a dialog, and its views are searched in that dialog's decor view,
        // not the activity's.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.type((EditText) AppRun.shown(dialog.findViewById(R.id.cet_nickname)), "\u822a\u6d77\u5bb6");
        // cancel and confirm side by side under the field
        assertEquals(AppRun.shown(dialog.findViewById(R.id.bt_cancel)).getTop(), dialog.findViewById(R.id.bt_confirm).getTop());
        AppRun.shown(dialog.findViewById(R.id.bt_confirm)).performClick();
        idle(3000);

        assertEquals("\u822a\u6d77\u5bb6", server.nicknameOf("13900000000"));
        assertTrue(texts(profile).toString(), texts(profile).contains("\u822a\u6d77\u5bb6"));
    }

    /**
     * Opens the auto-play setting page through 50402, checks its box, then reopens the page to
     * confirm the box stays checked.
     */
    @Test
    public void autoPlaySettingIsSavedForThePlayerAndShownOnReopen() throws Exception {
        MainActivity activity = start();
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        // The box must start unchecked; with no stored value, getIntValue below would return its
        // default of -1.
        shown.setItemChecked(50402, false);
        idle(1500);
        AutoPlaySettingView setting = find(activity.getWindow().getDecorView(), AutoPlaySettingView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), setting);
        CheckBox box = (CheckBox) setting.findViewById(R.id.zhc_fm_set_auto_play);
        assertFalse(box.isChecked());
        // The click writes fmAllowState straight away, as the preference is read without a wait.
        box.performClick();
        // the player reads the same preference (fmAllowState 1: always play)
        assertEquals(1, new SharedPrenfenceUtil(activity).getIntValue("fmAllowState", -1));

        // The page is opened afresh, so the checked box must come from the stored preference.
        find(activity.getWindow().getDecorView(), LayoutBase.class).setItemChecked(50402, false);
        idle(1500);
        setting = find(activity.getWindow().getDecorView(), AutoPlaySettingView.class);
        assertTrue(((CheckBox) setting.findViewById(R.id.zhc_fm_set_auto_play)).isChecked());
    }

    /**
     * Signs in and opens the avatar picker 80100 from the profile. The picker is checked for
     * layout, a cartoon head is picked and saved, and both the hub and the session must then hold
     * c_4.
     */
    @Test
    public void avatarPickedOnTheProfileIsStoredByTheHub() throws Exception {
        MainActivity activity = start();
        logInWithPhone(server, activity, "13900000000");
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        shown.setItemChecked(50307, false);
        idle(1500);
        ProfileInfoLayout profile = find(activity.getWindow().getDecorView(), ProfileInfoLayout.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), profile);
        // the avatar row opens the picker 80100
        profile.findViewById(R.id.rl_head).performClick();
        idle(1500);
        HeadPickerLayout picker = find(activity.getWindow().getDecorView(), HeadPickerLayout.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), picker);
        // the grid of heads and 保存 show with room, and the tab bar ends at the page's bottom
        RecyclerView heads = find(picker, RecyclerView.class);
        View save = picker.findViewById(R.id.tv_head_save);
        assertTrue(heads.getWidth() > 0 && heads.getHeight() > 0 && save.getWidth() > 0 && save.getHeight() > 0);
        // The button's parent is its tab bar, so the bar's bottom must equal the picker's height.
        assertEquals(picker.getHeight(), ((View) AppRun.button(picker, "\u5361\u901a").getParent()).getBottom());

        // the third tab holds the cartoons; its second image (c_4) is picked and saved
        AppRun.button(picker, "\u5361\u901a").performClick();
        idle(500);
        // Adapter position 1 is the second image; its view holder exists only once the grid has
        // bound it after the tab switch and wait.
        heads.findViewHolderForAdapterPosition(1).itemView.performClick();
        save.performClick();
        idle(3000);

        // The same id must be stored by the hub and kept in the local UserSession.
        assertEquals("c_4", server.picOf("13900000000"));
        assertEquals("c_4", UserSession.getIconId());
    }

    /**
     * Signs in and opens "supports me" through 65013. The user's post must be listed, and the
     * load-more footer must be open.
     */
    @Test
    public void supportMePageListsTheUsersPosts() throws Exception {
        MainActivity activity = start();
        logInWithPhone(server, activity, "13900000000");
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        // "赞我" on the mine page: reloadView(65013)
        shown.setItemChecked(65013, false);
        idle(3000);
        SupportMeView support = find(activity.getWindow().getDecorView(), SupportMeView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), support);
        String rows = rows(find(support, ListView.class)).toString();
        assertTrue(rows, rows.contains("\u4eca\u5929\u94f6\u884c\u677f\u5757\u8d70\u52bf\u5e73\u7a33\u3002"));
        // with posts listed the footer offers load-more
        assertTrue(footerHeight(find(support, ListView.class)) != 0);
    }

    /**
     * Posts two replies to post 1 of topic 600000 as the signed-in user, then opens 65013. The
     * listed post must carry both replies, each keeping topic type "0".
     */
    @Test
    public void everyReplyListedUnderAPostKeepsThePostsTopicType() throws Exception {
        MainActivity activity = start();
        logInWithPhone(server, activity, "13900000000");
        SocketLink phone = new SocketLink(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.getPort(), 7778, 0);
        idle(1000);
        for (String text : new String[] {"\u7b2c\u4e00\u53e5", "\u7b2c\u4e8c\u53e5"}) {
            // The session's own uid and token are used, so the replies belong to the signed-in
            // user.
            hub(phone, "path", "social/post", "request", "reply", "postId", "1", "topicId", "600000",
                    "postContent", text, "uid", UserSession.getUserId(), "wtoken", UserSession.getToken());
        }
        phone.shutdown(RuntimeEnvironment.getApplication());
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        shown.setItemChecked(65013, false);
        idle(3000);
        ListView list = find(find(activity.getWindow().getDecorView(), SupportMeView.class), ListView.class);
        // The first data row's item is read straight from the adapter and cast to MeetingSummary.
        MeetingSummary post = (MeetingSummary) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals(2, post.getRefers().size());
        for (Object refer : post.getRefers()) {
            assertEquals("0", ((MeetingDetail) refer).getTopicType());
        }
    }

    /**
     * Adds four posts for the signed-in user, then opens user 10001's opinions. The footer must be
     * open after the first load, and after a further load brings no more it must close to height
     * 0.
     */
    @Test
    public void opinionsFooterShowsAfterAFullPageAndHidesWhenNoMoreCome() throws Exception {
        MainActivity activity = start();
        logInWithPhone(server, activity, "13900000000");
        SocketLink phone = new SocketLink(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.getPort(), 7778, 0);
        idle(1000);
        for (int i = 0; i < 4; i++) {
            hub(phone, "path", "social/post", "topicId", "600000", "postContent", "\u89c2\u70b9" + i,
                    "uid", UserSession.getUserId(), "wtoken", UserSession.getToken());
        }
        phone.shutdown(RuntimeEnvironment.getApplication());
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:65014/?hisuid=10001");
        idle(3000);
        OpinionListView opinions = find(activity.getWindow().getDecorView(), OpinionListView.class);
        ListView list = find(opinions, ListView.class);
        assertTrue(footerHeight(list) != 0);
        // onLoadMore is called directly instead of scrolling the list to its end.
        opinions.onLoadMore();
        idle(3000);
        assertEquals(0, footerHeight(list));
    }

    /**
     * Opens the floor of post 1 of topic 600000 through 50311 and answers it, checking the hub and
     * the refreshed inner list. The comment page 65012 is then checked on both tabs: text
     * contrast, the reply listed and the reply key's label.
     */
    @Test
    public void floorOfAPostShowsItAndASubReplyReachesTheHub() throws Exception {
        MainActivity activity = start();
        logInWithPhone(server, activity, "13900000000");
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        // as the post detail's "more replies" does (message 2049): the floor (post 1 of 600000) under 50311
        MeetingDetail floor = new MeetingDetail();
        floor.setTopic("1");
        floor.setTime("600000");
        floor.setDate("600000");
        floor.setCategory("0");
        floor.setSpeakerName("0");
        // Stored before setItemChecked, so the page finds the floor when it opens.
        ReportItemCache.getInstance().store(50311, new ReportItem(floor));
        shown.setItemChecked(50311, true);
        idle(3000);
        PointContentView point = find(activity.getWindow().getDecorView(), PointContentView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), point);
        String rows = rows(find(point, ListView.class)).toString();
        assertTrue(rows, rows.contains("\u4eca\u5929\u94f6\u884c\u677f\u5757\u8d70\u52bf\u5e73\u7a33\u3002"));

        point.findViewById(R.id.pointcontentbottomlayout1).performClick();
        publish(activity, "\u697c\u4e0a\u8bf4\u5f97\u5bf9");
        assertTrue(server.hubNotesOf("600000").toString(), server.hubNotesOf("600000").contains("\u697c\u4e0a\u8bf4\u5f97\u5bf9"));
        point.onRefresh();
        idle(3000);
        // the floor's replies are listed inside its row
        ListView list = find(point, ListView.class);
        // The first data row holds its own ListView; find returns that inner list, and rows reads
        // its replies.
        rows = rows(find(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), ListView.class)).toString();
        assertTrue(rows, rows.contains("\u697c\u4e0a\u8bf4\u5f97\u5bf9"));

        // the post now has a reply: the comment page's tab "评论我的" (CommentaryMeView) lists it
        shown.setItemChecked(65012, false);
        idle(3000);
        CommentPageView comments = find(activity.getWindow().getDecorView(), CommentPageView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), comments);
        // the reply under my comment (我的评论), in the adapter's colour, reads on what is drawn under it
        list = find(find(comments, ReplyListView.class), ListView.class);
        // A non-zero footer height means load-more is offered under the listed comments.
        assertTrue(footerHeight(list) != 0);
        // Each comment row holds a nested history list, and its row 0 is the reply whose colours
        // are compared.
        ListView history = (ListView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.historyRevertListView);
        TextView reply = (TextView) history.getAdapter().getView(0, null, history)
                .findViewById(R.id.historyrevertcontentTextView);
        int back = ((ColorDrawable) reply.getBackground()).getColor();
        assertTrue(Integer.toHexString(reply.getCurrentTextColor()) + " on " + Integer.toHexString(back),
                Math.abs(Color.luminance(back) - Color.luminance(reply.getCurrentTextColor())) > 0.4f);
        // The tab switch shows CommentaryMeView, and the selected label's colour is then checked
        // against its row.
        comments.findViewById(R.id.zhc_weak_pinglun_pinglunwode_label).performClick();
        idle(1000);
        // the selected tab's label reads on its row
        back = ((ColorDrawable) comments.findViewById(R.id.zhc_weak_pinglun_two_layout).getBackground()).getColor();
        assertTrue(AppRun.contrast(((TextView) comments.findViewById(R.id.zhc_weak_pinglun_pinglunwode_label))
                .getCurrentTextColor(), back) >= 3);
        list = find(find(comments, CommentaryMeView.class), ListView.class);
        rows = rows(list).toString();
        assertTrue(rows, rows.contains("\u4eca\u5929\u94f6\u884c\u677f\u5757\u8d70\u52bf\u5e73\u7a33\u3002"));
        // the row's reply key says 回复 beside its count
        View replyKey = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.isendReplylayout);
        assertTrue(texts(replyKey).toString(), texts(replyKey).contains("\u56de\u590d"));
    }

    /**
     * Signs in, then answers the user's own post 1 from a second link, so it appears on both
     * comment tabs. The post is then deleted over the same link, and after a refresh neither list
     * may show it.
     */
    @Test
    public void myCommentPagesEmptyOnRefreshOnceTheirPostIsDeleted() throws Exception {
        MainActivity activity = start();
        logInWithPhone(server, activity, "13900000000");
        // the user answers their own post 1 from another phone, so "评论我的" lists it too
        SocketLink phone = new SocketLink(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.getPort(), 7778, 0);
        idle(1000);
        String uid = UserSession.getUserId(), wtoken = UserSession.getToken();
        hub(phone, "path", "social/post", "request", "reply", "postId", "1", "topicId", "600000",
                "postContent", "\u8865\u5145\u4e00\u53e5", "uid", uid, "wtoken", wtoken);
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        shown.setItemChecked(65012, false);
        idle(3000);
        CommentPageView page = find(activity.getWindow().getDecorView(), CommentPageView.class);
        ReplyListView mine = find(page, ReplyListView.class);
        page.findViewById(R.id.zhc_weak_pinglun_pinglunwode_label).performClick();
        idle(3000);
        CommentaryMeView replied = find(page, CommentaryMeView.class);
        String post = "\u4eca\u5929\u94f6\u884c\u677f\u5757\u8d70\u52bf\u5e73\u7a33\u3002";
        // The same list views are read again after the refresh below.
        ListView mineList = find(mine, ListView.class), repliedList = find(replied, ListView.class);
        assertTrue(rows(mineList).contains(post) && rows(repliedList).contains(post));

        // the post is deleted there; a pull to refresh leaves it in neither list
        hub(phone, "path", "social/post", "request", "delete", "postId", "1", "uid", uid, "wtoken", wtoken);
        phone.shutdown(RuntimeEnvironment.getApplication());
        // Both tabs are refreshed; the one-time wait below serves both.
        mine.onRefresh();
        replied.onRefresh();
        idle(3000);
        assertFalse(rows(mineList).toString(), rows(mineList).contains(post));
        assertFalse(rows(repliedList).toString(), rows(repliedList).contains(post));
    }

    @Test
    public void postOnAnFmItemsTopicReachesTheHubAndIsListed() throws Exception {
        MainActivity activity = start();
        logInWithPhone(server, activity, "13900000000");
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:50401/?infotype=1&&infoid=fm1");
        idle(3000);
        TopicPostsView posts = find(activity.getWindow().getDecorView(), TopicPostsView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), posts);

        posts.findViewById(R.id.zhc_lubo_taolunqu_hd_input_et).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        publish(activity, "\u8fd9\u671f\u8282\u76ee\u5f88\u5b9e\u7528");

        String state = server.hubNotesOf("fm1").toString();
        assertTrue(state, state.contains("\u8fd9\u671f\u8282\u76ee\u5f88\u5b9e\u7528"));
        posts.onRefresh();
        idle(3000);
        ListView list = find(posts, ListView.class);
        String rows = rows(list).toString();
        assertTrue(rows, rows.contains("\u8fd9\u671f\u8282\u76ee\u5f88\u5b9e\u7528"));
        // each post's time reads as its date and time, not in milliseconds
        assertTrue(rows, rows.matches(".*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d.*") && !rows.matches(".*\\d{13}.*"));
        // its text, drawn dark, reads on its panel within the dark list
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.forum_list_item_user_comment);
            if (text != null) {
                int back = ((ColorDrawable) text.getBackground()).getColor();
                assertTrue(Integer.toHexString(back), contrast(text.getCurrentTextColor(), back) >= 3);
            }
        }
    }

    /** Opens the forum of the live meeting m1001 (50302) and touches its input line, which opens the publish screen. */
    static TeleForumLayout openForumInput(MainActivity activity) throws Exception {
        // Opens meeting m1001's forum through 50302, checks that its input line lies within the
        // page, and touches the input. The publish screen is then waiting in the activity's
        // for-result queue for the caller to take.
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        // as the live meeting's web page does: http://action:50302/?meetingid=..
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:50302/?meetingid=m1001");
        idle(3000);
        TeleForumLayout forum = find(activity.getWindow().getDecorView(), TeleForumLayout.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), forum);
        // the input line stands whole at the bottom of the page
        View input = AppRun.shown(forum.findViewById(R.id.et_teleconference_forum));
        // The input's bottom may reach the page's bottom but not go past it.
        assertTrue(input.getBottom() <= forum.getHeight());
        // A single ACTION_UP at (0,0) is enough to open the publish screen; no ACTION_DOWN is
        // sent.
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return forum;
    }

    /** Types the text on the publish screen the page opened, sends it and hands its result back to the page. */
    private static void publish(MainActivity activity, String text) throws Exception {
        // Takes the intent the page started for result; the caller must have started the publish
        // screen just before.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        PublishReplyActivity reply = Robolectric.buildActivity(PublishReplyActivity.class, intent).setup().get();
        reply.contentEdit.setText(text);
        // A short wait after setting the text, before send is pressed.
        idle(100);
        AppRun.shown(reply.findViewById(R.id.navigation_send)).performClick();
        // Hands the send's result back under the original intent's request code, then waits for
        // the page to post and reload.
        shadowOf(activity).receiveResult(intent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        idle(3000);
    }

    /** Signs in on the phone login page 2001 with the code the server sent (read from it in place of a text message). */
    public static void logInWithPhone(LinkServer server, MainActivity activity, String mobile) throws Exception {
        // Signs in through login page 2001 with the code the server issued for the number. Success
        // is taken from AppController.hasOptionFlag being true.
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        shown.setItemChecked(2001, false);
        idle(1500);
        View login = find(activity.getWindow().getDecorView(), 2001);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), login);
        AppRun.type((EditText) login.findViewById(R.id.mobile_number_input), mobile);
        login.findViewById(R.id.btn_get_vetification_code).performClick();
        idle(2000);
        // The code is read from the server once the request has had 2 s to reach it.
        AppRun.type((EditText) login.findViewById(R.id.vertification_editor), server.checkCodeOf(mobile));
        login.findViewById(R.id.mobile_login_confirm).performClick();
        idle(3000);
        assertTrue(AppController.hasOptionFlag);
    }

    /** Starts the app and goes on from the intro page to the home page, as its button does. */
    public static MainActivity start() throws Exception {
        // setup runs create, start and resume; the 6300 ms wait comes before the intro check.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6300);
        IntroPagesView intro = find(activity.getWindow().getDecorView(), IntroPagesView.class);
        // The intro page may be absent; when present, its first Button is clicked to reach the
        // home page.
        if (intro != null) {
            find(intro, Button.class).performClick();
            idle(1500);
        }
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(),
                find(activity.getWindow().getDecorView(), HomePageLayout.class));
        return activity;
    }

    /** Sends a hub request (27006) on the link and returns the XML it answers. */
    private static String hub(SocketLink link, String... params) throws Exception {
        // The latch is released by either callback. On OnError no answer is stored, so the checks
        // after the wait fail the test.
        final CountDownLatch done = new CountDownLatch(1);
        final String[] answer = new String[1];
        HttpRequest request = new HttpRequest(link, 27006, new ResponseListener() {
            public void OnAns(Object req, ResponseData sent, ResponseData ans) {
                answer[0] = ans.getString("BinData");
                done.countDown();
            }

            public void OnError(Object req, ResponseData sent, String message) {
                done.countDown();
            }
        });
        // Params are name/value pairs: "path", "uc/login" sets path to uc/login. An odd count
        // throws ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < params.length; i += 2) {
            request.setParam(params[i], params[i + 1]);
        }
        request.sync = true;
        request.send();
        // The 70 s wait exceeds the 59 s heartbeat delay noted in the forum test, so a request
        // queued before the link's worker starts still completes within it.
        assertTrue(done.await(70, TimeUnit.SECONDS));
        // The hub's answer must carry code="0"; the full XML is shown when it does not.
        assertTrue(answer[0], answer[0].contains("code=\"0\""));
        return answer[0];
    }

    /** The texts of every row of the list's adapter. */
    private static List<String> rows(ListView list) {
        // getAdapter returns the wrapping adapter when the list has header or footer views, so
        // their texts are collected along with the data rows.
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.addAll(texts(row));
        }
        return rows;
    }

    /** The height of the list's load-more footer: 0 while it is hidden. */
    private static int footerHeight(ListView list) {
        // The last adapter position is the load-more footer, and its content's layout height is
        // returned: 0 when hidden, non-zero when shown.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.xlistview_footer_content).getLayoutParams().height;
    }
}
