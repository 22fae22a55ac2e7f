/*
 * Decides adulthood by adding 18 years to the birthday and checking that this instant is not after
 * now, so the exact 18th-birthday instant already counts as adult.
 */
package com.zenrora.zzb.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Age checks on a birthday.
 */
public class AgeChecker {

    /** True when the person born on this day is 18 or older today. */
    public static boolean isAdult(Date birthday) {
        Calendar adult = Calendar.getInstance();
        adult.setTime(birthday);
        adult.add(Calendar.YEAR, 18);
        return !adult.getTime().after(new Date());
    }
}
