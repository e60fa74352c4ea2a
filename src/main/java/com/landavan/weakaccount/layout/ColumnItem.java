/*
 * Holds one notification column parsed from a response; the constructor starts with empty strings
 * and shield -1.
 */
package com.landavan.weakaccount.layout;

public class ColumnItem {

    public ColumnItem(WeakAccountMsgView owner) {
        this.owner = owner;
        column = "";
        columnDesc = "";
        shield = -1;
        image = "";
    }

    public String column;
    public String columnDesc;
    public int shield;
    public String image;

    final WeakAccountMsgView owner;

}
