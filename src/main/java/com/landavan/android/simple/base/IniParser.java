/*
 * Parses INI-style text from a byte range into upper-cased section names, a key/value map per
 * section, and the raw line list, all filled once in the constructor. Line endings are normalized
 * before splitting. Lines starting with ';' are comments, '[name]' opens a section, and other
 * lines become entries of the current section. getSection looks sections up case-insensitively.
 */
package com.landavan.android.simple.base;

import com.landavan.android.simple.app.QuoteUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class IniParser {

    byte[] data = new byte[0];
    String text = "";
    String charset = "UTF-8";

    public HashMap sections = null;
    public ArrayList lines = null;
    public ArrayList sectionNames = null;

    public IniParser(byte[] bytes, int offset, int count, String charsetName) {
        if (charsetName.length() > 0) {
            charset = charsetName;
        }
        // count is clamped to the array length and then reduced by offset, so it acts as an end
        // index. With 100 bytes, offset 10 and count 200, bytes 10 to 99 (90 bytes) are parsed. If
        // nothing remains, the three collections stay null and getSection returns empty maps.
        if (count > bytes.length) {
            count = bytes.length;
        }
        count -= offset;
        if (count > 0) {
            data = new byte[count];
            System.arraycopy(bytes, offset, data, 0, count);
            sectionNames = new ArrayList();   // List<String>
            sections = new HashMap();   // HashMap<String, HashMap<String, String>>
            lines = new ArrayList();   // List<String>
            parse(lines, sectionNames, sections);
        }
    }

    private void parse(ArrayList lines, ArrayList sectionNames, HashMap sections) {
        if (sectionNames == null) {
            sectionNames = new ArrayList();
        }
        sectionNames.clear();
        if (sections == null) {
            sections = new HashMap(); // <String, HashMap<String, String>>
        }
        sections.clear();
        if (data == null || data.length <= 0) {
            return;
        }

		String var;
        if (charset.length() > 0) {
            var = ByteUtil.decode(data, 0, data.length, charset);
        } else {
            var = ByteUtil.decodeDefault(data, 0, data.length);
        }

        // \r\n must be replaced before lone \r. Otherwise every Windows line break would become
        // two newlines and add an empty line.
        var = var.replaceAll("\r\n", "\n");
        var = var.replaceAll("\r", "\n");
        if (lines == null) {
            lines = new ArrayList(); // List<String>
        }

        String line, key, value;
        int iDeviation;
        int iSplit;
        int iPosition;

        HashMap nodes = null;
        String current = null;

        QuoteUtils.splitInto(var, "\n", lines);

        for (int i = 0; i < lines.size(); i++) {
            line = ((String) lines.get(i)).trim();
            if (line.length() <= 0) {
                continue;
            }
            if (line.charAt(0) == ';') {
                //注释行
                continue;
            }
            if (line.charAt(0) == '[') {
                iPosition = line.indexOf(']');
                // 节名行: [name]
                if (iPosition > 0) {
                    if (current != null && nodes != null) {
                        sections.put(current, nodes);
                    }
                    // Names are upper-cased, so [Net] and [NET] are the same section. A repeated
                    // section reuses its stored map, so its keys merge and later values win.
                    key = line.substring(1, iPosition).toUpperCase();
                    current = key;
                    if (sectionNames.indexOf(key) < 0) {
                        sectionNames.add(key);
                    }

                    nodes = (HashMap) sections.get(key);
                    if (nodes == null) {
                        nodes = new HashMap(); // <String, String>
                    }
                    continue;
                }
            }

            // A '[' line with no ']' falls through to this entry parsing.
            value = "";
            iDeviation = 0;
            // The key is the text before the first '=' and is not trimmed: 'a = b' gives key 'A '
            // and value ' b', and 'x=' gives an empty value. A line that starts with '=' or has
            // none stores the whole line as both key and value.
            iSplit = line.indexOf("=");
            if (iSplit > 0) {
                key = line.substring(0, iSplit);
                if (iSplit < line.length() - 1) {
                    iDeviation = iSplit + 1;
                    value = line.substring(iDeviation);
                }
            } else {
                // 没有等号时, 整行同时作为键和值
                key = line;
                value = line;
            }
            // Entries before the first section header are dropped, because nodes is still null.
            if (nodes != null) {
                nodes.put(key.toUpperCase(), value);
            }
        }
        // The last section is stored only here, since each section is otherwise saved when the
        // next header appears.
        if (current != null && nodes != null) {
            sections.put(current, nodes);
        }
    }

    public HashMap getSection(String name) {    // <String, String>
        // A missing section gives a new empty map each time, so writes to it are not kept. An
        // existing section returns the stored map itself.
        if (sections != null && sections.containsKey(name.toUpperCase())) {
            return (HashMap) sections.get(name.toUpperCase());
        }
        return new HashMap();
    }
}
