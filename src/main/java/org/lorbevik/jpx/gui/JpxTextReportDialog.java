package org.lorbevik.jpx.gui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.lorbevik.jpx.resource.JpxInternalResourceFactory;
import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Dialog that displays a read-only report
 * as plain text in a scrollable text area.
 */
public class JpxTextReportDialog extends JpxDialog {

  /* Constructor section */

  /**
   * Constructor for a <code>JpxTextReportDialog</code> instance.
   * @param parent Parent frame for this dialog.
   * @param title Title for this dialog.
   * @param report Report (in plaintext form) to display to the user.
   */
  public JpxTextReportDialog(final Frame parent, final String title, final String report) {
    super(parent, title, true);

    _finishJpxTextReportDialogConstruction(report, null, null);

    return;
  }

  /**
   * Constructor for a <code>JpxTextReportDialog</code> instance.
   * @param parent Parent dialog for this dialog.
   * @param title Title for this dialog.
   * @param report Report (in plaintext form) to display to the user.
   */
  public JpxTextReportDialog(final Dialog parent, final String title, final String report) {
    super(parent, title, true);

    _finishJpxTextReportDialogConstruction(report, null, null);

    return;
  }

  /**
   * Constructor for a <code>JpxTextReportDialog</code> instance.
   * @param parent Parent frame for this dialog.
   * @param title Title for this dialog.
   * @param report Report (in plaintext form) to display to the user.
   * @param closeButtonText Text for the "close" button.  May be <code>null</code>,
   * in which case the default text is used.
   * @param saveButtonText Text for the "save" button.  May be <code>null</code>,
   * in which case the default text is used.
   */
  public JpxTextReportDialog(final Frame parent, final String title, final String report, final String closeButtonText, final String saveButtonText) {
    super(parent, title, true);

    _finishJpxTextReportDialogConstruction(report, closeButtonText, saveButtonText);

    return;
  }

  /**
   * Constructor for a <code>JpxTextReportDialog</code> instance.
   * @param parent Parent dialog for this dialog.
   * @param title Title for this dialog.
   * @param report Report (in plaintext form) to display to the user.
   * @param closeButtonText Text for the "close" button.  May be <code>null</code>,
   * in which case the default text is used.
   * @param saveButtonText Text for the "save" button.  May be <code>null</code>,
   * in which case the default text is used.
   */
  public JpxTextReportDialog(final Dialog parent, final String title, final String report, final String closeButtonText, final String saveButtonText) {
    super(parent, title, true);

    _finishJpxTextReportDialogConstruction(report, closeButtonText, saveButtonText);

    return;
  }

  /* End constructor section */

  /* Wrapup section */

  /**
   * Finishes construction of the <code>JpxTextReportDialog</code> object.
   * @param report Report text to display to the user.
   * @param closeButtonText Text for the "close" button (may be <code>null</code>,
   * in which case the default text is used).
   * @param saveButtonText Text for the "save" button (may be <code>null</code>,
   * in which case the default text is used).
   */
  private final void _finishJpxTextReportDialogConstruction(final String report, final String closeButtonText, final String saveButtonText) {
    // The report is required; close and save button texts may be null and fall back to localized
    // defaults.
    JpxContract.ensureParameter(report != null, "report");

    _report = report;

    // The provider is read during construction, before the dialog has any content, so defaults
    // come from whatever provider applies at that point.
    final JpxLocaleProvider localeProvider = this.getLocaleProvider();

    final String effectiveCloseButtonText = (
                                               (closeButtonText == null)

                                               ? JpxInternalResourceFactory.getInstance().getString(localeProvider.getLocale(), JpxInternalResourceFactory.DIALOG_BUTTON_CLOSE)
                                               : closeButtonText
                                            );

    final String effectiveSaveButtonText = (
                                               (saveButtonText == null)

                                               ? JpxInternalResourceFactory.getInstance().getString(localeProvider.getLocale(), "TextReportDialog.SaveButton")
                                               : saveButtonText
                                           );

    final GridBagLayout layout = new GridBagLayout();

    // Starts at 20 rows by 50 columns; the text is read-only and the caret goes to position 0 so
    // the view opens at the top rather than the end.
    _reportTextArea = new JpxTextArea(report, 20, 50);
    _reportTextArea.setEditable(false);
    _reportTextArea.setCaretPosition(0);

    _reportScrollPane = new JpxScrollPane(_reportTextArea);
    // Caps the report area at 600 by 500 so a long report scrolls instead of growing the dialog.
    _reportScrollPane.setMaximumSize(new Dimension(600, 500));

    _buttonPanel = new JpxPanel();

    _closeButton = new JpxButton(effectiveCloseButtonText);
    _saveButton = new JpxButton(effectiveSaveButtonText);

    getContentPane().setLayout(layout);
    _buttonPanel.setLayout(new FlowLayout());

    final GridBagConstraints reportConstraints = new GridBagConstraints();

    reportConstraints.insets = new Insets(2, 2, 2, 2);
    reportConstraints.gridx = 0;
    reportConstraints.gridy = 0;
    // Only the report cell takes extra space; the button row keeps its preferred size.
    reportConstraints.weighty = 1.0;
    reportConstraints.weightx = 1.0;
    reportConstraints.fill = GridBagConstraints.BOTH;

    getContentPane().add(_reportScrollPane, reportConstraints);

    final GridBagConstraints buttonConstraints = new GridBagConstraints();

    // A 10-pixel top inset separates the buttons from the report.
    buttonConstraints.insets = new Insets(10, 2, 2, 2);
    buttonConstraints.gridx = 0;
    buttonConstraints.gridy = 1;

    getContentPane().add(_buttonPanel, buttonConstraints);

    _buttonPanel.add(_closeButton);
    // Close is the default button, so Enter closes the dialog even without the keyboard binding.
    this.getRootPane().setDefaultButton(_closeButton);

    _buttonPanel.add(_saveButton);

    final _CloseButtonListener closeButtonListener = new _CloseButtonListener();
    final _SaveButtonListener saveButtonListener = new _SaveButtonListener();

    // Enter and Escape both close the dialog while focus is anywhere inside it.
    getRootPane().registerKeyboardAction(closeButtonListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    getRootPane().registerKeyboardAction(closeButtonListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    _closeButton.addActionListener(closeButtonListener);
    _saveButton.addActionListener(saveButtonListener);

    // Centering comes after all components are added, so the layout is final when the position is
    // worked out.
    this.centerInParent();

    return;
  }

  /**
   * Responds to presses of the "close" button.
   */
  final class _CloseButtonListener implements ActionListener {

    /**
     * Responds to presses of the "close" button.
     * @param e Event that caused this method to be called.
     */
    public void actionPerformed(final ActionEvent e) {
      // The dialog is only hidden, not disposed; the caller decides when to dispose it.
      JpxTextReportDialog.this.setVisible(false);

      return;
    }
  }

  /**
   * Responds to presses of the "save" button by writing the report to a
   * text file chosen by the user.
   */
  final class _SaveButtonListener implements ActionListener {

    /**
     * Writes the report as UTF-8, adding a .txt extension and asking before overwriting an
     * existing file.
     */
    public void actionPerformed(final ActionEvent e) {
      final JpxLocaleProvider localeProvider = JpxTextReportDialog.this.getLocaleProvider();
      final JFileChooser fileChooser = new JFileChooser();

      final String filterName = JpxInternalResourceFactory.getInstance().getString(localeProvider.getLocale(), "SaveTextReportDialog.SaveFilterName");
      final FileNameExtensionFilter filter = new FileNameExtensionFilter(filterName, "txt");

      fileChooser.setFileFilter(filter);
      // The type is set first, since setting it resets the approve button text, and the
      // chooser is shown without changing it again.
      fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
      fileChooser.setDialogTitle(JpxInternalResourceFactory.getInstance().getString(localeProvider.getLocale(), "SaveTextReportDialog.Title"));
      fileChooser.setApproveButtonText(JpxInternalResourceFactory.getInstance().getString(localeProvider.getLocale(), "SaveTextReportDialog.ApproveButtonText"));
      fileChooser.setApproveButtonToolTipText(JpxInternalResourceFactory.getInstance().getString(localeProvider.getLocale(), "SaveTextReportDialog.ApproveButtonTooltip"));

      // Cancel, close or an error in the chooser all leave without writing.
      if (fileChooser.showDialog(JpxTextReportDialog.this, null) != JFileChooser.APPROVE_OPTION) {
        return;
      }

      File selectedFile = fileChooser.getSelectedFile();
      final String selectedFileName = selectedFile.getName();

      // A name with no dot, or only a leading dot, gets ".txt": "report" becomes "report.txt" and
      // ".log" becomes ".log.txt", while "a.b" is kept.
      if (selectedFileName.indexOf('.') <= 0) {
        // No filetype data available!  We'll tack one on.

        selectedFile = new File(selectedFile.toString() + ".txt");
      }

      // The check runs on the name after the extension is added, so the prompt names the file that
      // will actually be written.
      if (selectedFile.isFile()) {
        // Confirm overwrite!

        final JpxAskYesNoDialog confirmOverwritingDlg = new JpxAskYesNoDialog(
                                                                              JpxTextReportDialog.this,
                                                                              JpxInternalResourceFactory.getInstance().getString(localeProvider.getLocale(), "ConfirmSaveTextReportDialog.Title"),
                                                                              JpxInternalResourceFactory.getInstance().getString(localeProvider.getLocale(), "ConfirmSaveTextReportDialog.Prompt", selectedFile)
                                                                             );

        confirmOverwritingDlg.setVisible(true);

        // Anything but YES, including closing the prompt, cancels the save.
        if (confirmOverwritingDlg.getResult() != JpxAskYesNoDialog.Result.YES) {
          // Not allowed to save file.

          confirmOverwritingDlg.dispose();

          return;
        }
        else {
          confirmOverwritingDlg.dispose();
        }
      }

      // Actually write the file.

      FileOutputStream fos = null;
      OutputStreamWriter osw = null;

      try {
        fos = new FileOutputStream(selectedFile);
        // UTF-8 is named explicitly so the output does not depend on the platform default
        // encoding.
        osw = new OutputStreamWriter(fos, "UTF-8");

        osw.write(_report);

        // A trailing newline is added when missing, so the file always ends with one.
        if (!_report.endsWith("\n")) {
          osw.write("\n");
        }

        // Flushed here, so that a failure to write the buffered rest is shown too.
        osw.flush();
      }
      catch (final IOException ex) {
        // Write failures are shown to the user instead of being thrown out of the listener.
        final JpxErrorDialog errorDialog = new JpxErrorDialog(JpxTextReportDialog.this, ex);

        errorDialog.setVisible(true);

        errorDialog.dispose();
      }
      finally {
        // The content has already been flushed, so errors on close are ignored.
        if (osw != null) {
          try {
            osw.close();
          }
          catch (final IOException e1) {
            // Ignore!
          }
        }

        // The stream is closed separately in case the writer was never created.
        if (fos != null) {
          try {
            fos.close();
          }
          catch (final IOException e1) {
            // Ignore!
          }
        }
      }

      return;
    }
  }

  private JpxTextArea _reportTextArea;
  private JpxScrollPane _reportScrollPane;
  private JpxPanel _buttonPanel;
  private JpxButton _closeButton;
  private JpxButton _saveButton;
  /* End wrapup section */

  /* Field section */
  String _report;
  /* End field section */
}
