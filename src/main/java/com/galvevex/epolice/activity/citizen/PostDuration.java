/*
 * Formats the current time as a string and later turns such a string back into a rough "N units
 * ago" label. Both methods use the same pattern and the English locale, so strings made by getDate
 * are the ones getTimeLeft parses reliably.
 */
package com.galvevex.epolice.activity.citizen;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PostDuration {
    /**
     * Picks the largest unit that stays under its limit, truncating each value. For 90 seconds
     * elapsed, sec=90 and min=1, giving "1 minutes ago"; 25 hours gives "1 days ago". A string
     * that fails to parse returns the empty string.
     */
    public static String getTimeLeft(String timePosted) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy.MM.dd G 'at' HH:mm:ss", Locale.ENGLISH);
        Date timeDate = null;
        String durationLeft = "";
        try {
            timeDate = dateFormat.parse(timePosted);
            Date nowDate = new Date();
            long sec = TimeUnit.MILLISECONDS.toSeconds(nowDate.getTime() - timeDate.getTime());
            long min = TimeUnit.MILLISECONDS.toMinutes(nowDate.getTime() - timeDate.getTime());
            long hour = TimeUnit.MILLISECONDS.toHours(nowDate.getTime() - timeDate.getTime());
            long day = TimeUnit.MILLISECONDS.toDays(nowDate.getTime() - timeDate.getTime());
            if (sec < 60) {
                durationLeft = sec + " seconds ago";
            } else if (min < 60) {
                durationLeft = min + " minutes ago";
            } else if (hour < 24) {
                durationLeft = hour + " hours ago";
            } else {
                durationLeft = day + " days ago";
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return durationLeft;
    }


    public static String getDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy.MM.dd G 'at' HH:mm:ss", Locale.ENGLISH);
        return dateFormat.format(new Date());
    }
}
