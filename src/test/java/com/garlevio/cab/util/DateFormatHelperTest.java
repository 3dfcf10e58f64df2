/*
 * Checks DateFormatHelper's expiry arithmetic, its weekday numbering and its long date format on
 * fixed timestamps; the calls share no state.
 */
package com.garlevio.cab.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateFormatHelperTest {

    @Test
    public void expiryAddsTheDurationAndAThirdOfIt() {
        // 45 minutes plus round(13.5) = 14 minutes of buffer.
        assertEquals("2015-01-05T10:29:00Z", DateFormatHelper.getExpiryIsoDateTimeExact("2015-01-05T09:30:00Z", 45));
        // Whole hours come on top of that.
        assertEquals("2015-01-05T12:29:00Z", DateFormatHelper.getExpiryIsoDateTimeWithHours("2015-01-05T09:30:00Z", 45, 2));
        // Text that cannot be parsed gives null rather than an exception.
        assertNull(DateFormatHelper.getExpiryIsoDateTimeExact("not a date", 45));
        // Rounded to hours: 2 hours and round(0.6) = 1 hour of buffer.
        assertEquals("2015-01-05T12:30:00Z", DateFormatHelper.getExpiryIsoDateTime("2015-01-05T09:30:00Z", 120));
    }

    @Test
    public void dayOfWeekCountsFromSunday() {
        // The first timestamp is a Sunday and gives 0; the day after gives 1.
        assertEquals(0, DateFormatHelper.getDayOfWeek("2015-01-04 09:30:00"));
        assertEquals(1, DateFormatHelper.getDayOfWeek("2015-01-05 09:30:00"));
    }

    @Test
    public void longDateTimeShowsTheWeekday() {
        // The time is shown at the same hour and minute as the Z timestamp given.
        assertEquals("Monday, Jan 05,2015 04:30 AM", DateFormatHelper.formatLongDateTime("2015-01-05T04:30:00Z"));
    }
}
