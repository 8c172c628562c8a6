/*
 * Builds the conversion request. It uses an instance of the class registered with setCustomRequest
 * if one is set and can be created, and a DefaultConversion otherwise.
 */
package pay.cylavik.dorvinia.com.google.google.request;

import com.dorvinia.cylavik.lzlogan.Logz;

/**
 * initilized one of Requests
 * 各种 Conversion 的生成器
 */
public final class RequestFactory {

    private static Class customRequest = null;

    private RequestFactory() {

    }

    public static ConversionRequet createConversionRequest() {
        if (customRequest != null) {
            try {
                // Needs an accessible no-argument constructor; any failure to create the instance
                // is logged and falls back to DefaultConversion.
                return (ConversionRequet) customRequest.newInstance();
            } catch (Exception e) {
               Logz.e(e);
            }
        }
        return new DefaultConversion();
    }

    public static void setCustomRequest(Class<? extends ConversionRequet> clazz) {
        customRequest = clazz;
    }
}
