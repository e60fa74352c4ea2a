/*
 * Pull-parser callback that fills the owner's stock detail data from one response: the tag list,
 * the report list with its more-entrance, the ad, the risk notice and two note lists. The
 * noteListAll and noteListV start tags set noteListType, so the note tags after them build
 * currentNote or currentNoteV and append to allNotes or vNotes respectively. When the response
 * element closes, empty message 1 goes to the owner's handler to signal that parsing is done. All
 * state lives on the owner, reached through the loader, so each list element must come before its
 * items.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.util.XmlParserTool;

class TeleconferenceXmlHandler implements ResponseCallback
{
    /**
     * Loader whose owner receives every parsed value.
     */
    final BinDataLoaderTwo	host;

    TeleconferenceXmlHandler(BinDataLoaderTwo host)
    {
        this.host = host;
    }

    @Override
    public void onError(String tagName, String tagValue)
    {
    }

    @Override
    public void onEndTag(String tagName)
    {
        if ("note".equals(tagName)) {
            // The noteListType set by the latest list start tag decides which list receives the
            // note.
            if (host.owner.noteListType == 0) {
                host.owner.allNotes.add(host.owner.currentNote);
                host.owner.currentNote = null;
            } else {
                host.owner.vNotes.add(host.owner.currentNoteV);
                host.owner.currentNoteV = null;
            }
        }
        if ("response".equals(tagName)) {
            // Sent without a null check, so messageHandler must be set before parsing starts.
            host.owner.messageHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onStartTag(String tagName, XmlPullParser parser)
    {
        // Start tags are matched on the parser's current name rather than the tagName argument.
        if ("tagList".equals(parser.getName())) {
            host.owner.tagList = new ArrayList<>();
        }
        if ("tag".equals(parser.getName())) {
            // Each tag's value attribute is wrapped in a TargetHolder; a tagList element must come
            // first to create the list.
            TargetHolder targetHolder = new TargetHolder(host.owner, parser.getAttributeValue(null, "value"));
            host.owner.tagList.add(targetHolder);
        }
        if ("reportList".equals(parser.getName())) {// 研报列表解析
            host.owner.reportItems = new ArrayList<>();
        }
        if ("entrance".equals(parser.getName())) {// 更多[研报和新闻]的入口
            // A missing show or linkUrl becomes an empty string, whereas other attributes stay
            // null when absent.
            host.owner.entranceShow = (parser.getAttributeValue(null, "show") == null ? "" : parser.getAttributeValue(null, "show"));
            host.owner.entranceLinkUrl = (parser.getAttributeValue(null, "linkUrl") == null ? "" : parser.getAttributeValue(null, "linkUrl"));
        }
        if ("report".equals(parser.getName())) {
            // Twelve attributes are passed positionally in the order the constructor expects; any
            // that are missing are passed as null.
            ReportItem reportItem = new ReportItem(host.owner, parser.getAttributeValue(null, "linkUrl"),
                    parser.getAttributeValue(null, "reportTitle"), parser.getAttributeValue(null, "reportDate"), parser
                            .getAttributeValue(null, "reportId"), parser.getAttributeValue(null, "contentType"), parser
                            .getAttributeValue(null, "reportUrl"), parser.getAttributeValue(null, "hasAbstract"), parser
                            .getAttributeValue(null, "infoType"), parser.getAttributeValue(null, "reportType"), parser
                            .getAttributeValue(null, "reportDetail"), parser.getAttributeValue(null, "isToday"), parser
                            .getAttributeValue(null, "name"));
            host.owner.reportItems.add(reportItem);
        }
        if ("ad".equals(parser.getName())) {
            // A later ad element overwrites these; the discussion adapter loads adPicUrl into its
            // ad rows.
            host.owner.adPicUrl = parser.getAttributeValue(null, "picUrl");
            host.owner.adLinkUrl = parser.getAttributeValue(null, "linkUrl");
        }
        if ("riskInfo".equals(parser.getName())) {// 风险提示为实际内容
            // The risk notice is taken from the element's text, not from an attribute.
            host.owner.riskInfo = XmlParserTool.safeNextText(parser);
        }
        if ("noteListAll".equals(parser.getName())) {
            host.owner.allNotes = new ArrayList<>();
            host.owner.noteListType = 0;
        }
        if ("noteListV".equals(parser.getName())) {
            host.owner.vNotes = new ArrayList<>();
            host.owner.noteListType = 1;
        }
        if ("note".equals(parser.getName())) { // 讨论列表 所有人的
            if (host.owner.noteListType == 0) {
                // Both booleans passed are false for every note. The attribute list matches the V
                // branch, so the two branches differ only in which slot receives the note.
                host.owner.currentNote = new NoteItem(host.owner, parser.getAttributeValue(null, "replyTimeFormat"), false, false,
                        parser.getAttributeValue(null, "type"), parser.getAttributeValue(null, "id"), parser.getAttributeValue(
                                null, "authorId"), parser.getAttributeValue(null, "roleType"),
                        parser.getAttributeValue(null, "authorName"), parser.getAttributeValue(null, "authorImg"),
                        parser.getAttributeValue(null, "authorImgType"), parser.getAttributeValue(null, "time"), parser
                                .getAttributeValue(null, "pubdate"), parser.getAttributeValue(null, "replyTime"), parser
                                .getAttributeValue(null, "support"), parser.getAttributeValue(null, "reference"), parser
                                .getAttributeValue(null, "splitId"));

            } else {
                host.owner.currentNoteV = new NoteItem(host.owner, parser.getAttributeValue(null, "replyTimeFormat"), false,
                        false, parser.getAttributeValue(null, "type"), parser.getAttributeValue(null, "id"), parser
                                .getAttributeValue(null, "authorId"), parser.getAttributeValue(null, "roleType"),
                        parser.getAttributeValue(null, "authorName"), parser.getAttributeValue(null, "authorImg"),
                        parser.getAttributeValue(null, "authorImgType"), parser.getAttributeValue(null, "time"), parser
                                .getAttributeValue(null, "pubdate"), parser.getAttributeValue(null, "replyTime"), parser
                                .getAttributeValue(null, "support"), parser.getAttributeValue(null, "reference"), parser
                                .getAttributeValue(null, "splitId"));
            }
        }
        if ("postTitle".equals(parser.getName())) { // 标题
            // Each slot is cleared when its note closes, so normally only the open note is
            // non-null and the text goes to the list being read.
            if (host.owner.currentNote != null)
                host.owner.currentNote.postTitle = XmlParserTool.safeNextText(parser);
            if (host.owner.currentNoteV != null)
                host.owner.currentNoteV.postTitle = XmlParserTool.safeNextText(parser);
        }
        if ("content".equals(parser.getName())) { // 内容
            if (host.owner.currentNote != null)
                host.owner.currentNote.content = XmlParserTool.safeNextText(parser);
            if (host.owner.currentNoteV != null)
                host.owner.currentNoteV.content = XmlParserTool.safeNextText(parser);

        }
    }

}
