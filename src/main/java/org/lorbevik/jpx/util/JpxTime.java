/*
 * Holds a time of day as four public final fields. Every checking constructor validates them
 * through isValidTime, so any instance has hour 0–23, minute and second 0–59, and nanosecond
 * 0–999999999. Values come from the constructors, from parseTime, which reads "H:M" or
 * "H:M:S.fraction" text, or from utcNow, which reads the current GMT clock. Output comes in three
 * widths: toShortString gives hours and minutes, toString adds seconds, and toLongString adds nine
 * fraction digits. Equality covers all four fields, while hashCode and compareTo look only down to
 * the second.
 */
package org.lorbevik.jpx.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Represents an immutable time of day.
 */
public final class JpxTime implements Comparable<JpxTime>, Cloneable
{

    public final int hour;

    public final int minute;

    public final int second;

    public final int nanosecond;

    /**
     * Midnight, all fields zero. This is the only constructor that skips isValidTime, since zeros
     * are in range.
     */
    public JpxTime()
    {
        this.hour = 0;
        this.minute = 0;
        this.second = 0;
        this.nanosecond = 0;
    }

    public JpxTime(int hour, int minute)
    {
        JpxContract.ensure(isValidTime(hour, minute, 0, 0), "Time is invalid");
        this.hour = hour;
        this.minute = minute;
        this.second = 0;
        this.nanosecond = 0;
    }

    public JpxTime(int hour, int minute, int second)
    {
        JpxContract.ensure(
                isValidTime(hour, minute, second, 0), "Time is invalid");
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.nanosecond = 0;
    }

    public JpxTime(int hour, int minute, int second, int nanosecond)
    {
        JpxContract.ensure(isValidTime(hour, minute, second, nanosecond),
                "Time is invalid");
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.nanosecond = nanosecond;
    }

    @Override
    public JpxTime clone()
    {
        try
        {
            return (JpxTime)super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new RuntimeException("Failed to clone a JpxTime");
        }
    }

    @Override
    public int hashCode()
    {
        // Seconds since midnight, from 0 to 86399; for 01:02:03 it is (1*60+2)*60+3 = 3723.
        // Nanoseconds are left out, and equal times still hash alike because equals compares every
        // field used here.
        return (hour * 60 + minute) * 60 + second;
    }

    @Override
    public boolean equals(Object obj)
    {
        if ((obj != null) && (obj instanceof JpxTime))
        {
            JpxTime other = (JpxTime)obj;
            if ((hour == other.hour) && (minute == other.minute)
                    && (second == other.second)
                    && (nanosecond == other.nanosecond))
            {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public String toString()
    {
        // Nanoseconds are not printed, so 07:05:09.5 comes out as "07:05:09".
        DecimalFormat format2 = new DecimalFormat("00");
        return new StringBuilder(format2.format(hour)).append(":")
                .append(format2.format(minute)).append(":")
                .append(format2.format(second)).toString();
    }

    @Override
    public int compareTo(JpxTime other)
    {
        // A null argument counts as smaller than any time.
        if (other == null)
        {
            return 1;
        }
        // Each difference is bounded by the field ranges (at most 23 or 59 in size), so the
        // subtraction cannot overflow. Nanoseconds are never compared, so 10:00:00.5 and 10:00:00
        // compare as 0.
        int deltaHour = hour - other.hour;
        if (deltaHour != 0)
        {
            return deltaHour;
        }

        int deltaMinute = minute - other.minute;
        if (deltaMinute != 0)
        {
            return deltaMinute;
        }

        return second - other.second;
    }

    /**
     * Static range check used by the constructors. Second 60 is rejected, so a leap second cannot
     * be represented.
     */
    public static boolean isValidTime(
            int hour, int minute, int second, int nanosecond)
    {
        if ((hour < 0) || (hour > 23))
        {
            return false;
        }
        if ((minute < 0) || (minute > 59))
        {
            return false;
        }
        if ((second < 0) || (second > 59))
        {
            return false;
        }
        if ((nanosecond < 0) || (nanosecond > 999999999))
        {
            return false;
        }
        return true;
    }

    public static JpxTime parseTime(String s) throws ParseException
    {
        JpxContract.ensureParameter(s != null, "s");
        try
        {
            String chunks[] = s.split(":");
            // Two chunks mean hours and minutes, and three add seconds with an optional fraction;
            // any other count throws a ParseException. String.split drops trailing empty strings,
            // so "10:30:" yields two chunks and parses as 10:30.
            if (chunks.length == 2)
            {
                int hour = Integer.parseInt(chunks[0]);
                int minute = Integer.parseInt(chunks[1]);
                return new JpxTime(hour, minute);
            }
            else if (chunks.length == 3)
            {
                int hour = Integer.parseInt(chunks[0]);
                int minute = Integer.parseInt(chunks[1]);
                // The fraction's digits give the nanoseconds exactly, so .1 yields 100000000.
                BigDecimal secondAndNanosecond = new BigDecimal(chunks[2]);
                // intValue drops the fraction, so "07.25" gives second 7. The remaining 0.25,
                // moved nine places, gives 250000000, and digits beyond the ninth are truncated.
                int second = secondAndNanosecond.intValue();
                int nanosecond = secondAndNanosecond.subtract(
                        new BigDecimal(second)).movePointRight(9).intValue();
                return new JpxTime(hour, minute, second, nanosecond);
            }
            throw new ParseException(s, 0);
        }
        catch (Throwable ex)
        {
            // Anything thrown in the try ends here, such as a NumberFormatException from
            // Integer.parseInt or BigDecimal. It is reported as a ParseException at offset 0 that
            // carries the whole input.
            throw new ParseException(s, 0);
        }
    }

    /**
     * Hours and minutes, zero padded: 7:05 gives "07:05".
     */
    public String toShortString()
    {
        DecimalFormat format2 = new DecimalFormat("00");
        return new StringBuilder(format2.format(hour)).append(":")
                .append(format2.format(minute)).toString();
    }

    public String toLongString()
    {
        DecimalFormat format2 = new DecimalFormat("00");
        // Nine fixed digits keep the fraction exact: 07:05:09 with 1500 ns gives
        // "07:05:09.000001500".
        DecimalFormat format9 = new DecimalFormat("000000000");
        return new StringBuilder(format2.format(hour)).append(":")
                .append(format2.format(minute)).append(":")
                .append(format2.format(second)).append(".")
                .append(format9.format(nanosecond)).toString();
    }

    /**
     * Reads the current instant in GMT. MILLISECOND times 1000000 gives nanoseconds, so the last
     * six fraction digits are always zero.
     */
    public static JpxTime utcNow()
    {
        Date javaDate = new Date();
        GregorianCalendar gregorianCalendar = new GregorianCalendar(
                _GMT_TIME_ZONE);
        gregorianCalendar.setTime(javaDate);
        return new JpxTime(
                gregorianCalendar.get(GregorianCalendar.HOUR_OF_DAY),
                gregorianCalendar.get(GregorianCalendar.MINUTE),
                gregorianCalendar.get(GregorianCalendar.SECOND),
                gregorianCalendar.get(GregorianCalendar.MILLISECOND) * 1000000);
    }

    /**
     * Using GMT keeps utcNow independent of the JVM's default time zone.
     */
    private static final TimeZone _GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");

}
