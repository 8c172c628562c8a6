// Stand-in for the IM5 SDK's bundled copy of Gson (com.zentezo.im5.gson.Gson): the same work done by the served
// Gson library, with field names taken from this package's @SerializedName.
package com.zentezo.im5.gson;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.zentezo.im5.gson.annotations.SerializedName;

public class Gson {
    private final com.google.gson.Gson gson = new GsonBuilder()
            .setFieldNamingStrategy(field -> {
                SerializedName name = field.getAnnotation(SerializedName.class);
                return name != null ? name.value() : FieldNamingPolicy.IDENTITY.translateName(field);
            })
            .create();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
