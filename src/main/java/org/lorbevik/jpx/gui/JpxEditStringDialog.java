/*
 * Modal dialog that lets the user edit one string, optionally checked by a Validator, and records
 * whether it was accepted or cancelled. Every constructor builds the same layout: a prompt label,
 * a stretching text field below it and a row with OK and Cancel. Each document change in the field
 * requests a refresh, and refresh enables OK only when the current text passes the validator or
 * none is set. The button listeners store the Result and hide the dialog, so after a modal
 * setVisible(true) returns the caller reads getResult and getEditedString.
 */
package org.lorbevik.jpx.gui;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.lorbevik.jpx.resource.JpxInternalResourceFactory;
import org.lorbevik.jpx.util.JpxContract;

/**
 * A dialog to edit a string with optional callback to a Validator
 * to validate the edited string. Presents a prompt label, a text
 * field with the initial string and OK and Cancel buttons.
 */
public class JpxEditStringDialog
	extends JpxDialog
{
    // ----------------------------------------------------------------------
    // Public Construction
    // ----------------------------------------------------------------------

    public JpxEditStringDialog(
	Frame parent,
	String title,
	String prompt,
	String initialValue)
    {
	super(parent, title, true);

	_finishJpxErrorDialogConstruction(
	    prompt,
	    initialValue,
	    null,
	    null);
    }

    public JpxEditStringDialog(
	Dialog parent,
	String title,
	String prompt,
	String initialValue)
    {
	super(parent, title, true);

	_finishJpxErrorDialogConstruction(
	    prompt,
	    initialValue,
	    null,
	    null);
    }

    public JpxEditStringDialog(
	Frame parent,
	String title,
	String prompt,
	String initialValue,
	String okButtonText,
	String cancelButtonText)
    {
	super(parent, title, true);

	_finishJpxErrorDialogConstruction(
	    prompt,
	    initialValue,
	    okButtonText,
	    cancelButtonText);
    }

    public JpxEditStringDialog(
	Dialog parent,
	String title,
	String prompt,
	String initialValue,
	String okButtonText,
	String cancelButtonText)
    {
	super(parent, title, true);

	_finishJpxErrorDialogConstruction(
	    prompt,
	    initialValue,
	    okButtonText,
	    cancelButtonText);
    }

    // ------------------------------------------------------------------------
    // JpxRefreshableComponent and related functions implementations.
    // ------------------------------------------------------------------------

    public void refresh(JpxRefreshMode refreshMode)
    {
	super.refresh(refreshMode);

	// Example: with a validator that rejects empty strings, deleting the last character fires
	// removeUpdate, the refresh requested there disables OK, and typing a character enables it
	// again.
	if (_validator == null)
	    _okButton.setEnabled(true);
	else
	    _okButton.setEnabled(_validator.isValidString(_textField.getText()));
    }

    // ------------------------------------------------------------------------
    // Properties
    // ------------------------------------------------------------------------

    public Result getResult()
    {
	return _result;
    }

    public Validator getValidator()
    {
	return _validator;
    }

    public void setValidator(Validator validator)
    {
	_validator = validator;

	// The new validator may judge the current text differently, so the OK button state is
	// recomputed through a refresh.
	requestRefresh();
    }

    public String getEditedString()
    {
	return _textField.getText();
    }

    public void setEditedString(String s)
    {
	JpxContract.ensureParameter(s != null, "s");

	_textField.setText(s);

	requestRefresh();
    }

    // ------------------------------------------------------------------------
    // Public Types
    // ------------------------------------------------------------------------

    public static enum Result
    {
	OK,
	CANCEL;
    }

    public static interface Validator
    {
	public boolean isValidString(String s);
    }

    // ------------------------------------------------------------------------
    // Private Types
    // ------------------------------------------------------------------------

    final class _TextFieldListener
    implements DocumentListener
    {
	public void changedUpdate(DocumentEvent e)
	{
	    requestRefresh();
	}

	public void insertUpdate(DocumentEvent e)
	{
	    requestRefresh();
	}

	public void removeUpdate(DocumentEvent e)
	{
	    requestRefresh();
	}
    }

    final class _OkButtonListener
    implements ActionListener
    {
	public void actionPerformed(ActionEvent e)
	{
	    // Enter is bound straight to this listener on the root pane, bypassing the button, so this
	    // check keeps Enter from accepting a string the validator has refused.
	    if (_okButton.isEnabled())
	    {
		_result = Result.OK;

		// Hiding a modal dialog makes the caller's setVisible(true) return.
		setVisible(false);
	    }
	}
    }

    final class _CancelButtonListener
    implements ActionListener
    {
	public void actionPerformed(ActionEvent e)
	{
	    // Setting CANCEL here matters when the dialog is shown again after an earlier OK, since
	    // the field would otherwise keep OK.
	    _result = Result.CANCEL;

	    setVisible(false);
	}
    }

    // ------------------------------------------------------------------------
    // Private Functions
    // ------------------------------------------------------------------------

    private final void _finishJpxErrorDialogConstruction(
	String prompt,
	String initialValue,
	String okButtonText,
	String cancelButtonText)
    {
	JpxContract.ensureParameter(prompt != null, "prompt");
	JpxContract.ensureParameter(initialValue != null, "initialValue");

	// No provider has been set on the new dialog yet, so this is the default provider's locale; it
	// only picks the button texts used when none were passed.
	Locale locale = getLocaleProvider().getLocale();
	String effectiveOkButtonText = okButtonText == null ?
	    JpxInternalResourceFactory.getInstance().getString(
	    	locale, JpxInternalResourceFactory.DIALOG_BUTTON_OK) :
	    okButtonText;
	String effectiveCancelButtonText = cancelButtonText == null ?
	    JpxInternalResourceFactory.getInstance().getString(
	    	locale, JpxInternalResourceFactory.DIALOG_BUTTON_CANCEL) :
	    cancelButtonText;

	_validator = null;

	GridBagLayout layout = new GridBagLayout();

	_promptLabel = new JpxLabel(prompt);
	_textField = new JpxTextField(initialValue, 30);
	_buttonPanel = new JpxPanel();
	_okButton = new JpxButton(effectiveOkButtonText);
	_cancelButton = new JpxButton(effectiveCancelButtonText);

	getContentPane().setLayout(layout);
	_buttonPanel.setLayout(new FlowLayout());

	GridBagConstraints c0 = new GridBagConstraints();
	c0.insets = new Insets(2, 2, 2, 2);
	c0.gridx = 0;
	c0.gridy = 0;
	// Single-column grid: row 0 holds the label anchored left, row 1 the text field stretched
	// across the width, and row 2 the button panel with extra space above it.
	c0.anchor = GridBagConstraints.WEST;
	getContentPane().add(_promptLabel, c0);

	GridBagConstraints c1 = new GridBagConstraints();
	c1.insets = new Insets(2, 2, 2, 2);
	c1.gridx = 0;
	c1.gridy = 1;
	c1.fill = GridBagConstraints.HORIZONTAL;
	c1.weightx = 1;
	getContentPane().add(_textField, c1);

	GridBagConstraints c2 = new GridBagConstraints();
	c2.insets = new Insets(10, 2, 2, 2);
	c2.gridx = 0;
	c2.gridy = 2;
	c2.gridwidth = 2;
	getContentPane().add(_buttonPanel, c2);

	_buttonPanel.add(_okButton);
	getRootPane().setDefaultButton(_okButton);
	_buttonPanel.add(_cancelButton);

	_OkButtonListener okButtonListener = new _OkButtonListener();
	_CancelButtonListener cancelButtonListener = new _CancelButtonListener();

	// Both keys are bound on the root pane for any focused descendant, so they act even while the
	// text field has focus.
	getRootPane().registerKeyboardAction(
	    okButtonListener,
	    KeyStroke.getKeyStroke(
		KeyEvent.VK_ENTER,
		0),
	    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	getRootPane().registerKeyboardAction(
	    cancelButtonListener,
	    KeyStroke.getKeyStroke(
		KeyEvent.VK_ESCAPE,
		0),
	    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	_okButton.addActionListener(okButtonListener);
	_cancelButton.addActionListener(cancelButtonListener);

	/* Re-validate the edited string on every change. */
	_textField.getDocument().addDocumentListener(new _TextFieldListener());

	// Centring packs the dialog, so it must follow the adding of all components for the computed
	// size to include them.
	centerInParent();
    }

    // ------------------------------------------------------------------------
    // Private Data
    // ------------------------------------------------------------------------

    Result _result = Result.CANCEL;
    /**
     * Null until setValidator is called; refresh then treats every string as valid.
     */
    Validator _validator;

    private JpxLabel _promptLabel;
    JpxTextField _textField;
    private JpxPanel _buttonPanel;
    JpxButton _okButton;
    private JpxButton _cancelButton;
}
