/*
 * Formats and parses date-time strings and derives expiry times from a start time plus a trip
 * duration. Shared static SimpleDateFormat instances hold the patterns. The static block pins most
 * of them, and the shared calendar, to the Asia/Karachi zone, while timeFormat24h and
 * dateFormatDefault keep the device zone. Expiry methods parse the start with isoDateTimeZFormat,
 * add the duration plus a buffer of about 30%, and format the result, returning null when parsing
 * fails. Display methods parse with isoDateTimeFormat and return readable text, or an empty string
 * on empty or unparseable input.
 */
package com.garlevio.cab.util;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatting utilities.
 */
public class DateFormatHelper {

    /**
     * Zone used by the static block and by the Karachi-specific methods below.
     */
    public static final TimeZone karachiTimeZone = TimeZone.getTimeZone("Asia/Karachi");

    public static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Has the same pattern and zone as isoDateTimeZFormat. In both, the quoted Z is literal text,
     * not a zone, so a parsed value is read as wall time in the formatter's zone, which is Karachi
     * after the static block.
     */
    public static final SimpleDateFormat isoDateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    public static final SimpleDateFormat isoDateTimeZFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    /**
     * "EEEE" is the full weekday name, so this yields text like "Monday, Jan 05,2015
     * 09:30 AM".
     */
    public static final SimpleDateFormat longDateTimeFormat =
            new SimpleDateFormat("EEEE, MMM dd,yyyy hh:mm a", Locale.US);
    public static final SimpleDateFormat timeFormat12h =
            new SimpleDateFormat("hh:mm a", Locale.US);
    public static final SimpleDateFormat timeFormat24h =
            new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final SimpleDateFormat dateFormatDefault =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat monthDayFormat =
            new SimpleDateFormat("MMM dd", Locale.US);
    public static final SimpleDateFormat isoLocalDateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    public static final SimpleDateFormat dayOfMonthFormat = new SimpleDateFormat("dd", Locale.US);

    public static final SimpleDateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Shared and mutable, pinned to Karachi; getRelativeTime overwrites its time on every call.
     */
    public static Calendar calendar = Calendar.getInstance();

    static {
        // Runs once at class load, before any method can use these formatters; a formatter left
        // out here formats in the device zone.
        calendar.setTimeZone(karachiTimeZone);
        isoDateTimeFormat.setTimeZone(karachiTimeZone);
        isoDateTimeZFormat.setTimeZone(karachiTimeZone);
        dateTimeFormat.setTimeZone(karachiTimeZone);
        timeFormat12h.setTimeZone(karachiTimeZone);
        dateFormat.setTimeZone(karachiTimeZone);
        isoLocalDateTimeFormat.setTimeZone(karachiTimeZone);
        monthDayFormat.setTimeZone(karachiTimeZone);
        longDateTimeFormat.setTimeZone(karachiTimeZone);
        dayOfMonthFormat.setTimeZone(karachiTimeZone);
    }


    public static String formatIsoDateTime(Calendar cal) {
        return isoDateTimeZFormat.format(cal.getTime());
    }

    public static String formatDateTime(Calendar cal) {
        return dateTimeFormat.format(cal.getTime());
    }

    /**
     * Rounds the duration to whole hours, adds 30% of those hours (also rounded), and returns the
     * start plus that many hours, or null if startTime does not parse. Example: 150 minutes is 2.5
     * hours, rounded to 3; 30% of 3 is 0.9, rounded to 1, so 4 hours are added.
     */
    public static String getExpiryIsoDateTime(String startTime, int durationInMinutes) {
        String expiryTime = null;
        try {
            Date depDate = isoDateTimeZFormat.parse(startTime);
            Calendar depTime = Calendar.getInstance();
            depTime.setTime(depDate);

            DashLog.debug("Start Time:>>", isoDateTimeZFormat.format(depTime.getTime()));
            //Duration in hours, rounded
            double duration = Math.round(durationInMinutes / 60.0);
            // add a ~30% buffer to the duration
            duration = duration + Math.round(.3 * duration);

            long roundUpDuration = Math.round(duration);
            // A duration under 30 minutes rounds to 0 hours, so the expiry equals the start.
            depTime.add(Calendar.HOUR_OF_DAY, (int) roundUpDuration);

            DashLog.debug("ExpiryTime:>>", isoDateTimeZFormat.format(depTime.getTime()));
            expiryTime = isoDateTimeFormat.format(depTime.getTime());
        } catch (ParseException e) {
            DashLog.errorWithException("Exception", "DateTime Parse exception", e);
        }
        return expiryTime;
    }

    /**
     * Applies the same buffer in minutes, with no hour rounding. 100 minutes becomes 130, and 95
     * becomes 95 + round(28.5) = 124.
     */
    public static String getExpiryIsoDateTimeExact(String startTime, int durationInMinutes) {
        String expiryTime = null;
        try {
            Date depDate = isoDateTimeZFormat.parse(startTime);
            Calendar depTime = Calendar.getInstance();
            depTime.setTime(depDate);

            DashLog.debug("Start Time:>>", isoDateTimeZFormat.format(depTime.getTime()));

            double duration = durationInMinutes;
            // add a ~30% buffer to the duration
            duration = duration + Math.round(.3 * duration);

            long roundUpDuration = Math.round(duration);
            depTime.add(Calendar.MINUTE, (int) roundUpDuration);

            DashLog.debug("ExpiryTime:>>", isoDateTimeZFormat.format(depTime.getTime()));
            expiryTime = isoDateTimeFormat.format(depTime.getTime());
        } catch (ParseException e) {
            DashLog.errorWithException("Exception", "DateTime Parse exception", e);
        }
        return expiryTime;
    }

    /**
     * Works like getExpiryIsoDateTimeExact, then adds the given hours on top; zero or negative
     * hours add nothing.
     */
    public static String getExpiryIsoDateTimeWithHours(String startTime, int durationInMinutes,
            int hours) {
        String expiryTime = null;
        try {
            Date depDate = isoDateTimeZFormat.parse(startTime);
            Calendar depTime = Calendar.getInstance();
            depTime.setTime(depDate);

            DashLog.debug("Start Time:>>", isoDateTimeZFormat.format(depTime.getTime()));

            double duration = durationInMinutes;
            // add a ~30% buffer to the duration
            duration = duration + Math.round(.3 * duration);

            long roundUpDuration = Math.round(duration);
            depTime.add(Calendar.MINUTE, (int) roundUpDuration);

            if (hours > 0) {
                depTime.add(Calendar.HOUR_OF_DAY, hours);
            }

            DashLog.debug("ExpiryTime:>>", isoDateTimeZFormat.format(depTime.getTime()));
            expiryTime = isoDateTimeFormat.format(depTime.getTime());
        } catch (ParseException e) {
            DashLog.errorWithException("Exception", "DateTime Parse exception", e);
        }
        return expiryTime;
    }


    /**
     * Keeps the time of day of startTime but moves it to today's date, then adds the buffered
     * duration in minutes. Unlike the other expiry methods, it formats the result with
     * isoDateTimeZFormat.
     */
    public static String getExpiryDate(String startTime, int durationInMinutes) {
        String expiryTime = null;
        try {
            Date departure = isoDateTimeZFormat.parse(startTime);
            Calendar depTime = Calendar.getInstance();
            depTime.setTime(departure);

            Calendar currentDate = Calendar.getInstance();
            // Calendar.getInstance() uses the device zone, so "today" comes from the device clock
            // and zone.
            depTime.set(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                    currentDate.get(Calendar.DATE));
            DashLog.debug("Start Time:>>", isoDateTimeZFormat.format(depTime.getTime()));

            double duration = durationInMinutes;

            duration = duration + Math.round(.3 * duration);

            long roundUpDuration = Math.round(duration);
            depTime.add(Calendar.MINUTE, (int) roundUpDuration);
            DashLog.debug("ExpiryTime:>>", isoDateTimeZFormat.format(depTime.getTime()));
            expiryTime = isoDateTimeZFormat.format(depTime.getTime());
        } catch (ParseException e) {
            DashLog.errorWithException("Exception", "DateTime Parse exception", e);
        }
        return expiryTime;
    }


    /**
     * Returns the day of week (0 = Sunday) of the given date time.
     */
    public static int getDayOfWeek(String startTime) {
        // Input must match dateTimeFormat, as in "2015-01-05 09:30:00". On a parse failure this
        // returns 0, the same value as Sunday.
        int day = 0;
        try {
            Date weekDate = dateTimeFormat.parse(startTime);
            Calendar cal = Calendar.getInstance(karachiTimeZone);
            cal.setTime(weekDate);
            DashLog.debug("Day Of Week>>", "" + cal.get(Calendar.DAY_OF_WEEK));
            // Calendar numbers Sunday as 1 through Saturday as 7, so subtracting 1 gives 0 to 6.
            day = cal.get(Calendar.DAY_OF_WEEK) - 1;
        } catch (ParseException e) {
            DashLog.errorWithException("Exception", "DateTime Parse exception", e);
        }
        return day;
    }

    /**
     * Uses the same 0 to 6 scale as getDayOfWeek, but for the current moment in the device zone.
     */
    public static int getCurrentDayOfWeek() {
        Calendar date = Calendar.getInstance();
        DashLog.debug("Day Of Week>>", "" + date.get(Calendar.DAY_OF_WEEK));
        return date.get(Calendar.DAY_OF_WEEK) - 1;
    }


    /**
     * Returns the parsed time, or the current time when the string is null, empty or unparseable,
     * so callers always get a non-null Calendar.
     */
    public static Calendar parseIsoCalendar(String dateTimeIso) {
        Calendar calendar;
        if (TextUtils.isEmpty(dateTimeIso)) {
            calendar = Calendar.getInstance();
        }
        else {
            try {
                Date date = isoDateTimeFormat.parse(dateTimeIso);
                calendar = Calendar.getInstance();
                calendar.setTime(date);
            } catch (ParseException e) {
                DashLog.errorWithException("Exception", "Parse exception", e);
                calendar = Calendar.getInstance();
            }
        }
        return calendar;
    }

    /**
     * Today's date as yyyy-MM-dd in Karachi, since dateFormat is pinned to that zone.
     */
    public static String getCurrentDate() {
        Calendar local = Calendar.getInstance();
        return dateFormat.format(local.getTime());
    }

    /**
     * Returns "" for empty input or a parse failure. Otherwise it parses in Karachi and writes the
     * month, the day with its ordinal suffix and the 12-hour time in the device zone, as "Jan
     * 21st, 09:30 AM".
     */
    public static String formatOrdinalDateLocal(String dateTimeUtcIso) {
        String strDate = "";
        if (TextUtils.isEmpty(dateTimeUtcIso)) {
            strDate = "";
        }
        else {
            try {
                Date date = isoDateTimeFormat.parse(dateTimeUtcIso);
                // Takes the two-digit day of month in the device zone, such as "01" or "21", only
                // to choose the suffix.
                String currentDay = new SimpleDateFormat("dd", Locale.US).format(date);
                // ordinalDateFormat returns a new formatter on each call, so setting its zone here
                // leaves the shared formatters untouched.
                SimpleDateFormat dateFormat = ordinalDateFormat(currentDay);
                dateFormat.setTimeZone(TimeZone.getDefault());
                strDate = dateFormat.format(date);
                return strDate;
            } catch (ParseException e) {
                DashLog.errorWithException("Exception", "Parse exception", e);
            }
        }
        return strDate;
    }

    /**
     * Same as formatOrdinalDateLocal, except that both the suffix day and the output are taken in
     * Karachi.
     */
    public static String formatOrdinalDateKarachi(String dateTimeUtcIso) {
        String strDate = "";
        if (TextUtils.isEmpty(dateTimeUtcIso)) {
            strDate = "";
        }
        else {
            try {
                Date date = isoDateTimeFormat.parse(dateTimeUtcIso);
                String currentDay = dayOfMonthFormat.format(date);
                SimpleDateFormat dateFormat = ordinalDateFormat(currentDay);
                dateFormat.setTimeZone(karachiTimeZone);
                strDate = dateFormat.format(date);
                return strDate;
            } catch (ParseException e) {
                DashLog.errorWithException("Exception", "Parse exception", e);
            }
        }
        return strDate;
    }

    /**
     * Picks the suffix from the end of a two-digit day. "01" and "21" end in 1 but not 11, so they
     * get "st"; "22" gets "nd" and "23" gets "rd"; "11", "12" and "13" fall through to "th".
     */
    private static SimpleDateFormat ordinalDateFormat(String currentDay) {
        SimpleDateFormat dateFormat;
        if (currentDay.endsWith("1") && !currentDay.endsWith("11")) {
            dateFormat = new SimpleDateFormat("MMM d'st', hh:mm a", Locale.US);
        } else if (currentDay.endsWith("2") && !currentDay.endsWith("12")) {
            dateFormat = new SimpleDateFormat("MMM d'nd', hh:mm a", Locale.US);
        } else if (currentDay.endsWith("3") && !currentDay.endsWith("13")) {
            dateFormat = new SimpleDateFormat("MMM d'rd', hh:mm a", Locale.US);
        } else {
            dateFormat = new SimpleDateFormat("MMM d'th', hh:mm a", Locale.US);
        }
        return dateFormat;
    }

    /**
     * Parses with isoLocalDateTimeFormat, in Karachi, and describes the gap to now at a resolution
     * of seconds. If the string does not parse, parseToMillis falls back to now.
     */
    public static String getRelativeTime(String isoLocalDateTime) {
        DashLog.debug(">>Date>>", isoLocalDateTime);
        long time = parseIsoLocalMillis(isoLocalDateTime);
        calendar.setTimeInMillis(time);
        CharSequence relativeTime = DateUtils
                .getRelativeTimeSpanString(calendar.getTimeInMillis(), System.currentTimeMillis(),
                        DateUtils.SECOND_IN_MILLIS);
        return relativeTime.toString();
    }

    private static long parseIsoLocalMillis(String isoDateTimeLocal) {
        return parseToMillis(isoDateTimeLocal, isoLocalDateTimeFormat);
    }

    /**
     * Starts from the current time so that a parse failure, which is only printed, yields now
     * instead of throwing; every exception is caught here.
     */
    private static long parseToMillis(String isoDateTimeLocal, SimpleDateFormat format) {
        Date date = new Date();
        try {
            date = format.parse(isoDateTimeLocal);
            DashLog.debug(">>Date>>", date.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Returns "" for empty input or a parse failure; otherwise returns the full weekday text of
     * longDateTimeFormat in Karachi.
     */
    public static String formatLongDateTime(String isoUTCDateTime) {
        String strDate = "";
        if (TextUtils.isEmpty(isoUTCDateTime)) {
            strDate = "";
        } else {
            try {
                Date date = isoDateTimeFormat.parse(isoUTCDateTime);
                strDate = longDateTimeFormat.format(date);
            } catch (ParseException e) {
                DashLog.errorWithException("Exception", "Parse exception", e);
            }
        }
        return strDate;
    }

    /**
     * Returns "" for empty input or a parse failure; otherwise returns text like "Jan 05" in
     * Karachi.
     */
    public static String formatMonthDay(String isoUTCDateTime) {
        String strDate = "";
        if (TextUtils.isEmpty(isoUTCDateTime)) {
            strDate = "";
        } else {
            try {
                Date date = isoDateTimeFormat.parse(isoUTCDateTime);
                strDate = monthDayFormat.format(date);
            } catch (ParseException e) {
                DashLog.errorWithException("Exception", "Parse exception", e);
            }
        }
        return strDate;
    }
}
