package com.belranix.mentor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChildTime   implements  Serializable{
    public String date;
    public int recordtype;
    public int count;
    public String praisecount;
    public User user;

    public ArrayList<TimeRecord> records = new ArrayList<>();
    public ArrayList<TimeRecord> timerecords;
    public ArrayList<TimeRecord> photoinfolist = new ArrayList<>();

    /**
     * timerecords wins over photoinfolist, which wins over records; photoinfolist starts non-null,
     * so records is returned only if it is set to null.
     */
    public ArrayList<TimeRecord> getRecords() {
        return timerecords != null ? timerecords :
                photoinfolist != null ? photoinfolist : records;
    }

    /**
     * Sets only records, which getRecords ignores whenever photoinfolist is non-null.
     */
    public void setRecords(ArrayList<TimeRecord> records) {
        this.records = records;
    }
}
