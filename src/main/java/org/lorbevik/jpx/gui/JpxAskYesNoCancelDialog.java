/*
 * Modal dialog that asks a yes, no or cancel question. The prompt may span several lines, and the
 * button texts are either given or localized. Each constructor builds the widgets through
 * _finishConstruction and then centers the dialog on its parent. The Yes, No and Cancel buttons,
 * plus the Enter and Escape keys, set _result and hide the dialog. Callers read getResult once the
 * dialog is closed, and it stays NO unless one of the listeners runs.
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
import javax.swing.SwingConstants;

import org.lorbevik.jpx.resource.JpxInternalResourceFactory;

public class JpxAskYesNoCancelDialog extends JpxDialog {

    public enum Result {
	YES, NO, CANCEL
    }

    public JpxAskYesNoCancelDialog(Frame parent, String caption, String prompt) {
	super(parent, caption, true);
	_finishConstruction(prompt, null, null, null);
	center(parent);
    }

    public JpxAskYesNoCancelDialog(Dialog parent, String caption, String prompt) {
	super(parent, caption, true);
	_finishConstruction(prompt, null, null, null);
	center(parent);
    }

    public JpxAskYesNoCancelDialog(Frame parent, String caption, String prompt, String yesButtonText, String noButtonText, String cancelButtonText) {
	super(parent, caption, true);
	_finishConstruction(prompt, yesButtonText, noButtonText, cancelButtonText);
	center(parent);
    }

    public JpxAskYesNoCancelDialog(Dialog parent, String caption, String prompt, String yesButtonText, String noButtonText, String cancelButtonText) {
	super(parent, caption, true);
	_finishConstruction(prompt, yesButtonText, noButtonText, cancelButtonText);
	center(parent);
    }

    public Result getResult() {
	return _result;
    }

    /**
     * NO is the default, so closing the dialog without a button or key leaves NO.
     */
    Result _result = Result.NO;

    private JpxLabel[] _promptLabels;
    private JpxPanel _buttonPanel;
    private JpxButton _yesButton;
    private JpxButton _noButton;
    private JpxButton _cancelButton;

    private final void _finishConstruction(String prompt, String yesButtonText, String noButtonText, String cancelButtonText) {

	//
	// Translate texts
	//

	Locale locale = getLocaleProvider().getLocale(); 
	// A null text falls back to the localized string for the locale from the dialog's locale
	// provider.
	String effectiveYesButtonText = yesButtonText == null? JpxInternalResourceFactory.getInstance().getString(locale, JpxInternalResourceFactory.DIALOG_BUTTON_YES) : yesButtonText;
	String effectiveNoButtonText = noButtonText == null? JpxInternalResourceFactory.getInstance().getString(locale, JpxInternalResourceFactory.DIALOG_BUTTON_NO) : noButtonText;
	String effectiveCancelButtonText = cancelButtonText == null? JpxInternalResourceFactory.getInstance().getString(locale, JpxInternalResourceFactory.DIALOG_BUTTON_CANCEL) : cancelButtonText;

	//
	// Create widgets.
	//

	GridBagLayout layout = new GridBagLayout();

	// Prompt labels.
	String[] promptLines = prompt.split("\n");
	// split drops trailing empty strings but keeps inner ones, so "a\n\nb" gives three labels with
	// a blank middle line; a null prompt fails here.
	_promptLabels = new JpxLabel[promptLines.length];
	for (int i = 0; i < promptLines.length; i++) {
	    _promptLabels[i] = new JpxLabel(promptLines[i], SwingConstants.CENTER);
	}

	// Button panel.
	_buttonPanel = new JpxPanel();

	// Buttons.
	_yesButton = new JpxButton(effectiveYesButtonText);
	_noButton = new JpxButton(effectiveNoButtonText);
	_cancelButton = new JpxButton(effectiveCancelButtonText);

	//
	// Place widgets to their positions
	//

	// Main window.
	getContentPane().setLayout(layout);
	// Button panel.
	_buttonPanel.setLayout(new FlowLayout());
	// Prompt lablels.
	for (int i = 0; i < _promptLabels.length; i++) {
	    GridBagConstraints c0 = new GridBagConstraints();
	    // A blank line gets 8-pixel top and bottom insets so that it shows as a visible gap
	    // between paragraphs.
	    if (_promptLabels[i].getText().trim().length() == 0) {
		c0.insets = new Insets(8, 2, 8, 2);
	    } else {
		c0.insets = new Insets(2, 2, 2, 2);
	    }
	    c0.gridx = 0;
	    // Each line takes its own row in one column, and the button panel goes in the row after
	    // the last label.
	    c0.gridy = i;
	    getContentPane().add(_promptLabels[i], c0);
        }
	// Button panel.
	GridBagConstraints c1 = new GridBagConstraints();
	c1.insets = new Insets(10, 2, 2, 2);
	c1.gridx = 0;
	c1.gridy = _promptLabels.length;
	getContentPane().add(_buttonPanel, c1);
	// Yes button.
	_buttonPanel.add(_yesButton);
	// Yes is the root pane's default button, and Enter is also bound to the yes listener below.
	getRootPane().setDefaultButton(_yesButton);
	_buttonPanel.add(_noButton);
	_buttonPanel.add(_cancelButton);

	//
	// Install listeners
	//

	_YesButtonListener yesButtonListener = new _YesButtonListener(); 
	// One listener instance per choice is shared by its button and its key binding, so both paths
	// set the same result.
	_NoButtonListener noButtonListener = new _NoButtonListener(); 
	_CancelButtonListener cancelButtonListener = new _CancelButtonListener(); 
	// Keyboard listeners
	getRootPane().registerKeyboardAction(yesButtonListener, 
		KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), 
		JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	// Escape chooses Cancel whenever focus is anywhere inside the dialog, and Enter does the same
	// for Yes.
	getRootPane().registerKeyboardAction(cancelButtonListener, 
		KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), 
		JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	// Button listeners
	_yesButton.addActionListener(yesButtonListener);
	_noButton.addActionListener(noButtonListener);
	_cancelButton.addActionListener(cancelButtonListener);

	//
	// Center dialog on parent.
	//

	centerInParent();
    }

    final class _YesButtonListener implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
	    // The result is set before hiding, so a caller blocked in the modal show sees it once
	    // setVisible returns.
	    _result = Result.YES;
	    setVisible(false);
	}
    }

    final class _NoButtonListener implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
	    _result = Result.NO;
	    setVisible(false);
	}
    }

    final class _CancelButtonListener implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
	    _result = Result.CANCEL;
	    setVisible(false);
	}
    }
}
