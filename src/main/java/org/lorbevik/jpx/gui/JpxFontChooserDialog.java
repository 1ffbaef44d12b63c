package org.lorbevik.jpx.gui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.lorbevik.jpx.resource.JpxInternalResourceFactory;

/**
 * Font chooser dialog for use in a GUI context.
 * 
 * This dialog permits the selection of a font name (from the available
 * local font names), a size, and a style (normal, bold, and/or italic). A result
 * code is available to interrogate on completion of the dialog, and to get at
 * the selected settings.
 */
public class JpxFontChooserDialog extends JpxDialog {
    /** Result code for this dialog. 
    */
    public enum Result {
        /** The dialog was completed with OK. 
        */
        OK,

        /** The dialog was cancelled. 
        */
        CANCEL
    }

    /** Constructs the dialog with a parent frame, with OK and Cancel buttons. 
    * 
    * @param parentFrame The parent frame of this dialog.
    * @param title Title string for the dialog window.
    * @param modal If true, the dialog will be created as a modal window, otherwise as a regular window.
    */
    public JpxFontChooserDialog(Frame parentFrame, String title, boolean modal) {
        super(parentFrame, title, modal);
        _finishJpxFontChooserDialogConstruction(null, null, null, null, null);
    }

    /** Constructs the dialog with a parent dialog, with OK and Cancel buttons.
    * 
    * @param parentDialog The parent dialog window of this dialog.
    * @param title Title string for the dialog window.
    * @param modal If true, the dialog will be created as a modal window, otherwise as a regular window.
    */
    public JpxFontChooserDialog(Dialog parentDialog, String title, boolean modal) {
        super(parentDialog, title, modal);
        _finishJpxFontChooserDialogConstruction(null, null, null, null, null);
    }

    /** Constructs the dialog with a parent frame, with OK and Cancel buttons. 
    * 
    * @param parentFrame The parent frame of this dialog.
    * @param title Title string for the dialog window.
    * @param modal If true, the dialog will be created as a modal window, otherwise as a regular window.
    * @param textForBoldCheckBox Optional text for the bold check box. If null, default text resource will be used.
    * @param textForItalicCheckBox Optional text for the italic check box. If null, default text resource will be used.
    * @param textForExampleLabel Optional text for the example label. If null, default text resource will be used.
    * @param textForOkButton Optional text for the OK button. If null, default text resource will be used.
    * @param textForCancelButton Optional text for the Cancel button. If null, default text resource will be used.
    */
    public JpxFontChooserDialog(Frame parentFrame, String title, boolean modal, String textForBoldCheckBox, String textForItalicCheckBox, String textForExampleLabel, String textForOkButton, String textForCancelButton) {
        super(parentFrame, title, modal);
        _finishJpxFontChooserDialogConstruction(textForBoldCheckBox, textForItalicCheckBox, textForExampleLabel, textForOkButton, textForCancelButton);
    }

    /** Constructs the dialog with a parent dialog, with OK and Cancel buttons.
    * 
    * @param parentDialog The parent dialog window of this dialog.
    * @param title Title string for the dialog window.
    * @param modal If true, the dialog will be created as a modal window, otherwise as a regular window.
    * @param textForBoldCheckBox Optional text for the bold check box. If null, default text resource will be used.
    * @param textForItalicCheckBox Optional text for the italic check box. If null, default text resource will be used.
    * @param textForExampleLabel Optional text for the example label. If null, default text resource will be used.
    * @param textForOkButton Optional text for the OK button. If null, default text resource will be used.
    * @param textForCancelButton Optional text for the Cancel button. If null, default text resource will be used.
    */
    public JpxFontChooserDialog(Dialog parentDialog, String title, boolean modal, String textForBoldCheckBox, String textForItalicCheckBox, String textForExampleLabel, String textForOkButton, String textForCancelButton) {
        super(parentDialog, title, modal);
        _finishJpxFontChooserDialogConstruction(textForBoldCheckBox, textForItalicCheckBox, textForExampleLabel, textForOkButton, textForCancelButton);
    }

    @Override
    public void refresh(JpxRefreshMode refreshMode) {
        super.refresh(refreshMode);
        // The dialog counts as complete only with a name, a positive size and a non-negative
        // style; any one missing blanks the example and disables OK.
        boolean valid = (_selectedFontName != null && _selectedFontSize > 0 && _selectedFontStyle >= 0);
        if (valid) {
            // The style value is passed straight to Font, so it must be a combination of
            // Font.PLAIN, BOLD and ITALIC, e.g. BOLD|ITALIC = 3.
            Font exampleFont = new Font(_selectedFontName, _selectedFontStyle, _selectedFontSize);
            _exampleLabel.setFont(exampleFont);
            // The text given at construction, or the localised default, is shown again.
            _exampleLabel.setText(_exampleText);
        } else {
            _exampleLabel.setText("");
        }
        // OK is enabled only when the same three fields pass the validity test above.
        _okButton.setEnabled(valid);
    }

    /** The result code for this dialog.
    */
    Result _result = Result.CANCEL;

    /** The currently selected font name, or null if none.
    */
    String _selectedFontName = null;

    /** The currently selected font size in points, or -1 if none.
    */
    int _selectedFontSize = -1;

    /** The currently selected font style, or -1 if none.
    * Jpx font styles combine the constants Font.PLAIN, BOLD, and ITALIC.
    */
    int _selectedFontStyle = -1;

    /** The font name list for the dialog. 
    */
    JpxList<_FontNameListItem> _fontNamesList;

    private JpxScrollPane _fontNamesListScrollPane;

    /** The text field for the font size.
    */
    JpxTextField _fontSizeTextField;

    /** The font size list for the dialog.
    */
    JpxList<_FontSizeListItem> _fontSizesList;

    private JpxScrollPane _fontSizesListScrollPane;
    JpxCheckBox _boldCheckBox;
    JpxCheckBox _italicCheckBox;
    private JpxLabel _exampleLabel;
    private String _exampleText;
    private JpxPanel _buttonsPanel;
    JpxButton _okButton;
    private JpxButton _cancelButton;

    /** Gets the currently selected font name for this font chooser dialog.
    *
    * @return The currently selected font name, or null if no font name is currently selected.
    *
    * @see setSelectedFontName(String)
    */
    public String getSelectedFontName() {
        return _selectedFontName;
    }

    /** Gets the currently selected font size for this font chooser dialog.
    *
    * @return The currently selected font size in points, or -1 if no font size is currently selected.
    *
    * @see setSelectedFontSize(int)
    */
    public int getSelectedFontSize() {
        return _selectedFontSize;
    }

    /** Gets the currently selected font style for this font chooser dialog.
    *
    * Jpx font styles combine the constants Font.PLAIN, BOLD, and ITALIC.
    * If no font style is currently selected, this method returns -1.
    *
    * @return The currently selected font style, or -1 if none.
    *
    * @see setSelectedFontStyle(int)
    */
    public int getSelectedFontStyle() {
        return _selectedFontStyle;
    }

    /** Sets the currently selected font name for this font chooser dialog.
    * If no font name is selected, pass in null. If the name is not null but
    * is not available on the font name list, the result is the same as
    * setting it to null.
    *
    * @param name The font name to be set, or null to deselect the current font name.
    *
    * @see getSelectedFontName()
    */
    public void setSelectedFontName(String name) {
        // Matching compares list item text, which for a name item is the family name itself, so
        // the match is exact and case-sensitive.
        if (null != name) {
            ListModel listModel = _fontNamesList.getModel();
            boolean nameFound = false;
            for (int i=0; i<listModel.getSize(); ++i) {
                if (name.equals(listModel.getElementAt(i).toString())) {
                    // Setting the index fires the name selection listener, which stores the same
                    // name again and queues a refresh.
                    _fontNamesList.setSelectedIndex(i);
                    _fontNamesList.ensureIndexIsVisible(i);
                    nameFound = true;
                    _selectedFontName = name;
                    break;
                }
            }
            if (!nameFound) {
                // An unknown name clears the list selection; the listener then stores null.
                _fontNamesList.clearSelection();
                _selectedFontName = null;
            }
        } else {
            _fontNamesList.clearSelection();
            _selectedFontName = name;
        }
        requestRefresh();
    }

    /** Sets the currently selected font size for this font chooser dialog.
    * If no font size is selected, pass in -1. If the size is positive but
    * is not available on the font size list, the selection of the font size
    * list is cleared.
    *
    * @param size The font size to be set, or -1 to deselect the current font size.
    *
    * @see getSelectedFontSize()
    */
    public void setSelectedFontSize(int size) {
        // The field is stored before the widgets are updated; setting the text and the list index
        // fires listeners that overwrite it.
        _selectedFontSize = size;
        if (size > 0) {
            // Writing the text triggers the document listener, which parses it back, so the stored
            // size ends up as the value typed here.
            _fontSizeTextField.setText(Integer.toString(size));
            ListModel listModel = _fontSizesList.getModel();
            boolean sizeFound = false;
            for (int i=0; i<listModel.getSize(); ++i) {
                // Sizes are matched by their decimal text, so a size such as 15 that is not in the
                // list still shows in the text field but leaves the list unselected.
                if (Integer.toString(size).equals(listModel.getElementAt(i).toString())) {
                    _fontSizesList.setSelectedIndex(i);
                    _fontSizesList.ensureIndexIsVisible(i);
                    sizeFound = true;
                    break;
                }
            }
            if (!sizeFound) {
                // Clearing the list selection fires the size selection listener, which empties
                // the text field, so the size is written to it again.
                _fontSizesList.clearSelection();
                _fontSizeTextField.setText(Integer.toString(size));
            }
        } else {
            // An empty text field parses as invalid, so the size becomes -1 again.
            _fontSizeTextField.setText("");
            _fontSizesList.clearSelection();
        }
        requestRefresh();
    }

    /** Sets the currently selected font style for this font chooser dialog.
    * Jpx font styles combine the constants Font.PLAIN, BOLD, and ITALIC.
    *
    * If no font style is currently selected, pass in -1.
    *
    * @param style The font style to be set, or -1 to deselect the current font style.
    *
    * @see getSelectedFontStyle()
    */
    public void setSelectedFontStyle(int style) {
        _selectedFontStyle = style;
        // A negative style clears both boxes; the style check box listener only runs on user
        // action, so this does not overwrite the stored style.
        _boldCheckBox.setSelected(style >= 0 && (style & Font.BOLD) != 0);
        _italicCheckBox.setSelected(style >= 0 && (style & Font.ITALIC) != 0);
        requestRefresh();
    }

    /** Gets the result code for this dialog.
    *
    * @return The result code for this dialog. 
    *
    * @see Result
    */
    public Result getResult() {
        return _result;
    }

    /** List item for the font name list. 
    */
    final class _FontNameListItem implements JpxListItem {
        final String _fontName;

        _FontNameListItem(String fontName) {
            _fontName = fontName;
        }

        @Override
        public String toString() {
            return _fontName;
        }
    }

    /** List item for the font size list. 
    */
    final class _FontSizeListItem implements JpxListItem {
        final int _fontSize;

        _FontSizeListItem(int fontSize) {
            _fontSize = fontSize;
        }

        @Override
        public String toString() {
            return Integer.toString(_fontSize);
        }
    }

    /** Array of list items for the font name list. 
    */
    private _FontNameListItem[] _fontNames = null;

    /** Array of list items for the font size list. 
    */
    private _FontSizeListItem[] _fontSizes = {
        new _FontSizeListItem(8),
        new _FontSizeListItem(10),
        new _FontSizeListItem(12),
        new _FontSizeListItem(14),
        new _FontSizeListItem(16),
        new _FontSizeListItem(18),
        new _FontSizeListItem(20),
        new _FontSizeListItem(22),
        new _FontSizeListItem(24),
        new _FontSizeListItem(26),
        new _FontSizeListItem(28),
        new _FontSizeListItem(36),
        new _FontSizeListItem(48),
        new _FontSizeListItem(72)
    };

    /**
     * Font families are queried from the local graphics environment once per dialog and kept in
     * the array for later calls.
     */
    private _FontNameListItem[] _prepareFontNames() {
        if (_fontNames == null) {
            String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
            _fontNames = new _FontNameListItem[fontNames.length];
            for (int i=0; i<fontNames.length; ++i) {
                _fontNames[i] = new _FontNameListItem(fontNames[i]);
            }
        }
        return _fontNames;
    }

    /**
     * Called last in every constructor; each label argument that is null falls back to the locale
     * string from the resource factory.
     */
    private void _finishJpxFontChooserDialogConstruction(String textForBoldCheckBox, String textForItalicCheckBox, String textForExampleLabel, String textForOkButton, String textForCancelButton) {
        Locale locale = this.getLocaleProvider().getLocale();
        String effectiveTextForBoldCheckBox = ((textForBoldCheckBox != null) ? textForBoldCheckBox : JpxInternalResourceFactory.getInstance().getString(locale, "FontChooserDialog.Bold"));
        String effectiveTextForItalicCheckBox = ((textForItalicCheckBox != null) ? textForItalicCheckBox : JpxInternalResourceFactory.getInstance().getString(locale, "FontChooserDialog.Italic"));
        String effectiveTextForExampleLabel = ((textForExampleLabel != null) ? textForExampleLabel : JpxInternalResourceFactory.getInstance().getString(locale, "FontChooserDialog.Example"));
        String effectiveTextForOkButton = ((textForOkButton != null) ? textForOkButton : JpxInternalResourceFactory.getInstance().getString(locale, JpxInternalResourceFactory.DIALOG_BUTTON_OK));
        String effectiveTextForCancelButton = ((textForCancelButton != null) ? textForCancelButton : JpxInternalResourceFactory.getInstance().getString(locale, JpxInternalResourceFactory.DIALOG_BUTTON_CANCEL));
        // The name list must exist before the listeners are attached, and the listeners must exist
        // before the refresh queued at the end.
        _fontNamesList = new JpxList<_FontNameListItem>(_prepareFontNames());
        _fontNamesListScrollPane = new JpxScrollPane(_fontNamesList);
        _fontSizeTextField = new JpxTextField(5);
        _fontSizesList = new JpxList<_FontSizeListItem>(_fontSizes);
        _fontSizesListScrollPane = new JpxScrollPane(_fontSizesList);
        _boldCheckBox = new JpxCheckBox(effectiveTextForBoldCheckBox);
        _italicCheckBox = new JpxCheckBox(effectiveTextForItalicCheckBox);
        _exampleText = effectiveTextForExampleLabel;
        _exampleLabel = new JpxLabel(effectiveTextForExampleLabel);
        _exampleLabel.setPreferredSize(new Dimension(128, 72));
        _exampleLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _buttonsPanel = new JpxPanel();
        _okButton = new JpxButton(effectiveTextForOkButton);
        _cancelButton = new JpxButton(effectiveTextForCancelButton);
        getContentPane().setLayout(new GridBagLayout());
        _buttonsPanel.setLayout(new FlowLayout());
        Insets componentInsets = new Insets(4, 4, 4, 4);
        // Layout: names in column 0 over rows 0-4, size text and size list in column 1, style
        // boxes in column 2, example and buttons each spanning all three columns.
        getContentPane().add(_fontNamesListScrollPane, new GridBagConstraints(0, 0, 1, 5, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, componentInsets, 0, 0));
        getContentPane().add(_fontSizeTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, componentInsets, 0, 0));
        getContentPane().add(_fontSizesListScrollPane, new GridBagConstraints(1, 1, 1, 4, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, componentInsets, 0, 0));
        getContentPane().add(_boldCheckBox, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, componentInsets, 0, 0));
        getContentPane().add(_italicCheckBox, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, componentInsets, 0, 0));
        getContentPane().add(_exampleLabel, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, componentInsets, 0, 0));
        getContentPane().add(_buttonsPanel, new GridBagConstraints(0, 6, 3, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, componentInsets, 0, 0));
        _buttonsPanel.add(_okButton);
        _buttonsPanel.add(_cancelButton);
        _OkButtonListener okButtonListener = new _OkButtonListener();
        _CancelButtonListener cancelButtonListener = new _CancelButtonListener();
        _StyleCheckBoxListener styleCheckBoxListener = new _StyleCheckBoxListener();
        // Enter and Escape work wherever the focus is in the dialog; Enter goes through the same
        // checks as the OK button.
        getRootPane().registerKeyboardAction(okButtonListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        getRootPane().registerKeyboardAction(cancelButtonListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        _fontNamesList.addListSelectionListener(new _FontNameSelectionListener());
        _fontSizeTextField.getDocument().addDocumentListener(new _FontSizeTextFieldListener());
        _fontSizesList.addListSelectionListener(new _FontSizeSelectionListener());
        _boldCheckBox.addActionListener(styleCheckBoxListener);
        _italicCheckBox.addActionListener(styleCheckBoxListener);
        _okButton.addActionListener(okButtonListener);
        _cancelButton.addActionListener(cancelButtonListener);
        centerInParent();
        requestRefresh();
    }

    final class _FontNameSelectionListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // With no selection the name becomes null, so the validity check treats it as missing.
            if (_fontNamesList.getSelectedIndex() == -1) {
                _selectedFontName = null;
            } else {
                // The name is read from the item field rather than from toString.
                _selectedFontName = _fontNamesList.getSelectedValue()._fontName;
            }
            requestRefresh();
        }
    }

    final class _FontSizeTextFieldListener implements DocumentListener {
        @Override
        public void changedUpdate(DocumentEvent e) {
            _updateFontSize();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            _updateFontSize();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            _updateFontSize();
        }

        private void _updateFontSize() {
            try {
                // Every edit reparses the whole text; empty, non-numeric, zero or negative input
                // all map to -1.
                _selectedFontSize = Integer.parseInt(_fontSizeTextField.getText());
                if (_selectedFontSize <= 0) {
                    _selectedFontSize = -1;
                }
            } catch (NumberFormatException ex) {
                _selectedFontSize = -1;
            }
            requestRefresh();
        }
    }

    final class _FontSizeSelectionListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (_fontSizesList.getSelectedIndex() == -1) {
                // With no selection the size is set to 0, but clearing the text then triggers the
                // document listener, which replaces it with -1.
                _selectedFontSize = 0;
                _fontSizeTextField.setText("");
            } else {
                _selectedFontSize = _fontSizesList.getSelectedValue()._fontSize;
                // Writing the text re-enters the document listener, which parses the same value
                // back.
                _fontSizeTextField.setText(Integer.toString(_selectedFontSize));
            }
            requestRefresh();
        }
    }

    final class _StyleCheckBoxListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The style is rebuilt from both boxes on each click, so it is never -1 after the
            // first toggle; plain is 0, bold 1, italic 2, both 3.
            _selectedFontStyle = Font.PLAIN;
            if (_boldCheckBox.isSelected()) {
                _selectedFontStyle |= Font.BOLD;
            }
            if (_italicCheckBox.isSelected()) {
                _selectedFontStyle |= Font.ITALIC;
            }
            requestRefresh();
        }
    }

    final class _OkButtonListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The result is set only when OK is enabled and all three values are valid; otherwise
            // the dialog stays open.
            if (_okButton.isEnabled() && _selectedFontName != null && _selectedFontSize > 0 && _selectedFontStyle >= 0) {
                _result = Result.OK;
                JpxFontChooserDialog.this.setVisible(false);
            }
        }
    }

    final class _CancelButtonListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            _result = Result.CANCEL;
            JpxFontChooserDialog.this.setVisible(false);
        }
    }
}
