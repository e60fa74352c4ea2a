/*
 * Base class for parsers that read one binary section of a ResponseData. The constructors call the
 * abstract parse at once. Subclass field initializers run only after that call, so they would
 * overwrite values parse has set. Parsing shares three pieces of state: rawData, the whole
 * section; data, the buffer being read, which may be a decoded field; and cursor, the read
 * position. loadSection resets all three, decodeField swaps data, and the read methods advance the
 * cursor.
 */
package com.landavan.common.text;

import android.util.Base64;

import app.ajax.core.ResponseData;

public abstract class BinaryParser {
    /**
     * Colors are ARGB; riseColor is red and fallColor is green. They are static, so changing them
     * affects every parser.
     */
    public static int riseColor = 0xfffc0000;
    public static int fallColor = 0xff00e300;
    private byte[] rawData;
    protected byte[] data;
    protected ParseCursor cursor;
    /**
     * Set only by the two-argument constructor, before parse runs, so subclasses that use
     * header.stockUnit need that constructor with a non-null account.
     */
    protected AccountParser header;

    public BinaryParser(ResponseData response) {
        parse(response);
    }

    public BinaryParser(ResponseData response, AccountParser account) {
        header = account;
        parse(response);
    }

    /**
     * Equal values give gray, a higher first value gives riseColor, and a lower one gives
     * fallColor. For example, 10500 against a base of 10000 gives riseColor.
     */
    public int compareColor(int val1, int val2) {
        if (val1 == val2) {
            return 0xffbbbbbb;
        }

        if (val1 > val2) {
            return riseColor;
        }
        return fallColor;
    }

    /**
     * Resets the cursor to 0 even when the section is missing. A missing section throws a checked
     * Exception through rethrow, so it leaves parse and the constructor without being declared.
     */
    protected void loadSection(ResponseData response, String sectionKey) {
        try {
            rawData = response.getBytes(sectionKey);
            data = rawData;
            if (cursor == null) {
                cursor = new ParseCursor(this, 0);
            } else {
                cursor.seek(0);
            }
            if (data == null) {
                throw new Exception("HS2013 has no data of " + sectionKey);
            }
        } catch (Throwable ex) {
            rethrow(ex);
        }
    }

    /**
     * 按小端序读取整数
     *
     * @param byteCount 字节数
     * @return 解析出的整数
     */
    protected int readPackedInt(int byteCount) {
        // Reads little-endian. Each byte is split into its low and high nibble before shifting,
        // which gives (b & 0xFF) << (i * 8) with no sign extension. For example, bytes 0x39 0x30
        // give 0x3039 = 12345. A 4-byte value with the top bit set comes out negative. The method
        // reads from cursor.pos and then advances it.
        int result = 0;
        for (int i = 0; i < byteCount; i++) {
            int b = data[cursor.pos + i];
            result += ((b & 0x0F) << (i * 8));
            result += (((b >> 4) & 0x0F) << (i * 8 + 4));
        }
        cursor.advance(byteCount);
        return result;
    }

    /**
     * A negative byte sign-extends to a char of 0xFF80 or above.
     */
    protected char readChar() {
        return (char) data[cursor.pos++];
    }

    /**
     * Reads one hour byte and one minute byte and zero-pads each; for example, 9 and 5 give
     * "09:05".
     */
    protected String readTime() {
        int hour = data[cursor.pos++];
        int minute = data[cursor.pos++];
        String str = hour < 10 ? ("0" + hour) : "" + hour;
        str += ":";
        str += (minute < 10 ? ("0" + minute) : "" + minute);
        return str;
    }

    /**
     * Returns the index of the nth '|' at or after start. For example, in "a|b|c" from 0 with n 2
     * it returns 3. With fewer matches it returns the last '|' found, or start when there is none.
     */
    protected int findDelimiter(int start, int n) {
        int prevPos = start;
        int count = 0;
        for (int i = start; i < data.length; i++) {
            if (data[i] == (byte) '|') {
                prevPos = i;
                count += 1;
                if (count == n) {
                    return i;
                }
            }
        }
        return prevPos;
    }

    /**
     * data is reset to rawData first, so all indices refer to the raw section. The value lies
     * between delimiter number fieldIndex and the next '|'; without a following '|' its length is
     * 0, and it decodes to nothing. The returned end delimiter index can be chained into the other
     * overload.
     */
    protected int decodeField(int start, int fieldIndex, boolean isBase64) {
        data = rawData;
        int valueStart = findDelimiter(start, fieldIndex) + 1;
        int valueEnd = findDelimiter(valueStart, 1);
        if (isBase64) {
            data = Base64.decode(data, valueStart, valueEnd - valueStart, Base64.DEFAULT);
        }
        return valueEnd;
    }

    /**
     * Here start is the position of a delimiter, such as a value returned by the other overload.
     * The field is the text after that delimiter.
     */
    protected int decodeField(int start, boolean isBase64) {
        data = rawData;
        int valueStart = start + 1;
        int valueEnd = findDelimiter(valueStart, 1);
        if (isBase64) {
            data = Base64.decode(data, valueStart, valueEnd - valueStart, Base64.DEFAULT);
        }
        return valueEnd;
    }

    protected abstract void parse(ResponseData response);

    /**
     * T is inferred as RuntimeException at the call site, so a checked Throwable is thrown
     * unchanged without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw ((T) ex);
    }
}
