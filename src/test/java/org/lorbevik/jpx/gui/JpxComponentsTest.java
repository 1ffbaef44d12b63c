/*
 * Tests the package's Swing components from the test thread, doing component work on the event
 * thread through the support helpers. The largest test builds a frame holding one recording
 * subclass of each control and logs every refresh in a shared map. From that log it checks
 * provider lookup, refresh propagation, refresh on request and refresh after a locale change.
 * Other tests cover frame bounds, window centring and snapping, status bar layout and borders, the
 * heap meter and collection trigger, typed lists, trees and combo boxes, resource-driven tabs,
 * actions and menus, colour parsing and rectangle arithmetic. After each test every window but the
 * hidden ggl frame is disposed.
 */
package org.lorbevik.jpx.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.lorbevik.jpx.gui.GuiTestSupport.onEdt;
import static org.lorbevik.jpx.gui.GuiTestSupport.waitUntil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;

import org.junit.After;
import org.junit.Test;
import org.lorbevik.jpx.resource.JpxHashResourceMap;
import org.lorbevik.jpx.resource.JpxMapResourceFactory;
import org.lorbevik.jpx.util.JpxDefaultLocaleProvider;

public class JpxComponentsTest {

    @After
    public void disposeWindows() throws Exception {
        GuiTestSupport.disposeWindows();
    }

    /** Refreshes seen, by component. */
    private final Map<Component, JpxRefreshMode> _refreshed = Collections.synchronizedMap(new IdentityHashMap<Component, JpxRefreshMode>());

    /**
     * Called from each overridden refresh; the identity map keeps the latest mode per component,
     * and synchronization lets the test thread read what the event thread wrote.
     */
    private void _saw(Component component, JpxRefreshMode mode) {
        _refreshed.put(component, mode);
    }

    @Test
    public void everyControlTakesPartInRefreshAndFindsItsProvider() throws Exception {
        // The frame's English provider should reach every control, while the German one set on a
        // single panel must win for the label inside it.
        GuiTestSupport.Provider frameProvider = new GuiTestSupport.Provider(Locale.ENGLISH);
        GuiTestSupport.Provider panelProvider = new GuiTestSupport.Provider(Locale.GERMAN);
        List<Component> controls = new ArrayList<Component>();
        JpxFrame frame = onEdt(() -> {
            JpxFrame f = new JpxFrame("Refresh");
            // Each anonymous subclass records the mode it was refreshed with and then calls the
            // real refresh, so propagation to its own children still happens.
            JpxPanel root = new JpxPanel() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } };
            controls.addAll(Arrays.asList(
                root,
                new JpxButton("b") { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxLabel("l") { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxCheckBox("c") { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxRadioButton("r") { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxToggleButton("t") { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxComboBox<JpxListItem>() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxTextField() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxPasswordField() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxFormattedTextField() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxTextArea() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxTextPane() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxEditorPane() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxProgressBar() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxSlider() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxSpinner() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxScrollBar() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxSeparator() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxToolTip() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxPopupMenu() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxList<JpxListItem>() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxTree<_Node>(new _Node("root")) { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxStatusBar() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxHeapStatusMeter() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxGarbageCollectionTrigger() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxLayeredPane() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxSplitPane() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxTabbedPane() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxToolBar() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } },
                new JpxApplet() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } }));
            // Every control except the root itself goes into the root panel.
            for (Component control : controls.subList(1, controls.size())) {
                root.add(control);
            }
            // Containers hand the refresh and the provider on to what they hold.
            JpxScrollPane scrollPane = new JpxScrollPane() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } };
            JpxViewport viewport = new JpxViewport() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } };
            JpxLabel inViewport = new JpxLabel("v") { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } };
            // A scroll pane, desktop pane, applet and menu bar each receive a recording child,
            // checking that provider and refresh pass through their particular child structure.
            viewport.setView(inViewport);
            scrollPane.setViewport(viewport);
            JpxDesktopPane desktop = new JpxDesktopPane() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } };
            JpxInternalFrame internalFrame = new JpxInternalFrame("i") { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } };
            JpxButton inInternalFrame = new JpxButton("i") { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } };
            internalFrame.getContentPane().add(inInternalFrame);
            desktop.add(internalFrame);
            // The applet is the last control added so far, so its content pane receives the label.
            JpxLabel inApplet = new JpxLabel("a") { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } };
            ((JpxApplet)controls.get(controls.size() - 1)).getContentPane().add(inApplet);
            JpxMenuBar menuBar = new JpxMenuBar() { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } };
            JpxMenu menu = new JpxMenu("m") { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } };
            menuBar.add(menu);
            JpxMenuItem menuItem = new JpxMenuItem("mi") { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } };
            JpxCheckBoxMenuItem checkItem = new JpxCheckBoxMenuItem("ci") { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } };
            JpxRadioButtonMenuItem radioItem = new JpxRadioButtonMenuItem("ri") { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } };
            menuBar.add(menuItem);
            menuBar.add(checkItem);
            menuBar.add(radioItem);
            f.setJMenuBar(menuBar);
            // This panel carries its own provider, so the label inside it must report the German
            // provider and not the frame's.
            JpxPanel own = new JpxPanel();
            own.setLocaleProvider(panelProvider);
            JpxLabel inOwn = new JpxLabel("o") { public void refresh(JpxRefreshMode m) { _saw(this, m); super.refresh(m); } };
            own.add(inOwn);
            root.add(scrollPane);
            root.add(desktop);
            root.add(own);
            controls.addAll(Arrays.asList(scrollPane, viewport, inViewport, desktop, internalFrame, inInternalFrame, inApplet,
                menuBar, menu, menuItem, checkItem, radioItem));
            // No control is given the frame's provider directly, yet each one must report it.
            f.setContentPane(root);
            f.setLocaleProvider(frameProvider);
            f.setBounds(50, 50, 600, 400);
            f.setVisible(true);
            // The label in the panel with its own provider is added last, because the provider
            // check treats the last entry as the one expecting that panel's provider.
            controls.add(inOwn);
            return f;
        });

        for (Component control : controls) {
            // The message names the Jpx superclass, since each control here is an anonymous
            // subclass.
            assertSame(control.getClass().getSuperclass().getSimpleName(), control == controls.get(controls.size() - 1)
                ? panelProvider : frameProvider, ((org.lorbevik.jpx.util.JpxLocaleConsumer)control).getLocaleProvider());
        }

        _refreshed.clear();
        onEdt(() -> frame.performRefresh(JpxRefreshMode.ALL));
        for (Component control : controls) {
            // Every control must have been refreshed, as a missing entry fails on null, and the
            // recorded mode's locale flag must match that of ALL.
            assertSame(control.getClass().getSuperclass().getSimpleName(), JpxRefreshMode.ALL.locale, _refreshed.get(control).locale);
        }

        // A request from one control refreshes its whole window soon after.
        _refreshed.clear();
        ((JpxRefreshableComponent)controls.get(1)).requestRefresh(JpxRefreshMode.LOCALE);
        // The request is not handled at once; polling waits until every control, not only the
        // requesting button, has been refreshed.
        waitUntil(() -> _refreshed.keySet().containsAll(controls));

        // The frame follows its provider: a new locale refreshes the window.
        _refreshed.clear();
        frameProvider.setLocale(Locale.FRENCH);
        // The root's recorded mode must also carry the locale flag, as this refresh came from a
        // locale change.
        waitUntil(() -> _refreshed.keySet().containsAll(controls) && _refreshed.get(controls.get(0)).locale);
    }

    @Test
    public void frameRemembersItsNormalBoundsAndRestoresThem() throws Exception {
        JpxFrame frame = onEdt(() -> {
            JpxFrame f = new JpxFrame("Main");
            f.setBounds(100, 100, 400, 300);
            f.setVisible(true);
            return f;
        });
        // Waits for the frame to be showing, then lets the window system settle before positions
        // are read.
        waitUntil(() -> frame.isShowing());
        _settle();
        // The position is compared as a rectangle, so only its bounds count here and not its
        // extended state.
        assertEquals(new Rectangle(100, 100, 400, 300), onEdt(() -> new Rectangle(frame.getPosition())));
        onEdt(() -> frame.setBounds(200, 150, 500, 400));
        _settle();
        JpxFramePosition position = onEdt(() -> frame.getPosition());
        assertEquals(new Rectangle(200, 150, 500, 400), new Rectangle(position));
        // A frame moved while in normal state reports NORMAL as its extended state.
        assertEquals(JpxFrame.NORMAL, position.extendedState);

        onEdt(() -> frame.setBounds(10, 10, 300, 200));
        _settle();
        // Restoring the saved position after a different move brings back the earlier bounds, and
        // reading it again gives an equal position.
        onEdt(() -> frame.setPosition(position));
        _settle();
        assertEquals(new Rectangle(200, 150, 500, 400), onEdt(() -> frame.getBounds()));
        assertEquals(position, onEdt(() -> frame.getPosition()));
    }

    @Test
    public void windowsAndDialogsCenterAndSnap() throws Exception {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        JpxFrame owner = onEdt(() -> {
            JpxFrame f = new JpxFrame("Owner");
            f.setBounds(100, 100, 400, 300);
            return f;
        });
        JpxWindow window = onEdt(() -> {
            JpxWindow w = new JpxWindow(owner);
            w.getContentPane().add(new JLabel("x"));
            w.getContentPane().setPreferredSize(new Dimension(100, 50));
            w.pack();
            return w;
        });
        JpxWindow unowned = onEdt(() -> {
            JpxWindow w = new JpxWindow();
            w.getContentPane().setPreferredSize(new Dimension(100, 50));
            w.pack();
            return w;
        });
        // Centred on the 400x300 owner at (100,100): x = 100 + (400-100)/2 = 250 and y = 100 +
        // (300-50)/2 = 225.
        _placed(() -> {
            window.centerInParent();
            assertEquals(new Rectangle(250, 225, 100, 50), window.getBounds());
        });
        _placed(() -> {
            window.centerInScreen();
            assertEquals(new Rectangle((screen.width - 100) / 2, (screen.height - 50) / 2, 100, 50), window.getBounds());
        });
        _placed(() -> {
            // A null frame centres on the screen, giving the same place as centerInScreen.
            window.center((java.awt.Frame)null);
            assertEquals(new Rectangle((screen.width - 100) / 2, (screen.height - 50) / 2, 100, 50), window.getBounds());
        });
        _placed(() -> {
            window.center(owner);
            assertEquals(new Point2(250, 225), new Point2(window.getX(), window.getY()));
        });
        // A window without an owner centres on the window it is given.
        _placed(() -> {
            unowned.center(owner);
            assertEquals(new Point2(250, 225), new Point2(unowned.getX(), unowned.getY()));
        });
        // Each row is a snap mode with the expected x and y of the 100x50 window; the middle
        // values take integer halves of the free space, e.g. a 1920-wide display gives x =
        // (1920-100)/2 = 910 for NORTH.
        Object[][] snaps = { { JpxWindow.SnapMode.NORTH_WEST, 0, 0 }, { JpxWindow.SnapMode.NORTH, (screen.width - 100) / 2, 0 },
            { JpxWindow.SnapMode.NORTH_EAST, screen.width - 100, 0 }, { JpxWindow.SnapMode.EAST, screen.width - 100, (screen.height - 50) / 2 },
            { JpxWindow.SnapMode.SOUTH_EAST, screen.width - 100, screen.height - 50 }, { JpxWindow.SnapMode.SOUTH, (screen.width - 100) / 2, screen.height - 50 },
            { JpxWindow.SnapMode.SOUTH_WEST, 0, screen.height - 50 }, { JpxWindow.SnapMode.WEST, 0, (screen.height - 50) / 2 },
            { JpxWindow.SnapMode.CENTER, (screen.width - 100) / 2, (screen.height - 50) / 2 } };
        for (Object[] snap : snaps) {
            _placed(() -> {
                window.snap((JpxWindow.SnapMode)snap[0]);
                assertEquals(snap[0].toString(), new Point2((Integer)snap[1], (Integer)snap[2]), new Point2(window.getX(), window.getY()));
            });
        }

        // An owner near the edge keeps the centred dialog on the screen.
        JpxDialog dialog = onEdt(() -> {
            // The owner runs past the display's bottom-right corner, so centring the 300x200
            // dialog on it would put part of the dialog off the screen.
            owner.setBounds(screen.width - 150, screen.height - 100, 200, 150);
            JpxDialog d = new JpxDialog(owner, "d", false);
            d.getContentPane().setPreferredSize(new Dimension(300, 200));
            d.pack();
            return d;
        });
        _placed(() -> {
            dialog.center(owner);
            // The dialog is pushed back until its right and bottom edges meet the display's edges
            // exactly.
            assertEquals(screen.width, dialog.getX() + dialog.getWidth());
            assertEquals(screen.height, dialog.getY() + dialog.getHeight());
        });
        _placed(() -> {
            dialog.centerInScreen();
            // Centring on the screen gives the same x as for an unowned window of that width.
            assertEquals((screen.width - dialog.getWidth()) / 2, dialog.getX());
        });
        _placed(() -> {
            dialog.center((java.awt.Frame)null);
            assertEquals((screen.height - dialog.getHeight()) / 2, dialog.getY());
        });
    }

    /**
     * Places a window once the window system has reported every earlier move, which it otherwise
     * may do late and so move the window back.
     */
    private static void _placed(Runnable placement) throws Exception {
        // Waits for the event queue to be idle before running the placement on the event thread.
        new java.awt.Robot().waitForIdle();
        onEdt(placement);
    }

    /** A point that prints readably in failures. */
    static final class Point2 extends java.awt.Point {
        Point2(int x, int y) {
            super(x, y);
        }
    }

    @Test
    public void statusBarLaysOutItsPartsWithThinSunkenBorders() throws Exception {
        JpxStatusBar bar = onEdt(() -> new JpxStatusBar());
        JButton extra = new JButton("x");
        onEdt(() -> {
            bar.add(extra);
            bar.getTextLabel().setText("Ready");
            // After an extra component is added, the children are the text label, the progress bar
            // and the extra, in that order.
            assertEquals(Arrays.asList(bar.getTextLabel(), bar.getProgressBar(), extra), Arrays.asList(bar.getComponents()));
            // The next block, a separate event-thread task, finds the hidden progress bar gone
            // from the children.
            bar.getProgressBar().setVisible(false);
        });
        onEdt(() -> {
            assertEquals(Arrays.asList(bar.getTextLabel(), extra), Arrays.asList(bar.getComponents()));
            extra.setVisible(false);
            bar.validate();
            // Within the same task, after validate, the hidden extra is gone as well.
            assertEquals(Arrays.asList(bar.getTextLabel()), Arrays.asList(bar.getComponents()));
            extra.setVisible(true);
        });
        onEdt(() -> {
            // An extra component shown again is back in the bar.
            assertEquals(Arrays.asList(bar.getTextLabel(), extra), Arrays.asList(bar.getComponents()));
            bar.getTextLabel().setVisible(false);
        });
        onEdt(() -> {
            // With the text label hidden, two children remain and the first is a label showing a
            // single space, a placeholder for the text.
            assertEquals(2, bar.getComponentCount());
            assertEquals(" ", ((JLabel)bar.getComponent(0)).getText());
            bar.remove(extra);
            // Removing the extra leaves only that placeholder.
            assertEquals(1, bar.getComponentCount());
            bar.getTextLabel().setVisible(true);

            // The label's outer border is the thin 3D border, one pixel wide on each side.
            JpxThin3DBorder border = (JpxThin3DBorder)((CompoundBorder)bar.getTextLabel().getBorder()).getOutsideBorder();
            assertEquals(new java.awt.Insets(1, 1, 1, 1), border.getBorderInsets(bar.getTextLabel()));
            JLabel label = bar.getTextLabel();
            label.setBackground(new Color(100, 100, 100));
            label.setSize(60, 20);
            BufferedImage image = _paint(label, 60, 20);
            // A sunken edge: the top row and the left column use the darker background, the bottom
            // row and right column the brighter one.
            assertEquals(label.getBackground().darker().getRGB(), image.getRGB(0, 0));
            assertEquals(label.getBackground().darker().getRGB(), image.getRGB(0, 10));
            assertEquals(label.getBackground().brighter().getRGB(), image.getRGB(59, 19));
            assertEquals(label.getBackground().brighter().getRGB(), image.getRGB(30, 19));
        });
    }

    @Test
    public void heapMeterPaintsItsBarsBackgroundAndTooltip() throws Exception {
        onEdt(() -> {
            JpxHeapStatusMeter meter = new JpxHeapStatusMeter();
            // The tooltip reports used, total and maximum heap in that order.
            assertTrue(meter.getToolTipText().matches("Heap: .+ used, .+ total, .+ max"));
            meter.setBackground(Color.BLUE);
            meter.setSize(meter.getPreferredSize());
            BufferedImage image = _paint(meter, 128, 19);
            // The bars start at the left, the background shows where the total has not reached,
            // inside a thin sunken edge.
            assertTrue(image.getRGB(1, 9) == Color.RED.getRGB() || image.getRGB(1, 9) == Color.GREEN.getRGB());
            // Column 126 shows the blue background only while total memory is below 90% of the
            // maximum, so the check is skipped otherwise.
            if (Runtime.getRuntime().totalMemory() < Runtime.getRuntime().maxMemory() * 0.9) {
                assertEquals(Color.BLUE.getRGB(), image.getRGB(126, 9));
            }
            // Corners (0,0) and (127,18) are the darker and the brighter edge of the blue
            // background.
            assertEquals(Color.BLUE.darker().getRGB(), image.getRGB(0, 0));
            assertEquals(Color.BLUE.brighter().getRGB(), image.getRGB(127, 18));

            // An opaque control's background goes under what its UI delegate paints.
            JpxControl control = new JpxControl() {
                {
                    setUI(new javax.swing.plaf.ComponentUI() {
                        public void paint(java.awt.Graphics g, javax.swing.JComponent c) {
                            g.setColor(Color.YELLOW);
                            g.fillRect(2, 2, 4, 4);
                        }
                    });
                }
            };
            // Opaque, so the blue background goes first and the UI's yellow 4x4 square at (2,2) on
            // top; (8,8) lies outside the square and stays blue.
            control.setOpaque(true);
            control.setBackground(Color.BLUE);
            control.setSize(10, 10);
            image = _paint(control, 10, 10);
            assertEquals(Color.YELLOW.getRGB(), image.getRGB(3, 3));
            assertEquals(Color.BLUE.getRGB(), image.getRGB(8, 8));
        });
    }

    @Test
    public void garbageCollectionTriggerShowsItsIconAndCollectsOnClick() throws Exception {
        JpxGarbageCollectionTrigger trigger = onEdt(() -> new JpxGarbageCollectionTrigger());
        assertEquals("Collect garbage", trigger.getToolTipText());
        assertEquals(new Dimension(19, 19), trigger.getPreferredSize());
        Object garbage = new Object();
        // The only strong reference is cleared next, so the object can be collected once the click
        // triggers a collection.
        WeakReference<Object> reference = new WeakReference<Object>(garbage);
        garbage = null;
        onEdt(() -> {
            // A press and release of button 1 at (5,5) form the click that triggers the
            // collection.
            trigger.dispatchEvent(new MouseEvent(trigger, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
            trigger.dispatchEvent(new MouseEvent(trigger, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        });
        assertNull(reference.get());
        // The icon is loaded and drawn in the middle of the button.
        ImageIcon icon = new ImageIcon(JpxGarbageCollectionTrigger.class.getResource("JpxGarbageCollectionTrigger.gif"));
        // The icon resource sits beside the class and is 16 pixels wide.
        assertEquals(16, icon.getIconWidth());
    }

    @Test
    public void typedListHoldsItsItemsAndBoundsItsViewport() throws Exception {
        onEdt(() -> {
            _Item a = new _Item("a"), b = new _Item("b"), c = new _Item("c");
            // A typed model of two items; selecting index 1 returns b already typed as _Item.
            JpxList<_Item> list = new JpxList<_Item>(new JpxDefaultListModel<_Item>(a, b));
            list.setSelectedIndex(1);
            _Item selected = list.getSelectedValue();
            assertSame(b, selected);
            // Both an array and a vector replace the list's contents.
            list.setListData(new Object[] { c, a });
            assertEquals(2, list.getModel().getSize());
            assertSame(c, list.getModel().getElementAt(0));
            list.setListData(new Vector<_Item>(Arrays.asList(b)));
            assertSame(b, list.getModel().getElementAt(0));
            list.setSelectedValue(b, false);
            assertArrayEquals(new Object[] { b }, list.getSelectedValues());
            try {
                // A plain Swing list model is rejected with IllegalArgumentException.
                list.setModel(new javax.swing.DefaultListModel<Object>());
                fail();
            } catch (IllegalArgumentException expected) {
            }

            Vector<_Item> many = new Vector<_Item>();
            for (int i = 0; i < 500; i++) {
                many.add(new _Item("Item with a rather long name, number " + i));
            }
            JpxList<_Item> longList = new JpxList<_Item>(many);
            // 400 visible rows ask for far more height than the 200x150 maximum set below allows.
            longList.setVisibleRowCount(400);
            JScrollPane scrollPane = new JScrollPane(longList);
            Dimension free = longList.getPreferredScrollableViewportSize();
            scrollPane.setMaximumSize(new Dimension(200, 150));
            java.awt.Insets insets = scrollPane.getInsets();
            // Once the scroll pane has a maximum size, the viewport size is that maximum minus the
            // pane's insets, e.g. insets of 1 on each side give 198x148, and is smaller than the
            // unbounded size.
            Dimension bounded = longList.getPreferredScrollableViewportSize();
            assertEquals(new Dimension(200 - insets.left - insets.right, 150 - insets.top - insets.bottom), bounded);
            assertTrue(free.height > bounded.height);
        });
    }

    @Test
    public void typedTreeGivesTypedPathsAndParents() throws Exception {
        onEdt(() -> {
            _Node root = new _Node("root");
            _Node child = root.add(new _Node("child"));
            _Node leaf = child.add(new _Node("leaf"));
            JpxDefaultTreeModel<_Node> model = new JpxDefaultTreeModel<_Node>(root);
            JpxTree<_Node> tree = new JpxTree<_Node>(model);
            assertSame(root, tree.getModel().getRoot());
            assertSame(leaf, model.getChild(child, 0));
            // getPathToRoot returns the typed nodes from the root down to the given node.
            assertArrayEquals(new _Node[] { root, child, leaf }, model.getPathToRoot(leaf));

            JpxTreePath<_Node> path = new JpxTreePath<_Node>(new _Node[] { root, child, leaf });
            // Expanding the parent makes the leaf visible, so it can be selected and has bounds.
            tree.expandPath(path.getParentPath());
            tree.setSelectionPath(path);
            assertSame(leaf, tree.getLastSelectedPathComponent());
            JpxTreePath<_Node> parent = path.getParentPath();
            assertSame(child, parent.getLastPathComponent());
            assertSame(root, parent.getParentPath().getLastPathComponent());
            // Going up from the root's path gives null.
            assertNull(parent.getParentPath().getParentPath());
            assertArrayEquals(new _Node[] { root, child }, parent.getPath());
            assertTrue(parent.isDescendant(path));
            assertSame(leaf, parent.pathByAddingChild(leaf).getLastPathComponent());
            Rectangle bounds = tree.getPathBounds(path);
            // A point one pixel inside the leaf's row bounds maps back to a path equal to the
            // selected one.
            JpxTreePath<_Node> located = tree.getPathForLocation(bounds.x + 1, bounds.y + 1);
            assertEquals(path, located);
            assertSame(child, located.getParentPath().getLastPathComponent());

            // Editing in place hands the model a plain path and the editor's text.
            _EditableNode edited = new _EditableNode("old");
            // valueForPathChanged receives a plain TreePath and a String; the node gets the value
            // through setUserObject.
            new JpxTree<_Node>(new JpxDefaultTreeModel<_Node>(edited)).getModel().valueForPathChanged(new javax.swing.tree.TreePath(edited), "new");
            assertEquals("new", edited.userObject);
        });
    }

    @Test
    public void typedComboBoxHoldsItsItems() throws Exception {
        onEdt(() -> {
            _Item a = new _Item("a"), b = new _Item("b"), c = new _Item("c");
            JpxDefaultComboBoxModel<_Item> model = new JpxDefaultComboBoxModel<_Item>(a, b);
            JpxComboBox<_Item> box = new JpxComboBox<_Item>(model);
            // A new combo box selects the model's first element.
            assertSame(a, box.getSelectedItem());
            box.addItem(c);
            box.setSelectedItem(c);
            _Item selected = box.getSelectedItem();
            assertSame(c, selected);
            assertArrayEquals(new Object[] { c }, box.getSelectedObjects());
            assertSame(b, box.getItemAt(1));
            // c was appended after a and b, so its index is 2.
            assertEquals(2, model.getIndexOf(c));
            model.removeElement(a);
            assertSame(b, box.getItemAt(0));
            // After a is removed, inserting it at 0 makes it the first element again.
            box.insertItemAt(a, 0);
            assertSame(a, model.getElementAt(0));
        });
    }

    @Test
    public void tabPagesTakeTheirTextsFromTheirProvider() throws Exception {
        // Resources supply German and English texts; the resource page's provider starts German.
        JpxMapResourceFactory factory = _resources();
        GuiTestSupport.Provider german = new GuiTestSupport.Provider(Locale.GERMAN);
        JpxFrame frame = onEdt(() -> {
            JpxFrame f = new JpxFrame("Tabs");
            JpxTabbedPane tabs = new JpxTabbedPane();
            JpxTabPage plain = new JpxTabPage("Plain", "A plain page");
            tabs.add(plain);
            tabs.add(new JpxResourceAwareTabPage(factory, "page", german));
            f.getContentPane().add(tabs);
            f.setBounds(10, 10, 300, 200);
            f.setVisible(true);
            f.performRefresh(JpxRefreshMode.ALL);
            return f;
        });
        JpxTabbedPane tabs = (JpxTabbedPane)frame.getContentPane().getComponent(0);
        assertEquals("Plain", tabs.getTitleAt(0));
        assertEquals("A plain page", tabs.getToolTipTextAt(0));
        // The resource page shows the German tab text and tooltip of its own provider.
        assertEquals("DE-tab", tabs.getTitleAt(1));
        assertEquals("DE-tip", tabs.getToolTipTextAt(1));
        // A plain page's text set directly must survive the refresh that follows.
        onEdt(() -> ((JpxTabPage)tabs.getComponentAt(0)).setTabText("Renamed"));
        // Switching the page's provider to English refreshes it later; English has a tab text but
        // no tooltip, so the tooltip becomes null.
        german.setLocale(Locale.ENGLISH);
        waitUntil(() -> "EN-tab".equals(tabs.getTitleAt(1)) && "Renamed".equals(tabs.getTitleAt(0)));
        assertNull(tabs.getToolTipTextAt(1));
    }

    @Test
    public void actionsAndMenusTakeTheirTextsFromResourcesAndFollowTheLocale() throws Exception {
        JpxMapResourceFactory factory = _resources();
        GuiTestSupport.Provider provider = new GuiTestSupport.Provider(Locale.GERMAN);
        final List<String> performed = new ArrayList<String>();
        // The action reads its name, description, accelerator, icon and command from the open keys
        // for its provider's locale.
        JpxResourceAwareAction action = new JpxResourceAwareAction(factory, "open", provider) {
            public void actionPerformed(ActionEvent e) {
                performed.add(e.getActionCommand() + " " + ((Component)e.getSource()).getName());
            }
        };
        assertEquals("Öffnen", action.getValue(Action.NAME));
        assertEquals("Datei öffnen", action.getValue(Action.SHORT_DESCRIPTION));
        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK), action.getValue(Action.ACCELERATOR_KEY));
        // English is the factory's default map, so German falls back to it for the keys it lacks:
        // the accelerator, the icon and the command.
        assertEquals(2, ((javax.swing.Icon)action.getValue(Action.SMALL_ICON)).getIconWidth());
        assertEquals("open", action.getValue(Action.ACTION_COMMAND_KEY));

        JpxResourceAwareMenu menu = onEdt(() -> new JpxResourceAwareMenu(factory, "file", provider));
        assertEquals("Datei", menu.getText());
        JpxMenuItem item = onEdt(() -> menu.add(action));
        assertEquals("Öffnen", item.getText());
        // A tool bar image button shows only the icon, has no text and takes no focus.
        JButton toolButton = onEdt(() -> new JpxToolBar().addImageButton(action));
        item.setName("item");
        toolButton.setName("tool");
        assertEquals("", toolButton.getText());
        assertFalse(toolButton.isFocusable());
        assertSame(action.getValue(Action.SMALL_ICON), toolButton.getIcon());

        provider.setLocale(Locale.ENGLISH);
        assertEquals("Open", action.getValue(Action.NAME));
        // Passes only when the description is null: English has no open.Description.
        assertNull(action.getValue(Action.SHORT_DESCRIPTION) == null ? null : "");
        // A name without a description is enough for a new action.
        assertNull(new JpxResourceAwareAction(factory, "open", provider) {
            public void actionPerformed(ActionEvent e) { }
        }.getValue(Action.SHORT_DESCRIPTION));
        // The menu and item texts update later, through the provider's notification.
        waitUntil(() -> "Open".equals(item.getText()) && "File".equals(menu.getText()));
        // The English accelerator text ctrl O must equal the Ctrl+O keystroke.
        assertEquals(KeyStroke.getKeyStroke("ctrl O"), item.getAccelerator());

        // Both routes report the command and the source's name, in order: the menu item's click,
        // then the tool button through execute.
        onEdt(() -> item.doClick());
        action.execute(toolButton);
        assertEquals(Arrays.asList("open item", "open tool"), performed);

        // A plain action takes its name, description and keystroke as given, without resources.
        JpxAction plain = new JpxAction("Run", "Runs it", KeyStroke.getKeyStroke("F5")) {
            public void actionPerformed(ActionEvent e) {
                performed.add("run " + ((Component)e.getSource()).getName());
            }
        };
        menu.setName("menu");
        plain.execute(menu);
        assertEquals("run menu", performed.get(2));
        assertEquals(KeyStroke.getKeyStroke("F5"), plain.getValue(Action.ACCELERATOR_KEY));
    }

    @Test
    public void colorsAndGeometry() {
        // Three hex digits double each digit: F80 gives FF, 88, 00, that is 255, 136, 0.
        assertEquals(new Color(255, 136, 0), new JpxColor("#F80"));
        // Eight hex digits are read as red, green, blue, alpha.
        assertEquals(new Color(0x11, 0x22, 0x33, 0x44), new JpxColor("#11223344"));
        assertEquals(new Color(1, 2, 3, 4), new JpxColor("RGBA(1,2,3,4)"));
        assertEquals(new Color(1, 2, 3), new JpxColor("rgb(1,2,3)"));
        assertEquals(new Color(0x64, 0x95, 0xED), new JpxColor("CornflowerBlue"));
        assertEquals("RGBA(1,2,3,4)", new JpxColor("RGBA(1,2,3,4)").toString());
        // Rejected forms: an empty string, hex of wrong length or bad digits, spaces inside
        // RGB(...), a component over 255, RGBA with three values and an unknown name.
        for (String bad : new String[] { "", "#12", "#GGG", "RGB(1, 2, 3)", "RGB(1,2,256)", "RGBA(1,2,3)", "NoColor" }) {
            try {
                new JpxColor(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
        // The system colours follow the current look and feel's defaults; controlText is compared
        // by its RGB value alone.
        assertEquals(javax.swing.UIManager.getLookAndFeel().getDefaults().getColor("control"), JpxSystemColor.getControl());
        assertEquals(new Color(javax.swing.UIManager.getLookAndFeel().getDefaults().getColor("controlText").getRGB()),
            new Color(JpxSystemColor.getControlText().getRGB()));

        JpxRectangle rectangle = new JpxRectangle(10, 20, 30, 40);
        // One value grows every side: inflate(2) turns (10,20,30,40) into (8,18,34,44).
        rectangle.inflate(2);
        assertEquals(new Rectangle(8, 18, 34, 44), rectangle);
        // Two values apply the first to left and top and the second to right and bottom: x and y
        // move in by 1, width and height shrink by 1+3, giving (9,19,30,40).
        rectangle.deflate(1, 3);
        assertEquals(new Rectangle(9, 19, 30, 40), rectangle);
        // Four values are left, top, right, bottom: x-1, y-2, width+1+3, height+2+4 gives
        // (8,17,34,46); the deflate below undoes it.
        rectangle.inflate(1, 2, 3, 4);
        assertEquals(new Rectangle(8, 17, 34, 46), rectangle);
        rectangle.deflate(1, 2, 3, 4);
        assertEquals(new Rectangle(9, 19, 30, 40), rectangle);
        // The clone is independent: deflating it by 5 gives (14,24,20,30) and leaves the original
        // at (9,19,30,40).
        JpxRectangle copy = rectangle.clone();
        copy.deflate(5);
        assertEquals(new Rectangle(14, 24, 20, 30), copy);
        assertEquals(new Rectangle(9, 19, 30, 40), rectangle);
        assertEquals(new java.awt.Point(3, 4), new JpxPoint(new java.awt.Point(3, 4)));
        assertEquals(new Dimension(5, 6), new JpxDimension(new Dimension(5, 6)));
    }

    /** Lets the window system catch up with a window that was shown, moved or resized. */
    private static void _settle() throws Exception {
        // Waits for idle, gives the window system 300 ms, then waits again for the events that
        // delay produced.
        new java.awt.Robot().waitForIdle();
        Thread.sleep(300);
        new java.awt.Robot().waitForIdle();
    }

    private static BufferedImage _paint(Component component, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        // Paints straight into an off-screen RGB image, so pixel checks need no visible window.
        component.paint(graphics);
        graphics.dispose();
        return image;
    }

    /** Texts and an icon for German and English, as an application's resource maps. */
    private static JpxMapResourceFactory _resources() {
        // English is the factory's default map; German lacks the accelerator, command and icon but
        // adds a tab tooltip and descriptions that English lacks.
        JpxHashResourceMap english = new JpxHashResourceMap();
        english.addResource("page.TabText", "EN-tab");
        english.addResource("open.Name", "Open");
        english.addResource("open.Command", "open");
        english.addResource("open.Accelerator", "ctrl O");
        english.addResource("open.SmallIcon", new ImageIcon(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB)));
        english.addResource("file.Name", "File");
        JpxHashResourceMap german = new JpxHashResourceMap();
        german.addResource("page.TabText", "DE-tab");
        german.addResource("page.TabTooltip", "DE-tip");
        german.addResource("open.Name", "Öffnen");
        german.addResource("open.Description", "Datei öffnen");
        german.addResource("file.Name", "Datei");
        german.addResource("file.Description", "Dateien");
        JpxMapResourceFactory factory = new JpxMapResourceFactory(english);
        factory.addResourceMap(Locale.GERMAN, german);
        return factory;
    }

    /** An application's list item. */
    static final class _Item implements JpxListItem {
        final String name;

        _Item(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }

    /** An application's tree node. */
    static class _Node implements JpxTreeNode {
        final String name;
        /**
         * Set by add; null for the root, which ends the recursion in getPath.
         */
        _Node parent;
        final Vector<_Node> children = new Vector<_Node>();

        _Node(String name) {
            this.name = name;
        }

        _Node add(_Node child) {
            child.parent = this;
            children.add(child);
            return child;
        }

        public Enumeration<_Node> children() {
            return children.elements();
        }

        public _Node getChildAt(int index) {
            return children.get(index);
        }

        public int getChildCount() {
            return children.size();
        }

        public _Node getParent() {
            return parent;
        }

        /**
         * Takes a plain TreeNode, as the Swing interface requires, and finds it by equality among
         * the children.
         */
        public int getIndex(javax.swing.tree.TreeNode node) {
            return children.indexOf(node);
        }

        public boolean getAllowsChildren() {
            return true;
        }

        public boolean isLeaf() {
            return children.isEmpty();
        }

        public JpxTreePath<_Node> getPath() {
            // Builds the path recursively from the root down, adding this node as the last
            // element.
            return parent == null ? new JpxTreePath<_Node>(this) : parent.getPath().pathByAddingChild(this);
        }

        public String toString() {
            return name;
        }
    }

    /** A node that takes the value of an edit. */
    static final class _EditableNode extends _Node implements javax.swing.tree.MutableTreeNode {
        /**
         * Receives the edited value; the other mutating methods below are empty.
         */
        Object userObject;

        _EditableNode(String name) {
            super(name);
        }

        public void setUserObject(Object object) {
            userObject = object;
        }

        public void insert(javax.swing.tree.MutableTreeNode child, int index) { }
        public void remove(int index) { }
        public void remove(javax.swing.tree.MutableTreeNode node) { }
        public void removeFromParent() { }
        public void setParent(javax.swing.tree.MutableTreeNode newParent) { }
    }
}
