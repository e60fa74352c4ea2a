/*
 * Calls that the login views make back into their owning layout.
 */
package com.landavan.android.simple.layout.maintab;

public interface MineViewCallback
{

    void switchView(int i);

    void reloadView(int i, boolean flag);

    int getLoginType();

    void login(String s, String s1);
}
