/*
 * Parses a fixed-layout binary record from a byte array: an ItemRecord, then two 16-byte strings
 * and two 4-byte ints, read in that order.
 */
package com.landavan.android.simple.app;

public class RecordHeader {

    /**
     * Byte size of one record: the ItemRecord size plus 16 + 16 + 4 + 4 = 40 bytes for the
     * trailing fields.
     */
    public static int sizeOf() {
        return ItemRecord.getSize() + 16 + 16 + 4 + 4;
    }

    public String getText() {
        String ndstitle;
        if (header.name == null) {
            ndstitle = "";
        } else {
            // The name is cut at its first NUL; a NUL at index 0 is not cut there but left to
            // trim, which strips leading characters up to space, NUL included.
            int nIndex = header.name.indexOf('\0');
            if (nIndex > 0)
                ndstitle = header.name.substring(0, nIndex).trim();
            else
                ndstitle = header.name.trim();
        }
        return ndstitle;
    }

    /**
     * Returns the offset just past the record, -1 for a null target, or the ItemRecord parser's
     * negative result unchanged.
     */
    public static int parseFrom(RecordHeader tzthq, byte array[], int from) {
        int cur;
        if (tzthq == null)
            return -1;
        cur = ItemRecord.parse(tzthq.header, array, from);
        // On a negative result the trailing fields keep their previous values.
        if (cur >= 0) {
            tzthq.firstId = com.landavan.android.simple.base.ByteUtil.readString(array, cur, 16);
            cur += 16;
            tzthq.secondId = com.landavan.android.simple.base.ByteUtil.readString(array, cur, 16);
            cur += 16;
            tzthq.count = com.landavan.android.simple.base.ByteUtil.readInt(array, cur);
            cur += 4;
            tzthq.flags = com.landavan.android.simple.base.ByteUtil.readInt(array, cur);
            cur += 4;
        }
        return cur;
    }

    public ItemRecord header;
    public String firstId;
    public String secondId;
    public int count;
    public int flags;

    public RecordHeader() {
        header = new ItemRecord();
        firstId = "";
        secondId = "";
        count = 0;
        flags = 0;
    }
}
