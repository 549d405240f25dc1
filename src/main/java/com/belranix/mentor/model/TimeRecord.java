/*
 * Models one timeline record: its author, id, numeric type, time text, description, payload and
 * praise count, read by Gson from lowercase JSON keys.
 */
package com.belranix.mentor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeRecord implements Serializable {
    @SerializedName("userinfo")
    public User userinfo;
    @SerializedName("recordid")
    public long recordId;
    @SerializedName("recordtype")
    public int recordType;
    @SerializedName("recordtime")
    public String recordTime;
    @SerializedName("datadesc")
    public String dataDesc;
    /**
     * Without an annotation, Gson matches the JSON key "data" through the field name itself.
     */
    public String data;
    @SerializedName("praisecount")
    public int praiseCount;
}
