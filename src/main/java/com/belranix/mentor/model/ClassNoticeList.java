/*
 * Page of class notices, read from the listinfo key, plus DataList paging counters.
 */
package com.belranix.mentor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassNoticeList extends DataList {
    @SerializedName("listinfo")
    public ArrayList<ClassNotice> listInfo;//班级通知列表
}
