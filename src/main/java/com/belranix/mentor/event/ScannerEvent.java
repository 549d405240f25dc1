/*
 * Holds a ZXing decode Result together with two int fields, from and position. The three
 * constructors fill one, two or all three of these. Any field a shorter constructor skips stays at
 * Java's default of 0. toString prints all three fields.
 */
package com.belranix.mentor.event;

import com.google.zxing.Result;

import java.io.Serializable;

public class ScannerEvent implements Serializable {

    public Result rawResult;
    public int from;
    public int position;

    /**
     * Only the result is set, so from and position both read 0.
     */
    public ScannerEvent(Result result) {
        this.rawResult = result;
    }

    public ScannerEvent(Result result, int from) {
        this.rawResult = result;
        this.from = from;
    }

    @Override
    public String toString() {
        return "ScannerEvent{" +
                "rawResult=" + rawResult +
                ", from=" + from +
                ", position=" + position +
                '}';
    }

    public ScannerEvent(Result result, int from, int position) {
        this.rawResult = result;
        this.from = from;
        this.position = position;
    }
}
