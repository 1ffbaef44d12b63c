/*
 * Checks the library's registry of MIME types. Lookup ignores case in the type name, and a known
 * type gives its display name, its preferred extension and its compatible extensions in order. An
 * unknown type gives null.
 */
package org.lorbevik.jpx.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;

public class JpxMimeTypeManagerTest {

    @Test
    public void findsTheLibrarysTypesWithNamesAndExtensions() {
        // Looked up as Text/HTML yet printed as text/html, so names are matched without regard to
        // case.
        JpxMimeType html = JpxMimeTypeManager.findMimeType("Text/HTML");
        assertEquals("text/html", html.toString());
        assertEquals("HTML document", html.getDisplayName(Locale.ENGLISH));
        assertEquals(".html", html.getPreferredExtension());
        assertEquals(Arrays.asList(".html", ".htm"), html.getCompatibleExtensions());
        assertNull(JpxMimeTypeManager.findMimeType("application/x-unknown"));

        // The full list must hold the plain-text type and the three image types looked up here.
        assertTrue(JpxMimeTypeManager.getMimeTypes().containsAll(Arrays.asList(
            JpxMimeTypeManager.findMimeType("text/plain"), JpxMimeTypeManager.findMimeType("image/gif"),
            JpxMimeTypeManager.findMimeType("image/png"), JpxMimeTypeManager.findMimeType("image/jpeg"))));
        assertEquals(".jpg", JpxMimeTypeManager.findMimeType("image/jpeg").getPreferredExtension());
    }
}
