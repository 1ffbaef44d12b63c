/*
 * Holds an ordered list of version ranges, sealed once filled, that together accept a version when
 * any one range accepts it. _fromString parses a comma-separated list of range texts, and toString
 * writes that same form back.
 */
package org.lorbevik.jpx.dynaload;

import java.text.ParseException;
import java.util.Collection;
import java.util.Vector;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxVector;

public final class JpxVersionSet {

  public final JpxVector<JpxVersionRange> versionRanges;

  public JpxVersionSet() {
    versionRanges = new JpxVector<JpxVersionRange>();
    versionRanges.seal();
  }

  public JpxVersionSet(JpxVersionRange[] versionRanges) {
    JpxContract.ensureParameter((versionRanges != null), "versionRanges");
    for (JpxVersionRange versionRange : versionRanges) {
      JpxContract.ensureParameter((versionRange != null), "versionRanges");
    }
    this.versionRanges = new JpxVector<JpxVersionRange>(versionRanges);
    this.versionRanges.seal();
  }

  public JpxVersionSet(Collection<JpxVersionRange> versionRanges) {
    JpxContract.ensureParameter((versionRanges != null), "versionRanges");
    JpxContract.ensureParameter((versionRanges.contains(null) == false), "versionRanges");
    this.versionRanges = new JpxVector<JpxVersionRange>(versionRanges);
    this.versionRanges.seal();
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    // An open range prints as "-", which _fromString reads back as an open range, so the output
    // round-trips.
    for (JpxVersionRange versionRange : versionRanges) {
      if (sb.length() != 0) sb.append(',');
      sb.append(versionRange.toString());
    }
    return (sb.toString());
  }

  /**
   * Returns at the first matching range. An empty set matches every version, while a non-empty set
   * with no match returns false.
   */
  public boolean match(JpxVersion version) {
    JpxContract.ensureParameter((version != null), "version");
    boolean someRangesExist = false;
    for (JpxVersionRange versionRange : versionRanges) {
      someRangesExist = true;
      if (versionRange.match(version)) return (true);
    }
    if (someRangesExist) return (false);
    return (true);
  }

  static JpxVersionSet _fromString(String s) throws ParseException {
    assert (s != null);
    if (s.length() == 0) {
      return (new JpxVersionSet());
    }
    Vector<JpxVersionRange> versionRanges = new Vector<JpxVersionRange>();
    // split drops trailing empty pieces, but an empty piece between commas, as in "a,,b", parses
    // to an open range that matches every version.
    String[] versionRangeStrings = s.split(",");
    for (String versionRangeString : versionRangeStrings) {
      versionRanges.add(JpxVersionRange._fromString(versionRangeString));
    }
    return (new JpxVersionSet(versionRanges.toArray(new JpxVersionRange[0])));
  }

}
