/*
 * Carries one paged timeline result as public fields with no logic: paging counters, a photo URL
 * template, a record type, and lists of timelines and day records.
 */
package com.belranix.mentor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TimeMachine implements Serializable {
    public int pagecount;
    public int pageindex;
    public int daycount;
    public String photourltemplate;
    public String recordtype;

    public ArrayList<ChildTimeLine> childtimelines;
    public ArrayList<ChildTime> dayrecords;
    public ArrayList<ChildTimeLine> classtimelines;

    /**
     * A non-static inner class, so each instance belongs to an enclosing TimeMachine.
     */
    public class ChildTimeLine {
        public String date;
        public ArrayList<ChildTime> childtimes;
        public ArrayList<ChildTime> classtimes;
    }
}
