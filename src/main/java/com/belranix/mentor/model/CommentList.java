package com.belranix.mentor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Paged list of a photo's comments; paging fields come from DataList.
 */
public class CommentList extends DataList {
    @SerializedName("listinfo")
    public ArrayList<Comments> listinfo;//评论列表
}
