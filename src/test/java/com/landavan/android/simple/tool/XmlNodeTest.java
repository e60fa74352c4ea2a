/*
 * Checks how XmlNode reads an imcc server reply, parsed from a GBK byte stream and then queried by
 * descendant text (getChildText) and by direct children (getChild, getChildren); the second test
 * shows that failed parses leave the tree from the last good parse in place.
 */
package com.landavan.android.simple.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** The chat threads read the imcc server's replies through XmlNode. */
public class XmlNodeTest {

    /**
     * The reply holds one tag in two letter cases, an empty reason element and non-ASCII message
     * text, so its bytes are encoded as GBK to match the declaration.
     */
    private static final String REPLY = "<?xml version=\"1.0\" encoding=\"GBK\"?>"
            + "<imcc><result><code>0</code><reason></reason></result>"
            + "<response><session-ticket>T1</session-ticket>"
            + "<request sequence=\"7\" command=\"sendmessage\"><message date-time=\"20261217\">\u4f60\u597d</message></request>"
            + "<REQUEST sequence=\"8\" command=\"sendmessage\"><message>b</message></REQUEST>"
            + "</response></imcc>";

    @Test
    public void readsAReplyByDescendantAndChildLookups() throws Exception {
        XmlNode root = new XmlNode();
        assertTrue(root.parse(new ByteArrayInputStream(REPLY.getBytes("GBK"))));
        // code sits under result, not directly under the root, so getChildText searches deeper
        // than the direct children.
        assertEquals("0", root.getChildText("code"));
        // An empty element and a missing one both read as the empty string rather than null.
        assertEquals("", root.getChildText("reason"));
        assertEquals("", root.getChildText("authorization-code"));
        assertEquals("T1", root.getChild("response").getChildText("session-ticket"));

        XmlNodeList requests = root.getChild("response").getChildren("request");
        // The upper-case REQUEST counts too, so child names match regardless of case.
        assertEquals(2, requests.size());
        assertEquals("7", requests.get(0).getAttribute("sequence"));
        assertEquals("\u4f60\u597d", requests.get(0).getChildText("message"));
        // An index past the end gives null instead of throwing.
        assertNull(requests.get(2));
    }

    @Test
    public void aBrokenReplyKeepsTheEarlierDocument() {
        XmlNode root = new XmlNode();
        assertTrue(root.parseString("<imcc><result><code>0</code></result></imcc>"));
        // A truncated document and an empty string both fail.
        assertFalse(root.parseString("<imcc><result>"));
        assertFalse(root.parseString(""));
        assertEquals("0", root.getChildText("code"));
    }
}
