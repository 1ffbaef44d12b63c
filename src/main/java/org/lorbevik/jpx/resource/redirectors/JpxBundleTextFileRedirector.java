package org.lorbevik.jpx.resource.redirectors;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.lorbevik.jpx.resource.JpxBundleResourceFactory;

/**
 * This redirector implementation scans for text file names within resources bundles. This redirector converts string
 * resources with the format "TextFile:FILE_NAME", where FILE_NAME is looked up through the class loader of the
 * originating bundle, into the UTF-8 text of that file.
 */
public class JpxBundleTextFileRedirector implements JpxBundleResourceRedirector {

  /**
   * {@inheritDoc}
   */
  @Override
  public Object redirect(JpxBundleResourceFactory originatingBundle, String resourceLink) {

    Object result;

    if (resourceLink.startsWith("TextFile:")) {
      // 9 is the length of "TextFile:"; for "TextFile:texts/help.txt" the path is
      // "texts/help.txt", taken from the class loader's root.
      String filePath = resourceLink.substring(9);
      InputStream inputStream = originatingBundle.getClass().getClassLoader().getResourceAsStream(filePath);

      if (inputStream != null) {
        try {
          ByteArrayOutputStream textBytes = new ByteArrayOutputStream();
          byte[] buffer = new byte[4096];

          for (int count = inputStream.read(buffer); count != -1; count = inputStream.read(buffer)) {
            textBytes.write(buffer, 0, count);
          }
          // Decoded only after the whole file is read, so a multi-byte UTF-8 character split
          // across two reads stays intact.
          result = textBytes.toString("UTF-8");
        } catch (IOException ex) {
          // A read failure yields null, the same as a missing file or a link without the prefix.
          result = null;
        } finally {
          try {
            inputStream.close();
          } catch (IOException ex) {
            // Deliberately ignored.
          }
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
