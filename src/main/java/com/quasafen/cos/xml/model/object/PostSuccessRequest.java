/*
 * Builds a POST request whose form entries, taken from a private FormStruct, are sent as a
 * multipart stream body through RequestBodySerializer.multiPart. checkParameters runs the parent
 * check and then requires a path, bytes or stream, where a path must name an existing regular
 * file. setCustomerHeader is the member here that adds form entries.
 */
package com.quasafen.cos.xml.model.object;

import com.quasafen.cos.xml.common.ClientErrorCode;
import com.quasafen.cos.xml.exception.CosXmlClientException;
import com.quasafen.upload.core.http.MultipartStreamRequestBody;
import com.quasafen.upload.core.http.RequestBodySerializer;

import java.io.File;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class PostSuccessRequest extends ObjectRequest {
    private FormStruct formStruct = new FormStruct();

    public PostSuccessRequest() {
    }


    @Override
    public void checkParameters() throws CosXmlClientException {
        super.checkParameters();
        formStruct.checkParameters();
    }


    @Override
    public String getMethod() {
        return "POST";
    }

    /**
     * Each call makes a new MultipartStreamRequestBody from a freshly built map, so later
     * setCustomerHeader calls are reflected.
     */
    @Override
    public RequestBodySerializer getRequestBody() throws CosXmlClientException {
        MultipartStreamRequestBody formRequestBody = new MultipartStreamRequestBody();
        Map<String, String> formMap = formStruct.getFormParameters();
        formRequestBody.setBodyParameters(formMap);

        return RequestBodySerializer.multiPart(formRequestBody);
    }


    /**
     * Null keys or values are ignored; repeating a key overwrites its value in place.
     */
    public void setCustomerHeader(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        formStruct.customHeaders.put(key, value);
    }


    private class FormStruct {
        Map<String, String> headers = new LinkedHashMap<>();
        Map<String, String> customHeaders = new LinkedHashMap<>();
        String srcPath;
        byte[] data;
        InputStream inputStream;

        public FormStruct() {

        }

        /**
         * Throws INVALID_ARGUMENT when all three sources are null, and again when a given path is
         * missing or is a directory.
         */
        public void checkParameters() throws CosXmlClientException {
            if (srcPath != null || data != null || inputStream != null) {

            } else {
                throw new CosXmlClientException(ClientErrorCode.INVALID_ARGUMENT.getCode(), "data souce = null");
            }

            if (srcPath != null) {
                File file = new File(srcPath);
                boolean isInvailid = !file.exists() || !file.isFile();
                if (isInvailid) {
                    throw new CosXmlClientException(ClientErrorCode.INVALID_ARGUMENT.getCode(), "srcPath is invalid");
                }
            }
        }


        /**
         * Header entries go in first and custom ones second, so a custom value replaces a header
         * value with the same key.
         */
        public Map<String, String> getFormParameters() {
            Map<String, String> parameters = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                parameters.put(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, String> entry : customHeaders.entrySet()) {
                parameters.put(entry.getKey(), entry.getValue());
            }

            return parameters;
        }


    }
}
