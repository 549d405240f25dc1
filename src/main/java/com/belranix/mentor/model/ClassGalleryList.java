/*
 * Groups a date's gallery photos, read from JSON key photoinfolist.
 */
package com.belranix.mentor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassGalleryList {
	public String date;
	@SerializedName("photoinfolist")
	public ArrayList<ClassGallery> photoInfoList;
}
