/*
 * Describes an inclusive range of versions whose lower or upper bound may be null, meaning open on
 * that side. match and the order check both use JpxVersion.compareTo, so wildcard parts in a bound
 * or in the tested version are ignored when comparing.
 */
package org.lorbevik.jpx.dynaload;

import java.text.ParseException;

import org.lorbevik.jpx.util.JpxContract;

public final class JpxVersionRange {

  public final JpxVersion minimumVersion;
  public final JpxVersion maximumVersion;

  public JpxVersionRange(JpxVersion minimumVersion, JpxVersion maximumVersion) {
    // Order is checked only when both bounds exist; 1.*.* to 1.0.0 passes because the wildcard
    // makes them compare equal.
    JpxContract.ensureParameter(((maximumVersion == null) || (minimumVersion == null) ||
      (minimumVersion.compareTo(maximumVersion) <= 0)), "maximumVersion");
    this.minimumVersion = minimumVersion;
    this.maximumVersion = maximumVersion;
  }

  public String toString() {
    if (minimumVersion == null) {
      if (maximumVersion == null) return ("-");
      else return ("-" + maximumVersion);
    } else {
      if (maximumVersion == null) return (minimumVersion + "-");
      else return (minimumVersion + "-" + maximumVersion);
    }
  }

  /**
   * Rejects a version below the minimum or above the maximum; with both bounds null every version
   * matches.
   */
  public boolean match(JpxVersion version) {
    if (((minimumVersion != null) && (minimumVersion.compareTo(version) > 0)) ||
      ((maximumVersion != null) && (maximumVersion.compareTo(version) < 0))) return (false);
    return (true);
  }

  static JpxVersionRange _fromString(String s) throws ParseException {
    assert (s != null);
    if (s.length() == 0) {
      return (new JpxVersionRange(null, null));
    }
    JpxVersion minimumVersion = null;
    JpxVersion maximumVersion = null;
    // The first dash splits the text. "1.0.0-2.0.0" gives both bounds, "1.0.0-" a minimum only,
    // "-2.0.0" a maximum only, and text with no dash a single-version range.
    int dashIndex = s.indexOf('-');
    if (dashIndex == -1) {
      minimumVersion = maximumVersion = JpxVersion._fromString(s.trim());
    } else {
      String minimumVersionString = s.substring(0, dashIndex).trim();
      String maximumVersionString = s.substring(dashIndex + 1).trim();
      if (minimumVersionString.length() != 0) {
        minimumVersion = JpxVersion._fromString(minimumVersionString);
      }
      if (maximumVersionString.length() != 0) {
        maximumVersion = JpxVersion._fromString(maximumVersionString);
      }
      if ((minimumVersion != null) && (maximumVersion != null)) {
        if (minimumVersion.compareTo(maximumVersion) > 0) throw new ParseException(s, 0);
      }
    }
    return (new JpxVersionRange(minimumVersion, maximumVersion));
  }

}
