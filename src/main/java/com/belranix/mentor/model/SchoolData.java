/*
 * Page of classes for a school, with the list read from the listinfo key.
 */
package com.belranix.mentor.model;

public class SchoolData extends DataList {
    public ClassDataList listinfo;    //班级列表
}
