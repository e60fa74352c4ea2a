// Stand-in for the Aliyun OSS v1 SDK's SaveCallback under its obfuscated name (com.a.a.a.a.a.c_2):
// a(key, sent, total) progress, a(key) saved, a(key, error) failed.
package com.a.a.a.a.a;

import com.a.a.a.a.b.f;

public abstract class c_2 {
    public abstract void a(String objectKey, int byteCount, int totalSize);

    public abstract void a(String objectKey);

    public abstract void a(String objectKey, f error);
}
