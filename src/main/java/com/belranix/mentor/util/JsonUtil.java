package com.belranix.mentor.util;

import android.content.Context;

import com.belranix.mentor.model.RequestParam;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Builds request parameters and bodies and parses replies with Gson.
 */
public class JsonUtil {

    private JsonUtil() {
    }

    /**
     * A fresh parameter object carrying version, device type, first page and the stored token.
     */
    public static RequestParam params(Context context) {
        return new RequestParam(context);
    }

    /**
     * The JSON body of a request; the @SerializedName keys are the wire names and null fields are
     * left out.
     */
    public static String bodyData(Object params) {
        return new Gson().toJson(params);
    }

    public static <T> T fromJsonToObj(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    /**
     * For generic types such as MsgData&lt;X&gt;, whose type argument a Class cannot carry.
     */
    public static <T> T fromJsonToData(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
