/*
 * Passes a source string, szie and a number; the constructor sets both strings and leaves number
 * at 0.
 */
package com.belranix.mentor.model;

public class DeliveryParameter {
    public DeliveryParameter(String from, String szie) {
        this.from = from;
        this.szie = szie;
    }

    public String from; //来源（0：User，1：Teacher,2:System）
    public String szie;
    public int number; //传递的数值
}
