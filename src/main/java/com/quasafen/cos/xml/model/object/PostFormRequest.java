/*
 * Builds a POST request whose body is a form made from the entries kept in a private FormStruct
 * and wrapped through RequestBodySerializer.wrap. checkParameters runs the parent check and then
 * FormStruct's check, which requires a data source and, for a path, an existing regular file.
 * setCustomerHeader adds form entries and the path constructor sets the source, so a request made
 * with the no-argument constructor has no source and fails the check. The progress listener is
 * only stored and returned here.
 */
package com.quasafen.cos.xml.model.object;

import com.quasafen.cos.xml.common.ClientErrorCode;
import com.quasafen.cos.xml.exception.CosXmlClientException;
import com.quasafen.cos.xml.listener.UploadProgressListener;
import com.quasafen.upload.core.http.FormRequestBody;
import com.quasafen.upload.core.http.RequestBodySerializer;

import java.io.File;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class PostFormRequest extends ObjectRequest {
    private FormStruct formStruct = new FormStruct();
    private UploadProgressListener progressListener;

    public PostFormRequest() {
    }


    @Override
    public void checkParameters() throws CosXmlClientException {
        super.checkParameters();
        formStruct.checkParameters();
    }

    public UploadProgressListener getProgressListener() {
        return progressListener;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    /**
     * The form map is rebuilt from FormStruct each time the body is requested, so entries added
     * after an earlier call still appear.
     */
    @Override
    public RequestBodySerializer getRequestBody() throws CosXmlClientException {
        FormRequestBody formRequestBody = new FormRequestBody();
        Map<String, String> formMap = formStruct.getFormParameters();
        formRequestBody.setBodyParameters(formMap);

        return RequestBodySerializer.wrap(formRequestBody);
    }


    /**
     * Null keys or values are dropped silently; a repeated key replaces the earlier value but
     * keeps its first position, since customHeaders is a LinkedHashMap.
     */
    public void setCustomerHeader(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        formStruct.customHeaders.put(key, value);
    }

    public void setProgressListener(UploadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Path is the only source this class sets; bytes and stream stay null.
     */
    public PostFormRequest(String srcPath) {
        this();
        this.formStruct.srcPath = srcPath;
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
         * Any one of path, bytes or stream is enough; with all three null it throws
         * INVALID_ARGUMENT.
         */
        public void checkParameters() throws CosXmlClientException {
            if (srcPath != null || data != null || inputStream != null) {

            } else {
                throw new CosXmlClientException(ClientErrorCode.INVALID_ARGUMENT.getCode(), "data souce = null");
            }

            // A missing path or a directory fails the exists and isFile test and also throws
            // INVALID_ARGUMENT.
            if (srcPath != null) {
                File file = new File(srcPath);
                boolean isInvailid = !file.exists() || !file.isFile();
                if (isInvailid) {
                    throw new CosXmlClientException(ClientErrorCode.INVALID_ARGUMENT.getCode(), "srcPath is invalid");
                }
            }
        }


        /**
         * Builds a fresh map on every call by copying headers and then customHeaders, so custom
         * entries win on shared keys but keep the earlier key's place: headers {a=1} and custom
         * {a=2, b=3} give {a=2, b=3}.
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
