/*
 * An editor screen for writing a new post with a subject (intent extra style 1) or a reply (style
 * 0). It reads the title, toolbar flag, hint and a context id from the intent extras. It restores
 * a draft saved under that id in the "drafPreference" preferences. updateSendState keeps the send
 * button's colour and clickability in step with the text. On pause it stores a draft unless the
 * content was submitted. buildResult turns the content into the result intent, replacing stock
 * spans with their tags and removing emoji separators.
 */
package com.landavan.android.simple.layout.teleconference;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landavan.R;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendLayout;
import com.landavan.android.simple.layout.teleconference.util.StockEditText;
import com.landavan.android.simple.layout.teleconference.util.StockSpan;
import com.landavan.android.simple.layout.teleconference.util.TextLinkParser;

/**
 * 帖子发布
 */
public class PublishReplyActivity extends Activity implements View.OnFocusChangeListener
{

    StockEditText contentEdit;
    EditText subjectEdit;
    private TextView titleView;
    private TextView cancelView;
    private TextView sendView;
    private TextWatcher contentWatcher;
    TextWatcher subjectWatcher;
    private TextView searchStockView;
    private String title;
    // 上下文标示（用于草稿标识）
    private int contextId;
    // 已保存草稿上下文标示
    private int draftContextId;
    // 发送并退出时不做草稿处理
    private boolean submitted = false;
    // 是否超出发送/回复最大字符阈值
    private boolean limitExceeded = false;
    int style;
    // 发布/回复最大字符数
    private int maxLength = 1000;

    TextView countTipView;
    private GridLayout toolBar;
    private boolean toolbarEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Extras must be present and style must be 0 or 1; otherwise no layout is set and
        // bindViews finds no views.
        style = getIntent().getExtras().getInt("style", 0);
        // 发布
        if (style == 1)
        {
            setContentView(R.layout.amt_telcom_publish_reply);
        }
        // 回复
        else if (style == 0)
        {
            setContentView(R.layout.amt_telcom_reply);
        }

        // Views must be bound before initData writes into them.
        bindViews();

        initData();

        doNothing();
        com.landavan.android.simple.app.AppController.needsRefresh = true;
    }

    @Override
    public void finish()
    {
        super.finish();

        // no enter/exit animation
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // 监听编辑框文本改变
        contentEdit.removeTextChangedListener(contentWatcher);
        contentEdit.addTextChangedListener(contentWatcher);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // 暂停时去除文本改变监听，释放资源
        contentEdit.removeTextChangedListener(contentWatcher);
        // 保存草稿
        if (contentEdit.getEditableText().length() > 0 && !submitted)
        {
            saveDraft(contextId);
        }
    }

    @Override
    public void onBackPressed()
    {
        // The manual path returns null for empty content and does not set submitted, so onPause
        // still saves a draft after Back.
        setResult(Activity.RESULT_CANCELED, buildResult(true));
        finish();
    }

    /**
     * 初始化数据
     */
    private void initData()
    {

        try
        {
            Bundle result = getIntent().getExtras();
            this.title = result.getString("title", "");
            this.titleView.setText(title);
            boolean toolbar = result.getBoolean("toolbar", false);
            // The toolbar extra is honoured only when HqTrendLayout.pageMode is 2.
            toolbar = HqTrendLayout.pageMode == 2 ? toolbar : false;
            toolbarEnabled = toolbar;
            this.toolBar.setVisibility(toolbar ? View.VISIBLE : View.GONE);
            contextId = result.getInt("contextString", 0);
            // loadDraft must run before saveContext: it reads the previously stored context id
            // into draftContextId before saveContext overwrites it with the current one.
            SpannableString spanString = loadDraft(contextId);
            saveContext(contextId);
            // A draft is restored only for a reply reopened under the last saved context. For
            // example, with last context 7, opening 7 restores it, while opening 9 deletes the
            // draft stored under "7". For posts the old draft is always deleted.
            if (contextId == draftContextId && style != 1)
            {
                contentEdit.setText(spanString);
                updateSendState(contentEdit.getEditableText().toString());
                contentEdit.setSelection(spanString.length());
            }
            else
            {
                clearDraft(draftContextId);
            }

            contentEdit.setHintTextColor(Color.LTGRAY);
            // 回复
            if (style == 0)
            {
                // Hints are picked by exact title text; a non-empty PlaceHolder extra below
                // overrides them.
                if (title.equals("回复"))
                {
                    contentEdit.setHint("认真写下的投资评论，对他人会更有帮助哦~");
                }
                else if (title.equals("发帖"))
                {
                    contentEdit.setHint("把你的投资观点告诉大家吧~");
                }

            }
            // 发布
            if (style == 1)
            {
                // The subject field exists only in the post layout, so it is looked up here rather
                // than in bindViews.
                subjectEdit = (EditText) findViewById(R.id.edittext_subject);
                subjectEdit.setOnFocusChangeListener(this);
                countTipView = (TextView) findViewById(R.id.textview_count_tip);
                //监听输入框
                subjectWatcher = new TitleTextWatcher(this);
                subjectEdit.addTextChangedListener(subjectWatcher);

            }

            String placeholer = result.getString("PlaceHolder", "");
            if (!TextUtils.isEmpty(placeholer))
            {
                contentEdit.setHint(placeholer);
            }
        }
        catch (Exception e)
        {
            // Any exception here is only printed, which can leave the screen partly set up.
            e.printStackTrace();
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews()
    {
        contentEdit = (StockEditText) findViewById(R.id.edittext_content);
        //监听键盘按下
        contentEdit.setOnKeyListener(new SpanDeleteKeyListener(this));
        contentWatcher = new SpanTextWatcher(this);

        titleView = (TextView) findViewById(R.id.navigation_title);
        cancelView = (TextView) findViewById(R.id.navigation_cancel);
        //监听点击
        cancelView.setOnClickListener(new BackClickListener(this));
        sendView = (TextView) findViewById(R.id.navigation_send);
        //监听发送点击
        sendView.setOnClickListener(new SubmitClickListener(this));
        searchStockView = (TextView) findViewById(R.id.search_stock);
        searchStockView.setOnClickListener(new SearchOpenClickListener(this));
        toolBar = (GridLayout) findViewById(R.id.tool_bar);
    }

    /**
     * 构建返回结果
     *
     * @param manual 是否手动点击取消
     */
    Intent buildResult(boolean manual)
    {
        // manual is true for Back and false for sending; content is already trimmed, so
        // whitespace-only text also returns null.
        String context = getContent();
        // 内容为空
        if (context.isEmpty())
        {
            return null;
        }
        if (!manual)
        {
            // Marks the content as submitted before validation; the emoji-only checks below set it
            // back to false when they reject.
            submitted = true;
            int contextString = contextId;
            clearDraft(contextString);
        }

        // The activity's own launching intent is reused, so the result also carries the incoming
        // extras such as style and title.
        Intent intent = getIntent();

        String returnContent = TextLinkParser.stripEmoji(context);
        // 过滤表情，长度为0(说明纯是表情)，回错误提示
        if (returnContent.length() == 0 && !manual)
        {
            Toast.makeText(getApplicationContext(), "暂不支持表情发布！", Toast.LENGTH_LONG).show();
            submitted = false;
            return null;
        }
        else
        {
            intent.putExtra("returnValue", returnContent);
        }

        // 是否是发帖（包括标题）
        if (style == 1)
        {
            // An empty subject adds no returnTitle extra.
            String returnTitle = subjectEdit.getText().toString();
            // 存在标题
            if (!returnTitle.isEmpty())
            {
                // 过滤表情
                returnTitle = TextLinkParser.stripEmoji(returnTitle);
                // 过滤表情，长度为0(说明纯是表情)
                if (returnTitle.length() == 0 && !manual)
                {
                    Toast.makeText(getApplicationContext(), "暂不支持表情发布！", Toast.LENGTH_LONG).show();
                    submitted = false;
                    return null;
                }
                else
                {
                    // 去除表情
                    returnTitle = returnTitle.replace(TextLinkParser.RECORD_SEPARATOR, "");
                    // 去除表情
                    returnTitle = returnTitle.replace(TextLinkParser.FILE_SEPARATOR, "");
                    intent.putExtra("returnTitle", returnTitle);
                }
            }
        }
        return intent;
    }

    /**
     * 根据输入内容更新发送/回复按钮状态
     */
    void updateSendState(String input)
    {
        // Characters over the limit; for example, 1005 characters give 5.
        int extra = input.length() - maxLength;
        // 发布
        if (style == 1)
        {
            int cursorPos = contentEdit.getSelectionEnd();
            // The watcher is detached during truncation so the deletion does not trigger this
            // method again.
            contentEdit.removeTextChangedListener(contentWatcher);
            Editable editable = contentEdit.getEditableText();
            // 限制
            if (editable.length() > 1000)
            {
                // 超出的字数
                int count = editable.length() - 1000;
                Toast.makeText(this, "正文最多1000个字哦～", Toast.LENGTH_SHORT).show();
                // Removes the excess just before the cursor. For example, 1003 characters with the
                // cursor at 500 delete 497 to 500, and the cursor moves to 497.
                int start = cursorPos - count;
                editable.delete(start, cursorPos);
                contentEdit.setSelection(start);
            }
            contentEdit.addTextChangedListener(contentWatcher);
            // Posts are truncated instead of flagged, so they never enter the over-limit state
            // below.
            extra = 0;
        }
        // 如果字符为0或超出字数阈值
        if (input.length() == 0 || extra > 0)
        {
            // 发布
            if (style == 1)
            {
                // Integer.MAX_VALUE as a colour is 0x7FFFFFFF, a half-transparent white.
                sendView.setTextColor(Integer.MAX_VALUE);
            }
            // 回复
            else
            {
                sendView.setTextColor(0xFFA8A8A8);
            }
            sendView.setClickable(false);
        }
        else
        {
            if (style == 1)
            {
                sendView.setTextColor(Color.WHITE);
            }
            else
            {
                sendView.setTextColor(0xFF555555);
            }
            sendView.setClickable(true);
        }
        // 是否包含非法内容
        if (containsBlockedWord(input))
        {
            if (style == 1)
            {
                Toast.makeText(this, "包含非法字符，请重试", Toast.LENGTH_LONG).show();
            }
            else
            {
                titleView.setText("包含非法字符，请重试");
            }
            setSendDisabled();
        }
        // 超出字数阈值
        else if (extra > 0)
        {
            if (style == 0)
            {
                String ttlText = "请减少" + extra + "字";
                titleView.setText(ttlText);
            }

            setSendDisabled();
        }
        else if (limitExceeded)
        {
            limitExceeded = false;
            titleView.setText(title);
            // 发布
            if (style == 1)
            {
                sendView.setTextColor(Color.WHITE);
                titleView.setTextColor(Color.WHITE);
            }
            else
            {
                sendView.setTextColor(0xFF555555);
                titleView.setTextColor(0xFF555555);
            }
            sendView.setClickable(true);
        }
    }

    /**
     * 检测是否含有非法字符
     */
    boolean containsBlockedWord(String input)
    {
        boolean res = false;
        // This is a case-sensitive substring match, so "http" already covers "https".
        String media[] = new String[]{"http", "https", "www", ".cn", ".cc"};
        for (String check : media)
        {
            if (input.contains(check))
            {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * 超出阈值时设置发送按钮禁用状态
     */
    private void setSendDisabled()
    {
        // Set for blocked words as well as for length, so either one leads to the restore step in
        // updateSendState.
        this.limitExceeded = true;
        // 发布
        if (style == 1)
        {
            sendView.setTextColor(Integer.MAX_VALUE);
        }
        // 回复
        else
        {
            titleView.setTextColor(0xFFBF2C2A);
            sendView.setTextColor(0xFFA8A8A8);
        }
        sendView.setClickable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            // RESULT_OK assumes data with a returnValue extra; the value is wrapped in $ signs and
            // inserted at the cursor.
            String value = data.getExtras().getString("returnValue");
            value = "$" + value + "$";
            SpannableString spanString = TextLinkParser.buildPlainSpannable(value);
            contentEdit.getEditableText().insert(contentEdit.getSelectionStart(), spanString);
            updateSendState(contentEdit.getEditableText().toString());
        }
    }

    private void doNothing()
    {

    }


    /**
     * 暂存文件标识
     */
    private void saveContext(int contextId)
    {
        SharedPreferences preferences = getSharedPreferences("drafPreference", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Only the latest context id is kept, so a draft can be restored for only one context at a
        // time.
        editor.putInt("contextString", contextId);
        editor.commit();
    }

    /**
     * 获取编辑框内容
     */
    private String getContent()
    {
        Editable edit = contentEdit.getEditableText();
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(edit);
        // 股票
        StockSpan[] stockSpans = span.getSpans(0, span.length(), StockSpan.class);
        for (int i = 0; i < stockSpans.length; i++)
        {
            // Positions are read from the builder on each pass, so they stay correct after earlier
            // spans have been replaced with tags of different length.
            int start = span.getSpanStart(stockSpans[i]);
            int end = span.getSpanEnd(stockSpans[i]);
            // 将股票span整体替换为其标记文本
            span.replace(start, end, stockSpans[i].getTag());
        }

        String result = span.toString();
        // 去除表情
        result = result.replace(TextLinkParser.RECORD_SEPARATOR, "");
        // 去除表情
        result = result.replace(TextLinkParser.FILE_SEPARATOR, "");
        result = result.trim();
        return result;
    }

    /**
     * 暂存草稿
     */
    private void saveDraft(int contextId)
    {

        String content = getContent();
        // Empty content saves nothing and leaves any older draft under this id in place.
        if (content.isEmpty())
        {
            return;
        }

        SharedPreferences preferences = getSharedPreferences("drafPreference", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(String.valueOf(contextId), content);
        editor.commit();
    }

    /**
     * 清除草稿
     */
    private void clearDraft(int contextId)
    {

        SharedPreferences preferences = getSharedPreferences("drafPreference", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(String.valueOf(contextId));
        editor.commit();
    }

    /**
     * 读取草稿
     */
    private SpannableString loadDraft(int contextId)
    {
        SharedPreferences preferences = getSharedPreferences("drafPreference", MODE_PRIVATE);

        draftContextId = preferences.getInt("contextString", 0);
        // A missing draft yields an empty string and an empty spannable.
        return TextLinkParser.buildPlainSpannable(preferences.getString(String.valueOf(contextId), ""));
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Focusing the subject hides the toolbar; any other focus change shows it if it is enabled.
        if (v.getId() == R.id.edittext_subject && hasFocus)
        {
            //隐藏工具栏
            toolBar.setVisibility(View.GONE);
        }
        else
        {
            toolBar.setVisibility(toolbarEnabled ? View.VISIBLE : View.GONE);
        }

    }


}
