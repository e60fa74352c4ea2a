// Stand-in for the Aliyun OSS v1 SDK's TokenGenerator under its obfuscated name (com.a.a.a.a.b.o): the
// app's signer. a(method, md5, contentType, date, ossHeaders, resource) gives the Authorization value.
package com.a.a.a.a.b;

public abstract class o {
    public abstract String a(String method, String md5, String contentType, String date,
            String ossHeaders, String resource);
}
