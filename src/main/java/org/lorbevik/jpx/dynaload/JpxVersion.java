/*
 * Holds an immutable three-part version number in which any part may be the wildcard
 * NOT_SPECIFIED, printed and parsed as "*". Comparison goes part by part and skips each part where
 * either side is a wildcard, and equals relies on that comparison. _fromString reads the same
 * "major.minor.build" text that toString writes.
 */
package org.lorbevik.jpx.dynaload;

import java.text.ParseException;

import org.lorbevik.jpx.util.JpxContract;

public final class JpxVersion implements Comparable<JpxVersion> {

  /**
   * Wildcard marker; the constructor rejects every other negative value.
   */
  public final static int NOT_SPECIFIED = -1;

  public final int major;
  public final int minor;
  public final int build;

  public JpxVersion(int major, int minor, int build) {
    JpxContract.ensureParameter((major >= 0 || major == NOT_SPECIFIED), "major");
    JpxContract.ensureParameter((minor >= 0 || minor == NOT_SPECIFIED), "minor");
    JpxContract.ensureParameter((build >= 0 || build == NOT_SPECIFIED), "build");
    this.major = major;
    this.minor = minor;
    this.build = build;
  }

  public int hashCode() {
    return (major * 100 + minor * 10 + build);
  }

  public boolean equals(Object obj) {
    if ((obj == null) || !(obj instanceof JpxVersion)) return (false);
    JpxVersion other = (JpxVersion)obj;
    if (compareTo(other) == 0) return (true); else return (false);
  }

  public String toString() {
    return (((major == NOT_SPECIFIED) ? "*" : Integer.toString(major)) +
        "." + ((minor == NOT_SPECIFIED) ? "*" : Integer.toString(minor)) +
        "." + ((build == NOT_SPECIFIED) ? "*" : Integer.toString(build)));
  }

  /**
   * Compares major, then minor, then build, and returns at the first pair that differs where both
   * parts are given. For example, 1.*.3 against 1.5.4 skips minor and returns -1 from the builds,
   * while 1.*.3 against 1.5.3 returns 0.
   */
  public int compareTo(JpxVersion other) {
    JpxContract.ensureParameter((other != null), "other");
    if ((this.major != NOT_SPECIFIED) && (other.major != NOT_SPECIFIED)) {
      if (this.major < other.major) return (-1);
      else if (this.major > other.major) return (1);
    }
    if ((this.minor != NOT_SPECIFIED) && (other.minor != NOT_SPECIFIED)) {
      if (this.minor < other.minor) return (-1);
      else if (this.minor > other.minor) return (1);
    }
    if ((this.build != NOT_SPECIFIED) && (other.build != NOT_SPECIFIED)) {
      if (this.build < other.build) return (-1);
      else if (this.build > other.build) return (1);
    }
    return (0);
  }

  public boolean isFullySpecified() {
    if ((major == NOT_SPECIFIED) || (minor == NOT_SPECIFIED) ||
      (build == NOT_SPECIFIED)) return (false);
    return (true);
  }

  static JpxVersion _fromString(String s) throws ParseException {
    assert (s != null);
    try {
      // The escaped dot splits on literal dots. split drops trailing empty pieces, so "1.2."
      // yields two chunks and is rejected.
      String[] chunks = s.split("\\.");
      if (chunks.length != 3) throw new ParseException(s, 0);
      int major = chunks[0].equals("*") ? NOT_SPECIFIED : Integer.parseInt(chunks[0]);
      int minor = chunks[1].equals("*") ? NOT_SPECIFIED : Integer.parseInt(chunks[1]);
      int build = chunks[2].equals("*") ? NOT_SPECIFIED : Integer.parseInt(chunks[2]);
      // Catches negative numbers such as "-5", and "-1" that would pass for a wildcard, so they
      // surface as ParseException rather than a contract failure in the constructor.
      if ((major < 0) && !chunks[0].equals("*") ||
          (minor < 0) && !chunks[1].equals("*") ||
          (build < 0) && !chunks[2].equals("*")) throw new ParseException(s, 0);
      return (new JpxVersion(major, minor, build));
    } catch(NumberFormatException ex) {
      throw new ParseException(s, 0);
    }
  }

}
