/*
 * Exercises the screen singleton: which sizes are listed and accepted, opening in each mode with
 * screen captures proving that drawing reaches the window, and failure on unsupported requests. It
 * also covers pixel and colour round trips on the screen, a bitmap and a sub-surface, AWT input
 * arriving in the event queue, and the offset and clipping of sub-surfaces. Each test initializes
 * the shared screen itself; teardown disposes it and drains leftover events. Two helpers count the
 * package's displayable AWT windows and locate the drawing area on the real display.
 */
package org.lorbevik.jpx.ggl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

public class GglScreenTest {

    /**
     * Shared screen instance used by every test and by the two helpers below; teardown disposes it
     * after each test.
     */
    static final GglScreen SCREEN = GglScreen.getInstance();

    @After
    public void disposeScreen() {
        SCREEN.dispose();
        // Polls until the queue returns null, throwing away events a test left behind so a later
        // input test sees only its own.
        while (GglEventQueue.getEvent() != null) {
        }
    }

    @Test
    public void supportedSizesAreListedInAscendingOrder() throws InterruptedException {
        for (Dimension[] sizes : new Dimension[][] { GglScreen.getAllSupportedSizes(), GglScreen.getAllNativeSupportedSizes(),
                GglScreen.getAllEmulatedSupportedSizes() }) {
            Dimension[] sorted = sizes.clone();
            // Reference order: ascending width, then ascending height for equal widths, e.g.
            // 320x200 before 320x240.
            Arrays.sort(sorted, (a, b) -> a.width != b.width ? a.width - b.width : a.height - b.height);
            assertArrayEquals(sorted, sizes);
        }
        assertTrue(GglScreen.isSupportedSize(640, 480));
        assertTrue(GglScreen.isEmulatedSupportedSize(new Dimension(320, 240)));
        assertFalse(GglScreen.isSupportedSize(333, 222));
        Dimension screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // The display's own size must be among the natively supported sizes.
        assertTrue(GglScreen.isNativeSupportedSize(screen));

        // The quicksort behind the lists, with equal widths and a reversed run; its callers hand
        // it the distinct sizes of a set.
        Dimension[] sizes = { new Dimension(800, 600), new Dimension(640, 480), new Dimension(800, 480), new Dimension(320, 240),
            new Dimension(1280, 1024), new Dimension(1280, 960), new Dimension(320, 200) };
        // The input has repeated widths 320, 800 and 1280 with their heights in mixed order; the
        // result must be width-then-height ascending.
        GglScreen._sort(sizes);
        assertArrayEquals(new Dimension[] { new Dimension(320, 200), new Dimension(320, 240), new Dimension(640, 480),
            new Dimension(800, 480), new Dimension(800, 600), new Dimension(1280, 960),
            new Dimension(1280, 1024) }, sizes);
        // An empty array must sort without error.
        GglScreen._sort(new Dimension[0]);

        // A device may report equal display modes; both sorts still end.
        final _GglDisplayMode[] modes = { new _GglDisplayMode(800, 600, 24, 60), new _GglDisplayMode(640, 480, 24, 60),
            new _GglDisplayMode(800, 600, 24, 60) };
        final Dimension[] equalSizes = { new Dimension(800, 600), new Dimension(640, 480), new Dimension(800, 600) };
        // Both sorts run on a daemon thread joined for at most five seconds, so a loop that never
        // ends on duplicates fails the assertion below instead of hanging the run, and the daemon
        // flag lets the JVM exit even then.
        Thread sorter = new Thread(() -> { _GglScreenDevice._sort(modes); GglScreen._sort(equalSizes); });
        sorter.setDaemon(true);
        sorter.start();
        sorter.join(5000);
        assertFalse(sorter.isAlive());
        // With two equal 800x600 modes the smallest width must still come first and the largest
        // last.
        assertEquals(640, modes[0]._getWidth());
        assertEquals(800, modes[2]._getWidth());
        assertEquals(new Dimension(640, 480), equalSizes[0]);
    }

    @Test
    public void screenOpensInEachModeShowsDrawingAndDisposes() throws Exception {
        Dimension full = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Each row is a mode, the width to request and whether the screen must report native;
        // FORCE_NATIVE uses the full display size, the other modes 640x480.
        Object[][] cases = { { GglScreen.Mode.AUTO_SELECT, 640, false }, { GglScreen.Mode.PREFER_NATIVE, 640, false },
            { GglScreen.Mode.PREFER_EMULATED, 640, false }, { GglScreen.Mode.FORCE_EMULATED, 640, false },
            { GglScreen.Mode.FORCE_NATIVE, full.width, true } };
        for (Object[] c : cases) {
            int width = (Integer)c[1];
            // The height follows the width: 640 means 480, any other width means the display's
            // full height.
            int height = width == 640 ? 480 : full.height;
            SCREEN.initialize(width, height, "GGL " + c[0], (GglScreen.Mode)c[0]);
            // The mode reads back exactly as requested, including the selecting modes AUTO_SELECT,
            // PREFER_NATIVE and PREFER_EMULATED.
            assertEquals(c[0], SCREEN.getMode());
            assertEquals(c[2], SCREEN.isNative());
            assertEquals(new Dimension(width, height), SCREEN.getSize());
            SCREEN.setColor(Color.BLACK);
            SCREEN.fillRect(0, 0, width, height);
            SCREEN.setColor(new Color(200, 40, 10));
            SCREEN.fillRect(30, 20, 50, 40);
            // What the window shows is what was drawn.
            Point origin = _drawingOrigin();
            Robot robot = new Robot();
            // The rectangle spans (30,20) to (79,59) inclusive, so both corners are coloured and
            // the pixels just past its right-bottom corner and left edge are black.
            assertEquals(new Color(200, 40, 10), robot.getPixelColor(origin.x + 30, origin.y + 20));
            assertEquals(new Color(200, 40, 10), robot.getPixelColor(origin.x + 79, origin.y + 59));
            assertEquals(Color.BLACK, robot.getPixelColor(origin.x + 80, origin.y + 60));
            assertEquals(Color.BLACK, robot.getPixelColor(origin.x + 29, origin.y + 20));
            SCREEN.dispose();
            // After dispose the screen reports uninitialized and none of the package's windows is
            // still displayable.
            assertFalse(SCREEN.isInitialized());
            assertEquals(0, _displayableWindows());
        }

        SCREEN.initialize(640, 480, "Title", GglScreen.Mode.FORCE_EMULATED);
        assertEquals("Title", SCREEN.getTitle());
        SCREEN.setTitle("Other");
        assertEquals("Other", SCREEN.getTitle());
        BufferedImage iconImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        SCREEN.setIcon(iconImage);
        assertSame(iconImage, SCREEN.getIcon());
        // A fresh screen has no cursor; setting one and then null clears it again.
        assertNull(SCREEN.getCursor());
        Cursor hand = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        SCREEN.setCursor(hand);
        assertSame(hand, SCREEN.getCursor());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", png);
        // A cursor built from PNG bytes with hot spot (2,3) must be a custom cursor.
        assertEquals(Cursor.CUSTOM_CURSOR, SCREEN.createCursor(png.toByteArray(), 2, 3).getType());
        SCREEN.setCursor(null);
        assertNull(SCREEN.getCursor());
    }

    @Test
    public void modesThatCannotBeHadThrowAndLeaveNoWindow() throws Exception {
        // Each case must fail: native at 640x480, auto-select and prefer-emulated at the
        // unsupported 333x222, and emulated at 4000x3000.
        Object[][] cases = { { GglScreen.Mode.FORCE_NATIVE, 640, 480 }, { GglScreen.Mode.AUTO_SELECT, 333, 222 },
            { GglScreen.Mode.PREFER_EMULATED, 333, 222 }, { GglScreen.Mode.FORCE_EMULATED, 4000, 3000 } };
        for (Object[] c : cases) {
            try {
                SCREEN.initialize((Integer)c[1], (Integer)c[2], "No", (GglScreen.Mode)c[0]);
                fail(c[0].toString());
            } catch (GglScreenModeNotSupportedException expected) {
            }
            // A failed initialize leaves the screen uninitialized and no window behind.
            assertFalse(SCREEN.isInitialized());
            assertEquals(0, _displayableWindows());
        }
        try {
            // Flushing a screen that is not initialized breaks the screen's contract and throws.
            SCREEN.flush();
            fail();
        } catch (org.lorbevik.jpx.util.JpxContractException expected) {
        }
    }

    @Test
    public void pixelsAndColorsAreReadAndWrittenOnScreenBitmapAndSubSurface() throws Exception {
        SCREEN.initialize(640, 480, "Pixels", GglScreen.Mode.FORCE_EMULATED);
        GglBitmap bitmap = new GglBitmap(20, 10);
        // The same round trips run on the screen, a 20x10 bitmap's surface and a 40x30 sub-surface
        // placed at (100,50) on the screen.
        GglSurface[] surfaces = { SCREEN, bitmap.getSurface(), new GglSubSurface(SCREEN, 100, 50, 40, 30) };
        for (GglSurface surface : surfaces) {
            int[] pixels = { 0xFF112233, 0xFF445566, 0xFF778899, 0xFFAABBCC, 0xFFDDEEFF, 0xFF000000 };
            // Six pixels fill a 3x2 area at (2,3) in row-major order, so reading that area back
            // must give the same array.
            surface.setAreaPixels(2, 3, 3, 2, pixels);
            assertArrayEquals(pixels, surface.getAreaPixels(2, 3, 3, 2));
            surface.setAreaColors(0, 3, 2, 1, new Color[] { Color.RED, Color.GREEN });
            // Two colours overwrite (0,3) and (1,3); (2,3) still holds the first pixel written
            // before, 0x112233.
            assertArrayEquals(new Color[] { Color.RED, Color.GREEN, new Color(0x112233) }, surface.getAreaColors(0, 3, 3, 1));
            surface.setColor(Color.BLUE);
            surface.drawPixel(7, 8);
            int[] buffer = new int[4];
            // Reads 3 pixels of row 8 from x=6 into the buffer from index 1 on, so x=7, the blue
            // pixel, lands at index 2.
            surface.getAreaPixels(6, 8, 3, 1, buffer, 1);
            assertEquals(0xFF0000FF, buffer[2]);
        }
        // The sub-surface wrote into the screen, shifted by its origin.
        assertEquals(0xFF0000FF, SCREEN.getAreaPixels(107, 58, 1, 1)[0]);
        // Pixel (2,3) of the sub-surface plus its origin (100,50) is screen (102,53), holding
        // 0x112233.
        assertEquals(new Color(0x112233), SCREEN.getAreaColors(102, 53, 1, 1)[0]);
    }

    @Test
    public void inputOfTheScreenWindowArrivesInTheEventQueue() throws Exception {
        SCREEN.initialize(640, 480, "Input", GglScreen.Mode.FORCE_EMULATED);
        Point origin = _drawingOrigin();
        Robot robot = new Robot();
        // A 20 ms pause after each robot action gives the window system time to deliver the events
        // one by one.
        robot.setAutoDelay(20);
        // Another window takes the focus and gives it back when it closes.
        Frame other = new Frame("Other");
        other.setBounds(0, 0, 50, 50);
        other.setVisible(true);
        robot.waitForIdle();
        other.requestFocus();
        robot.waitForIdle();
        // The pause lets the other frame hold the focus before it is disposed, so the screen
        // window gains the focus anew and FOCUS_GAINED is among the events.
        Thread.sleep(200);
        other.dispose();
        robot.waitForIdle();
        // Requests the focus for the screen's component so the robot's keys reach it.
        SCREEN._awtScreenPeer._getComponent().requestFocus();
        // (30,40) inside the drawing area, the point the press event must report.
        robot.mouseMove(origin.x + 30, origin.y + 40);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseWheel(2);
        robot.keyPress(KeyEvent.VK_A);
        robot.keyRelease(KeyEvent.VK_A);
        robot.waitForIdle();

        List<Integer> ids = new ArrayList<Integer>();
        MouseEvent press = null;
        long end = System.currentTimeMillis() + 5000;
        // Collects event ids for up to five seconds, stopping once KEY_RELEASED, the last input
        // sent, arrives; each poll waits at most 100 ms.
        while (System.currentTimeMillis() < end && !(ids.contains(KeyEvent.KEY_RELEASED))) {
            AWTEvent event = GglEventQueue.getEvent(100);
            if (event != null) {
                ids.add(event.getID());
                if (event.getID() == MouseEvent.MOUSE_PRESSED) {
                    press = (MouseEvent)event;
                }
                if (event.getID() == MouseEvent.MOUSE_WHEEL) {
                    // mouseWheel(2) scrolls down, which AWT reports as a positive rotation.
                    assertTrue(((MouseWheelEvent)event).getWheelRotation() > 0);
                }
            }
        }
        assertTrue(ids.toString(), ids.containsAll(Arrays.asList(FocusEvent.FOCUS_GAINED, MouseEvent.MOUSE_MOVED,
            MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED, MouseEvent.MOUSE_WHEEL,
            KeyEvent.KEY_PRESSED, KeyEvent.KEY_TYPED, KeyEvent.KEY_RELEASED)));
        // The press point is relative to the drawing area, not to the display.
        assertEquals(new Point(30, 40), press.getPoint());
    }

    @Test
    public void subSurfaceShiftsAndClipsDrawing() throws Exception {
        SCREEN.initialize(640, 480, "Sub", GglScreen.Mode.FORCE_EMULATED);
        SCREEN.setColor(Color.BLACK);
        SCREEN.fillRect(0, 0, 640, 480);
        // A 40x30 view of the screen with its origin at (100,50).
        GglSubSurface sub = new GglSubSurface(SCREEN, 100, 50, 40, 30);
        sub.setColor(Color.WHITE);
        // The oversized fill from (-10,-10) is clipped to the sub-surface, covering screen
        // (100,50) to (139,79) only, so pixels one past each edge stay black.
        sub.fillRect(-10, -10, 100, 100);
        assertEquals(Color.WHITE, SCREEN.getAreaColors(100, 50, 1, 1)[0]);
        assertEquals(Color.WHITE, SCREEN.getAreaColors(139, 79, 1, 1)[0]);
        assertEquals(Color.BLACK, SCREEN.getAreaColors(99, 50, 1, 1)[0]);
        assertEquals(Color.BLACK, SCREEN.getAreaColors(140, 79, 1, 1)[0]);
        assertEquals(Color.BLACK, SCREEN.getAreaColors(100, 80, 1, 1)[0]);

        // A narrowed clip and a nested sub-surface shift again; the host's own state is kept.
        sub.narrowClipRect(10, 10, 5, 5);
        sub.setColor(Color.RED);
        sub.fillRect(0, 0, 40, 30);
        // The clip (10,10) to (14,14) in sub coordinates is screen (110,60) to (114,64): (112,62)
        // falls inside and is red, (116,62) outside and still white.
        assertEquals(Color.RED, SCREEN.getAreaColors(112, 62, 1, 1)[0]);
        assertEquals(Color.WHITE, SCREEN.getAreaColors(116, 62, 1, 1)[0]);
        // Setting the sub-surface's colour left the screen's own colour at black.
        assertEquals(Color.BLACK, SCREEN.getColor());
        GglSubSurface nested = new GglSubSurface(sub, 20, 20, 5, 5);
        nested.setColor(Color.GREEN);
        // The nested origin (20,20) adds to (100,50), so its pixel (1,1) lands at screen (121,71).
        nested.drawPixel(1, 1);
        assertEquals(Color.GREEN, SCREEN.getAreaColors(121, 71, 1, 1)[0]);
    }

    /**
     * Counts displayable windows whose class name starts with the package's AWT prefix; the empty
     * invokeAndWait first lets pending event-thread work, such as a dispose, finish.
     */
    static int _displayableWindows() throws Exception {
        java.awt.EventQueue.invokeAndWait(() -> { });
        int count = 0;
        for (Window window : Window.getWindows()) {
            if (window.isDisplayable() && window.getClass().getName().startsWith("org.lorbevik.jpx.ggl._GglAwt")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Draws a marker at the drawing area's origin, flushes, and finds it on the screen, as the
     * window's position without a window manager is not reported reliably.
     */
    static Point _drawingOrigin() throws Exception {
        // Saves and restores the colour so the marker does not change the caller's drawing state.
        Color saved = SCREEN.getColor();
        // The marker colour 1,254,3 fills the 2x2 top-left corner of the drawing area.
        SCREEN.setColor(new Color(1, 254, 3));
        SCREEN.fillRect(0, 0, 2, 2);
        SCREEN.setColor(saved);
        SCREEN.flush();
        Robot robot = new Robot();
        Dimension size = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Up to 50 captures 40 ms apart, about two seconds; scanning row by row, the first match
        // is the marker's top-left pixel.
        for (int attempt = 0; attempt < 50; attempt++) {
            Thread.sleep(40);
            BufferedImage shot = robot.createScreenCapture(new java.awt.Rectangle(size));
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    // The mask drops alpha before comparing with the marker's RGB 1,254,3.
                    if ((shot.getRGB(x, y) & 0xFFFFFF) == 0x01FE03) {
                        return new Point(x, y);
                    }
                }
            }
        }
        throw new AssertionError("The screen does not show what was drawn");
    }
}
