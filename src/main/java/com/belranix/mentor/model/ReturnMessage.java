/*
 * Reply payload with a record id plus a root and path pair, read from the recordid, root and path
 * keys.
 */
package com.belranix.mentor.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class ReturnMessage {

    @SerializedName("recordid")
    public long recordid;

    @SerializedName("root")
    public String root;

    @SerializedName("path")
    public String path;

    public ReturnMessage(Context context) {
    }
}
