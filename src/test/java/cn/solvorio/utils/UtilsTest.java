/*
 * Checks two utilities under Robolectric: that an AesCryptUtil which has already encrypted once
 * gives the same output for a later key and IV as a fresh instance does, and that
 * DateUtils.formatTime turns a millisecond timestamp string into a time of day on the 24-hour
 * clock.
 */
package cn.solvorio.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void aReusedCipherEncryptsAsAFreshOneWithShorterKeyAndIv() throws Exception {
        AesCryptUtil reused = new AesCryptUtil();
        // This first call uses a 32-character key and a 16-byte IV, and its output is ignored; it
        // only puts the instance through a longer key and IV before the shorter ones are compared.
        reused.encrypt("13800000000", "a-long-password-of-32-characters", "sixteen-byte-iv!");
        assertEquals(new AesCryptUtil().encrypt("13800000000", "short", "iv"),
                reused.encrypt("13800000000", "short", "iv"));
    }

    @Test
    public void formatTimeGivesAfternoonHoursOnTheTwentyFourHourClock() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.DECEMBER, 16, 14, 5);
        // 14:05 is expected as "14:5", so minutes are not zero-padded; Calendar.getInstance uses
        // the default time zone.
        assertEquals("14:5", DateUtils.formatTime(String.valueOf(calendar.getTimeInMillis())));
    }
}
