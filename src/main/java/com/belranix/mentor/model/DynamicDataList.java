/*
 * Page of dynamic entries, read from the listinfo key, plus DataList paging counters.
 */
package com.belranix.mentor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DynamicDataList extends DataList {
    @SerializedName("listinfo")
    public ArrayList<DynamicData> listinfo;//查询结果列表
}
