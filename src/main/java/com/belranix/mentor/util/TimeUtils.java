package com.belranix.mentor.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Phone number check and day labels for dates sent by the server.
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("^1\\d{10}$");
    }

    /**
     * Labels a server date ("yyyy-MM-ddTHH:mm:ss", or with a space, or a bare day) with the day
     * first: "今天 10:20", "昨天 10:20", otherwise "yyyy-MM-dd 10:20". Text that is not such a
     * date comes back unchanged; null gives "".
     */
    public static String getTimeAgo(String date) {
        if (TextUtils.isEmpty(date))
            return "";
        String text = date.replace('T', ' ');
        Date time = null;
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                format.setLenient(false);
                time = format.parse(text);
                break;
            } catch (ParseException ignored) {
            }
        }
        if (time == null)
            return date;

        Calendar day = Calendar.getInstance();
        day.setTime(time);
        Calendar today = Calendar.getInstance();
        String clock = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time);
        if (sameDay(day, today))
            return "今天 " + clock;
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(day, today))
            return "昨天 " + clock;
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time) + " " + clock;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
