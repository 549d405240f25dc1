package com.belranix.mentor.ui.view.photoview.log;

/**
 * Logging methods named by level. Each one takes two strings, and the second overload adds a
 * Throwable.
 */
public interface Logger {

    public int v(String str, String str2);

    public int v(String str, String str2, Throwable tr);

    public int d(String str, String str2);

    public int d(String str, String str2, Throwable tr);

    public int i(String str, String str2);

    public int i(String str, String str2, Throwable tr);

    public int w(String str, String str2);

    public int w(String str, String str2, Throwable tr);

    public int e(String str, String str2);

    public int e(String str, String str2, Throwable tr);


}
