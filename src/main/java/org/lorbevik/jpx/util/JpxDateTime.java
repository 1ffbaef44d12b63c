/*
 * Immutable pairing of a JpxDate and a JpxTime that compares, orders and hashes by both parts. It
 * converts to and from java.util.Date through a calendar fixed to GMT, so the fields hold UTC
 * wall-clock values. It also parses text made of a date and a time separated by one space.
 * Formatting hands each half to the date and time classes.
 */
package org.lorbevik.jpx.util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class JpxDateTime implements Comparable<JpxDateTime>, Cloneable {

	public final JpxDate date;
	public final JpxTime time;

	public JpxDateTime() {
		date = new JpxDate();
		time = new JpxTime();
	}

	public JpxDateTime(JpxDate date, JpxTime time) {
		JpxContract.ensureParameter(date != null, "date");
		JpxContract.ensureParameter(time != null, "time");

		this.date = date;
		this.time = time;
	}

	public JpxDateTime(int year, int month, int day, int hour, int minute, int second) {
		this.date = new JpxDate(year, month, day);
		this.time = new JpxTime(hour, minute, second);
	}

	public JpxDateTime(int year, int month, int day, int hour, int minute, int second, int nanosecond) {
		this.date = new JpxDate(year, month, day);
		this.time = new JpxTime(hour, minute, second, nanosecond);
	}

	/**
	 * Only whole seconds are taken from the Date; its milliseconds are not passed on to the time.
	 */
	public JpxDateTime(Date javaDate) {
		JpxContract.ensureParameter(javaDate != null, "javaDate");

		GregorianCalendar gregorianCalendar = new GregorianCalendar(_GMT_TIME_ZONE);
		gregorianCalendar.setTime(javaDate);
		this.date = new JpxDate(gregorianCalendar.get(Calendar.YEAR), gregorianCalendar.get(Calendar.MONTH) + 1, gregorianCalendar.get(Calendar.DAY_OF_MONTH));
		this.time = new JpxTime(gregorianCalendar.get(Calendar.HOUR_OF_DAY), gregorianCalendar.get(Calendar.MINUTE), gregorianCalendar.get(Calendar.SECOND));
	}

	@Override
	public JpxDateTime clone() {
		// Shallow copy: the clone shares the same date and time objects.
		try {
			return (JpxDateTime)super.clone();
		} catch(CloneNotSupportedException ex) {
			throw new RuntimeException("Failed to clone a JpxDateTime");
		}
	}

	@Override
	public int hashCode() {
		return this.date.hashCode() + this.time.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if((obj == null) || !(obj instanceof JpxDateTime)) {
			return false;
		}

		JpxDateTime op2 = (JpxDateTime)obj;

		if(!this.date.equals(op2.date) || !this.time.equals(op2.time)) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		return new StringBuilder(date.toString()).append(" ").append(time.toString()).toString();
	}

	@Override
	public int compareTo(JpxDateTime other) {
		// Null sorts first; otherwise the date decides, and the time only breaks ties.
		if(other == null) {
			return 1;
		}

		int deltaDate = this.date.compareTo(other.date);

		if(deltaDate != 0) {
			return deltaDate;
		}

		return this.time.compareTo(other.time);
	}

	public static JpxDateTime parseDateTime(String s) throws ParseException {
		JpxContract.ensureParameter(s != null, "s");

		try {
			// Exactly one space must separate the two parts; a doubled space yields an empty
			// middle chunk, three chunks in all, and fails. Errors from either part parser are
			// rethrown as a fresh ParseException on the whole string.
			String[] chunks = s.split(" ");

			if(chunks.length != 2) {
				throw new ParseException(s, 0);
			}

			JpxDate date = JpxDate.parseDate(chunks[0]);
			JpxTime time = JpxTime.parseTime(chunks[1]);

			return new JpxDateTime(date, time);
		} catch(Throwable ex) {
			throw new ParseException(s, 0);
		}
	}

	/**
	 * The short and long forms differ only in how JpxTime renders the time half.
	 */
	public String toShortString() {
		return new StringBuilder(date.toString()).append(" ").append(time.toShortString()).toString();
	}

	public String toLongString() {
		return new StringBuilder(date.toString()).append(" ").append(time.toLongString()).toString();
	}

	public static JpxDateTime utcNow() {
		Date javaDate = new Date();
		GregorianCalendar gregorianCalendar = new GregorianCalendar(_GMT_TIME_ZONE);
		gregorianCalendar.setTime(javaDate);
		// Milliseconds are scaled to nanoseconds, so 250 ms is passed as 250,000,000.
		return new JpxDateTime(
				gregorianCalendar.get(Calendar.YEAR),
				gregorianCalendar.get(Calendar.MONTH) + 1,
				gregorianCalendar.get(Calendar.DAY_OF_MONTH),
				gregorianCalendar.get(Calendar.HOUR_OF_DAY),
				gregorianCalendar.get(Calendar.MINUTE),
				gregorianCalendar.get(Calendar.SECOND),
				gregorianCalendar.get(Calendar.MILLISECOND) * 1000000
			);
	}

	/**
	 * A fresh calendar starts at the current instant, but every field from year down to
	 * millisecond is overwritten, so the result depends only on this value. Nanoseconds are
	 * truncated to milliseconds, so 1,999,999 becomes 1.
	 */
	public Date toJavaDate() {
		GregorianCalendar gregorianCalendar = new GregorianCalendar(_GMT_TIME_ZONE);

		gregorianCalendar.set(Calendar.YEAR, this.date.year);
		gregorianCalendar.set(Calendar.MONTH, this.date.month - 1);
		gregorianCalendar.set(Calendar.DAY_OF_MONTH, this.date.day);
		gregorianCalendar.set(Calendar.HOUR_OF_DAY, this.time.hour);
		gregorianCalendar.set(Calendar.MINUTE, this.time.minute);
		gregorianCalendar.set(Calendar.SECOND, this.time.second);
		gregorianCalendar.set(Calendar.MILLISECOND, this.time.nanosecond / 1000000);

		return gregorianCalendar.getTime();
	}

	private static final TimeZone _GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");

}
