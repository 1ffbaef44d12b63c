/*
 * Drives the library's dialogs end to end through real windows. Each test builds a dialog over a
 * shown owner frame and opens it. It then answers by clicking a labelled button, pressing a key or
 * closing the window, waits for the dialog to close and checks the result the dialog reports. The
 * owner frame is created before every test and all windows are disposed after, so no dialog is
 * left for the next test. Report dialogs are also saved through their file chooser into a
 * temporary folder, covering the overwrite question and a write that fails. The private helpers
 * share the answering, saving and window-finding steps.
 */
package org.lorbevik.jpx.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lorbevik.jpx.gui.GuiTestSupport.button;
import static org.lorbevik.jpx.gui.GuiTestSupport.click;
import static org.lorbevik.jpx.gui.GuiTestSupport.close;
import static org.lorbevik.jpx.gui.GuiTestSupport.find;
import static org.lorbevik.jpx.gui.GuiTestSupport.key;
import static org.lorbevik.jpx.gui.GuiTestSupport.onEdt;
import static org.lorbevik.jpx.gui.GuiTestSupport.show;
import static org.lorbevik.jpx.gui.GuiTestSupport.waitClosed;
import static org.lorbevik.jpx.gui.GuiTestSupport.waitUntil;

import java.awt.Font;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JpxDialogsTest {

    /**
     * Gives each test a fresh folder, removed afterwards, which holds the saved reports and the
     * failing link.
     */
    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    /**
     * Owner of every dialog in a test; it is replaced before each test.
     */
    private JpxFrame _frame;

    @Before
    public void showFrame() throws Exception {
        // Swing objects are built inside onEdt throughout this class, and the created frame comes
        // back as the lambda's return value.
        _frame = onEdt(() -> {
            JpxFrame frame = new JpxFrame("Owner");
            frame.setBounds(100, 100, 500, 400);
            frame.setVisible(true);
            return frame;
        });
    }

    @After
    public void disposeWindows() throws Exception {
        // JUnit runs this after every test, failed ones included, so an open dialog from one test
        // cannot stay on screen into the next.
        GuiTestSupport.disposeWindows();
    }

    @Test
    public void askYesNoAnswersByButtonEnterEscapeAndClose() throws Exception {
        // Each row pairs an answer with the result it must produce. A String clicks that button,
        // an Integer presses that key code, and null closes the window (see _answer). Closing
        // counts as NO here, the same as Escape.
        Object[][] answers = { { "Yes", JpxAskYesNoDialog.Result.YES }, { "No", JpxAskYesNoDialog.Result.NO },
            { KeyEvent.VK_ENTER, JpxAskYesNoDialog.Result.YES }, { KeyEvent.VK_ESCAPE, JpxAskYesNoDialog.Result.NO },
            { null, JpxAskYesNoDialog.Result.NO } };
        for (Object[] answer : answers) {
            // A new dialog is built for each row, so every result read belongs to that row's
            // answer alone.
            JpxAskYesNoDialog dialog = onEdt(() -> new JpxAskYesNoDialog(_frame, "Title", "Save?\n\nReally?"));
            // The message has two text lines around a blank one, and exactly two labels may carry
            // text, so the blank line must give no label or an empty one.
            assertEquals(2, find(dialog.getContentPane(), JLabel.class).stream().filter(l -> l.getText().length() > 0).count());
            show(dialog);
            _answer(dialog, answer[0]);
            waitClosed(dialog);
            // getResult is read only after waitClosed, once the answer has taken effect.
            assertEquals(answer[1], dialog.getResult());
        }
    }

    @Test
    public void askYesNoCancelAnswersByButtonEnterEscapeAndClose() throws Exception {
        // Custom texts replace the three button labels. Enter maps to YES and Escape to CANCEL,
        // but closing the window maps to NO, unlike Escape.
        Object[][] answers = { { "Sure", JpxAskYesNoCancelDialog.Result.YES }, { "Never", JpxAskYesNoCancelDialog.Result.NO },
            { "Later", JpxAskYesNoCancelDialog.Result.CANCEL }, { KeyEvent.VK_ENTER, JpxAskYesNoCancelDialog.Result.YES },
            { KeyEvent.VK_ESCAPE, JpxAskYesNoCancelDialog.Result.CANCEL }, { null, JpxAskYesNoCancelDialog.Result.NO } };
        for (Object[] answer : answers) {
            JpxAskYesNoCancelDialog dialog = onEdt(() -> new JpxAskYesNoCancelDialog(_frame, "Title", "Close?", "Sure", "Never", "Later"));
            show(dialog);
            _answer(dialog, answer[0]);
            waitClosed(dialog);
            assertEquals(answer[1], dialog.getResult());
        }
    }

    @Test
    public void editStringAcceptsOnlyWhatTheValidatorAllows() throws Exception {
        JpxEditStringDialog dialog = onEdt(() -> new JpxEditStringDialog(_frame, "Name", "Your name:", "x"));
        // One-element array so the listener lambda can store a value; null means the dialog has
        // not yet been seen showing.
        final Boolean[] enabledWhenShown = new Boolean[1];
        dialog.addHierarchyListener(e -> {
            // Records the OK state at the first moment the dialog becomes showing, before the test
            // thread can touch it, so the check covers the initial state and not a later update.
            if ((e.getChangeFlags() & java.awt.event.HierarchyEvent.SHOWING_CHANGED) != 0 && dialog.isShowing()
                    && enabledWhenShown[0] == null) {
                enabledWhenShown[0] = button(dialog, "OK").isEnabled();
            }
        });
        // The validator is set and the dialog shown in one posted task, so the first value x is
        // judged before the dialog appears. Posting with invokeLater leaves the test thread free
        // to wait for the dialog.
        SwingUtilities.invokeLater(() -> {
            // x has one character, fewer than 3, so it is rejected.
            dialog.setValidator(s -> s.length() >= 3);
            dialog.setVisible(true);
        });
        waitUntil(() -> dialog.isShowing() && dialog.isFocused());
        // The rejected first value leaves OK disabled from the start, and Enter does nothing.
        assertEquals(false, enabledWhenShown[0]);
        assertFalse(onEdt(() -> button(dialog, "OK").isEnabled()));
        key(KeyEvent.VK_ENTER);
        assertTrue(dialog.isVisible());
        // Ada has three characters, which meets the minimum of 3, so OK must become enabled.
        onEdt(() -> dialog.setEditedString("Ada"));
        waitUntil(() -> button(dialog, "OK").isEnabled());
        key(KeyEvent.VK_ENTER);
        waitClosed(dialog);
        assertEquals(JpxEditStringDialog.Result.OK, dialog.getResult());
        assertEquals("Ada", dialog.getEditedString());

        // The same dialog is shown again, and Escape must replace the earlier OK with CANCEL.
        show(dialog);
        key(KeyEvent.VK_ESCAPE);
        waitClosed(dialog);
        assertEquals(JpxEditStringDialog.Result.CANCEL, dialog.getResult());
    }

    @Test
    public void errorDialogShowsTheMessageAndItsStackTraceOnDetails() throws Exception {
        // No title is passed, so Error is the dialog's own title, and the exception message
        // becomes a label.
        JpxErrorDialog dialog = onEdt(() -> new JpxErrorDialog(_frame, new IllegalStateException("Disk full")));
        assertEquals("Error", dialog.getTitle());
        assertTrue(find(dialog.getContentPane(), JLabel.class).stream().anyMatch(l -> "Disk full".equals(l.getText())));
        show(dialog);
        // Clicked from a posted task so the test thread stays free to wait for the details window
        // the click opens.
        SwingUtilities.invokeLater(() -> button(dialog, "Details...").doClick());
        JpxTextReportDialog details = (JpxTextReportDialog)_waitForWindow(JpxTextReportDialog.class);
        String report = onEdt(() -> find(details.getContentPane(), JTextArea.class).get(0).getText());
        // The report begins like a printed stack trace, with the class name and then the message.
        // It contains this test method's frame because the exception was created here.
        assertTrue(report.startsWith("java.lang.IllegalStateException: Disk full"));
        assertTrue(report.contains("errorDialogShowsTheMessageAndItsStackTraceOnDetails"));
        click(details, "Close");
        waitClosed(details);
        click(dialog, "Close");
        waitClosed(dialog);

        // Without a message the class name is shown.
        JpxErrorDialog bare = onEdt(() -> new JpxErrorDialog(_frame, new NullPointerException()));
        assertTrue(find(bare.getContentPane(), JLabel.class).stream().anyMatch(l -> "java.lang.NullPointerException".equals(l.getText())));
    }

    @Test
    public void fontChooserReportsTheSelectionAndShowsAnExample() throws Exception {
        // The selection is set after construction and before showing, and the example label must
        // already show it when the dialog appears.
        JpxFontChooserDialog dialog = onEdt(() -> new JpxFontChooserDialog(_frame, "Font", true, null, null, "Sample text", null, null));
        onEdt(() -> {
            dialog.setSelectedFontName("Dialog");
            dialog.setSelectedFontSize(14);
            dialog.setSelectedFontStyle(Font.BOLD);
        });
        show(dialog);
        JLabel example = onEdt(() -> find(dialog.getContentPane(), JLabel.class).stream().filter(l -> "Sample text".equals(l.getText())).findFirst().get());
        assertEquals(new Font("Dialog", Font.BOLD, 14), example.getFont());
        click(dialog, "Italic");
        // Italic adds to Bold rather than replacing it: the style becomes BOLD | ITALIC, that is 1
        // | 2 = 3.
        waitUntil(() -> example.getFont().getStyle() == (Font.BOLD | Font.ITALIC));
        assertEquals("Sample text", example.getText());
        click(dialog, "OK");
        waitClosed(dialog);
        assertEquals(JpxFontChooserDialog.Result.OK, dialog.getResult());
        assertEquals("Dialog", dialog.getSelectedFontName());
        assertEquals(14, dialog.getSelectedFontSize());
        assertEquals(Font.BOLD | Font.ITALIC, dialog.getSelectedFontStyle());

        // Shown again and cancelled, it reports CANCEL.
        show(dialog);
        click(dialog, "Cancel");
        waitClosed(dialog);
        assertEquals(JpxFontChooserDialog.Result.CANCEL, dialog.getResult());

        // Unknown names, sizes outside the list and a deselected name clear the selection.
        onEdt(() -> {
            // No Such Font is not a listed name and 15 is not in the size list. Both lists
            // therefore lose their selection, yet the size getter still returns 15.
            dialog.setSelectedFontName("No Such Font");
            dialog.setSelectedFontSize(15);
        });
        assertNull(dialog.getSelectedFontName());
        // The lists are read as fields directly, which works because this test shares the dialog's
        // package.
        assertEquals(-1, dialog._fontNamesList.getSelectedIndex());
        assertEquals(-1, dialog._fontSizesList.getSelectedIndex());
        assertEquals(15, dialog.getSelectedFontSize());
        onEdt(() -> {
            dialog.setSelectedFontName("Dialog");
            // Clearing the names list after setting a valid name shows that the list selection,
            // not the name last set, drives getSelectedFontName.
            dialog._fontNamesList.clearSelection();
        });
        assertNull(dialog.getSelectedFontName());
        show(dialog);
        // With no name selected OK is disabled, so Enter is ignored and only Escape closes the
        // dialog.
        waitUntil(() -> !button(dialog, "OK").isEnabled());
        key(KeyEvent.VK_ENTER);
        assertTrue(dialog.isVisible());
        key(KeyEvent.VK_ESCAPE);
        waitClosed(dialog);
        assertEquals(JpxFontChooserDialog.Result.CANCEL, dialog.getResult());
    }

    @Test
    public void htmlReportIsBoundedAndSavedAsHtmlAfterAsking() throws Exception {
        StringBuilder html = new StringBuilder("<html><body>");
        // 300 long paragraphs make the content far larger than the dialog in both directions. The
        // size check below therefore proves the dialog is bounded rather than fitted to its
        // content.
        for (int i = 0; i < 300; i++) {
            html.append("<p>Line ").append(i).append(" of a report that is long enough to need scrolling in both directions</p>");
        }
        String report = html.append("</body></html>").toString();
        JpxHtmlReportDialog dialog = onEdt(() -> new JpxHtmlReportDialog(_frame, "Report", report));
        assertTrue(dialog.getWidth() < 700 && dialog.getHeight() < 700);
        _saveReport(dialog, "report", "report.html", report);

        // A short report that cannot be flushed to its file is shown as an error.
        File full = Files.createSymbolicLink(new File(temporaryFolder.getRoot(), "full.html").toPath(), new File("/dev/full").toPath()).toFile();
        JpxHtmlReportDialog small = onEdt(() -> new JpxHtmlReportDialog(_frame, "Report", "<html>Short</html>"));
        show(small);
        SwingUtilities.invokeLater(() -> button(small, "Save...").doClick());
        // The chooser may sit inside a window of another type, so _waitForWindow also accepts a
        // window that holds one.
        JFileChooser chooser = find(_waitForWindow(JFileChooser.class), JFileChooser.class).get(0);
        onEdt(() -> {
            chooser.setSelectedFile(full);
            chooser.approveSelection();
        });
        // The test passes once an error dialog appears; no result is read from it.
        _waitForWindow(JpxErrorDialog.class);
    }

    @Test
    public void textReportIsBoundedAndSavedAsText() throws Exception {
        StringBuilder text = new StringBuilder();
        // Every line already ends in a newline, so the saved file must equal the text exactly (see
        // the expected value in _saveReport).
        for (int i = 0; i < 300; i++) {
            text.append("Line ").append(i).append(" of a report that is long enough to need scrolling in both directions\n");
        }
        JpxTextReportDialog dialog = onEdt(() -> new JpxTextReportDialog(_frame, "Report", text.toString()));
        assertTrue(dialog.getWidth() < 700 && dialog.getHeight() < 700);
        _saveReport(dialog, "notes", "notes.txt", text.toString());
    }

    @Test
    public void messageDialogClosesByButtonAndKeys() throws Exception {
        // The Close button, Enter and Escape must each close the dialog; no result is read.
        for (Object answer : new Object[] { "Close", KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE }) {
            JpxMessageDialog dialog = onEdt(() -> new JpxMessageDialog(_frame, "Done", "Saved.\nAll fine."));
            // Here all labels are counted, not only non-empty ones, so the two text lines must
            // give exactly two labels.
            assertEquals(2, find(dialog.getContentPane(), JLabel.class).size());
            show(dialog);
            _answer(dialog, answer);
            waitClosed(dialog);
        }
    }

    @Test
    public void systemPropertiesAndUiDefaultsAreListed() throws Exception {
        JpxSystemPropertiesDialog properties = onEdt(() -> new JpxSystemPropertiesDialog(_frame));
        assertEquals("System Properties", properties.getTitle());
        // The listing is read as key=value lines, and java.version must appear with this JVM's
        // current value.
        String report = find(properties.getContentPane(), JTextArea.class).get(0).getText();
        assertTrue(report.contains("java.version=" + System.getProperty("java.version")));

        JpxUiDefaultsDialog defaults = onEdt(() -> new JpxUiDefaultsDialog(_frame));
        assertTrue(defaults.getTitle().startsWith("UI Defaults ["));
        String[] lines = find(defaults.getContentPane(), JTextArea.class).get(0).getText().split("\n");
        assertTrue(java.util.Arrays.stream(lines).anyMatch(l -> l.startsWith("Button.font=")));
        // Keys, the text before each line's first '=', must run in case-insensitive order, and
        // equal neighbours pass because the check allows 0. Every line must therefore contain '=',
        // or indexOf gives -1 and substring throws.
        for (int i = 1; i < lines.length; i++) {
            String previous = lines[i - 1].substring(0, lines[i - 1].indexOf('='));
            String current = lines[i].substring(0, lines[i].indexOf('='));
            assertTrue(previous + " / " + current, previous.compareToIgnoreCase(current) <= 0);
        }
        show(defaults);
        key(KeyEvent.VK_ESCAPE);
        waitClosed(defaults);
    }

    /**
     * Saves the shown report three times to one target. Round 0 writes a new file; round 1 finds
     * it, is asked before overwriting, and answers No; round 2 answers Yes. After round 0 the file
     * is rewritten to "changed", so round 1 proves No left it alone and round 2 proves Yes
     * replaced it.
     */
    private void _saveReport(JpxDialog dialog, String name, String fileName, String report) throws Exception {
        show(dialog);
        File target = new File(temporaryFolder.getRoot(), fileName);
        for (int round = 0; round < 3; round++) {
            // Posted so the test thread can go on to wait for the chooser window that the click
            // opens.
            SwingUtilities.invokeLater(() -> button(dialog, "Save...").doClick());
            Window chooserWindow = _waitForWindow(JFileChooser.class);
            JFileChooser chooser = find(chooserWindow, JFileChooser.class).get(0);
            // The chooser shows the library's own approve text and tooltip.
            assertEquals("Save the report to the selected file", onEdt(() -> button(chooser, "Save Report").getToolTipText()));
            onEdt(() -> {
                // Only the bare name is chosen while the file is expected under fileName, so
                // saving must add the extension: report becomes report.html and notes becomes
                // notes.txt.
                chooser.setSelectedFile(new File(temporaryFolder.getRoot(), name));
                chooser.approveSelection();
            });
            if (round > 0) {
                // The file is there: the library asks before it overwrites.
                JpxAskYesNoDialog ask = (JpxAskYesNoDialog)_waitForWindow(JpxAskYesNoDialog.class);
                click(ask, round == 1 ? "No" : "Yes");
            }
            // Waits until the chooser has gone and no overwrite question is still showing, so the
            // save has finished or been declined.
            waitUntil(() -> !chooserWindow.isVisible() && Window.getWindows().length > 0
                && java.util.Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof JpxAskYesNoDialog && w.isVisible()));
            Thread.sleep(200);
            // Round 1 declined, so the file keeps "changed". Otherwise the saved text gains a
            // final newline only when it lacks one: the HTML report gets "\n" added, while the
            // text report, already ending in "\n", is unchanged.
            String expected = round == 1 ? "changed" : report.endsWith("\n") ? report : report + "\n";
            assertEquals(expected, new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
            if (round == 0) {
                Files.write(target.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
            }
        }
        click(dialog, "Close");
        waitClosed(dialog);
    }

    /**
     * A String clicks the button with that text, an Integer is sent as a key code, and anything
     * else, null in the tables, closes the window.
     */
    private static void _answer(Window dialog, Object answer) throws Exception {
        if (answer instanceof String) {
            click(dialog, (String)answer);
        } else if (answer instanceof Integer) {
            key((Integer)answer);
        } else {
            close(dialog);
        }
    }

    /** Waits for a visible window of the given type, or one that holds a component of it. */
    private static Window _waitForWindow(Class<?> type) throws Exception {
        // A Vector serves as a holder the lambda can fill. The first match is stored and ends the
        // wait.
        Vector<Window> found = new Vector<Window>();
        waitUntil(() -> {
            for (Window window : Window.getWindows()) {
                // Only showing windows count, so hidden or disposed ones left from earlier steps
                // are passed over.
                if (window.isShowing() && (type.isInstance(window) || !find(window, type).isEmpty())) {
                    found.add(window);
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }
}
