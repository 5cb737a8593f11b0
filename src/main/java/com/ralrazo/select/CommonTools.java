package com.ralrazo.select;

import java.util.Calendar;
import java.util.Date;

public class CommonTools {

    /**
     * Day of the week, 1 for Sunday to 7 for Saturday.
     */
    public static int getWeekOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
