/*
 * Tests GglControlArray, GglDialog, the item, text and action controls and GglTimerControl on the
 * emulated GglScreen. Each test queues synthetic mouse and key events in GglEventQueue before
 * calling show(), which dispatches them to the controls. A listener later calls finish(), after
 * which show() returns and the test compares what the controls logged and which pixels were on
 * screen.
 */
package org.lorbevik.jpx.ggl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GglControlArrayTest {

    /**
     * One screen instance serves all the tests, so openScreen initialises it before each test and
     * disposeScreen disposes it afterwards.
     */
    private static final GglScreen SCREEN = GglScreen.getInstance();
    private static final Color BACKGROUND = new Color(0, 0, 128);

    @Before
    public void openScreen() throws Exception {
        // The real pointer rests away from every control, so that it sends none of them events.
        new java.awt.Robot().mouseMove(320, 240);
        SCREEN.initialize(640, 480, "Controls", GglScreen.Mode.FORCE_EMULATED);
        // Filling the whole 640 by 480 screen with BACKGROUND gives a known colour, which the
        // tests look for after show() to see that the screen was restored.
        SCREEN.setColor(BACKGROUND);
        SCREEN.fillRect(0, 0, 640, 480);
        // Any events already queued are drained, so only the events a test posts reach its
        // controls.
        while (GglEventQueue.getEvent() != null) {
        }
    }

    @After
    public void disposeScreen() {
        SCREEN.dispose();
    }

    /** A control that fills itself with its colour and logs what it receives. */
    static class _Recorder extends GglActionControl {
        final List<String> log = new ArrayList<String>();
        final Color color;
        final boolean focusable;

        /**
         * Logs each mouse, motion, key, focus and action event in the order received, so a test
         * can compare the whole sequence.
         */
        _Recorder(Rectangle bounds, Color color, boolean focusable) {
            super(bounds);
            this.color = color;
            this.focusable = focusable;
            addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) { log.add("PRESSED " + e.getX() + "," + e.getY()); }
                public void mouseReleased(MouseEvent e) { log.add("RELEASED " + e.getX() + "," + e.getY()); }
                public void mouseEntered(MouseEvent e) { log.add("ENTERED"); }
                public void mouseExited(MouseEvent e) { log.add("EXITED"); }
            });
            addMouseMotionListener(new MouseAdapter() {
                public void mouseMoved(MouseEvent e) { log.add("MOVED " + e.getX() + "," + e.getY()); }
                public void mouseDragged(MouseEvent e) { log.add("DRAGGED " + e.getX() + "," + e.getY()); }
            });
            addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) { log.add("KEY " + e.getKeyChar()); }
            });
            addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) { log.add("FOCUS_GAINED"); }
                public void focusLost(FocusEvent e) { log.add("FOCUS_LOST"); }
            });
            addActionListener(e -> log.add("ACTION " + e.getActionCommand()));
        }

        public boolean isFocusable() {
            return focusable;
        }

        /**
         * The fill starts at 0,0, yet the test finds red at screen point 20,20 inside a's bounds
         * at 10,10, so painting is expected to use the control's own coordinates.
         */
        public void paint(GglSurface surface) {
            surface.setColor(color);
            surface.fillRect(0, 0, getBounds().width, getBounds().height);
        }
    }

    /**
     * Events need a non-null source, since EventObject rejects null, so a Canvas that is never
     * shown serves as the source of every posted event.
     */
    private static final Component SOURCE = new java.awt.Canvas();

    /**
     * The coordinates are screen coordinates, and the controls see them shifted by their bounds.
     */
    private static void _post(int id, int x, int y) {
        GglEventQueue.postEvent(new MouseEvent(SOURCE, id, System.currentTimeMillis(), 0, x, y, 1, false));
    }

    private static void _key(char c) {
        GglEventQueue.postEvent(new KeyEvent(SOURCE, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
            KeyEvent.getExtendedKeyCodeForChar(c), c));
    }

    /**
     * Posts the key from a separate thread after the delay, so that show() is already running its
     * loop when the key arrives.
     */
    private static void _keyLater(final char c, final long delayMs) {
        new Thread(() -> {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
            }
            _key(c);
        }).start();
    }

    /**
     * Covers pointer moves, a press that captures the mouse for a, a drag over b, key focus moving
     * to a control that refuses it, and a control disabled under the pointer.
     */
    @Test
    public void showPaintsControlsAndRoutesMouseKeysFocusAndCapture() {
        final GglControlArray array = new GglControlArray();
        final _Recorder a = new _Recorder(new Rectangle(10, 10, 50, 50), Color.RED, true);
        final _Recorder b = new _Recorder(new Rectangle(100, 10, 50, 50), Color.GREEN, true);
        // C cannot take the focus, so setFocus(c) in a's key listener leaves no control focused.
        final _Recorder c = new _Recorder(new Rectangle(200, 10, 50, 50), Color.WHITE, false);
        array.add(a);
        array.add(b);
        array.add(c);
        // A press takes the focus and the mouse; the release gives the mouse back.
        a.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { a.requestFocus(); array.setCapture(a); }
            public void mouseReleased(MouseEvent e) { array.setCapture(null); }
        });
        // The focused control's key moves the focus to a control that cannot take it.
        a.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) { array.setFocus(c); }
        });
        final List<String> seen = new ArrayList<String>();
        final int[] shownPixel = new int[1];
        array.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                seen.add("KEY " + e.getKeyChar());
                if (e.getKeyChar() == 'y') {
                    b.setEnabled(false);
                } else if (e.getKeyChar() == 'q') {
                    shownPixel[0] = SCREEN.getAreaPixels(20, 20, 1, 1)[0];
                    array.finish();
                }
            }
        });

        // The move to 20,20 reaches a as MOVED 10,10 before ENTERED, and the press gives PRESSED
        // 10,10 then FOCUS_GAINED. While a holds the capture, the drag and the release over b
        // still reach a, at 110,10, and b sees neither.
        _post(MouseEvent.MOUSE_MOVED, 20, 20);
        _post(MouseEvent.MOUSE_PRESSED, 20, 20);
        _post(MouseEvent.MOUSE_DRAGGED, 120, 20);
        _post(MouseEvent.MOUSE_RELEASED, 120, 20);
        // With the capture released, this move gives a EXITED and gives b MOVED 20,10 then
        // ENTERED.
        _post(MouseEvent.MOUSE_MOVED, 120, 20);
        // 'x' goes to the focused a and to the array's listener, and a's listener then moves the
        // focus to c, so a logs FOCUS_LOST and getFocus() becomes null. Only the array sees 'y',
        // and disabling b under the pointer gives b exactly one EXITED.
        _key('x');
        _key('y');
        // Sent later, so that the loop passes several times with b disabled under the mouse.
        _keyLater('q', 400);
        array.show();

        // Every log opens with EXITED, which each control receives before the first posted event
        // is handled.
        assertEquals(Arrays.asList("EXITED", "MOVED 10,10", "ENTERED", "PRESSED 10,10", "FOCUS_GAINED", "DRAGGED 110,10",
            "RELEASED 110,10", "EXITED", "KEY x", "FOCUS_LOST"), a.log);
        assertEquals(Arrays.asList("EXITED", "MOVED 20,10", "ENTERED", "EXITED"), b.log);
        assertEquals(Arrays.asList("EXITED"), c.log);
        assertEquals(Arrays.asList("KEY x", "KEY y", "KEY q"), seen);
        assertNull(array.getFocus());
        // The controls were painted while shown, and the background is back afterwards.
        assertEquals(Color.RED.getRGB(), shownPixel[0]);
        assertEquals(BACKGROUND, SCREEN.getAreaColors(20, 20, 1, 1)[0]);
        assertEquals(BACKGROUND, SCREEN.getAreaColors(120, 20, 1, 1)[0]);
    }

    @Test
    public void itemAndTextControlsDispatchTheirEvents() {
        // All four events are processed inside show() through the array's key listener before
        // finish(), and the log expects them in call order.
        final List<String> log = new ArrayList<String>();
        GglItemControl<String> items = new GglItemControl<String>(new Rectangle(0, 0, 10, 10)) {
            public String[] getSelectedObjects() {
                return new String[] { "one" };
            }
        };
        items.addItemListener(e -> log.add("ITEM " + e.getItem()));
        GglTextControl text = new GglTextControl(new Rectangle(0, 0, 10, 10)) { };
        text.addTextListener(e -> log.add("TEXT"));
        // Listeners that remove themselves while handling an event leave the later ones called.
        text.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) { text.removeFocusListener(this); }
        });
        GglActionControl action = new GglActionControl(new Rectangle(0, 0, 10, 10)) { };
        action.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { action.removeActionListener(this); }
        });
        // Added after the self-removing listener, so it checks that a removal during dispatch does
        // not skip the next listener. The two focus listeners check the same case.
        action.addActionListener(e -> log.add("ACTION"));
        text.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) { log.add("FOCUS"); }
        });
        final GglControlArray array = new GglControlArray();
        array.add(items);
        array.add(text);
        array.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                items.processEvent(new ItemEvent(items, ItemEvent.ITEM_STATE_CHANGED, "one", ItemEvent.SELECTED));
                text.processEvent(new TextEvent(SOURCE, TextEvent.TEXT_VALUE_CHANGED));
                text.processEvent(new FocusEvent(SOURCE, FocusEvent.FOCUS_GAINED));
                action.processEvent(new ActionEvent(SOURCE, ActionEvent.ACTION_PERFORMED, "go"));
                array.finish();
            }
        });
        _key('k');
        array.show();
        assertEquals(Arrays.asList("ITEM one", "TEXT", "FOCUS", "ACTION"), log);
    }

    @Test
    public void dialogShowsItsChildrenAtItsPlaceAndRestoresTheBackground() {
        // The dialog sits at 100,80 with a size of 200 by 100, and its child's bounds at 10,5 are
        // relative to the dialog.
        final GglDialog dialog = new GglDialog(100, 80, 200, 100);
        final _Recorder child = new _Recorder(new Rectangle(10, 5, 30, 20), Color.ORANGE, true);
        dialog.add(child);
        final int[] shown = new int[2];
        child.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Read while the dialog shows: 115,90 lies in the child at its dialog offset and
                // shows orange, while 15,10, the child's raw bounds taken as a screen point, still
                // shows the background.
                shown[0] = SCREEN.getAreaPixels(115, 90, 1, 1)[0];
                shown[1] = SCREEN.getAreaPixels(15, 10, 1, 1)[0];
                dialog.finish();
            }
        });
        // The press at screen point 112,87 reaches the child as 2,2, since 112 - 100 - 10 = 2 and
        // 87 - 80 - 5 = 2.
        _post(MouseEvent.MOUSE_PRESSED, 112, 87);
        dialog.show();
        assertEquals(Arrays.asList("EXITED", "PRESSED 2,2"), child.log.subList(0, 2));
        assertEquals(Color.ORANGE.getRGB(), shown[0]);
        assertEquals(BACKGROUND.getRGB(), shown[1]);
        assertEquals(BACKGROUND, SCREEN.getAreaColors(115, 90, 1, 1)[0]);
        // The dialog's offset is not added to the child's own bounds.
        assertEquals(new Rectangle(10, 5, 30, 20), child.getBounds());
    }

    @Test
    public void timersTickToTheirListenersWhileTheArrayShows() {
        final GglControlArray array = new GglControlArray();
        // Repeating ticks every 30 ms, and once ticks a single time after 10 ms. Stopped is added
        // but never started, and the test expects it not to tick.
        final GglTimerControl repeating = new GglTimerControl(30, GglTimerControl.Policy.TICK_CONTINUOUSLY);
        final GglTimerControl once = new GglTimerControl(10, GglTimerControl.Policy.TICK_ONCE);
        final GglTimerControl stopped = new GglTimerControl(10, GglTimerControl.Policy.TICK_CONTINUOUSLY);
        array.add(repeating);
        array.add(once);
        array.add(stopped);
        final List<String> ticks = new ArrayList<String>();
        once.addActionListener(e -> ticks.add("once"));
        stopped.addActionListener(e -> ticks.add("stopped"));
        // The array finishes at the fifth entry. The expected counts make that once's single tick
        // plus four "tick" commands from repeating, whose fourth tick comes no sooner than 4 × 30
        // = 120 ms.
        repeating.addActionListener(e -> {
            ticks.add(e.getActionCommand());
            if (ticks.size() >= 5) {
                array.finish();
            }
        });
        repeating.start();
        once.start();
        long start = System.currentTimeMillis();
        array.show();
        assertEquals(1, ticks.stream().filter("once"::equals).count());
        assertEquals(4, ticks.stream().filter("tick"::equals).count());
        assertEquals(0, ticks.stream().filter("stopped"::equals).count());
        // Once is inactive after its one tick, while repeating is still active after finish().
        assertEquals(false, once.isActive());
        assertEquals(true, repeating.isActive());
        assertEquals(true, System.currentTimeMillis() - start >= 4 * 30);
    }
}
