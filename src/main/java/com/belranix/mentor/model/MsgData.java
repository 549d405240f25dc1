/*
 * Wraps a server reply made of err_code, msg and a typed data payload, and builds it from JSON
 * text. Each fromJson overload first checks the text with Utils.isJson; for other text it returns
 * an empty MsgData whose code stays -1. The Class overload asks responseType for the full generic
 * type, so that JsonUtil can fill data with the right model. isOk and isDataOk test the result.
 */
package com.belranix.mentor.model;

import android.text.TextUtils;

import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.ToastUtils;
import com.belranix.mentor.util.Utils;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MsgData<T> {
    @SerializedName("err_code")
    public int code = -1;

    @SerializedName("msg")
    public String message;

    @SerializedName("data")
    public T data;

    /**
     * Success means code 0. On any other code with a non-empty message, the message is also shown
     * as an error toast, so each call has that side effect.
     */
    public boolean isOk() {
        if (!TextUtils.isEmpty(message) && code != 0)
            ToastUtils.showError(message);
        return this.code == 0;
    }

    /**
     * isOk runs first, so a failed reply still shows its toast; data is checked only when the code
     * is 0.
     */
    public boolean isDataOk() {
        return isOk() && data != null;
    }


    public static MsgData fromJson(String jsonStr) {
        if (Utils.isJson(jsonStr)) {
            return JsonUtil.fromJsonToObj(jsonStr, MsgData.class);
        }
        return new MsgData();
    }

    /**
     * responseType runs only for JSON text, so non-JSON input returns an empty MsgData even for an
     * unsupported class instead of throwing.
     */
    public static <T> MsgData<T> fromJson(String jsonStr, Class<T> resultClass) {
        if (Utils.isJson(jsonStr)) {
            Type type = responseType(resultClass);
            return JsonUtil.fromJsonToData(jsonStr, type);
        }
        return new MsgData();
    }

    public static <T> MsgData<T> fromJson(String jsonStr, Type type) {
        if (Utils.isJson(jsonStr))
            return JsonUtil.fromJsonToData(jsonStr, type);
        return new MsgData();
    }

    /**
     * Matches on the simple class name and returns a TypeToken type that keeps the generic
     * argument, which erasure would otherwise lose. A new payload class needs its own case here;
     * any other name throws RuntimeException.
     */
    public static <T> Type responseType(Class<T> clazz) {
        switch (clazz.getSimpleName()) {
            //实体类型
            case "TokenUser":
                return new TypeToken<MsgData<TokenUser>>() {
                }.getType();
            case "ChildDataList":
                return new TypeToken<MsgData<ChildDataList>>() {
                }.getType();
            case "SchoolData":
                return new TypeToken<MsgData<SchoolData>>() {
                }.getType();
            case "ReturnMessage":
                return new TypeToken<MsgData<ReturnMessage>>() {
                }.getType();

            case "FamilyInfo":
                return new TypeToken<MsgData<FamilyInfo>>() {
                }.getType();

            case "TimeMachine":
                return new TypeToken<MsgData<TimeMachine>>() {
                }.getType();
            case "ClassDataList":
                return new TypeToken<MsgData<ClassDataList>>() {
                }.getType();
            case "TeacherDataList":
                return new TypeToken<MsgData<TeacherDataList>>() {
                }.getType();
            case "ClassNoticeList":
                return new TypeToken<MsgData<ClassNoticeList>>() {
                }.getType();
            case "ChildSpecies":
                return new TypeToken<MsgData<ChildSpecies>>() {
                }.getType();
            case "DynamicDataList":
                return new TypeToken<MsgData<DynamicDataList>>() {
                }.getType();
            case "ClassInfo":
                return new TypeToken<MsgData<ClassInfo>>() {
                }.getType();
            case "ClassChildsDataList":
                return new TypeToken<MsgData<ClassChildsDataList>>() {
                }.getType();
        }
        throw new RuntimeException("Unknown type: " + clazz);
    }
}
