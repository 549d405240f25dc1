/*
 * Takes the child list from JSON key listinfo, on top of what DataList holds.
 */
package com.belranix.mentor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChildDataList extends DataList {
	@SerializedName("listinfo")
	public ArrayList<ChildInfo> childList;

}
