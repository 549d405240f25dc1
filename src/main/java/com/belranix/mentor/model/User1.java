package com.belranix.mentor.model;

import java.io.Serializable;

/**
 * friendfamilyids is an array that stays null when absent from the input.
 */
public class User1 implements Serializable {
    public int userid;
    public String usercode;
    public String nickname;
    public String usertype;
    public String headphotourl;
    public int familyid;
    public int[] friendfamilyids;
}
