/*
 * Drives the resend-code label as a countdown. Each tick disables the bound text view and shows
 * the remaining seconds, and finish restores the enabled "get code" look.
 */
package com.landavan.rtdl.login_oauth;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.landavan.R;

class VerifyCodeCountDownTimer extends CountDownTimer
{
    private long intervalMillis;
    private TextView timerView;
    final HtscOauthBindActivity activity;

    public VerifyCodeCountDownTimer(HtscOauthBindActivity activity, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);

        this.activity = activity;

        this.intervalMillis = countDownInterval;
    }

    /**
     * This must be called before start, otherwise the first tick dereferences a null view.
     */
    public void setTimerView(TextView activeCodeDeliver, long timer)
    {
        this.timerView = activeCodeDeliver;
    }

    @Override
    public void onFinish()
    {
        this.timerView.setEnabled(true);
        this.timerView.setText("获取验证码");
        this.timerView.setBackgroundResource(R.drawable.weak_ft_vertification_border);
        this.timerView.setTextColor(-1142949);
        // Size unit 2 is sp, so the label goes back to 15sp after the 13sp countdown style.
        this.timerView.setTextSize(2, 15.0F);
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        this.timerView.setEnabled(false);
        // Seconds left are the remaining millis divided by the tick interval. With a 1000 ms
        // interval and 59400 ms left this shows "59秒重新发送".
        this.timerView.setText(new StringBuilder(String.valueOf(millisUntilFinished / this.intervalMillis)).append(
                "秒重新发送").toString());
        this.timerView.setBackgroundResource(R.drawable.weak_ft_vertification_border_timekeeping);
        this.timerView.setTextColor(-3355444);
        this.timerView.setTextSize(2, 13.0F);
    }
}
