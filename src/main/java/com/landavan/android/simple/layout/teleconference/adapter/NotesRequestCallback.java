/*
 * Request callback for loading a notes list. On success it clears the owner's parsed notes, logs
 * the "BinData" payload and hands it to an XML handler, together with the request type and tag
 * this callback was created with, so the handler can report which request finished. Errors are
 * ignored.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import app.ajax.core.ResponseData;

import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.common.request.ResultCallback;

class NotesRequestCallback implements ResultCallback
{
    final StockDetailView	owner;
    private final int		requestType;
    private final String	requestTag;

    NotesRequestCallback(StockDetailView owner, int requestType, String requestTag)
    {
        this.owner = owner;
        this.requestType = requestType;
        this.requestTag = requestTag;
    }

    @Override
    public void onError(int requestType, String requestTag)
    {

    }

    @Override
    public void onSuccess(ResponseData result)
    {
        // Reset before parsing, so a response without a notes element leaves allNotes null instead
        // of holding the previous list.
        owner.allNotes = null;
        owner.currentNote = null;
        String content = result.getString("BinData", "");
        Logger.log("jixing", content);
        XmlParserTool.parseResponse(content, new NotesXmlHandler(this, requestType, requestTag));
    }
}
