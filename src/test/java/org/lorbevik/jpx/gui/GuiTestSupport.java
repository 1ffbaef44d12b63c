/*
 * Provides static helpers that Swing tests call from the test thread. They run code on the event
 * dispatch thread and return its value or exception, poll a condition there until it holds, type
 * keys with a robot, close windows and find buttons by text in a component tree. A small locale
 * provider holds its locale and listeners and notifies them on each change.
 */
package org.lorbevik.jpx.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.lorbevik.jpx.util.JpxLocaleChangeListener;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/** Helpers for the Swing tests: the event thread, modal dialogs, keys and finding children. */
final class GuiTestSupport {

    private GuiTestSupport() {
    }

    static void onEdt(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
    }

    static <T> T onEdt(Callable<T> callable) throws Exception {
        // The callable runs on the event thread, so its result and any exception travel back
        // through these references and the exception is rethrown on the caller's thread.
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(callable.call());
            } catch (Exception ex) {
                failure.set(ex);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Shows a modal window from the event thread and returns once it is on the screen. */
    static void show(Window window) throws Exception {
        // invokeLater rather than invokeAndWait because setVisible on a modal window blocks until
        // it closes, which would stall the caller.
        SwingUtilities.invokeLater(() -> window.setVisible(true));
        // Waits until the window shows and holds the focus, then until the event queue is idle, so
        // keys typed next reach it.
        waitUntil(() -> window.isShowing() && window.isFocused());
        new Robot().waitForIdle();
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Polls the condition on the event thread every 20 ms for up to ten seconds, then fails
        // with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!onEdt(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * A window counts as closed once it is no longer visible, which a disposed window also
     * satisfies.
     */
    static void waitClosed(Window window) throws Exception {
        waitUntil(() -> !window.isVisible());
    }

    /** Types a key into whatever has the focus, as a person would. */
    static void key(int keyCode) throws Exception {
        // waitForIdle after the release lets the key's events be handled before the helper
        // returns.
        Robot robot = new Robot();
        robot.keyPress(keyCode);
        robot.keyRelease(keyCode);
        robot.waitForIdle();
    }

    static void close(Window window) throws Exception {
        // Dispatches WINDOW_CLOSING as the close box would, so the window's own closing handling
        // runs instead of a direct dispose.
        onEdt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    }

    static void click(Container container, String text) throws Exception {
        // Lookup and click both happen on the event thread; an unknown text fails with the
        // AssertionError from button.
        onEdt(() -> button(container, text).doClick());
    }

    static AbstractButton button(Container container, String text) {
        // Returns the first button, in depth-first order, whose text equals text exactly.
        for (AbstractButton button : find(container, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("No button " + text);
    }

    /**
     * Walks the tree depth first, each parent before its children, and returns every match; a
     * matching container is both added and searched.
     */
    static <T> Vector<T> find(Container container, Class<T> type) {
        Vector<T> result = new Vector<T>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                result.add(type.cast(child));
            }
            if (child instanceof Container) {
                result.addAll(find((Container)child, type));
            }
        }
        return result;
    }

    /** Disposes every window but the ggl package's hidden frame, which its images still need. */
    static void disposeWindows() throws Exception {
        onEdt(() -> {
            for (Window window : Window.getWindows()) {
                if (!(window instanceof Frame && "GGL Hidden Frame".equals(((Frame)window).getTitle()))) {
                    window.dispose();
                }
            }
        });
    }

    /** A locale provider of a window or control of its own. */
    static final class Provider implements JpxLocaleProvider {
        /**
         * Starts as given and changes only through setLocale or resetLocale.
         */
        private Locale _locale;
        private final Vector<JpxLocaleChangeListener> _listeners = new Vector<JpxLocaleChangeListener>();

        Provider(Locale locale) {
            _locale = locale;
        }

        public Locale getLocale() {
            return _locale;
        }

        public void setLocale(Locale newLocale) {
            _locale = newLocale;
            // Notifies a copy of the listener list, so a listener may add or remove listeners
            // during the call; each call notifies, even when the locale is unchanged.
            for (JpxLocaleChangeListener listener : getLocaleChangeListeners()) {
                listener.localeChanged(newLocale);
            }
        }

        public void resetLocale() {
            // Resetting means the root locale, with the same notifications as any change.
            setLocale(Locale.ROOT);
        }

        public JpxLocaleChangeListener[] getLocaleChangeListeners() {
            return _listeners.toArray(new JpxLocaleChangeListener[0]);
        }

        public void addLocaleChangeListener(JpxLocaleChangeListener listener) {
            _listeners.add(listener);
        }

        public void removeLocaleChangeListener(JpxLocaleChangeListener listener) {
            _listeners.remove(listener);
        }
    }
}
