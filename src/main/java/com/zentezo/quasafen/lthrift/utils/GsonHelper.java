package com.zentezo.quasafen.lthrift.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson that lthrift encodes and decodes with; text is written as is (no HTML escaping).
 */
public class GsonHelper {
    public static final Gson customGson = new GsonBuilder().disableHtmlEscaping().create();
}
