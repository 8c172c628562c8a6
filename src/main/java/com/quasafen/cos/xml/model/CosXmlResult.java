/*
 * Base class for the upload client's result types. It records status code, message and headers
 * from a core HttpResponse. It can also parse the JSON body of a separately held OkHttp Response
 * into UploadFinish or UploadResult. That response field is never set here; it must be assigned
 * before the parse methods are called, or they return null.
 */
package com.quasafen.cos.xml.model;

import com.google.gson.Gson;
import com.quasafen.cos.xml.common.UploadFinish;
import com.quasafen.cos.xml.common.UploadResult;
import com.quasafen.cos.xml.exception.CosXmlClientException;
import com.quasafen.cos.xml.exception.CosXmlServiceException;
import com.quasafen.upload.core.http.HttpResponse;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public abstract class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    public Map<String, List<String>> headers;
    public Response response;

    /**
     * Subclasses can extend this to read more. The base copies only status, message and headers
     * and leaves the response field untouched.
     */
    public void parseResponseBody(HttpResponse response) throws CosXmlClientException, CosXmlServiceException {
        httpCode = response.code();
        httpMessage = response.message();
        headers = response.headers();
    }

    /**
     * Returns null when there is no response or body. Returns an empty UploadFinish if reading the
     * body throws IOException. Otherwise returns Gson's result, which is null for an empty body. A
     * malformed body throws Gson's unchecked JsonSyntaxException out of this method.
     */
    public UploadFinish parseUploadFinish() {
        if(response != null && response.body() != null) {
            try {
                // OkHttp's string() consumes the body, so only the first parse call on a given
                // response can read it.
                return new Gson().fromJson(response.body().string(), UploadFinish.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return new UploadFinish();
        } else {
            return null;
        }


    }

    public UploadResult parseUploadResult() {
        if(response != null && response.body() != null) {
            try {
                return new Gson().fromJson(response.body().string(), UploadResult.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return new UploadResult();
        } else {
            return null;
        }
    }

    /**
     * Gives, for example, "200|OK".
     */
    public String printResult() {
        return httpCode + "|" + httpMessage;
    }

    @Override
    public String toString() {
        return "CosXmlResult{" +
                "httpCode=" + httpCode +
                ", httpMessage='" + httpMessage + '\'' +
                ", headers=" + headers +
                ", response=" + response +
                '}';
    }
}
