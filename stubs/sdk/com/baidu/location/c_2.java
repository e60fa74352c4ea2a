// Stand-in for the Baidu location SDK's BDLocationListener under its obfuscated name
// (com.baidu.location.c_2): a(location) receives a position, b(location) a point-of-interest reply.
package com.baidu.location;

public interface c_2 {
    void a(a_2 location);

    void b(a_2 location);
}
