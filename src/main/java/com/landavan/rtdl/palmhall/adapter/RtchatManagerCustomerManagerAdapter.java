/*
 * Feeds a chat list with RtChatBean rows and saves new messages through
 * ApplicationGlobal.chatMessageManager. notifyDataSetChange appends a message, first adding a
 * flag-10 time row when canShowTime finds more than 15 seconds since that sign's last time row;
 * addList prepends earlier rows. getView uses the right-hand layout for flag 1 and the left-hand
 * one otherwise, then fills it by currentSign: 0 text with {$}…{/$} links, 1 a picture opened full
 * screen, 2 a clip played through one MediaPlayer shared by all rows.
 */
package com.landavan.rtdl.palmhall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.layout.teleconference.util.LinkMovementMethod;
import com.landavan.rtdl.palmhall.bean.CurrentViewIsClose;
import com.landavan.rtdl.palmhall.bean.RtChatBean;
import com.landavan.rtdl.palmhall.db.ChatMessageManager;
import com.landavan.rtdl.palmhall.layout.LargeImageActivity;
import com.landavan.rtdl.palmhall.ui.CopyDialog;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.rtdl.palmhall.util.ImageToString;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RtchatManagerCustomerManagerAdapter extends BaseAdapter
{
    /**
     * The constructor replaces this with the caller's list itself, so outside changes to that list
     * show after the next notifyDataSetChanged.
     */
    ArrayList<RtChatBean> rtchatManagerCustomerList = new ArrayList<RtChatBean>();
    Context context;
    /**
     * One player for every row, null when nothing is loaded. isRead is true when the next tap
     * should start playback and false once a clip was started, so a tap on any clip row while one
     * plays stops it instead of starting another.
     */
    MediaPlayer mPlayer = null;
    private ChatMessageManager chatMessageManager = null;
    boolean isRead = true;

    /**
     * Keeps the given list, not a copy; its elements must be RtChatBean or getView fails reading
     * them.
     */
    public RtchatManagerCustomerManagerAdapter(Context context, ArrayList rtchatManagerCustomerList)
    {
        this.context = context;
        this.rtchatManagerCustomerList = rtchatManagerCustomerList;
    }
    
    /**
     * Appends and saves one message, preceded when canShowTime allows by a time row stamped by
     * getdate and saved with flag "10" under the same sign. Content and content1 are saved as
     * strings, empty when null. canShowTime updates the stored stamp, so calling it is not
     * repeatable per message.
     */
    public void notifyDataSetChange(String sign, RtChatBean bean)
    {
        String clientNo = ImageToString.getClientNo();
        if(canShowTime(sign))
        {
            RtChatBean time = new RtChatBean();
            time.setFlag(10);
            time.setChat_time(getdate());
            rtchatManagerCustomerList.add(time);
            ApplicationGlobal.chatMessageManager.insertData(clientNo, sign, "", "10", "", "", "", "", getdate(), "", "");
        }
        rtchatManagerCustomerList.add(bean);
        String content_imgPaths = "";
        String videoPath = "";
        if(bean.getContent() != null)
        {
            videoPath = bean.getContent().toString();
        }
        if(bean.getContent1() != null)
        {
            content_imgPaths = bean.getContent1().toString();
        }
        ApplicationGlobal.chatMessageManager.insertData(clientNo, sign, bean.getCurrentSign() + "", bean.getFlag() + "", "", videoPath, bean.getPicPath(), bean.getVideoPath(), getdate(), content_imgPaths, bean.getShowVideo());
        notifyDataSetChanged();
    }

    /**
     * Puts the given rows in front of the current ones, keeping their order; nothing is saved.
     */
    public void addList(ArrayList rtchatList)
    {
        this.rtchatManagerCustomerList.addAll(0, rtchatList);
        notifyDataSetChanged();
    }

    public void clearList()
    {
        this.rtchatManagerCustomerList.clear();
        notifyDataSetChanged();
    }

    public ArrayList<RtChatBean> getAllList()
    {
        return this.rtchatManagerCustomerList;
    }

    public int getCount()
    {
        return rtchatManagerCustomerList.size();
    }

    public Object getItem(int position)
    {
        return rtchatManagerCustomerList.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Inflates a fresh row each call without reusing convertView, so appended text starts from the
     * layout; the ViewHolder only groups lookups for this call.
     */
    public View getView(final int i, View convertView, ViewGroup parent)
    {
        View view = null;
        ViewHolder viewHolder = new ViewHolder();
        // Flag 10 is a time row showing only its chat_time, with no listeners.
        if (rtchatManagerCustomerList.get(i).getFlag() == 10)
        {
            view = LayoutInflater.from(context).inflate(R.layout.time_view, null);
            TextView time = (TextView) view.findViewById(R.id.timeview);
            time.setText(rtchatManagerCustomerList.get(i).getChat_time());
        }
        else
        {
            // Flag 1 takes the right-hand bubble, any other non-time flag the left-hand one; both
            // hide the size label until a clip row shows it.
            if (rtchatManagerCustomerList.get(i).getFlag() == 1)
            { // 查询出来的值右边布局
                view = LayoutInflater.from(context).inflate(R.layout.rt_chat_me, null);
                viewHolder.speakContent = (TextView) view.findViewById(R.id.rt_chat_mySpeak);
                viewHolder.rt_chat_mySpeak_imageview = (ImageView) view.findViewById(R.id.rt_chat_mySpeak_imageview);
                viewHolder.relativeLayout = (RelativeLayout) view.findViewById(R.id.rt_chat_myspeak_layout);
                viewHolder.rt_chat_myspeak_size = (TextView) view.findViewById(R.id.rt_chat_myspeak_size);
                viewHolder.rt_chat_myspeak_size.setVisibility(View.GONE);
                // Toggles playback of this row's clip path: a tap with no clip started creates,
                // loads and starts the player; the next tap, here or on any row, releases it.
                // Completion resets the shared state. If loading throws IOException, isRead still
                // turns false, so the next tap only releases.
                viewHolder.rt_chat_mySpeak_imageview.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        if (mPlayer == null)
                        {
                            mPlayer = new MediaPlayer();
                            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                            {
                                public void onCompletion(MediaPlayer mp)
                                {
                                    isRead = true;
                                    mPlayer.release();
                                    mPlayer = null;
                                }
                            });
                        }
                        if (isRead)
                        {
                            try
                            {
                                mPlayer.setDataSource(rtchatManagerCustomerList.get(i).getVideoPath());
                                mPlayer.prepare();
                                mPlayer.start();
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                            isRead = false;

                        }
                        else
                        {
                            mPlayer.release();
                            mPlayer = null;
                            isRead = true;
                        }
                    }
                });

            }
            else
            { // 左边布局
                view = LayoutInflater.from(context).inflate(R.layout.rt_chat_other, null);
                viewHolder.speakContent = (TextView) view.findViewById(R.id.rt_chat_otherSpeak);
                viewHolder.rt_chat_mySpeak_imageview = (ImageView) view.findViewById(R.id.rt_chat_otherSpeak_imageview);
                viewHolder.relativeLayout = (RelativeLayout) view.findViewById(R.id.rt_chat_myspeak_layout);
                viewHolder.rt_chat_myspeak_size = (TextView) view.findViewById(R.id.rt_chat_myspeak_size);
                viewHolder.rt_chat_myspeak_size.setVisibility(View.GONE);
                // Same toggle as the right-hand bubble, against the same shared player and flag.
                viewHolder.rt_chat_mySpeak_imageview.setOnClickListener(new View.OnClickListener()
                {

                    public void onClick(View v)
                    {
                        if (mPlayer == null)
                        {

                            mPlayer = new MediaPlayer();
                            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                            {

                                public void onCompletion(MediaPlayer mp)
                                {
                                    isRead = true;
                                    mPlayer.release();
                                    mPlayer = null;
                                }
                            });
                        }
                        if (isRead)
                        {

                            try
                            {
                                mPlayer.setDataSource(rtchatManagerCustomerList.get(i).getVideoPath());
                                mPlayer.prepare();
                                mPlayer.start();
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                            isRead = false;

                        }
                        else
                        {
                            mPlayer.release();
                            mPlayer = null;
                            isRead = true;
                        }
                    }
                });
            }

            // A picture row replaces the play listener set above, since a view keeps one click
            // listener; a tap opens picPath full screen.
            if (rtchatManagerCustomerList.get(i).getCurrentSign() == 1)
            { // 表情/图片
                Bitmap b = rtchatManagerCustomerList.get(i).getBitmap();
                final String picPath = rtchatManagerCustomerList.get(i).getPicPath();
                viewHolder.rt_chat_mySpeak_imageview.setImageBitmap(b);
                viewHolder.rt_chat_mySpeak_imageview.setOnClickListener(new View.OnClickListener()
                {
                    
                    public void onClick(View v)
                    {
                        showLargeImage(picPath);
                    }
                });
            }
            else if (rtchatManagerCustomerList.get(i).getCurrentSign() == 0)
            {
                // 文本
                if (rtchatManagerCustomerList.get(i).getContent() != null)
                {
                    // Text parts are appended in the order content with links, contentImg, then
                    // content1, each skipped when null.
                    SpannableStringBuilder contentView = formatReplyMsg(rtchatManagerCustomerList.get(i).getContent());
                    viewHolder.speakContent.append(contentView);
                }

                if (rtchatManagerCustomerList.get(i).getContentImg() != null)
                {
                    viewHolder.speakContent.append(rtchatManagerCustomerList.get(i).getContentImg());
                }

                if (rtchatManagerCustomerList.get(i).getContent1() != null)
                {
                    viewHolder.speakContent.append(rtchatManagerCustomerList.get(i).getContent1());
                }

            }
            else if (rtchatManagerCustomerList.get(i).getCurrentSign() == 2)
            {
                // Shows showVideo followed by two apostrophes, so "12" reads 12''; an empty value
                // hides the label.
                viewHolder.rt_chat_myspeak_size.setText(rtchatManagerCustomerList.get(i).getShowVideo() + "''");
                if(!rtchatManagerCustomerList.get(i).getShowVideo().equals(""))
                {
                    viewHolder.rt_chat_myspeak_size.setVisibility(android.view.View.VISIBLE);
                }
                else
                {
                    viewHolder.rt_chat_myspeak_size.setVisibility(android.view.View.GONE);
                }
                viewHolder.rt_chat_mySpeak_imageview.setBackgroundResource(R.drawable.rt_chat_video_show);
                // The bubble is forced to 300 by 100 pixels, and ApplicationGlobal.RECORD_TIME is
                // reset to -1 each time a clip row is bound.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.relativeLayout.getLayoutParams();
                params.width = 300;
                params.height = 100;

                viewHolder.relativeLayout.setLayoutParams(params);
                ApplicationGlobal.RECORD_TIME = -1;
            }

            // Raw content text for the copy dialog, empty when the row has none.
            final String content = ((rtchatManagerCustomerList != null) && (rtchatManagerCustomerList.get(i) != null) && (rtchatManagerCustomerList.get(i).getContent() != null))
                    ? rtchatManagerCustomerList.get(i).getContent().toString() : "";
            final LinkMovementMethod method = new LinkMovementMethod(); 
            viewHolder.speakContent.setMovementMethod(method);
            // Opens a picture only for flag-0 rows with a non-empty picPath; flag-1 rows ignore
            // the tap.
            viewHolder.speakContent.setOnClickListener(new View.OnClickListener()
            {
                
                public void onClick(View v)
                {
                    if(rtchatManagerCustomerList.get(i).getFlag() == 0)
                    {
                        if(!(rtchatManagerCustomerList.get(i).getPicPath()).equals("")){
                            showLargeImage((rtchatManagerCustomerList.get(i).getPicPath()));
                        }
                    }
                }
            });
            // Shows CopyDialog with the captured text; returning false leaves the long press
            // unconsumed.
            viewHolder.speakContent.setOnLongClickListener(new View.OnLongClickListener()
            {
                public boolean onLongClick(View v)
                {
                    CopyDialog.Builder customBuilder = new CopyDialog.Builder(context, content);
                    customBuilder.createDialog().show();
                    return false;
                }
            });
        }

        return view;
    }
    
    class ViewHolder
    {
        RelativeLayout relativeLayout;
        TextView speakContent;
        ImageView rt_chat_mySpeak_imageview;
        TextView rt_chat_myspeak_size;
    }
    
    
    /**
     * Reads the EXIF rotation, loads the picture through ApplicationGlobal.bitmapCache and rotates
     * it upright before handing it over via ApplicationGlobal.LARGEBITMAP. Any exception is
     * printed and the activity still starts with whatever bitmap was obtained, possibly null or
     * unrotated.
     */
    protected void showLargeImage(String url){
        Bitmap bitmap = null;
        try
        {
            int degree = readPictureDegree(url);
            bitmap = ApplicationGlobal.bitmapCache.getBitmap(url, this.context, 6);
            bitmap = reSetPic(degree, bitmap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        ApplicationGlobal.LARGEBITMAP = bitmap;
        Intent intent = new Intent(this.context, LargeImageActivity.class);
        this.context.startActivity(intent);
    }
    
    /**
     * Decodes in two passes: the first reads only dimensions, the second decodes with
     * inSampleSize, set only when both sides exceed the screen, to the larger ratio. On a
     * 1080x1920 screen a 2160x3840 image gives ratios 2 and 2, so it decodes at half size; a
     * 3000x1000 image gives 3 and 1, so it decodes full size.
     */
    public Bitmap getMyBitmap(String pathString)
    {
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        if (pathString != null && pathString.length() > 0)
        {
            BitmapFactory.decodeFile(pathString, opts);
        }
        // decodeFile reports -1 sizes for a file it cannot read, so such paths return null before
        // the full decode.
        if (opts.mCancel || opts.outWidth == -1 || opts.outHeight == -1)
        {
            return null;
        }
        // 只有宽高都超出屏幕时才按较大的比例缩小
        int widthRatio = (int) Math.ceil((float) opts.outWidth / outMetrics.widthPixels);
        int heightRatio = (int) Math.ceil((float) opts.outHeight / outMetrics.heightPixels);
        if (widthRatio > 1 && heightRatio > 1)
        {
            opts.inSampleSize = widthRatio <= heightRatio ? heightRatio : widthRatio;
        }

        opts.inJustDecodeBounds = false;
        opts.inDither = false;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bm = null;
        try
        {
            if (pathString != null)
            {
                if (pathString.length() > 0)
                {
                    bm = BitmapFactory.decodeFile(pathString, opts);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bm;

    }

    /**
     * Applies a rotation matrix through Bitmap.createBitmap, which swaps width and height for 90
     * and 270 degrees; filtering is off. A null bitmap throws, which showLargeImage catches.
     */
    protected Bitmap reSetPic(int degree, Bitmap bitmap)
    {
        Matrix m = new Matrix();
        m.postRotate(degree);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, m, false);
        return bmp;
    }

    /**
     * Only the three plain rotation tags map to degrees; normal, mirrored or transposed
     * orientations, a missing tag and an unreadable file all give 0.
     */
    public static int readPictureDegree(String url)
    {
        int degree  = 0;
        try
        {
            ExifInterface exifInterface = new ExifInterface(url);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return degree;
    }
    
    /**
     * Month-day and time with no year; a new formatter is built on each call.
     */
    public String getdate()
    {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        String time = sdf.format(date);
        return time;
    }

    /**
     * Reads each six-digit HHmmss string as a time of day and returns the forward gap in seconds,
     * 0 to 86399. From 235955 to 000010 the raw sum is -82800 - 3540 - 45 = -86385, plus 86400
     * gives 15. Gaps of a day or more wrap, and a null or non-numeric stamp throws
     * NumberFormatException.
     */
    private static int secondsSince(String nowHhmmss, String oldHhmmss)
    {
        int now = Integer.valueOf(nowHhmmss).intValue();
        int old = Integer.valueOf(oldHhmmss).intValue();
        int diff = (now / 10000 - old / 10000) * 3600 + (now / 100 % 100 - old / 100 % 100) * 60 + now % 100 - old % 100;
        return diff < 0 ? diff + 86400 : diff;
    }

    /**
     * When the gap exceeds 15 seconds, records the current HHmmss as the sign's last stamp, so the
     * gap counts from the last time row shown, not the last message. Signs 202003, 202002 and
     * 202001 use their own ApplicationGlobal fields; any other sign needs an entry in
     * currentTypeIsClose, or the lookup gives null and the call throws.
     */
    public boolean canShowTime(String currentType)
    {
        boolean isShowTime = false;

        Date date = new Date();
        SimpleDateFormat sdf2 = new SimpleDateFormat("HHmmss");
        String time = sdf2.format(date);

        if (currentType.equals("202003"))
        {
            String nowTime = time;
            // The gap is measured in seconds between the HHmmss stamps. From 10:00:50 to 10:01:05
            // gives 15, so no row shows. A stamp before midnight counts forward into the next day.
            int minusTime = secondsSince(time, ApplicationGlobal.customerManagerOldtime);
            // Exactly 15 seconds shows no row; 16 or more does.
            if (minusTime > 15)
            {
                isShowTime = true;
                ApplicationGlobal.customerManagerOldtime = nowTime;
            }
        }
        else if (currentType.equals("202002"))
        {
            String nowTime = time;
            int minusTime = secondsSince(time, ApplicationGlobal.netWorkManagerOldtime);
            if (minusTime > 15)
            {
                isShowTime = true;
                ApplicationGlobal.netWorkManagerOldtime = nowTime;
            }
        }
        else if (currentType.equals("202001"))
        {
            String nowTime = time;
            int minusTime = secondsSince(time, ApplicationGlobal.messageOldtime);
            if (minusTime > 15)
            {
                isShowTime = true;
                ApplicationGlobal.messageOldtime = nowTime;
            }
        }
        else
        {
            String nowTime = time;
            CurrentViewIsClose isshowTime = ApplicationGlobal.currentTypeIsClose.get(currentType);
            int minusTime = secondsSince(time, isshowTime.getChatTime());
            if (minusTime > 15)
            {
                isShowTime = true;
                isshowTime.setChatTime(nowTime);
            }
        }
        return isShowTime;
    }
    
    /**
     * Splits the text at each {/$}; in each piece the part after {$} becomes a LinkClickSpan and
     * the marker is dropped. For "see {$}help{/$} now" the pieces are "see {$}help" and " now";
     * the first becomes "see help" with a span over 4 to 8 carrying "help", the second is appended
     * plain. Without both markers the content is returned with its spans; the markup path works on
     * plain strings, so input spans are lost.
     */
    public SpannableStringBuilder formatReplyMsg(SpannableString content)
    {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if(content.toString().contains("{$}") && content.toString().contains("{/$}"))
        {
            String contentn = content.toString().replace("{/$}", "######");
            String[] replyMsgs = contentn.split("######");
            for(String replyMsg : replyMsgs)
            {
                if(replyMsg.contains("{$}"))
                {
                    // Only the first {$} sets the link start, while replace removes every {$} in
                    // the piece.
                    int startIndex = replyMsg.indexOf("{$}");
                    replyMsg = replyMsg.replace("{$}", "");
                    SpannableString ss = new SpannableString(replyMsg);
                    ClickableSpan click = new LinkClickSpan(replyMsg.substring(startIndex, replyMsg.length()));
                    ss.setSpan(click, startIndex, replyMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(ss);
                }
                else
                {
                    SpannableString ss1 = new SpannableString(replyMsg);
                    ssb.append(ss1);
                }
            }
        }
        else
        {
            ssb.append(content);
        }
        return ssb;
    }

}
