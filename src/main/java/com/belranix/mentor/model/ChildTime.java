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
    public ArrayList<TimeRecord> photoinfolist;

    /**
     * timerecords wins over photoinfolist, which wins over records; records is returned when
     * neither of the other two is set.
     */
    public ArrayList<TimeRecord> getRecords() {
        return timerecords != null ? timerecords :
                photoinfolist != null ? photoinfolist : records;
    }

    /**
     * Sets records, which getRecords returns unless timerecords or photoinfolist is set.
     */
    public void setRecords(ArrayList<TimeRecord> records) {
        this.records = records;
    }
}
