/*
 * Carries the outcome of finishing an upload: a result code, a message and a nested Data with
 * path, verify string and timestamp. CosXmlResult.parseUploadFinish fills it from a JSON response
 * body with Gson, matching JSON keys to these field names.
 */
package com.quasafen.cos.xml.common;

public class UploadFinish {
    /**
     * -1 and the empty message remain when the parsed JSON lacks those keys, or when the body
     * could not be read and a fresh instance is returned.
     */
    private int rCode = -1;
    private String message = "";
    private Data data;


    /**
     * A non-static inner class, so each Data instance is tied to an enclosing UploadFinish
     * instance.
     */
    public class Data {
        private String path;
        private String verify;
        private long timestamp;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public long getTimestamp() {
            return timestamp;
        }

        /**
         * Takes an int that widens into the long field, so this setter can't store values beyond
         * int range. Gson writes the field directly and isn't limited by this.
         */
        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public String getVerify() {
            return verify;
        }

        public void setVerify(String verify) {
            this.verify = verify;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "path='" + path + '\'' +
                    ", verify='" + verify + '\'' +
                    ", timestamp=" + timestamp +
                    '}';
        }
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getRCode() {
        return rCode;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRCode(int rCode) {
        this.rCode = rCode;
    }

    @Override
    public String toString() {
        return "UploadFinish{" +
                "rCode=" + rCode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
