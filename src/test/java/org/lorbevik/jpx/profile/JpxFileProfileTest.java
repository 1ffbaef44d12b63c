/*
 * Tests the file-backed settings profile. Values of many types are written into a named section,
 * saved, and read back through a new profile over the same path, and the values must come back
 * equal. A read falls back to its default when the name is absent or holds another type, and a
 * save that cannot write throws UncheckedIOException. A custom type needs its handler registered
 * on the profile before the first section call. Window bounds are clamped to the screen, and
 * malformed lines in a hand-written file are skipped while the good ones still load.
 */
package org.lorbevik.jpx.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import javax.swing.JFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lorbevik.jpx.gui.JpxColor;
import org.lorbevik.jpx.gui.JpxFramePosition;
import org.lorbevik.jpx.gui.JpxPoint;
import org.lorbevik.jpx.util.JpxDate;
import org.lorbevik.jpx.util.JpxDateTime;
import org.lorbevik.jpx.util.JpxTime;

public class JpxFileProfileTest {

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    @Test
    public void everyTypedSettingIsSavedAndReadBack() throws Exception {
        File file = new File(temporaryFolder.getRoot(), "settings.ini");
        // Holds '=', ';', quotes, a backslash and the control characters newline, tab, return,
        // backspace and form feed. It is used as both name and value, so saving must escape both.
        String awkward = "a=b; \"quoted\" \\ back\nslash\ttab\r\b\f";
        UUID uuid = UUID.randomUUID();
        // A fixed millisecond count, so equality after reading back is exact.
        Date date = new Date(1234567890123L);
        // All nine fraction digits must survive the round trip for the equality check to pass.
        JpxTime time = JpxTime.parseTime("10:20:30.123456789");

        JpxProfileSection section = new JpxFileProfile(file).getSection("Main");
        section.setByte("byte", (byte)-7);
        section.setShort("short", (short)300);
        section.setInt("int", -100000);
        // Long.MIN_VALUE is the extreme whose sign cannot be negated within a long, so its text
        // form must parse back as is.
        section.setLong("long", Long.MIN_VALUE);
        section.setFloat("float", 1.5f);
        section.setDouble("double", Math.PI);
        section.setBoolean("boolean", true);
        section.setChar("char", '\n');
        section.setString(awkward, awkward);
        section.setDate("date", date);
        section.setLocale("locale", Locale.CANADA_FRENCH);
        section.setUUID("uuid", uuid);
        section.setColor("color", new Color(10, 20, 30, 40));
        // A library colour, a subclass of Color, goes through the colour handler.
        section.setColor("jpxColor", new JpxColor("#102030"));
        section.setDimension("dimension", new Dimension(640, 480));
        section.setFont("font", new Font("Dialog", Font.BOLD | Font.ITALIC, 13));
        section.setPoint("point", new JpxPoint(-3, 4));
        section.setRectangle("rectangle", new Rectangle(1, 2, 3, 4));
        section.setInetSocketAddress("address", new InetSocketAddress("localhost", 8080));
        section.setJpxDate("jpxDate", new JpxDate(2024, 2, 29));
        section.setJpxTime("jpxTime", time);
        section.setJpxDateTime("jpxDateTime", new JpxDateTime(new JpxDate(2024, 2, 29), time));
        section.setValue("bigInteger", new BigInteger("123456789012345678901234567890"));
        section.setValue("bigDecimal", new BigDecimal("-1.000000000000000000001"));
        // A null string is stored, and reading it gives null, not the default.
        section.setString("null", null);
        section.getProfile().save();

        // Read through the String-path constructor, by a fresh profile over the same file.
        JpxProfileSection read = new JpxFileProfile(file.getPath()).getSection("Main");
        assertEquals((byte)-7, read.getByte("byte", (byte)0));
        assertEquals((short)300, read.getShort("short", (short)0));
        assertEquals(-100000, read.getInt("int", 0));
        assertEquals(Long.MIN_VALUE, read.getLong("long", 0));
        assertEquals(1.5f, read.getFloat("float", 0), 0);
        assertEquals(Math.PI, read.getDouble("double", 0), 0);
        assertTrue(read.getBoolean("boolean", false));
        assertEquals('\n', read.getChar("char", 'x'));
        assertEquals(awkward, read.getString(awkward, null));
        assertEquals(date, read.getDate("date", null));
        assertEquals(Locale.CANADA_FRENCH, read.getLocale("locale", null));
        assertEquals(uuid, read.getUUID("uuid", null));
        assertEquals(new Color(10, 20, 30, 40), read.getColor("color", null));
        assertEquals(40, read.getColor("color", null).getAlpha());
        // #102030 is hex for red 0x10, green 0x20 and blue 0x30; it reads back equal to a plain
        // Color.
        assertEquals(new Color(0x10, 0x20, 0x30), read.getColor("jpxColor", null));
        assertEquals(new Dimension(640, 480), read.getDimension("dimension", null));
        assertEquals(new Font("Dialog", Font.BOLD | Font.ITALIC, 13), read.getFont("font", null));
        assertEquals(new Point(-3, 4), read.getPoint("point", null));
        assertEquals(new Rectangle(1, 2, 3, 4), read.getRectangle("rectangle", null));
        // Only the port is compared for the address.
        assertEquals(8080, read.getInetSocketAddress("address", null).getPort());
        assertEquals(new JpxDate(2024, 2, 29), read.getJpxDate("jpxDate", null));
        assertEquals(time, read.getJpxTime("jpxTime", null));
        assertEquals(new JpxDateTime(new JpxDate(2024, 2, 29), time), read.getJpxDateTime("jpxDateTime", null));
        assertEquals(new BigInteger("123456789012345678901234567890"), read.getValue("bigInteger", null));
        assertEquals(new BigDecimal("-1.000000000000000000001"), read.getValue("bigDecimal", null));
        assertNull(read.getString("null", "default"));

        // A missing name or a value of another type gives the default.
        assertEquals(42, read.getInt("missing", 42));
        // double holds a Double, so asking for an int gives the default 42 rather than a converted
        // value.
        assertEquals(42, read.getInt("double", 42));
        assertEquals(Color.RED, read.getColor("point", Color.RED));

        // A profile that cannot be written says so.
        JpxFileProfile unwritable = new JpxFileProfile(temporaryFolder.getRoot());
        unwritable.getSection("Main").setInt("int", 1);
        try {
            unwritable.save();
            fail();
        } catch (java.io.UncheckedIOException expected) {
        }
    }

    @Test
    public void ownValueTypesNeedTheirHandlerBeforeTheFirstSectionCall() throws Exception {
        File file = new File(temporaryFolder.getRoot(), "own.ini");
        JpxFileProfile profile = new JpxFileProfile(file);
        // Registered before getSection, the order the test name requires.
        profile.registerTypeHandler(new _TemperatureHandler());
        profile.getSection("Own").setValue("outside", new _Temperature(-12));
        profile.save();
        // The handler's text form, degrees followed by C, appears in the file: -12 becomes -12C.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("-12C"));

        JpxFileProfile reread = new JpxFileProfile(file);
        reread.registerTypeHandler(new _TemperatureHandler());
        assertEquals(-12, ((_Temperature)reread.getSection("Own").getValue("outside", null)).degrees);

        // Without the handler the setting is dropped while loading.
        assertNull(new JpxFileProfile(file).getSection("Own").getValue("outside", null));
    }

    @Test
    public void windowBoundsAreClampedToTheScreenAndFramePositionsKept() {
        JpxProfileSection section = new JpxFileProfile(new File(temporaryFolder.getRoot(), "frame.ini")).getSection("Window");
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        section.setRectangle("main", new Rectangle(screen.width - 10, -50, 100, 80));
        // Worked: the stored rectangle starts 10 pixels before the right edge and 50 above the
        // top. Width 100 grows to the minimum of 200 while height 80 already exceeds the minimum
        // of 60. x is pulled back to screen.width - 200 so the frame fits, and y -50 becomes 0.
        assertEquals(new Rectangle(screen.width - 200, 0, 200, 80),
            section.getFrameBoundsRectangle("main", new Dimension(200, 60)));
        Rectangle fallback = section.getFrameBoundsRectangle("absent", new Dimension(10, 10));
        // With no stored bounds the result sits at (64, 64), with half the screen's width and a
        // quarter of its height.
        assertEquals(new Rectangle(64, 64, screen.width / 2, screen.height / 4), fallback);

        // The maximised state is kept together with the bounds and must survive a save and reload.
        JpxFramePosition position = new JpxFramePosition(new Rectangle(10, 20, 300, 200), JFrame.MAXIMIZED_BOTH);
        section.setJpxFramePosition("frame", position);
        section.getProfile().save();
        assertEquals(position, new JpxFileProfile(new File(temporaryFolder.getRoot(), "frame.ini"))
            .getSection("Window").getJpxFramePosition("frame", null));
    }

    @Test
    public void malformedLinesAreSkippedAndTheRestIsRead() throws Exception {
        File file = new File(temporaryFolder.getRoot(), "bad.ini");
        // Only the last line is a well-formed setting inside a section. The first comes before any
        // section header. The others are a comment, a line without '=', a colour with three parts,
        // one with an alpha of 300, a point with a letter, and a rectangle without parentheses.
        // Then come an unknown escape, an unquoted value, a stray inner quote, an unquoted name
        // and an unknown type name. The last line ends in \r\n, which must also be accepted.
        Files.write(file.toPath(), ("\"before\"=java.lang.Integer:1\n"
            + "[S]\n"
            + "; a comment\n"
            + "no equals sign here\n"
            + "\"color\"=java.awt.Color:(1,2,3)\n"
            + "\"big\"=java.awt.Color:(1,2,3,300)\n"
            + "\"point\"=java.awt.Point:(1,a)\n"
            + "\"rectangle\"=java.awt.Rectangle:1,2,3,4\n"
            + "\"escape\"=java.lang.String:\"bad\\q\"\n"
            + "\"unquoted\"=java.lang.String:plain\n"
            + "\"inner\"=java.lang.String:\"a\"b\"\n"
            + "unquoted name=java.lang.Integer:5\n"
            + "\"class\"=no.such.Type:1\n"
            + "\"ok\"=java.lang.String:\"still read\"\r\n").getBytes(StandardCharsets.UTF_8));
        JpxProfile profile = new JpxFileProfile(file);
        // The setting before the header creates no section, so only S exists.
        assertEquals(1, profile.getAllSections().length);
        JpxProfileSection section = profile.getSection("S");
        assertEquals(1, section.getAllSettings().length);
        assertEquals("still read", section.getString("ok", null));
    }

    static final class _Temperature {
        final int degrees;

        _Temperature(int degrees) {
            this.degrees = degrees;
        }
    }

    /**
     * Converts _Temperature to and from text such as -12C. Text without a trailing C raises
     * ParseException, and a non-number before the C makes parseInt throw NumberFormatException.
     */
    static final class _TemperatureHandler extends JpxProfileTypeHandler {
        public Class<?> getType() {
            return _Temperature.class;
        }

        public String valueToString(Object value) {
            return ((_Temperature)value).degrees + "C";
        }

        public Object stringToValue(String text) throws ParseException {
            if (!text.endsWith("C")) {
                throw new ParseException(text, 0);
            }
            // Drops the trailing C: -12C gives -12.
            return new _Temperature(Integer.parseInt(text.substring(0, text.length() - 1)));
        }
    }
}
