/*
 * Immutable calendar date made of a year, a month from 1 to 12 and a day, checked on construction
 * against the Gregorian leap-year rule. Static helpers test validity and look up month lengths in
 * a two-row table. parseDate turns text of the form year-month-day into a date, and utcNow reads
 * today's date in GMT. Dates order by year, then month, then day, and print zero-padded.
 */
package org.lorbevik.jpx.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class JpxDate implements Comparable<JpxDate>, Cloneable {

	public final int year;
	public final int month;
	public final int day;

	/**
	 * Defaults to 1970-01-01 by setting the fields directly.
	 */
	public JpxDate() {
		this.year = 1970;
		this.month = 1;
		this.day = 1;
	}

	/**
	 * An impossible date such as 2023-02-29 throws JpxContractException, not
	 * IllegalArgumentException.
	 */
	public JpxDate(int year, int month, int day) {
		JpxContract.ensure(isValidDate(year, month, day), "The date is invalid");
		this.year = year;
		this.month = month;
		this.day = day;
	}

	@Override
	public JpxDate clone() {
		try {
			return (JpxDate)super.clone();
		} catch(CloneNotSupportedException ex) {
			throw new RuntimeException("Failed to clone a JpxDate");
		}
	}

	@Override
	public int hashCode() {
		// Packs the fields into one int: 2020-03-05 gives (2020*12+3)*30+5 = 727295.
		return (year * 12 + month) * 30 + day;
	}

	@Override
	public boolean equals(Object obj) {
		if((obj == null) || !(obj instanceof JpxDate)) {
			return false;
		}

		JpxDate op2 = (JpxDate)obj;

		if((this.year != op2.year) || (this.month != op2.month) || (this.day != op2.day)) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		DecimalFormat format2 = new DecimalFormat("00");
		DecimalFormat format4 = new DecimalFormat("0000");
		return new StringBuilder(format4.format(year)).append("-").append(format2.format(this.month)).append("-").append(format2.format(this.day)).toString();
	}

	@Override
	public int compareTo(JpxDate other) {
		if(other == null) {
			return 1;
		}

		int deltaYear = this.year - other.year;
		if(deltaYear != 0) {
			return deltaYear;
		}

		int deltaMonth = this.month - other.month;
		if(deltaMonth != 0) {
			return deltaMonth;
		}

		return this.day - other.day;
	}

	public static boolean isValidDate(int year, int month, int day) {
		// Year and month are tested before daysInMonth is reached, so short-circuiting keeps that
		// method's contract checks from throwing for out-of-range input.
		if((year <= 0) || (month < 1) || (month > 12) || (day < 1) || (day > daysInMonth(year, month))) {
			return false;
		}

		return true;
	}

	public static boolean isLeapYear(int year) {
		JpxContract.ensureParameter(year > 0, "year");

		// Divisible by 4 but not by 100, or divisible by 400: 1900 is not a leap year, 2000 is.
		if(((year % 4) == 0) && ((year % 100) != 0) || ((year % 400) == 0)) {
			return true;
		}

		return false;
	}

	public static int daysInMonth(int year, int month) {
		JpxContract.ensureParameter(year > 0, "year");
		JpxContract.ensureParameter((month >= 1) && (month <= 12), "month");

		// Row 1 of the table holds leap-year lengths, so daysInMonth(2024, 2) reads [1][1] = 29.
		return _DAYS_IN_MONTH[isLeapYear(year) ? 1 : 0][month - 1];
	}

	public static JpxDate parseDate(String s) throws ParseException {
		JpxContract.ensureParameter(s != null, "s");

		// Any failure, including a non-numeric part or an impossible date, is reported as a
		// ParseException at offset 0; "2021-02-29", for example, fails in the constructor.
		try {
			String[] chunks = s.split("-");

			if(chunks.length != 3) {
				throw new ParseException(s, 0);
			}

			int year = Integer.parseInt(chunks[0]);
			int month = Integer.parseInt(chunks[1]);
			int day = Integer.parseInt(chunks[2]);

			return new JpxDate(year, month, day);
		} catch(Throwable ex) {
			throw new ParseException(s, 0);
		}
	}

	public static JpxDate utcNow() {
		Date javaDate = new Date();
		GregorianCalendar gregorianCalendar = new GregorianCalendar(_GMT_TIME_ZONE);
		gregorianCalendar.setTime(javaDate);
		return new JpxDate(gregorianCalendar.get(Calendar.YEAR), gregorianCalendar.get(Calendar.MONTH) + 1, gregorianCalendar.get(Calendar.DAY_OF_MONTH));
	}

	private static final int[][] _DAYS_IN_MONTH = { { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 }, { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 } };
	private static final TimeZone _GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");

}
