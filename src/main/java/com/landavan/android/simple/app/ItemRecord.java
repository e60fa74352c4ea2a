package com.landavan.android.simple.app;

import com.landavan.android.simple.base.ByteUtil;

/**
 * A fixed 8-byte record: a 2-byte code, then a 6-byte name.
 */
public class ItemRecord {
    public short code = (short) 0;
    public String name = "";

    public static int getSize() {
        return 8;
    }

    /**
     * Returns the offset after the record, so 0 gives 8. Returns -1 for a null target or an
     * unreadable name.
     */
    public static int parse(ItemRecord v, byte[] buffer, int offset) {
        if (v == null) {
            return -1;
        }
        int temp = offset;
        v.code = ByteUtil.readShort(buffer, temp);
        temp += 2;
        v.name = ByteUtil.readString(buffer, temp, 6);
        temp += 6;
        if (v.name == null) {
            return -1;
        }
        // the name field is zero-padded; cut it at the first NUL character
        int pos = v.name.indexOf(0);
        // A name that starts with NUL gives position 0, so it is cut to empty.
        if (pos >= 0) {
            v.name = v.name.substring(0, pos);
        }
        return temp;
    }
}
