package com.landavan.android.simple.layout.teleconference.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.landavan.android.simple.base.LayoutBase;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLinkParser {

    public static final String RECORD_SEPARATOR = Character.toString(((char) 30));
    public static final String FILE_SEPARATOR = Character.toString(((char) 28));

    /**
     * Finds links in the content and wraps them in record/file separator characters
     *
     * @param content to extract links from
     * @param links   list to contain returned links
     * @return content with links wrapped
     */
    public static StringBuilder extractLinks(String content, List links, boolean doubleBracket) {
        StringBuilder builder;
        int lastEnd;

        builder = new StringBuilder();
        lastEnd = 0;
        int linkCount;
        // group(1) is the link (letters, digits, '&' and '.') and group(2) is the label up to the
        // next '$'. Example: "x $ab.c|Text$ y" gives link "ab.c" and label "Text".
        Pattern linkMatcher = Pattern.compile("\\$([a-zA-Z0-9&\\.]+)\\|([^\\$]+)\\$");
        Matcher matcher = linkMatcher.matcher(content);

        linkCount = 0;

        while (matcher.find()) {
            // Links are stored in match order, so the nth wrapped label in the result pairs with
            // links.get(n).
            links.add(linkCount++, matcher.group(1));

            builder.append(content.substring(lastEnd, matcher.start()));
            if (doubleBracket) {
                builder.append(RECORD_SEPARATOR + matcher.group(2) + FILE_SEPARATOR);
            } else {
                // This mode keeps the '$' around the label, which the second pattern in
                // buildSpannable requires.
                builder.append(RECORD_SEPARATOR + "$" + matcher.group(2) + "$" + FILE_SEPARATOR);
            }
            lastEnd = matcher.end();
        }
        // This copies the text after the last match. With no match at all, the whole content is
        // copied.
        if (lastEnd < content.length())
            builder.append(content.substring(lastEnd, content.length()));

        return builder;
    }

    /**
     * Builds a spannable for styling and clicking of links
     *
     * @param text        to parse for links
     * @param pageContext page handling clicks on links, if any
     * @return spannable which also stylizes the text
     */
    public static SpannableString buildSpannable(String text, LayoutBase pageContext) {
        // Both convenience overloads pass the same fixed color.
        return buildSpannable(text, -4248534, pageContext, true);
    }

    public static SpannableString buildPlainSpannable(String text) {
        return buildSpannable(text, -4248534, null, false);
    }

    /**
     * Builds a spannable for styling and clicking of links
     *
     * @param text        to parse for links
     * @param color       of the link spans
     * @param pageContext page handling clicks on links, if any
     * @return spannable which also stylizes the text
     */
    public static SpannableString buildSpannable(String text, int color, LayoutBase pageContext, boolean isTextBuffer) {

        String link;
        ForegroundColorSpan styleSpan;
        SpannableString content;
        List links;
        StringBuilder soh;
        Matcher sohSpanMatcher;
        Pattern sohPattern;
        int linkCount;

        links = new ArrayList();
        soh = extractLinks(text, links, isTextBuffer);
        content = new SpannableString(soh);

        // Text-buffer mode takes any run between the separators. Otherwise only a '$'-wrapped
        // label matches, and its inner text becomes group(1).
        if (isTextBuffer) sohPattern = Pattern.compile("(" + RECORD_SEPARATOR
                + "[^" + RECORD_SEPARATOR + "]+" + FILE_SEPARATOR + ")");
        else sohPattern = Pattern.compile(RECORD_SEPARATOR + "\\$([^\\$]+)\\$" + FILE_SEPARATOR);

        sohSpanMatcher = sohPattern.matcher(soh);

        linkCount = 0;

        // The size check stops when there are more separator runs than links, for example
        // separators already present in the input text.
        while (sohSpanMatcher.find() && links.size() > linkCount) {

            link = (String) links.get(linkCount++);

            // skip empty links
            if (link.length() == 0) {
                continue;
            }

            if (pageContext != null) {
                // Offsets come from the wrapped text, so spans include the separator characters.
                content.setSpan(new TextLinkSpan(link, pageContext), sohSpanMatcher.start(), sohSpanMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (isTextBuffer) {
                styleSpan = new ForegroundColorSpan(color);
                content.setSpan(styleSpan, sohSpanMatcher.start(), sohSpanMatcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // This rebuilds the original markup so the span's tag can restore it.
                StockSpan styleSpan2 = new StockSpan(color, "$" + link + "|" + sohSpanMatcher.group(1) + "$");
                content.setSpan(styleSpan2, sohSpanMatcher.start(), sohSpanMatcher
                            .end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }

        return content;
    }

    public static String stripEmoji(String text) {
        // Removes code points U+1F000 to U+1F7FF (written as surrogate pairs) and U+2600 to
        // U+27FF.
        String regexp = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
        String cleaned = text.replaceAll(regexp, "");
        return cleaned;
    }

}
