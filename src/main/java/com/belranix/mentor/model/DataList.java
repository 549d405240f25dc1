/*
 * Base for paged list responses. When the JSON omits them, the initializers give count 0,
 * pageIndex 1 and pageSize 20.
 */
package com.belranix.mentor.model;

import com.google.gson.annotations.SerializedName;

public class DataList {
    public int count = 0;
    @SerializedName("pageindex")
    public int pageIndex = 1;//默认值为1
    @SerializedName("pagesize")
    public int pageSize = 20;//默认值
}
