// Stand-in for the QQ SDK's IUiListener under its obfuscated name (com.tencent.tauth.b_2), used by the
// QQ share: a(Object) completed, a(d_2) failed, a() cancelled.
package com.tencent.tauth;

public interface b_2 {
    void a(Object response);

    void a(d_2 error);

    void a();
}
