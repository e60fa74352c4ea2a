/*
 * A FrameLayout holding a tappable image and a sliding data panel with a progress bar and two vote
 * counts. Tapping the collapsed image runs hideRunnable, which requests bet data and slides the
 * panel in. BetDataParseCallback fills the count and label fields, and message 515 then calls
 * updateProgress. The panel slides out after 4000 ms when autoHide is set, or on a second tap,
 * which also plays the close animation. The listener and runnable classes here read and write its
 * package-private fields directly.
 */
package com.landavan.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.common.request.ProgressRequest;

import java.util.HashMap;

public class HtscLotteryFloatView extends FrameLayout{
    private View rootView;

    RelativeLayout dataLayout;
    private TextView titleTextView;
    private TextView upTextView;
    private TextView downTextView;

    private ProgressBar progressBar;

    /**
     * Its tag holds a Boolean. It is true from showFloat until an out or close animation ends, and
     * false otherwise; FloatImageClickListener reads it to choose between expanding and
     * collapsing.
     */
    ImageView floatImage;
    Animation imgAnimation;
    Animation imgCloseAnimation;

    private Animation outAnimation;
    private Animation inAnimation;

    /**
     * Set only by the three-argument constructor. When null, collapsing and expanding skip hiding
     * and reshowing the whole view.
     */
    FloatVisibilityListener visibilityListener;

    FloatActionListener listener;
    private Context context;

    /**
     * Vote totals filled by BetDataParseCallback; ShowFloatRunnable resets them to 0 before each
     * fetch.
     */
    int upCount = 0;
    int downCount = 0;

    String upDisplay = "";
    String downDisplay = "";
    String goalDate = "";

    /**
     * When true, showFloat schedules the 4000 ms hide and the slide-out reloads the image. A
     * tap-close clears it, and ShowFloatRunnable sets it again.
     */
    boolean autoHide = true;

    String imageUrl = "";

    String clickUrl = "";

    @SuppressLint("HandlerLeak")
    Handler handler = new FloatViewHandler(this);

    /**
     * hideRunnable runs ShowFloatRunnable, which expands the float and fetches data; showRunnable
     * only makes the view visible again.
     */
    Runnable hideRunnable = new ShowFloatRunnable(this);
    Runnable showRunnable = new ShowViewRunnable(this);

    public HtscLotteryFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        loadImage(imageUrl);
    }

    public HtscLotteryFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        loadImage(imageUrl);
    }

    public HtscLotteryFloatView(Context context, FloatVisibilityListener visibilityListener) {
        super(context);
        this.context = context;
        this.visibilityListener = visibilityListener;
        initViews();
        loadImage(imageUrl);
    }

    /**
     * Inflates lottery_float_layout, looks up the child views, loads the four animations, wires
     * their listeners and adds the layout to this view. The rootView null check makes repeat calls
     * do nothing.
     */
    private void initViews() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.lottery_float_layout, null);

            dataLayout = (RelativeLayout) rootView.findViewById(R.id.lottery_float_data_layout);
            titleTextView = (TextView) rootView.findViewById(R.id.lottery_title_tv);
            upTextView = (TextView) rootView.findViewById(R.id.lottery_up_tv);
            downTextView = (TextView) rootView.findViewById(R.id.lottery_down_tv);
            floatImage = (ImageView) rootView.findViewById(R.id.lottery_float_img);

            progressBar = (ProgressBar) rootView.findViewById(R.id.lottery_float_progressbar);

            floatImage.setTag(Boolean.valueOf(false));

            inAnimation = AnimationUtils.loadAnimation(context, R.anim.cai_floatview_in);
            inAnimation.setAnimationListener(new FloatInAnimationListener(HtscLotteryFloatView.this));

            outAnimation = AnimationUtils.loadAnimation(context, R.anim.cai_floatview_out);
            outAnimation.setAnimationListener(new FloatOutAnimationListener(HtscLotteryFloatView.this));

            imgAnimation = AnimationUtils.loadAnimation(context, R.anim.cai_float_img_ani);

            imgCloseAnimation = AnimationUtils.loadAnimation(context, R.anim.cai_float_img_close_ani);
            imgCloseAnimation.setAnimationListener(new FloatImgCloseAnimationListener(HtscLotteryFloatView.this));

            floatImage.setOnClickListener(new FloatImageClickListener(HtscLotteryFloatView.this));

            dataLayout.setOnClickListener(new FloatDataClickListener(HtscLotteryFloatView.this));

            addView(rootView);
        }
    }

    /**
     * Requests bet data with code 27006 and the path parameter; the response goes to
     * BetDataCallback.
     */
    final void loadBetData() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("path", "/activity/rise_and_fall/v2/bet_data");
        ProgressRequest.sendRequest(27006, paramsMap, true, new BetDataCallback(HtscLotteryFloatView.this));
    }

    /**
     * Primary progress is the up share in percent, clamped to 1..99, with secondary progress
     * filled to 100 behind it; with no votes both are 0. Examples: 1 up and 199 down gives 100/200
     * = 0, shown as 1; 3 up and 97 down gives 3; 50 and 50 gives 50.
     */
    final void updateProgress(int headCountUp, int headCountDown, String goalDate, String headCountUpDisplay, String headCountDownDisplay) {
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(progressBar.getProgress());
            int total = headCountUp + headCountDown;
            if (total <= 0) {
                progressBar.setProgress(0);
                progressBar.setSecondaryProgress(0);
            } else {
                int upPercent = headCountUp * 100 / total;
                if (upPercent <= 1) {
                    progressBar.setProgress(1);
                    progressBar.setSecondaryProgress(100);
                } else if (upPercent >= 99) {
                    progressBar.setProgress(99);
                    progressBar.setSecondaryProgress(100);
                }else {
                    progressBar.setProgress(upPercent);
                    progressBar.setSecondaryProgress(100);
                }
            }

            // Labels are set only when the progress bar exists. The counts get a 人 suffix, and the
            // title comes from LotteryFloatManager.buildTitle.
            titleTextView.setText(String.format("%s", LotteryFloatManager.buildTitle(goalDate)));
            upTextView.setText(String.format("%s人", headCountUpDisplay));
            downTextView.setText(String.format("%s人", headCountDownDisplay));
        }
    }

    /**
     * Swaps in the close icon and hides the panel so the in animation starts from hidden. It then
     * marks the float expanded and, if autoHide is set, queues message 514 to slide out after 4000
     * ms.
     */
    final void showFloat() {
        floatImage.setImageResource(R.drawable.hd_fm_float_close);
        dataLayout.setVisibility(INVISIBLE);
        dataLayout.startAnimation(inAnimation);
        floatImage.setTag(Boolean.valueOf(true));
        if (autoHide) {
            handler.sendEmptyMessageDelayed(514, 4000);
        }
    }

    final void hideFloat() {
        dataLayout.startAnimation(outAnimation);
    }

    public static String emptyIfNull(String string) {
        return TextUtils.isEmpty(string) ? "" : string;
    }

    public void setListener(FloatActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the default red-dot drawable for an empty URL. Otherwise Picasso loads the URL, using
     * that drawable as the placeholder and on error. Does nothing while floatImage is null.
     */
    final void loadImage(String imageUrl) {
        if (floatImage != null) {
            if (TextUtils.isEmpty(imageUrl)) {
                floatImage.setImageResource(R.drawable.lottery_red_dot_default);
            } else {
                com.squareup.picasso.Picasso.with(context).load(imageUrl).placeholder(R.drawable.lottery_red_dot_default).error(R.drawable.lottery_red_dot_default).into(floatImage);
            }
        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        loadImage(this.imageUrl);
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
