// Stand-in for the QQ SDK's UiError under its obfuscated name (com.tencent.tauth.d_2), as the share
// callbacks (b_2) receive it: a = code, b = message, c = detail.
package com.tencent.tauth;

public class d_2 {
    public int a;
    public String b;
    public String c;

    public d_2(int code, String message, String detail) {
        this.a = code;
        this.b = message;
        this.c = detail;
    }
}
