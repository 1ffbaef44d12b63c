package org.lorbevik.jpx.resource.redirectors;

import org.lorbevik.jpx.resource.JpxBundleResourceFactory;

/**
 * Classes implementing {@link JpxBundleResourceRedirector} provide specialized translations of string resources that
 * may not necessarily represent final resources, but rather requests for those objects, such as images, icons, fonts,
 * colors or cursors.
 *
 */
public interface JpxBundleResourceRedirector {

  /**
   * Translate the provided string resource into a different resource. Implementations may provide any number of
   * different types of translation mechanisms.
   *
   * @param originatingBundle the {@link JpxBundleResourceFactory} from which the resource link was acquired.
   * @param resourceLink the user-provided resource that may or may not be translated by this redirector.
   * @return the resource object associated with the link, or {@code null} if the link is not handled by this
   *     redirector or the resource could not be produced.
   */
  Object redirect(JpxBundleResourceFactory originatingBundle, String resourceLink);
}
