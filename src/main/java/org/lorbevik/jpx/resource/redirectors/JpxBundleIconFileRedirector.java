package org.lorbevik.jpx.resource.redirectors;

import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;

import org.lorbevik.jpx.resource.JpxBundleResourceFactory;

/**
 * This redirector implementation scans for file names within resources bundles. This redirector converts string
 * resources with the format "IconFile:FILE_NAME", where FILE_NAME is looked up through the class loader of the
 * originating bundle. This redirector requires that the file name defines an existing icon resources.
 */
public class JpxBundleIconFileRedirector implements JpxBundleResourceRedirector {

  /**
   * {@inheritDoc}
   */
  @Override
  public Object redirect(JpxBundleResourceFactory originatingBundle, String resourceLink) {

    Object result;

    if (resourceLink.startsWith("IconFile:")) {
      String filePath = resourceLink.substring(9);
      InputStream inputStream = originatingBundle.getClass().getClassLoader().getResourceAsStream(filePath);

      if (inputStream != null) {
        BufferedInputStream bis = null;

        try {
          bis = new BufferedInputStream(inputStream);
          byte[] imageBytes = new byte[1024];

          for (int imageBytesStored = 0; ; imageBytesStored++) {
            int nextByte = bis.read();

            if (nextByte == -1) {

              /* ImageIcon waits for the image to be loaded before returning.
               */
              result = new ImageIcon(Toolkit.getDefaultToolkit().createImage(imageBytes, 0, imageBytesStored));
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
