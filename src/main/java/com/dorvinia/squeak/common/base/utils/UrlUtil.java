/*
 * Sets one query parameter in a URL string, appending it when it is missing and rewriting it in
 * place when it is present.
 */
package com.dorvinia.squeak.common.base.utils;

import android.net.Uri;

public class UrlUtil {

    public static String replaceParam(String url,String param,String newParam){

        String newUrl = url;
        // Any null argument returns url unchanged, and so does any exception during parsing.
        if(null != url && null != param && null != newParam){
            try{
                Uri uri = Uri.parse(url);
                String queryParam = uri.getQueryParameter(param);
                if (null == queryParam){
                    // The Uri builder appends the pair and percent-encodes newParam.
                    uri =Uri.parse(url).buildUpon().appendQueryParameter(param,newParam).build();

                    newUrl = uri.toString();
                }else{
                    // param is used as a regular expression and newParam as replacement text,
                    // without escaping. Every param= match in the string is rewritten, not only
                    // the one getQueryParameter found.
                    newUrl = url.replaceAll("("+param+"=[^&]*)",param+"="+newParam);
                }

            }catch (Exception e){
            }

        }

        return newUrl;
    }
}
