/*
 * Base for object requests: it keeps the parent parameter check and adds a content-type lookup
 * over the request headers.
 */
package com.quasafen.cos.xml.model.object;

import com.quasafen.cos.xml.exception.CosXmlClientException;
import com.quasafen.cos.xml.model.CosXmlRequest;

import java.util.List;

public abstract class ObjectRequest extends CosXmlRequest {
    @Override
    public void checkParameters() throws CosXmlClientException {
        if (requestURL != null) {

        }
    }

    /**
     * Looks up the content type under the common spellings of the header name.
     */
    protected String getContentType() {
        List<String> contentTypes = requestHeaders.get("Content-Type");
        if (contentTypes == null || contentTypes.isEmpty()) {
            contentTypes = requestHeaders.get("content-type");
        }

        if (contentTypes == null || contentTypes.isEmpty()) {
            contentTypes = requestHeaders.get("Content-type");
        }

        // Takes the first value of the first non-empty list among the three spellings, tried in
        // the order shown, and returns null when none of them holds a value.
        if (contentTypes != null && !contentTypes.isEmpty()) {
            return contentTypes.get(0);
        }
        return null;
    }
}
