/*
 * Read position shared by a BinaryParser's read methods: advance moves it relative to the current
 * position, and seek sets it absolutely. It does no bounds checking.
 */
package com.landavan.common.text;

public class ParseCursor {
    final BinaryParser parser;

    public int pos;

    public ParseCursor(BinaryParser holder, int startPos) {
        parser = holder;
        pos = startPos;
    }

    public void advance(int len) {
        pos += len;
    }

    public void seek(int position) {
        pos = position;
    }
}
