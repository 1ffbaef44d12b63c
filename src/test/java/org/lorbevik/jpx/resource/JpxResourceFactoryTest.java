/*
 * Tests three resource sources: a factory over a resource bundle, a factory over maps registered
 * per locale, and the library's built-in resources. Lookups fall back from a specific locale to
 * its parents and then to the root or a default map. Values can be read as strings with arguments,
 * images, icons, colours, cursors, fonts and bytes. A missing key, or a value that cannot be read
 * as the requested type, throws MissingResourceException.
 */
package org.lorbevik.jpx.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;

import org.junit.Test;

public class JpxResourceFactoryTest {

    /**
     * Swiss German, a child of German, lets the tests go through two locale levels.
     */
    private static final Locale SWISS_GERMAN = new Locale("de", "CH");

    @Test
    public void bundleResourcesFallBackByLocaleAndFollowRedirectors() {
        JpxBundleResourceFactory factory = new JpxBundleResourceFactory("org.lorbevik.jpx.resource.test.TestBundle");
        assertTrue(factory.getSupportedLocales().containsAll(Arrays.asList(Locale.ROOT, Locale.GERMAN, SWISS_GERMAN)));
        assertTrue(factory.getKeys().containsAll(Arrays.asList("greeting", "plain", "text")));

        // plain has a value for de_CH itself, while the German lookup below falls through to the
        // root value.
        assertEquals("Gr\u00fcezi", factory.getString(SWISS_GERMAN, "plain"));
        // The extra argument fills the pattern's {0}, which the root lookup below returns
        // unformatted.
        assertEquals("Hallo Welt", factory.getString(SWISS_GERMAN, "greeting", "Welt"));
        assertEquals("root", factory.getString(Locale.GERMAN, "plain"));
        // Without arguments the pattern comes back as stored, braces included.
        assertEquals("Hello {0}", factory.getString(Locale.ROOT, "greeting"));

        assertEquals(4, new ImageIcon(factory.getImage(Locale.ROOT, "image")).getIconWidth());
        assertEquals(3, factory.getIcon(Locale.ROOT, "icon").getIconHeight());
        assertEquals(new Color(255, 128, 0), factory.getColor(Locale.ROOT, "color"));
        assertEquals(Cursor.HAND_CURSOR, factory.getCursor(Locale.ROOT, "cursor").getType());
        // A cursor built from an image reports CUSTOM_CURSOR, unlike the named HAND_CURSOR.
        assertEquals(Cursor.CUSTOM_CURSOR, factory.getCursor(Locale.ROOT, "imageCursor").getType());
        assertEquals(new Font("Serif", Font.BOLD, 14), factory.getFont(Locale.ROOT, "font"));
        // text is followed through a redirector to a file's contents, keeping the umlaut and both
        // newlines.
        assertEquals("Zwei Zeilen \u00e4\nund mehr.\n", factory.getString(Locale.ROOT, "text"));
        // A link that no redirector can follow comes back as it stands.
        assertEquals("<<<REDIRECT>>>TextFile:org/lorbevik/jpx/resource/test/absent.txt", factory.getString(Locale.ROOT, "absentText"));

        // Each case must throw MissingResourceException: an absent key, and a plain string read as
        // a colour.
        for (Runnable wrong : new Runnable[] { () -> factory.getString(Locale.ROOT, "missing"), () -> factory.getColor(Locale.ROOT, "plain") }) {
            try {
                wrong.run();
                fail();
            } catch (MissingResourceException expected) {
            }
        }
    }

    @Test
    public void mapResourcesFallBackToParentLocalesAndTheDefaultMap() {
        JpxHashResourceMap defaults = new JpxHashResourceMap();
        defaults.addResource("title", "Title");
        defaults.addResource("bytes", new byte[] { 1, 2 });
        JpxHashResourceMap german = new JpxHashResourceMap();
        german.addResource("title", "Titel");
        // defaults is the last fallback after every locale chain.
        JpxMapResourceFactory factory = new JpxMapResourceFactory(defaults);
        factory.addResourceMap(Locale.GERMAN, german);
        // de_CH gets an empty map, so its lookups fall through to German and then to the defaults.
        factory.addResourceMap(SWISS_GERMAN, new JpxHashResourceMap());

        assertEquals("Titel", factory.getString(SWISS_GERMAN, "title"));
        // French has no map at all, so the default Title is used.
        assertEquals("Title", factory.getString(Locale.FRENCH, "title"));
        assertEquals(2, factory.getBytes(SWISS_GERMAN, "bytes").length);
        assertTrue(factory.getSupportedLocales().containsAll(Arrays.asList(Locale.GERMAN, SWISS_GERMAN)));
        // Keys are counted across all maps without duplicates: title and bytes give 2.
        assertEquals(2, factory.getKeys().size());
        try {
            // Neither the German map nor the defaults hold this key, so the lookup throws.
            factory.getString(Locale.GERMAN, "missing");
            fail();
        } catch (MissingResourceException expected) {
        }
    }

    @Test
    public void libraryResourcesHoldDialogTextsUnitsTypesAndLicences() {
        assertEquals("OK", JpxInternalResourceFactory.getStringResource(Locale.ENGLISH, JpxInternalResourceFactory.DIALOG_BUTTON_OK));
        assertEquals(" KB", JpxInternalResourceFactory.getStringResource(Locale.ENGLISH, JpxInternalResourceFactory.SIZE_UNIT_KILOBYTES));
        assertEquals("PNG image", JpxInternalResourceFactory.getStringResource(Locale.ENGLISH, "mime-type[image/png]"));
        assertEquals("Libraries", JpxInternalResourceFactory.getStringResource(Locale.ENGLISH, "Subsystems.Libraries"));
        // The three arguments fill the tooltip pattern in order.
        assertEquals("Heap: 1 MB used, 2 MB total, 3 MB max",
            JpxInternalResourceFactory.getStringResource(Locale.ENGLISH, "HeapStatusMeter.Tooltip", "1 MB", "2 MB", "3 MB"));

        // Each row holds a title key, a plain-text key, an HTML key and a phrase that both texts
        // must contain.
        String[][] licences = {
            { JpxInternalResourceFactory.GNU_GPL_1_LICENSE_TITLE, JpxInternalResourceFactory.GNU_GPL_1_LICENSE_TEXT, JpxInternalResourceFactory.GNU_GPL_1_LICENSE_HTML, "Version 1, February 1989" },
            { JpxInternalResourceFactory.GNU_GPL_2_LICENSE_TITLE, JpxInternalResourceFactory.GNU_GPL_2_LICENSE_TEXT, JpxInternalResourceFactory.GNU_GPL_2_LICENSE_HTML, "Version 2, June 1991" },
            { JpxInternalResourceFactory.GNU_GPL_3_LICENSE_TITLE, JpxInternalResourceFactory.GNU_GPL_3_LICENSE_TEXT, JpxInternalResourceFactory.GNU_GPL_3_LICENSE_HTML, "Version 3, 29 June 2007" },
            { JpxInternalResourceFactory.GNU_LGPL_2_0_LICENSE_TITLE, JpxInternalResourceFactory.GNU_LGPL_2_0_LICENSE_TEXT, JpxInternalResourceFactory.GNU_LGPL_2_0_LICENSE_HTML, "GNU LIBRARY GENERAL PUBLIC LICENSE" },
            { JpxInternalResourceFactory.GNU_LGPL_2_1_LICENSE_TITLE, JpxInternalResourceFactory.GNU_LGPL_2_1_LICENSE_TEXT, JpxInternalResourceFactory.GNU_LGPL_2_1_LICENSE_HTML, "Version 2.1, February 1999" },
            { JpxInternalResourceFactory.GNU_LGPL_3_LICENSE_TITLE, JpxInternalResourceFactory.GNU_LGPL_3_LICENSE_TEXT, JpxInternalResourceFactory.GNU_LGPL_3_LICENSE_HTML, "GNU LESSER GENERAL PUBLIC LICENSE" },
        };
        for (String[] licence : licences) {
            assertTrue(JpxInternalResourceFactory.getStringResource(Locale.ENGLISH, licence[0]).startsWith("GNU "));
            assertTrue(licence[3], JpxInternalResourceFactory.getStringResource(Locale.ENGLISH, licence[1]).contains(licence[3]));
            String html = JpxInternalResourceFactory.getStringResource(Locale.ENGLISH, licence[2]);
            assertTrue(html.startsWith("<html>") && html.contains(licence[3]));
            // If the plain text contains '<', the HTML must contain the escaped form &lt;.
            assertTrue(html.contains("&lt;") || !JpxInternalResourceFactory.getStringResource(Locale.ENGLISH, licence[1]).contains("<"));
        }
    }
}
