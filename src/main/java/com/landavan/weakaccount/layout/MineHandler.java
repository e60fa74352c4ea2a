/*
 * Applies UI updates to the owner view when messages arrive, reading and writing the owner's
 * fields directly, so it must run on the thread that owns those views. Message 103 refreshes the
 * count colours, the masked account name, the account panels and the avatar. Message 1003 sets the
 * prompt text, loads the web page from the local server root, sizes the web view and the list, and
 * attaches or refreshes the adapter. Other codes do nothing.
 */
package com.landavan.weakaccount.layout;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.web.LocalHttpServer;
import com.landavan.weakaccount.adapter.AccountListAdapter;
import com.landavan.weakaccount.data.AccountItem;

class MineHandler extends Handler {
    final WeakAccountMineView owner;

    MineHandler(WeakAccountMineView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 103:
                owner.updateCountColors();
                owner.tradeAccountText.setText(owner.getAccountName());
                owner.weakTradeAccountText.setText(owner.getAccountName());
                owner.updateCurrentWeakView(false);
                owner.updateHeadImage();
                return;

            case 1003:
                TextView mPromptTextView = (TextView)owner.rootView.findViewById(R.id.weak_mine_promptText);
                mPromptTextView.setText(WeakAccountMineView.promptText);

                String mWebViewPage = LocalHttpServer.getRootPath() + WeakAccountMineView.webPath;
                owner.webView.loadUrl(mWebViewPage);

                // The web view takes the full content width and 3/10 of it as height, using
                // integer division; a width of 1000 px gives a height of 300 px.
                LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(owner.getContentWidth(), owner.getContentWidth() * 3 / 10);
                owner.webView.setLayoutParams(mLp);
                owner.listHeight = 0;

                // The list height is rebuilt from zero by item type: type "0" rows add 50 dp, type
                // "1" rows add 6 dp, and other types add nothing. Three type-0 rows and one type-1
                // row give 156 dp. Every item must be an AccountItem or the cast fails.
                for(int i = 0; i < owner.accountItems.size(); i++){
                    if(((AccountItem)owner.accountItems.get(i)).getItemType().equals("0")){
                        owner.listHeight += AppController.getInstance().dpToPixels(50);

                    }else if(((AccountItem)owner.accountItems.get(i)).getItemType().equals("1")){
                        owner.listHeight += AppController.getInstance().dpToPixels(6);
                    }
                }

                LinearLayout.LayoutParams mLp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, owner.listHeight);
                owner.accountList.setLayoutParams(mLp2);
                // The adapter is created once, with a click listener bound to this handler; later
                // 1003 messages only pass it the current items.
                if(owner.accountAdapter == null)
                {  owner.accountAdapter = new AccountListAdapter(owner, owner.accountItems, new MineItemClickListener(this));
                    owner.accountList.setAdapter(owner.accountAdapter);

                }else{
                    owner.accountAdapter.setItems(owner.accountItems);
                }

                owner.scrollView7.setBackgroundColor(Color.parseColor("#df2424"));
                return;
        }
    }
}
