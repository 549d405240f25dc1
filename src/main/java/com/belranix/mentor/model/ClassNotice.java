/*
 * Represents one class notice read from JSON by its annotated keys, and converts it into a
 * ChildTime entry.
 */
package com.belranix.mentor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassNotice {
    @SerializedName("noticeid")
    public long noticeId;  //班级通知ID
    @SerializedName("teacherid")
    public long teacherId; //老师ID
    @SerializedName("classid")
    public long classId; //班级ID
    public String words;  //班级通知内容

    @SerializedName("createtime")
    public String createTime; //班级通知创建时间

    @SerializedName("recordlist")
    public ArrayList<TimeRecord> timeRecordList; //班级通知记录

    @SerializedName("userinfo")
    public User userInfo;

    /**
     * Assigns the record list and user by reference, so the ChildTime shares them with this
     * notice; createTime becomes its date.
     */
    public ChildTime toChildTime() {
        ChildTime childTime = new ChildTime();
        childTime.date = createTime;
        childTime.timerecords = timeRecordList;
        childTime.user = userInfo;
        return childTime;
    }
}
