/*
 * Exercises the util package through its public behaviour. It covers the shared locale provider
 * and its change listeners, parent-locale lookup and localized strings that fall back along that
 * chain, and the subsystem tree. It also covers parsing, printing and ordering of date and time
 * values, and the sealed collections with the contract checks that refuse changes to them. The
 * locale test changes global state and must undo it, so that other tests see the original locale.
 */
package org.lorbevik.jpx.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class JpxUtilTest {

    @Test
    public void localeProviderNotifiesListenersAndHelpersWalkParents() {
        // The provider is a single shared instance, so the locale and the listener must be
        // restored whatever happens in the checks.
        JpxDefaultLocaleProvider provider = JpxDefaultLocaleProvider.getInstance();
        final List<Locale> seen = new ArrayList<Locale>();
        JpxLocaleChangeListener listener = new JpxLocaleChangeListener() {
            public void localeChanged(Locale newLocale) {
                seen.add(newLocale);
            }
        };
        Locale original = provider.getLocale();
        provider.addLocaleChangeListener(listener);
        try {
            assertTrue(Arrays.asList(provider.getLocaleChangeListeners()).contains(listener));
            provider.setLocale(Locale.GERMANY);
            assertEquals(Locale.GERMANY, provider.getLocale());
            // The reset fires a second notification with the original locale, which is why seen
            // ends with two entries.
            provider.resetLocale();
            assertEquals(Arrays.asList(Locale.GERMANY, original), seen);
        } finally {
            // Removing the listener in finally keeps a failed assertion from leaving it registered
            // on the shared provider.
            provider.removeLocaleChangeListener(listener);
        }
        assertFalse(Arrays.asList(provider.getLocaleChangeListeners()).contains(listener));

        // Only the first two underscores split fields, so "x_y" survives whole as the variant.
        assertEquals(new Locale("de", "CH", "x_y"), JpxLocaleHelpers.fromString("de_CH_x_y"));
        assertEquals(Locale.GERMAN, JpxLocaleHelpers.getParent(new Locale("de", "CH")));
        assertEquals(Locale.ROOT, JpxLocaleHelpers.getParent(Locale.GERMAN));
        // The parent chain runs de_CH, then de, then ROOT, then null, which ends any walk up the
        // chain.
        assertNull(JpxLocaleHelpers.getParent(Locale.ROOT));
        // The display name comes back in the locale's own language, not in English.
        assertEquals("Deutsch", JpxLocaleHelpers.getDisplayName(Locale.GERMAN));

        // The constructor value acts as the root fallback. A lookup walks parent locales until it
        // finds an entry.
        JpxLocalizableString string = new JpxLocalizableString("root");
        string.put(Locale.GERMAN, "de");
        // de_CH has no entry yet, so the lookup climbs to its parent de.
        assertEquals("de", string.getValue(new Locale("de", "CH")));
        string.put(new Locale("de", "CH"), "de_CH");
        assertEquals("de_CH", string.getValue(new Locale("de", "CH")));
        // French has no entry, so the lookup reaches ROOT and returns the constructor value.
        assertEquals("root", string.getValue(Locale.FRENCH));
    }

    @Test
    public void subsystemManagerHoldsLibraryUnderLibraries() {
        JpxDefaultSubsystemManager manager = JpxDefaultSubsystemManager.getInstance();
        assertTrue(manager.getRootLocalizableSubsystems().contains(JpxLibrariesSubsystem.getInstance()));
        assertEquals(Arrays.asList(JpxLibrarySubsystem.getInstance()),
            new ArrayList<JpxLocalizableSubsystem>(manager.getChildLocalizableSubsystems(JpxLibrariesSubsystem.getInstance())));
        assertEquals("JPX Library", JpxLibrarySubsystem.getInstance().getDisplayName(Locale.ENGLISH));
        assertEquals("Libraries", JpxLibrariesSubsystem.getInstance().getDisplayName(Locale.ENGLISH));
        assertTrue(manager.getSupportedLocales().contains(Locale.ROOT));
    }

    @Test
    public void dateTimeValuesParseFormatAndCompare() throws ParseException {
        JpxDateTime dateTime = JpxDateTime.parseDateTime("2024-02-29 10:20:30.123456789");
        assertEquals(new JpxDateTime(2024, 2, 29, 10, 20, 30, 123456789), dateTime);
        // toString drops the fraction, toShortString also drops seconds, and toLongString keeps
        // all nine digits so that parsing it gives back an equal value.
        assertEquals("2024-02-29 10:20:30", dateTime.toString());
        assertEquals("2024-02-29 10:20", dateTime.toShortString());
        assertEquals("2024-02-29 10:20:30.123456789", dateTime.toLongString());
        assertEquals(dateTime, JpxDateTime.parseDateTime(dateTime.toLongString()));
        // A short fraction is padded on the right, so ".1" means 100000000 nanoseconds.
        assertEquals(100000000, JpxTime.parseTime("00:00:00.1").nanosecond);
        assertEquals(new JpxTime(7, 5), JpxTime.parseTime("07:05"));
        // The expected milliseconds keep only 123 of the nanoseconds, so the conversion truncates
        // below the millisecond.
        assertEquals(new Date(1709202030123L), dateTime.toJavaDate());

        assertTrue(JpxDate.parseDate("2024-03-01").compareTo(dateTime.date) > 0);
        assertTrue(new JpxTime(10, 20, 29).compareTo(dateTime.time) < 0);
        // Any value sorts above null rather than throwing.
        assertTrue(dateTime.compareTo(null) > 0);

        // Invalid dates and malformed texts are reported as parse errors.
        for (String bad : new String[] { "2023-02-29 00:00", "2024-1-1-1 00:00", "2024-01-01 24:00", "2024-01-01T00:00", "2024-01-01 1:2:x" }) {
            try {
                JpxDateTime.parseDateTime(bad);
                fail(bad);
            } catch (ParseException expected) {
            }
        }
    }

    @Test
    public void sealedCollectionsRefuseChangesAndContractsThrow() {
        JpxVector<String> vector = new JpxVector<String>("a");
        JpxHashSet<String> set = new JpxHashSet<String>();
        JpxHashMap<String, String> map = new JpxHashMap<String, String>();
        JpxProperties properties = new JpxProperties();
        set.add("a");
        map.put("a", "b");
        properties.setProperty("a", "b");
        vector.seal();
        set.seal();
        map.seal();
        properties.seal();
        assertTrue(vector.isSealed() && set.isSealed() && map.isSealed() && properties.isSealed());
        // Bulk defaults such as removeIf and replaceAll must refuse as well, and so must direct
        // mutators. Every change must throw JpxContractException.
        Runnable[] changes = {
            () -> vector.add("b"), () -> vector.clear(), () -> vector.removeIf(e -> true), () -> vector.replaceAll(e -> "b"),
            () -> set.add("b"), () -> set.remove("a"), () -> set.removeIf(e -> true),
            () -> map.put("c", "d"), () -> map.remove("a"), () -> properties.setProperty("c", "d"),
        };
        for (Runnable change : changes) {
            try {
                change.run();
                fail();
            } catch (JpxContractException expected) {
            }
        }
        // Refused changes leave the contents exactly as they were before sealing.
        assertEquals(Arrays.asList("a"), vector);
        assertEquals(1, set.size());
        assertEquals("b", map.get("a"));
        assertEquals("b", properties.getProperty("a"));

        JpxContract.ensure(true, "fine");
        try {
            JpxContract.ensure(false, "broken");
            fail();
        } catch (JpxContractException ex) {
            assertEquals("broken", ex.getMessage());
            // The contract's own frame is dropped, so the caller stands on top.
            assertEquals("sealedCollectionsRefuseChangesAndContractsThrow", ex.getStackTrace()[0].getMethodName());
        }
        try {
            JpxContract.ensureParameter(false, "size");
            fail();
        } catch (IllegalArgumentException ex) {
            // The parameter version throws the standard IllegalArgumentException and quotes the
            // given name.
            assertEquals("Parameter 'size' is invalid", ex.getMessage());
        }
    }
}
