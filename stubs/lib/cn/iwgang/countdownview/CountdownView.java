/*
 * Stand-in for the iwgang CountdownView library, which no registry here serves: a text view that shows the time
 * left (days, hours, minutes, seconds) when started; it does not tick.
 */
package cn.iwgang.countdownview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountdownView extends TextView {

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long millisecond) {
        long seconds = Math.max(0, millisecond / 1000);
        setText(String.format("%dd %02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60));
    }
}
