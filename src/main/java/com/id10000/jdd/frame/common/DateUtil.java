package com.id10000.jdd.frame.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类. Every time argument is in milliseconds; callers scale server seconds by 1000
 * first. The getDistance* methods take a duration, not a point in time.
 */
public class DateUtil {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 按格式输出时间, for example ("yyyy-MM-dd", 0) gives "1970-01-01" in UTC.
     */
    public static String longToString(String format, long time) {
        return new SimpleDateFormat(format).format(new Date(time));
    }

    /**
     * 按格式解析时间. Text that does not match the format gives 0.
     */
    public static long stringToLong(String format, String time) {
        try {
            return new SimpleDateFormat(format).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 是否今天
     */
    public static boolean isToday(long time) {
        return getTimesmorning(time) == getTimesmorning();
    }

    /**
     * 今天0点
     */
    public static long getTimesmorning() {
        return getTimesmorning(System.currentTimeMillis());
    }

    /**
     * 当天最后一毫秒, for example 2020-05-01 10:00 gives 2020-05-01 23:59:59.999.
     */
    public static long getTimesnight(long time) {
        return getTimesmorning(time) + DAY - 1;
    }

    private static long getTimesmorning(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 聊天时间(非今天): "昨天 HH:mm", "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm".
     */
    public static String StringData(long time) {
        long today = getTimesmorning();
        if (time >= today - DAY && time < today) {
            return longToString("昨天 HH:mm", time);
        }
        if (longToString("yyyy", time).equals(longToString("yyyy", today))) {
            return longToString("MM-dd HH:mm", time);
        }
        return longToString("yyyy-MM-dd HH:mm", time);
    }

    /**
     * 月日, for example "5月1日".
     */
    public static String StringData3(long time) {
        return longToString("M月d日", time);
    }

    /**
     * 浏览记录分组日期: "今天", "昨天", "MM月dd日" this year, else "yyyy年MM月dd日".
     */
    public static String getTime2(long time) {
        long today = getTimesmorning();
        if (time >= today && time < today + DAY) {
            return "今天";
        }
        if (time >= today - DAY && time < today) {
            return "昨天";
        }
        if (longToString("yyyy", time).equals(longToString("yyyy", today))) {
            return longToString("MM月dd日", time);
        }
        return longToString("yyyy年MM月dd日", time);
    }

    /**
     * 已读时间, followed by one space so the read label reads "HH:mm 已读". Other days add
     * the date: "MM-dd HH:mm ".
     */
    public static String getTime3(long time) {
        if (isToday(time)) {
            return longToString("HH:mm ", time);
        }
        return longToString("MM-dd HH:mm ", time);
    }

    /**
     * 注册时间, "yyyy-MM-dd".
     */
    public static String getTimeString4(long time) {
        return longToString("yyyy-MM-dd", time);
    }

    /**
     * 提现记录时间, "yyyy-MM-dd HH:mm".
     */
    public static String getTimeString6(long time) {
        return longToString("yyyy-MM-dd HH:mm", time);
    }

    /**
     * 两位数字, for example 5 gives "05". Callers put "00:" in front for seconds.
     */
    public static String getTimeString(int time) {
        return String.format("%02d", time);
    }

    /**
     * 秒转 "mm:ss", for example 75 gives "01:15".
     */
    public static String getMinutesBysecond(int second) {
        return String.format("%02d:%02d", second / 60, second % 60);
    }

    /**
     * 相隔天数, whole days in the duration, for example 36 hours gives 1.
     */
    public static long getDistanceDay(long time) {
        return time / DAY;
    }

    /**
     * 剩余时间, "d天h小时m分钟" with leading zero units left out, for example 90 minutes gives
     * "1小时30分钟".
     */
    public static String getDistanceTime(long time) {
        long day = time / DAY;
        long hour = time % DAY / HOUR;
        long min = time % HOUR / MINUTE;
        if (day > 0) {
            return day + "天" + hour + "小时" + min + "分钟";
        }
        if (hour > 0) {
            return hour + "小时" + min + "分钟";
        }
        return min + "分钟";
    }

    /**
     * 倒计时, "h小时m分s秒" with leading zero units left out, for example 125 seconds gives
     * "2分5秒".
     */
    public static String getDistanceTime2(long time) {
        long hour = time / HOUR;
        long min = time % HOUR / MINUTE;
        long sec = time % MINUTE / SECOND;
        if (hour > 0) {
            return hour + "小时" + min + "分" + sec + "秒";
        }
        if (min > 0) {
            return min + "分" + sec + "秒";
        }
        return sec + "秒";
    }

    /**
     * 多久之前(分享素材): "刚刚" under a minute, then minutes, hours, days.
     */
    public static String getDistanceTime4(long time) {
        return agoText(time);
    }

    /**
     * 多久之前(团队成员): same wording as getDistanceTime4.
     */
    public static String getDistanceTime5(long time) {
        return agoText(time);
    }

    private static String agoText(long time) {
        if (time < MINUTE) {
            return "刚刚";
        }
        if (time < HOUR) {
            return time / MINUTE + "分钟前";
        }
        if (time < DAY) {
            return time / HOUR + "小时前";
        }
        return time / DAY + "天前";
    }

    /**
     * 时间段起止时间, unix seconds as strings {start, end}. 0 is today, 1 yesterday, any other n
     * the last n days including today. Every range ends at the last second of its last day.
     */
    public static String[] getStartEndTime(int day) {
        long today = getTimesmorning();
        long start;
        long end;
        if (day == 0) {
            start = today;
            end = today + DAY - 1;
        } else if (day == 1) {
            start = today - DAY;
            end = today - 1;
        } else {
            start = today - (day - 1) * DAY;
            end = today + DAY - 1;
        }
        return new String[]{String.valueOf(start / SECOND), String.valueOf(end / SECOND)};
    }
}
