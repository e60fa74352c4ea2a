/*
 * Checks that ResponseData fields survive toBytes and parse, that lookups ignore the key's case,
 * that missing or non-numeric fields give defaults, and that a body cut short keeps only its whole
 * fields.
 */
package app.ajax.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tztEncrypt;

import java.util.Arrays;

import org.junit.Test;

/** The link body that every request and reply of the 2013 link carries. */
public class ResponseDataTest {

    @Test
    public void aBodyReadsBackWithKeysInAnyCase() {
        ResponseData sent = new ResponseData();
        sent.put("Action", "100");
        sent.put("Grid", "600600|\u6d4b\u8bd5|\r\n000001|B|\r\n");
        sent.put("BinData", new byte[] { 0, 1, (byte) 0xFF });
        // A negative value set with setInt must read back unchanged after the round trip.
        sent.setInt("ErrorNo", -204007);

        ResponseData got = new ResponseData();
        assertTrue(got.parse(sent.toBytes()));
        assertEquals(100, got.getInt("ACTION"));
        assertEquals("600600|\u6d4b\u8bd5|\r\n000001|B|\r\n", got.getString("grid"));
        assertArrayEquals(new byte[] { 0, 1, (byte) 0xFF }, got.getBytes("bindata"));
        assertEquals(-204007, got.getInt("ErrorNo"));
        // The fields map is keyed in lower case, while each KeyedData keeps the spelling that put
        // used.
        assertEquals("Grid", ((KeyedData) got.fields.get("grid")).key);
    }

    @Test
    public void missingFieldsGiveTheDefaults() {
        ResponseData got = new ResponseData();
        got.put("MaxCount", "x");
        assertEquals("", got.getString("ErrorMessage"));
        assertEquals("t", got.getString("Token", "t"));
        assertEquals(0, got.getInt("ErrorNo"));
        // MaxCount holds x, which is not a number, so getInt returns the given default -1.
        assertEquals(-1, got.getInt("MaxCount", -1));
        // A missing byte field reads as an empty array rather than null.
        assertEquals(0, got.getBytes("BinData").length);
    }

    @Test
    public void aCutBodyKeepsTheWholeFields() {
        ResponseData sent = new ResponseData();
        sent.put("ErrorNo", "0");
        sent.put("Grid", "a|b|");
        byte[] body = sent.toBytes();

        ResponseData got = new ResponseData();
        // Two bytes short, the last field is incomplete: parse returns false yet keeps the one
        // field that arrived whole.
        assertFalse(got.parse(Arrays.copyOf(body, body.length - 2)));
        assertEquals("0", got.getString("ErrorNo"));
        assertEquals(1, got.fields.size());
    }

    @Test
    public void theCipherStandInIsReversible() {
        // getBytes() uses the platform charset; the assertions only compare bytes with bytes, so
        // any charset works.
        byte[] data = "Action=100 \u4e2d\u6587".getBytes();
        byte[] sealed = tztEncrypt.a(data);
        assertFalse(Arrays.equals(data, sealed));
        assertArrayEquals(data, tztEncrypt.b(sealed));
        assertArrayEquals(data, tztEncrypt.c(tztEncrypt.c(data)));
        assertArrayEquals(data, tztEncrypt.d(tztEncrypt.d(data)));
        // A file read without its 4-byte CRC tail decodes to the same bytes.
        byte[] withCrc = Arrays.copyOf(data, data.length + 4);
        assertArrayEquals(tztEncrypt.c(data), Arrays.copyOf(tztEncrypt.c(withCrc), data.length));
    }
}
