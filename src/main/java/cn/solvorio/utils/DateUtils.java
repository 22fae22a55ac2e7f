/*
 * Converts between epoch milliseconds, Date objects and display strings, and buckets the time
 * elapsed since a timestamp into a value and unit pair. The Calendar-based methods work in the
 * default time zone and build unpadded fields with StringUtil.buffer, while the SimpleDateFormat
 * methods use Locale.CHINA patterns. No state is kept between calls.
 */
package cn.solvorio.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 某一天日期(2015年12月23日)
     *
     * @param date 日期
     */
    public static String CurrentDate(Date date) {
        // Calendar.MONTH counts from 0, hence the +1 below; no field is padded, so 2015-03-05
        // gives 2015年3月5日.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return StringUtil.buffer(String.valueOf(calendar.get(Calendar.YEAR)), "年", String.valueOf(calendar.get(Calendar.MONTH) + 1), "月", String.valueOf(calendar.get(Calendar.DATE)), "日");
    }

    /**
     * 当前毫秒数
     */
    public static String CurrentTimeName() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 以数组形式返回相差过去的时间
     * 形式:[1,2]-> 1代表时间数值,2代表单位
     * 0=秒,1=分,2=时,3=天,4=月,5=年
     *
     * @param millis 毫秒数
     */
    public static int[] covertTimeInYears(long millis) {
        // A zero or negative difference, meaning now or a future time, returns {0, 0}.
        long time = System.currentTimeMillis() - millis;
        if (time <= 0) return new int[]{0, 0};

        // Each step divides with truncation, e.g. 90,000,000 ms ago gives 90,000 s, 1,500 min, 25
        // h, then 1 day, returning {1, 3}; a month is taken as 30 days and a year as 360.
        time = time / 1000;
        if (time < 60) return new int[]{(int) time, 0};

        time = time / 60;
        if (time < 60) return new int[]{(int) time, 1};

        time = time / 60;
        if (time < 24) return new int[]{(int) time, 2};

        time = time / 24;
        if (time < 30) return new int[]{(int) time, 3};

        time = time / 30;
        if (time < 12) return new int[]{(int) time, 4};

        time = time / 12;
        return new int[]{(int) time, 5};
    }

    /**
     * 字符串转时间戳
     *
     * @param dateStr 字符串
     */
    public static long dateStrToLong(String dateStr) {
        // A ParsePosition parse returns null rather than throwing, so unparseable text ends in
        // NullPointerException at getTime; trailing text after a valid date, as in
        // "2015-12-23abc", is ignored, and the result is midnight in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = sdf.parse(dateStr, new ParsePosition(0));
        return date.getTime();
    }

    /**
     * 日期字符串转时间戳，失败时返回0
     *
     * @param dateStr 日期字符串
     */
    public static long dateToLong(String dateStr) {
        try {
            // The legacy Date(String) constructor throws IllegalArgumentException on text it
            // cannot read; that and any other Throwable become 0.
            Date date = new Date(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.getTimeInMillis();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 格式化日期
     *
     * @param millis 毫秒数
     * @return 年-月-日
     */
    public static String formatDate(String millis) {
        Calendar calendar = Calendar.getInstance();
        // millis must be decimal milliseconds, otherwise Long.parseLong throws
        // NumberFormatException.
        calendar.setTime(new Date(Long.parseLong(millis)));
        return StringUtil.buffer(String.valueOf(calendar.get(Calendar.YEAR)), "-", String.valueOf(calendar.get(Calendar.MONTH) + 1), "-", String.valueOf(calendar.get(Calendar.DATE)));
    }

    /**
     * 格式化时间
     *
     * @param millis 毫秒数
     * @return 时：分
     */
    public static String formatTime(String millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(Long.parseLong(millis)));
        // HOUR_OF_DAY is the 24-hour field (0–23) and neither part is padded, so 14:05 prints as 14:5.
        return StringUtil.buffer(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)), ":", String.valueOf(calendar.get(Calendar.MINUTE)));
    }

    /**
     * 时间戳转换成Date对象
     *
     * @param millis 时间戳
     * @return Date对象
     */
    public static Date longToDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.getTime();
    }

    /**
     * 日期字符串转化为长整形数
     * yyyy-MM-dd HH:mm:ss
     *
     * @param stringDate 日期字符串
     */
    public static long strToDate(String stringDate) {
        // Same null-on-failure parsing as dateStrToLong; HH is the 24-hour field.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = sdf.parse(stringDate, new ParsePosition(0));
        return date.getTime();
    }

    /**
     * long转字符串
     * yyyy年MM月dd日 HH:mm:ss
     */
    public static String toStringFormat(long millis) {
        // DateFormat.format accepts the boxed long as a Number of milliseconds; unlike formatDate,
        // this pattern pads month, day and time fields to two digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA);
        return sdf.format(millis);
    }

    /**
     * 格式化日期
     *
     * @param millis 毫秒数
     * @return yyyy-MM-dd
     */
    public static String formatDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(millis));
        return StringUtil.buffer(String.valueOf(calendar.get(Calendar.YEAR)), "-", String.valueOf(calendar.get(Calendar.MONTH) + 1), "-", String.valueOf(calendar.get(Calendar.DATE)));
    }
}
