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
 * Displays an HTML report in a dialog.
 * 
 * <p>Used to display reports to users.  The report is shown read-only in an
 * HTML editor pane.  The user can close the dialog or save the report to an
 * HTML file.</p>
 * 
 * @see JpxDialog
 */

public class JpxHtmlReportDialog extends JpxDialog {
    
    //
    // Private instance data
    //
 
    String                    _report;
    private JpxEditorPane     _reportEditorPane;
    private JpxScrollPane     _reportScrollPane;
    private JpxPanel          _buttonPanel;
    private JpxButton         _closeButton;
    private JpxButton         _saveButton; 
    
    
    /**
     * The listener that responds to "Close" button presses.
     * 
     * @see JpxDialog
     */
    
    final class _CloseButtonListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ex) {
            // Only hides the dialog. It is not disposed here, so the same instance can be shown
            // again.
            JpxHtmlReportDialog.this.setVisible(false);
        }
    }

    /**
     * The listener that responds to "Save" button presses.
     * 
     * @see JpxDialog
     */
    
    final class _SaveButtonListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent evt) {
            JFileChooser chooser;
            int showDialogReturn;
            File selectedFile;
            String selectedFileName;
            FileOutputStream fos;
            OutputStreamWriter osw;
            JpxLocaleProvider localeProvider;
            
            // The locale is read at each save, so the chooser texts follow the current locale.
            localeProvider = getLocaleProvider();
            chooser = new JFileChooser();
            String filterName = JpxInternalResourceFactory.getInstance().getString(localeProvider.getLocale(), "SaveHtmlReportDialog.SaveFilterName"); //$NON-NLS-1$
            FileNameExtensionFilter filter = new FileNameExtensionFilter(filterName, "html", "htm"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            chooser.setFileFilter(filter);
            // The type is set first, since setting it resets the approve button text, and the
            // chooser is shown without changing it again.
            chooser.setDialogType(JFileChooser.SAVE_DIALOG);
            chooser.setDialogTitle(JpxInternalResourceFactory.getInstance().getString(localeProvider.getLocale(), "SaveHtmlReportDialog.Title")); //$NON-NLS-1$
            chooser.setApproveButtonText(JpxInternalResourceFactory.getInstance().getString(localeProvider.getLocale(), "SaveHtmlReportDialog.ApproveButtonText")); //$NON-NLS-1$
            chooser.setApproveButtonToolTipText(JpxInternalResourceFactory.getInstance().getString(localeProvider.getLocale(), "SaveHtmlReportDialog.ApproveButtonTooltip")); //$NON-NLS-1$
                
            showDialogReturn = chooser.showDialog(JpxHtmlReportDialog.this, null);
            // Cancelling or closing the chooser ends the save without writing anything.
            if(showDialogReturn != JFileChooser.APPROVE_OPTION) {
                return;
            }

            selectedFile = chooser.getSelectedFile();
            selectedFileName = selectedFile.getName();
            // A name with no dot, or whose only dot is its first character, gets ".html" appended.
            // So "report" becomes "report.html" and ".draft" becomes ".draft.html", while
            // "report.txt" is kept as is.
            if(selectedFileName.indexOf('.') <= 0) {
                selectedFile = new File(selectedFile.toString() + ".html"); //$NON-NLS-1$
            }
            
            // Checked after the extension is added, so the prompt concerns the file that will
            // actually be written. Only an existing regular file prompts.
            if(selectedFile.isFile()) {
                JpxAskYesNoDialog confirmOverwritingDlg = new JpxAskYesNoDialog(JpxHtmlReportDialog.this,
                    JpxInternalResourceFactory.getInstance().getString(localeProvider.getLocale(), "ConfirmSaveHtmlReportDialog.Title"), //$NON-NLS-1$
                    JpxInternalResourceFactory.getInstance().getString(localeProvider.getLocale(), "ConfirmSaveHtmlReportDialog.Prompt", selectedFile)); //$NON-NLS-1$
                
                confirmOverwritingDlg.setVisible(true);
                
                // Anything other than an explicit Yes aborts the save. The prompt is disposed on
                // both paths.
                if(confirmOverwritingDlg.getResult() != JpxAskYesNoDialog.Result.YES) {
                    confirmOverwritingDlg.dispose();
                    return;
                }
                
                confirmOverwritingDlg.dispose();
            }
            
            fos = null;
            osw = null;
            
            try {
                fos = new FileOutputStream(selectedFile);
                // The report is always written as UTF-8, whatever the platform default encoding
                // is.
                osw = new OutputStreamWriter(fos, "UTF-8"); //$NON-NLS-1$
                osw.write(_report);
                // Makes sure the file ends with exactly one added newline, and only when the
                // report lacks a final one.
                if(!_report.endsWith("\n")) { //$NON-NLS-1$
                    osw.write("\n"); //$NON-NLS-1$
                }
                // Flushed here, so that a failure to write the buffered rest is shown too.
                osw.flush();
            }
            catch(IOException exio) {
                // Write failures are shown to the user instead of leaving the event handler.
                JpxErrorDialog errorDialog = new JpxErrorDialog(JpxHtmlReportDialog.this, exio);
                errorDialog.setVisible(true);
                errorDialog.dispose();
            }
            finally {
                // The writer is closed before the stream. Exceptions from either close are
                // ignored, since the content has already been flushed.
                if(osw != null) { try { osw.close(); } catch(IOException ex) { ; } }
                if(fos != null) { try { fos.close(); } catch(IOException ex) { ; } }
            }
        }
    }

    
    /**
     * Constructs a new {@link JpxHtmlReportDialog} that shows an informative report.
     * 
     * @param parent the parent frame of the new dialog.
     * @param title the window title for the new dialog.
     * @param report HTML text to show to the user.
     * @throws NullPointerException if the {@code report} parameter is {@code null}.
     */
    
    public JpxHtmlReportDialog(Frame parent, String title, String report) {
        super(parent, title, true);
        _finishJpxHtmlReportDialogConstruction(report, null, null);
    }

    /**
     * Constructs a new {@link JpxHtmlReportDialog} that shows an informative report.
     * 
     * @param parent the parent dialog of the new dialog.
     * @param title the window title for the new dialog.
     * @param report HTML text to show to the user.
     * @throws NullPointerException if the {@code report} parameter is {@code null}.
     */
    
    public JpxHtmlReportDialog(Dialog parent, String title, String report) {
        super(parent, title, true);
        _finishJpxHtmlReportDialogConstruction(report, null, null);
    }
    
    /**
     * Constructs a new {@link JpxHtmlReportDialog} that shows an informative report using the specified buttons.
     * 
     * @param parent the parent frame of the new dialog.
     * @param title the window title for the new dialog.
     * @param report HTML text to show to the user.
     * @param closeButtonText the text to use on the Close button.  If this is {@code null} a localized default is used.
     * @param saveButtonText the text to use on the Save button.  If this is {@code null} a localized default is used.
     * @throws NullPointerException if the {@code report} parameter is {@code null}.
     */
    
    public JpxHtmlReportDialog(Frame parent, String title, String report, String closeButtonText, String saveButtonText) {
        super(parent, title, true);
        _finishJpxHtmlReportDialogConstruction(report, closeButtonText, saveButtonText);
    }

    /**
     * Constructs a new {@link JpxHtmlReportDialog} that shows an informative report using the specified buttons.
     * 
     * @param parent the parent dialog of the new dialog.
     * @param title the window title for the new dialog.
     * @param report HTML text to show to the user.
     * @param closeButtonText the text to use on the Close button.  If this is {@code null} a localized default is used.
     * @param saveButtonText the text to use on the Save button.  If this is {@code null} a localized default is used.
     * @throws NullPointerException if the {@code report} parameter is {@code null}.
     */
    
    public JpxHtmlReportDialog(Dialog parent, String title, String report, String closeButtonText, String saveButtonText) {
        super(parent, title, true);
        _finishJpxHtmlReportDialogConstruction(report, closeButtonText, saveButtonText);
    }
    
    /**
     * Builds the dialog's content, using localized defaults for missing button text.
     * 
     * @param report report to display.
     * @param closeButtonText alternate text for the close button.
     * @param saveButtonText alternate text for the save button.
     * @throws NullPointerException if the {@code report} is {@code null}.
     */
    
    private final void _finishJpxHtmlReportDialogConstruction(String report, String closeButtonText, String saveButtonText) {
        
        // Checked before any field is set, so a null report leaves nothing partly built.
        JpxContract.ensureParameter(report != null, "report");
        
        GridBagLayout gbl;
        GridBagConstraints gbc;
        JpxLocaleProvider localeProvider;
        String effectiveCloseButtonText;
        String effectiveSaveButtonText;
        
        _report = report;
        
        localeProvider = getLocaleProvider();
        
        // Only null selects the localized default. An empty string is used as given.
        effectiveCloseButtonText = closeButtonText == null ? JpxInternalResourceFactory.getInstance().getString(localeProvider.getLocale(), JpxInternalResourceFactory.DIALOG_BUTTON_CLOSE) : closeButtonText;
        effectiveSaveButtonText = saveButtonText == null ? JpxInternalResourceFactory.getInstance().getString(localeProvider.getLocale(), "TextReportDialog.SaveButton") : saveButtonText; //$NON-NLS-1$
        
        gbl = new GridBagLayout();
        
        _reportEditorPane = new JpxEditorPane("text/html", report);
        _reportEditorPane.setEditable(false);
        // Starts the view at the top of the report.
        _reportEditorPane.setCaretPosition(0);
        _reportScrollPane = new JpxScrollPane(_reportEditorPane);
        _reportScrollPane.setMaximumSize(new Dimension(600, 500));
        _buttonPanel = new JpxPanel();
        _closeButton = new JpxButton(effectiveCloseButtonText);
        _saveButton = new JpxButton(effectiveSaveButtonText);
        
        getContentPane().setLayout(gbl);
        _buttonPanel.setLayout(new FlowLayout());
        
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The report row takes all extra space in both directions, while the button row keeps its
        // preferred size.
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        getContentPane().add(_reportScrollPane, gbc);
        
        gbc = new GridBagConstraints();
        // The larger top inset separates the buttons from the report.
        gbc.insets = new Insets(10, 2, 2, 2);
        gbc.gridx = 0;
        gbc.gridy = 1;
        getContentPane().add(_buttonPanel, gbc);
        
        _buttonPanel.add(_closeButton);
        // Close is the default button, so Enter activates it.
        getRootPane().setDefaultButton(_closeButton);
        _buttonPanel.add(_saveButton);
        
        _CloseButtonListener closeButtonListener = new _CloseButtonListener();
        _SaveButtonListener saveButtonListener = new _SaveButtonListener();
        // Enter and Escape both run the close listener anywhere in the dialog, so either key hides
        // it.
        getRootPane().registerKeyboardAction(
            closeButtonListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
            );
        getRootPane().registerKeyboardAction(
            closeButtonListener,
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
            );
        _closeButton.addActionListener(closeButtonListener);
        _saveButton.addActionListener(saveButtonListener);

        centerInParent();
    }
}
