/*
 * Checks how the text formatting helpers capitalize strings, group digits by locale, and write
 * byte counts either exactly or in approximate units.
 */
package org.lorbevik.jpx.text;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class JpxFormattingTest {

    @Test
    public void capitalizesAndFormatsQuantitiesAndSizes() {
        assertEquals("Hello world", JpxFormatting.capitalize("hello world"));
        assertEquals("", JpxFormatting.capitalize(""));
        assertEquals("-1,234,567", JpxFormatting.formatQuantity(Locale.ENGLISH, -1234567));
        assertEquals("999", JpxFormatting.formatQuantity(Locale.ENGLISH, 999));
        // The exact form groups every digit and keeps the plain unit, even for a count that is
        // exactly one binary megabyte.
        assertEquals("1,048,576 bytes", JpxFormatting.formatExactSize(Locale.ENGLISH, 1048576));

        // Each branch of the approximation: bytes, below 10, below 100, below 1000, below 1 after
        // a division, and the gigabyte ceiling.
        assertEquals("0 bytes", JpxFormatting.formatApproximateSize(Locale.ENGLISH, 0));
        assertEquals("999 bytes", JpxFormatting.formatApproximateSize(Locale.ENGLISH, 999));
        assertEquals("1.5 KB", JpxFormatting.formatApproximateSize(Locale.ENGLISH, 1536));
        assertEquals("10 KB", JpxFormatting.formatApproximateSize(Locale.ENGLISH, 10240));
        // Units switch at 1000 rather than 1024, so 1000 bytes becomes 1000/1024 = 0.9766 KB. The
        // result is cut to 0.97, not rounded to 0.98.
        assertEquals("0.97 KB", JpxFormatting.formatApproximateSize(Locale.ENGLISH, 1000));
        assertEquals("500 MB", JpxFormatting.formatApproximateSize(Locale.ENGLISH, 500L << 20));
        // Gigabytes are the largest unit, so 2048 GB stays in gigabytes instead of moving up to a
        // bigger unit.
        assertEquals("2048 GB", JpxFormatting.formatApproximateSize(Locale.ENGLISH, 2048L << 30));
    }
}
