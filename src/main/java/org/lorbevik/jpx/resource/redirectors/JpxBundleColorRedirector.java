package org.lorbevik.jpx.resource.redirectors;

import org.lorbevik.jpx.gui.JpxColor;
import org.lorbevik.jpx.resource.JpxBundleResourceFactory;

/**
 * This redirector implementation handles color specifications within resources bundles. This redirector converts
 * string resources with the format "Color:COLOR_EXPRESSION".
 */
public class JpxBundleColorRedirector implements JpxBundleResourceRedirector {

  /**
   * {@inheritDoc}
   */
  @Override
  public Object redirect(JpxBundleResourceFactory originatingBundle, String resourceLink) {

    Object result;

    // Only links with the "Color:" prefix are handled; any other link returns null so another
    // redirector can try it.
    if (resourceLink.startsWith("Color:")) {
      try {
        // The offset 6 is the length of "Color:". An expression that JpxColor rejects with an
        // IllegalArgumentException yields null instead of propagating.
        result = new JpxColor(resourceLink.substring(6));
      } catch (IllegalArgumentException ex) {
        result = null;
      }
    } else {
      result = null;
    }
    return result;
  }
}
