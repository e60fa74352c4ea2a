/*
 * Splits a URI's raw query on '&' and '=' into decoded name/value Pair objects, keeping their
 * order in the query.
 */
package com.zalrevo.android.analytics.tools;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

public class UrlHelper {
    private static final String PARAMETER_SEPARATOR = "&";
    private static final String NAME_VALUE_SEPARATOR = "=";

    public static List parse(final URI uri, String encoding) {
        // With no query, or an empty one, the result is Collections.emptyList(), which throws
        // UnsupportedOperationException if a caller adds to it.
        List result = Collections.emptyList();
        final String query = uri.getRawQuery();
        if (query != null && query.length() > 0) {
            result = new ArrayList();
            UrlHelper.parse(result, new Scanner(query), encoding);
        }

        return result;
    }

    public static void parse(final List parameters, final Scanner scanner, String encoding) {
        scanner.useDelimiter(PARAMETER_SEPARATOR);
        while (scanner.hasNext()) {
            final String nameValue = scanner.next();
            // The split drops trailing empty parts. So "a=1" gives [a, 1], "flag" and "a=" give
            // one part with a null value, and "=x" gives an empty name. "a=b=c" gives three parts
            // and "=" gives none, and both throw IllegalArgumentException.
            String[] nameValuePair = nameValue.split(NAME_VALUE_SEPARATOR);
            if (nameValuePair.length == 0 || nameValuePair.length > 2)
                throw new IllegalArgumentException("bad parameter");

            String name = decode(nameValuePair[0], encoding);
            String value = null;
            if (nameValuePair.length == 2)
                value = decode(nameValuePair[1], encoding);

            parameters.add(new Pair(name, value));
        }
    }

    /**
     * Decode/unescape a portion of a URL.
     *
     * @param content     the portion to decode
     * @param charsetName the charset to use, UTF-8 when null
     * @return the newly decoded String
     */
    private static String decode(final String content, String charsetName) {
        try {
            // URLDecoder turns '+' into a space and %XX escapes into bytes in the given charset; a
            // malformed escape also throws IllegalArgumentException.
            return URLDecoder.decode(content, charsetName != null ? charsetName : "UTF-8");
        } catch (UnsupportedEncodingException problem) {
            throw new IllegalArgumentException(problem);
        }
    }
}
