/*
 * Page of teachers, read from the listinfo key into teacherList, plus DataList counters.
 */
package com.belranix.mentor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TeacherDataList extends DataList {

    @SerializedName("listinfo")
    public ArrayList<TeacherInfo> teacherList;//老师信息列表
}
