/*
 * Loads fixed-size RecordHeader records from DataFile(6, false) into the shared static items list,
 * passing each one through addItem. The list is not cleared first, so a second load appends any
 * record that addItem does not match.
 */
package com.landavan.android.simple.app;

import java.util.LinkedList;

import com.landavan.android.simple.base.DataFile;

public class ItemLoader {
    public static LinkedList items = new LinkedList();

    public static void loadItems() {
        int i;
        int i2 = 0;
        try {
            DataFile dataFile = new DataFile(6, false);
            byte[] readAll = dataFile.readAll();
            dataFile.close();
            // The data is used only when its length is a positive multiple of
            // RecordHeader.sizeOf(). With size s, 3s bytes give three records, while 3s + 1 bytes
            // are skipped whole.
            if (readAll != null && readAll.length > 0 && readAll.length % RecordHeader.sizeOf() == 0) {
                int length = readAll.length / RecordHeader.sizeOf();
                for (i = 0; i < length && i2 < readAll.length; i++) {
                    RecordHeader recordHeader = new RecordHeader();
                    i2 = RecordHeader.parseFrom(recordHeader, readAll, i2);
                    // A negative offset from parseFrom ends loading but keeps the records already
                    // added; any exception does the same.
                    if (i2 < 0) {
                        return;
                    }
                    addItem(recordHeader);
                }
            }
        } catch (Exception e) {
        }
    }

    public static boolean addItem(RecordHeader recordHeader) {
        boolean z = false;
        if (recordHeader != null) {
            int i = 0;
            while (i < items.size()) {
                RecordHeader recordHeader2 = (RecordHeader) items.get(i);
                // Two headers match only when firstId and getText() are both non-null and equal,
                // so a header with either value null is always appended.
                if (recordHeader2 != null && recordHeader != null && recordHeader.firstId != null && recordHeader2.firstId != null && recordHeader.firstId.equals(recordHeader2.firstId) && recordHeader.getText() != null && recordHeader2.getText() != null && recordHeader.getText().equals(recordHeader2.getText())) {
                    z = true;
                    break;
                }
                i++;
            }
            if (!z) {
                items.add(recordHeader);
            }
            // The result is true for any non-null header, whether appended or already present.
            z = true;
        }
        return z;
    }
}
