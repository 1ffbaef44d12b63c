package org.lorbevik.jpx.resource.redirectors;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import org.lorbevik.jpx.resource.JpxBundleResourceFactory;

/**
 * This redirector implementation handles resources containing cursor representations. The value associates to the
 * resource link is an instance of {@link java.awt.Cursor}.
 * <p>
 * This redirector converts string resources with one of the following formats:
 * <ul>
 *   <li>"StandardCursor:CURSOR_NAME" - This format represents the name of a standard cursor, such as "crosshair",
 *     "hand" or "wait" (case-insensitive).
 *   <li>"ImageFileCursor:RESOURCE_NAME|X|Y|BACKUP_CURSOR" - This format represents the file name of an image
 *     resource containing the cursor graphical description. The "RESOURCE_NAME" component is defined using the
 *     syntax rules defined with the {@link JpxBundleImageFileRedirector} class. The "BACKUP_CURSOR" is the name of
 *     the "backup" standard cursor name.
 * </ul>
 *
 */
public class JpxBundleCursorRedirector implements JpxBundleResourceRedirector {

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("all")
  @Override
  public Object redirect(JpxBundleResourceFactory originatingBundle, String resourceLink) {

    Object result;

    if (resourceLink.startsWith("StandardCursor:")) {
      // The offset 15 is the length of "StandardCursor:". An unknown name yields null.
      result = _translateStandardCursorName(resourceLink.substring(15));
    } else if (resourceLink.startsWith("ImageFileCursor:")) {
      // String.split takes a regular expression, and "|" alone is alternation, so it must be
      // escaped. Trailing empty fields are dropped by split, so a link ending in "|" has fewer
      // than four chunks.
      String[] chunks = resourceLink.substring(16).split("\\|"); // Must be regex, not string.

      // Exactly four fields are required: resource name, hot spot X, hot spot Y and backup cursor
      // name. Any other count yields null, and the backup cursor is not consulted.
      if (chunks.length == 4) {
        Image image = _loadImageFile(originatingBundle, chunks[0]);

        if (image != null) {
          try {
            int hotSpotX = Integer.parseInt(chunks[1]);
            int hotSpotY = Integer.parseInt(chunks[2]);
            // The full link string is passed as the cursor's accessible name.
            result = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(hotSpotX, hotSpotY), resourceLink);
          } catch (Throwable ex) {
            result = _translateStandardCursorName(chunks[3]);
          }
        } else {
          // A missing or unreadable image resource also falls back to the backup cursor. The
          // result can still be null if the backup name is unknown.
          result = _translateStandardCursorName(chunks[3]);
        }
      } else {
        result = null;
      }
    } else {
      result = null;
    }
    return result;
  }

  /**
   * Keys must be lower case, because lookups lower-case the requested name. One Cursor instance
   * per key is built once and returned to every caller.
   */
  private static final HashMap<String, Cursor> _standardCursors = new HashMap<String, Cursor>();

  static {
    _standardCursors.put("crosshair", new Cursor(Cursor.CROSSHAIR_CURSOR));
    _standardCursors.put("default", new Cursor(Cursor.DEFAULT_CURSOR));
    // "arrow" is an alias for the default cursor, as "ibeam" is for the text cursor.
    _standardCursors.put("arrow", new Cursor(Cursor.DEFAULT_CURSOR));
    _standardCursors.put("resize-e", new Cursor(Cursor.E_RESIZE_CURSOR));
    _standardCursors.put("hand", new Cursor(Cursor.HAND_CURSOR));
    _standardCursors.put("move", new Cursor(Cursor.MOVE_CURSOR));
    _standardCursors.put("resize-n", new Cursor(Cursor.N_RESIZE_CURSOR));
    _standardCursors.put("resize-ne", new Cursor(Cursor.NE_RESIZE_CURSOR));
    _standardCursors.put("resize-nw", new Cursor(Cursor.NW_RESIZE_CURSOR));
    _standardCursors.put("resize-s", new Cursor(Cursor.S_RESIZE_CURSOR));
    _standardCursors.put("resize-se", new Cursor(Cursor.SE_RESIZE_CURSOR));
    _standardCursors.put("resize-sw", new Cursor(Cursor.SW_RESIZE_CURSOR));
    _standardCursors.put("text", new Cursor(Cursor.TEXT_CURSOR));
    _standardCursors.put("ibeam", new Cursor(Cursor.TEXT_CURSOR));
    _standardCursors.put("resize-w", new Cursor(Cursor.W_RESIZE_CURSOR));
    _standardCursors.put("wait", new Cursor(Cursor.WAIT_CURSOR));
  }

  private static Cursor _translateStandardCursorName(String name) {

    Cursor result;
    // Lower-casing makes names case-insensitive, so "WAIT" and "Wait" both map to the "wait"
    // entry; the root locale keeps it independent of the default locale.
    String nameLowerCased = name.toLowerCase(Locale.ROOT);

    if (_standardCursors.containsKey(nameLowerCased)) {
      result = _standardCursors.get(nameLowerCased);
    } else {
      result = null;
    }
    return result;
  }

  /**
   * The path is resolved through the class loader of the bundle's class, so it names a classpath
   * resource, not a file-system path. Returns null when the resource is absent or reading fails.
   */
  private Image _loadImageFile(JpxBundleResourceFactory originatingBundle, String filePath) {

    Image result;
    InputStream inputStream = originatingBundle.getClass().getClassLoader().getResourceAsStream(filePath);

    if (inputStream != null) {
      BufferedInputStream bis = null;

      try {
        bis = new BufferedInputStream(inputStream);
        byte[] imageBytes = new byte[1024];

        // The buffer grows by half whenever it is full, so its capacity goes 1024, 1536, 2304 and
        // so on. imageBytesStored is always the count of valid bytes.
        for (int imageBytesStored = 0; ; imageBytesStored++) {
          int nextByte = bis.read();

          if (nextByte == -1) {
            // Only the first imageBytesStored bytes are passed, so unused capacity at the end of
            // the buffer is ignored. An empty resource gives a length of zero.
            result = Toolkit.getDefaultToolkit().createImage(imageBytes, 0, imageBytesStored);
            break;
          } else {
            if (imageBytesStored == imageBytes.length) {
              byte[] newImageBytes = new byte[imageBytes.length * 3 / 2];

              System.arraycopy(imageBytes, 0, newImageBytes, 0, imageBytes.length);
              imageBytes = newImageBytes;
            }
            imageBytes[imageBytesStored] = (byte)nextByte;
          }
        }
      } catch (IOException ex) {
        result = null;
      } finally {
        if (bis != null) {
          try {
            bis.close();
          } catch (IOException ex) {
            // Deliberately ignored.
          }
        }
        // The raw stream is closed as well, because the read may fail before the buffered wrapper
        // exists.
        try {
          inputStream.close();
        } catch (IOException ex) {
          // Deliberately ignored.
        }
      }
    } else {
      result = null;
    }
    return result;
  }
}
