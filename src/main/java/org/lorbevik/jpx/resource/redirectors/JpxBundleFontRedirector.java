package org.lorbevik.jpx.resource.redirectors;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import org.lorbevik.jpx.resource.JpxBundleResourceFactory;

/**
 * This redirector implementation handles font representation specifications within resources bundles. This
 * redirector converts string resources with the format "Font:FACE|SIZE|STYLE".
 * <p>
 * The FACE is a comma-separated set of font names. When resolving the requested font face, the set of names is scanned
 * from left to right until a matching name is found. If the only recognized names are those associated with the logical
 * fonts supported by Java runtime environments, then only these names should be provided for the FACE indicator.
 * <p>
 * The SIZE is positive integer value that determines the size of a font, and the STYLE indicator determines the style
 * of the font - bold, italic, etc. The values "PLAIN" and "NORMAL" indicate no specific emphasis. The other accepted
 * values are "BOLD" (bolded text), "ITALIC" (italicized text), and "BOLD+ITALIC" or "ITALIC+BOLD" (both bolded and
 * italicized text).
 */
public class JpxBundleFontRedirector implements JpxBundleResourceRedirector {

  /**
   * {@inheritDoc}
   */
  @Override
  public Object redirect(JpxBundleResourceFactory originatingBundle, String resourceLink) {

    Object result;

    if (resourceLink.startsWith("Font:")) {
      // The pipe is escaped because split takes a regular expression. Exactly three fields are
      // required: FACE, SIZE and STYLE.
      String[] chunks = resourceLink.substring(5).split("\\|");

      if (chunks.length == 3) {
        String[] faceNames = chunks[0].split(",");
        String face = null;

        // Candidates are tried left to right and the first recognized one wins, so earlier names
        // take priority over later ones.
        for (String faceName : faceNames) {
          // Java's logical font names are matched first, without querying the graphics
          // environment, and are normalized to their canonical capitalization.
          if (faceName.equalsIgnoreCase("Dialog")) {
            face = "Dialog";
            break;
          }
          if (faceName.equalsIgnoreCase("DialogInput")) {
            face = "DialogInput";
            break;
          }
          if (faceName.equalsIgnoreCase("Monospaced")) {
            face = "Monospaced";
            break;
          }
          if (faceName.equalsIgnoreCase("SansSerif")) {
            face = "SansSerif";
            break;
          }
          if (faceName.equalsIgnoreCase("Serif")) {
            face = "Serif";
            break;
          }
          // The installed family list is queried again for each candidate name. The matched family
          // keeps the spelling reported by the environment, not the one written in the resource.
          for (String familyName : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()) {
            if (familyName.equalsIgnoreCase(faceName)) {
              face = familyName;
              break;
            }
          }
          if (face != null) {
            break;
          }
        }

        if (face != null) { // If a valid face was identified, make sure the size is a valid positive integer.
          int size;

          try {
            // Any parse failure maps to -1, so a non-numeric SIZE is rejected by the same
            // positive-size check as zero or a negative value.
            size = Integer.parseInt(chunks[1]);
          } catch (Throwable ex) {
            size = -1;
          }
          if (size > 0) {
            int style;

            if (chunks[2].compareToIgnoreCase("bold") == 0) {
              style = Font.BOLD;
            } else if (chunks[2].compareToIgnoreCase("italic") == 0) {
              style = Font.ITALIC;
            } else if (chunks[2].compareToIgnoreCase("bold+italic") == 0 || chunks[2].compareToIgnoreCase("italic+bold") == 0) {
              style = Font.BOLD | Font.ITALIC;
            } else {
              if (chunks[2].compareToIgnoreCase("plain") == 0 || chunks[2].compareToIgnoreCase("normal") == 0) {
                style = Font.PLAIN;
              } else {
                // -1 serves as the sentinel because every valid combination of Font.PLAIN, BOLD
                // and ITALIC is in the range 0 to 3.
                style = -1;  // Invalid STYLE specification.
              }
            }
            if (style != -1) {
              result = new Font(face, style, size);
            } else {
              result = null;
            }
          } else {
            result = null;
          }
        } else {
          result = null;
        }
      } else {
        result = null;
      }
    } else {
      result = null;
    }
    return result;
  }
}
