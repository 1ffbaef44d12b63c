package org.lorbevik.jpx.text;

import java.util.Locale;

import org.lorbevik.jpx.resource.JpxInternalResourceFactory;
import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxDefaultLocaleProvider;

/**
 * The static methods contained in {@link JpxFormatting} provide various formatting techniques for translating data
 * values into sequences of characters. These formatting methods are designed to be used throughout the JPX library, and
 * language-independent formatting methods to apply throughout large development efforts to produce consistent and
 * presentable-quality results.
 *
 */
public final class JpxFormatting {

  /**
   * Prevent the instantiation of this class.
   */
  private JpxFormatting() {

    super();
  }

  /**
   * Returns a new string with the first character transformed to an upper-case character, and the remaining
   * characters unmodified. If the string is empty, the string itself is returned.
   *
   * @param s the string to be modified.
   * @return the capitalized string value.
   * @throws IllegalArgumentException if {@code s} is {@code null}.
   */
  public static String capitalize(String s) {

    // An empty string is returned unchanged, since it has no first character to upper-case.
    JpxContract.ensureParameter(s != null, "s");

    String result;

    if (s.length() == 0) {
      result = s;
    } else {
      result = new StringBuilder().append(Character.toUpperCase(s.charAt(0))).append(s.substring(1)).toString();
    }
    return result;
  }

  /**
   * Formats a number as a string for the default locale of the JPX library, grouping digits by three with a comma
   * (',') character.
   *
   * @param quantity the quantity to translate.
   * @return a formatted version of the {@code quantity} parameter as a string.
   */
  public static String formatQuantity(long quantity) {

    return formatQuantity(JpxDefaultLocaleProvider.getInstance().getLocale(), quantity);
  }

  /**
   * Formats a number as a string, grouping digits by three with a comma (',') character. The grouping currently does
   * not depend on {@code forLocale}.
   *
   * @param forLocale the region for which the number is formatted.
   * @param quantity the quantity to translate.
   * @return a formatted version of the {@code quantity} parameter as a string.
   */
  public static String formatQuantity(Locale forLocale, long quantity) {

    JpxContract.ensureParameter(forLocale != null, "forLocale");

    StringBuilder sb = new StringBuilder();
    String digits = Long.toString(quantity);

    // The sign is stripped textually rather than by negating the number, which also works for
    // Long.MIN_VALUE, whose negation would overflow.
    sb.append((digits.charAt(0) == '-') ? digits.substring(1) : digits);
    // Commas are inserted from the right in steps of three. For example, 1234567 gives "1234,567"
    // and then "1,234,567". The i > 0 test prevents a leading comma on lengths such as 3 or 6.
    for (int i = sb.length() - 3; i > 0; i -= 3) {
      sb.insert(i, ',');
    }
    return (quantity < 0) ? new StringBuilder().append('-').append(sb.toString()).toString() : sb.toString();
  }

  /**
   * Returns a human-readable representation of the number of bytes referred to by parameter, assuming the default
   * locale of the JPX library is used for formatting. The string is formatted using groupings of three digits using
   * comma (',') character, followed by the unit name for bytes.
   *
   * @param size the quantity of bytes, which must be a non-negative number.
   * @return a human-readable string representation of the value of the {@code size}.
   * @throws IllegalArgumentException if {@code size} is negative.
   */
  public static String formatExactSize(long size) {

    return formatExactSize(JpxDefaultLocaleProvider.getInstance().getLocale(), size);
  }

  /**
   * Returns a human-readable representation of the number of bytes referred to by parameter, assuming the Java
   * locale identified by {@code forLocale} is used for formatting. The string is formatted using groupings of three
   * digits using comma (',') character, followed by the unit name for bytes.
   *
   * @param forLocale the region for which the translation is generated.
   * @param size the quantity of bytes, which must be a non-negative number.
   * @return a human-readable string representation of the value of the {@code size}.
   * @throws IllegalArgumentException if {@code size} is negative, or if {@code forLocale} is {@code null}.
   */
  public static String formatExactSize(Locale forLocale, long size) {

    JpxContract.ensureParameter(forLocale != null, "forLocale");
    JpxContract.ensureParameter(size >= 0, "size");

    // The unit name is appended directly, with no separator, so any spacing must come from the
    // resource text.
    return new StringBuilder(formatQuantity(forLocale, size)).append(_getSizeUnitName(forLocale, 0)).toString();
  }

  /**
   * Returns a best-case representation of the number of bytes referred to by parameter, using a common collection of
   * units and abbreviations, assuming the default locale of the JPX library is used for formatting. An unlimited number
   * of digits are provided for the base unit, and generally one to three digits are provided for the other units.
   *
   * @param size the quantity of bytes, which must be a non-negative number.
   * @return a string representation of the value of the {@code size}.
   * @throws IllegalArgumentException if {@code size} is negative.
   */
  public static String formatApproximateSize(long size) {

    return formatApproximateSize(JpxDefaultLocaleProvider.getInstance().getLocale(), size);
  }

  /**
   * Returns a best-case representation of the number of bytes referred to by parameter, using a common collection of
   * units and abbreviations, assuming the Java locale identified by {@code forLocale} is used for formatting. An
   * unlimited number of digits are provided for the base unit, and generally one to three digits are provided for the
   * other units.
   *
   * @param forLocale the region for which the translation is generated.
   * @param size the quantity of bytes, which must be a non-negative number.
   * @return a string representation of the value of the {@code size}.
   * @throws IllegalArgumentException if {@code size} is negative.
   */
  public static String formatApproximateSize(Locale forLocale, long size) {

    JpxContract.ensureParameter(forLocale != null, "forLocale");
    JpxContract.ensureParameter(size >= 0, "size");

    String result;

    // Zero is handled separately because the loop's value < 1 branch assumes a division has
    // already happened.
    if (size == 0) {
      result = new StringBuilder("0").append(_getSizeUnitName(forLocale, 0)).toString();
    } else {
      int unit = 0;
      double value = size;

      // The value is divided by 1024 until it drops below 1000, and about three significant digits
      // are kept. For example, 1536 becomes 1.5, then "150", then "1.50", and finally "1.5" plus
      // the kilobyte unit.
      while (true) {
        if (value < 1) {
          // Only reachable after a division, so the value is at least 0.97 and has two decimal digits.
          result = new StringBuilder()
              .append("0.")
              .append(Integer.toString((int)(value * 100)))
              .toString();
          break;
        } else if (value < 10) {
          result = Integer.toString((int)(value * 100));
          result = new StringBuilder()
              .append(result.substring(0, 1))
              .append(".")
              .append(result.substring(1))
              .toString();
          break;
        } else if (value < 100) {
          // Values from 10 to 99.99 keep one decimal. For example, 10240 gives 10.0, which is
          // printed as "100", becomes "10.0", and is trimmed to "10".
          result = Integer.toString((int)(value * 10));
          result = new StringBuilder()
              .append(result.substring(0, 2))
              .append(".")
              .append(result.substring(2))
              .toString();
          break;
        } else if (value < 1000) {
          result = Integer.toString((int)value);
          break;
        }
        // Gigabytes is the largest unit, so 2048 GB or more is printed as a whole number such as
        // "2048" with the gigabyte unit.
        if (unit == 3) {  // No unit beyond gigabytes.
          result = Integer.toString((int)value);
          break;
        }
        value /= 1024;
        unit += 1;
      }
      // Trailing zeros are trimmed only when a decimal point is present, so whole results such as
      // "100" or "500" keep their zeros.
      if (result.indexOf('.') != -1) {
        while (result.endsWith("0")) {
          result = result.substring(0, result.length() - 1);
        }
        if (result.endsWith(".")) {
          result = result.substring(0, result.length() - 1);
        }
      }
      // unit is always between 0 and 3 here, which matches the indexes of the
      // _SIZE_UNIT_RESOURCE_KEYS array.
      result = new StringBuilder(result).append(_getSizeUnitName(forLocale, unit)).toString();
    }
    return result;
  }

  /*
   * Resource keys of the unit names, indexed by the power of 1024.
   */

  private static final String[] _SIZE_UNIT_RESOURCE_KEYS = {
      JpxInternalResourceFactory.SIZE_UNIT_BYTES,
      JpxInternalResourceFactory.SIZE_UNIT_KILOBYTES,
      JpxInternalResourceFactory.SIZE_UNIT_MEGABYTES,
      JpxInternalResourceFactory.SIZE_UNIT_GIGABYTES
  };

  private static String _getSizeUnitName(Locale forLocale, int powerOfKilobyte) {

    // powerOfKilobyte must be 0 to 3. The text for each unit comes from the internal resources for
    // the given locale.
    return JpxInternalResourceFactory.getStringResource(forLocale, _SIZE_UNIT_RESOURCE_KEYS[powerOfKilobyte]);
  }
}
