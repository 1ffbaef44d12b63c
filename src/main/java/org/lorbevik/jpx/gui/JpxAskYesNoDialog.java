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

/**
 * Simple dialog to ask the user a question. User responds with a Yes or No.
 * <p>
 * <strong><font color="red"> Note:</font></strong> you <em>must</em> call the
 * <code>{@link #setVisible(boolean) setVisible(true)}</code> method to show
 * the dialog.
 * 
 * @invariant $classInvariants$
 */
public class JpxAskYesNoDialog
	extends JpxDialog
{
	
  /***************************************
   * Type Definitions
   ***************************************/
  
  /**
   * Result of user interaction with the dialog.
   */
  public enum Result
  {
    /**
     * User clicked the <em>Yes</em> button or pressed the ENTER key.
     */
    YES,
    
    /**
     * User clicked the <em>No</em> button or pressed the ESCAPE key.
     */
    NO;
  }

	/***************************************
	 * Construction
	 ***************************************/

	/**
	 * Creates a modal dialog with the given caption and prompt, owned by the
	 * given frame, and centers it on the parent.
	 * 
	 * @param parent The parent frame of the dialog.
	 * @param caption The dialog's caption.
	 * @param prompt The question; lines are separated by newline characters.
	 * @postcondition $none$
	 */
	public JpxAskYesNoDialog(Frame parent, String caption, String prompt) {
		// The parent is centered on twice: once by centerInParent() at the end of
		// _finishConstruction and again here with the explicit owner.
		super(parent, caption, true);
		// Null button texts make _finishConstruction fall back to the localized "DialogButton.Yes"
		// and "DialogButton.No" resources.
		_finishConstruction(prompt, null, null);
		center(parent);
	}

	/**
	 * Creates a modal dialog with the given caption and prompt, owned by the
	 * given dialog, and centers it on the parent.
	 * 
	 * @param parent The parent dialog of the dialog.
	 * @param caption The dialog's caption.
	 * @param prompt The question; lines are separated by newline characters.
	 * @postcondition $none$
	 */
	public JpxAskYesNoDialog(Dialog parent, String caption, String prompt) {
		super(parent, caption, true);
		_finishConstruction(prompt, null, null);
		center(parent);
	}

	/**
	 * Creates a modal dialog with the given caption, prompt and button texts,
	 * owned by the given frame, and centers it on the parent.
	 * 
	 * @param parent The parent frame of the dialog.
	 * @param caption The dialog's caption.
	 * @param prompt The question; lines are separated by newline characters.
	 * @param yesButtonText The text to be used on the "Yes" button.
	 * @param noButtonText The text to be used on the "No" button.
	 * @invariant $classInvariants$
	 * @postcondition $none$
	 */
	public JpxAskYesNoDialog(Frame parent, String caption, String prompt, String yesButtonText,
			String noButtonText) {
		super(parent, caption, true);
		_finishConstruction(prompt, yesButtonText, noButtonText);
		center(parent);
	}

	/**
	 * Creates a modal dialog with the given caption, prompt and button texts,
	 * owned by the given dialog, and centers it on the parent.
	 * 
	 * @param parent The parent dialog of the dialog.
	 * @param caption The dialog's caption.
	 * @param prompt The question; lines are separated by newline characters.
	 * @param yesButtonText The text to be used on the "Yes" button.
	 * @param noButtonText The text to be used on the "No" button.
	 * @invariant $classInvariants$
	 * @postcondition $none$
	 */
	public JpxAskYesNoDialog(Dialog parent, String caption, String prompt, String yesButtonText,
			String noButtonText) {
		super(parent, caption, true);
		_finishConstruction(prompt, yesButtonText, noButtonText);
		center(parent);
	}

	/***************************************
	 * Property Access
	 ***************************************/
	/**
	 * Result of the user's input.
	 * 
	 * @return The result. This could be {@link Result#YES} or {@link Result#NO}.
	 */
	public Result getResult() {
		return _result;
	}

	/***************************************
	 * Private / Protected
	 ***************************************/

	Result _result = Result.NO;

	// Prompt lines.
	private JpxLabel[] _promptLabels;
	// Button panel.
	private JpxPanel _buttonPanel;
	// Yes button.
	private JpxButton _yesButton;
	// No button.
	private JpxButton _noButton;

	/**
	 * Builds the whole dialog: one centered label per prompt line stacked in column 0, then the
	 * button panel in the row after the last label. The prompt must not be null, because split is
	 * called on it directly.
	 */
	private final void _finishConstruction(String prompt, String yesButtonText, String noButtonText) {
		// Determine our locale.
		Locale locale = getLocaleProvider().getLocale();
		// Instantiate members.
		String effectiveYesButtonText = yesButtonText == null ? JpxInternalResourceFactory
				.getInstance().getString(locale, JpxInternalResourceFactory.DIALOG_BUTTON_YES) : yesButtonText;
		// Each null text is replaced independently, so a caller may override one button and keep
		// the localized default for the other.
		String effectiveNoButtonText = noButtonText == null ? JpxInternalResourceFactory
				.getInstance().getString(locale, JpxInternalResourceFactory.DIALOG_BUTTON_NO) : noButtonText;
		GridBagLayout layout = new GridBagLayout();
		// Splitting on "\n" drops trailing empty strings, so "Save?\n\n" gives one label, while
		// "A\n\nB" gives three with an empty middle one.
		String[] promptLines = prompt.split("\n");
		_promptLabels = new JpxLabel[promptLines.length];
		for (int i = 0; i < promptLines.length; i++) {
			_promptLabels[i] = new JpxLabel(promptLines[i], SwingConstants.CENTER);
		}
		_buttonPanel = new JpxPanel();
		_yesButton = new JpxButton(effectiveYesButtonText);
		_noButton = new JpxButton(effectiveNoButtonText);
		// Place components.
		getContentPane().setLayout(layout);
		_buttonPanel.setLayout(new FlowLayout());
		for (int i = 0; i < _promptLabels.length; i++) {
			GridBagConstraints labelConstraints = new GridBagConstraints();
			// A blank or whitespace-only line gets 8 pixels above and below instead of 2, so an
			// empty prompt line acts as a visible paragraph gap rather than a thin row.
			if (_promptLabels[i].getText().trim().length() == 0) {
				labelConstraints.insets = new Insets(8, 2, 8, 2);
			} else {
				labelConstraints.insets = new Insets(2, 2, 2, 2);
			}
			labelConstraints.gridx = 0;
			labelConstraints.gridy = i;
			getContentPane().add(_promptLabels[i], labelConstraints);
		}
		GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
		// The 10 pixel top inset separates the buttons from the last prompt line.
		buttonPanelConstraints.insets = new Insets(10, 2, 2, 2);
		buttonPanelConstraints.gridx = 0;
		// The panel row index equals the label count. For three prompt lines the labels use rows 0
		// to 2 and the buttons use row 3.
		buttonPanelConstraints.gridy = _promptLabels.length;
		getContentPane().add(_buttonPanel, buttonPanelConstraints);
		_buttonPanel.add(_yesButton);
		// Making Yes the default button lets ENTER activate it even when another component has
		// focus.
		getRootPane().setDefaultButton(_yesButton);
		_buttonPanel.add(_noButton);
		// Add listeners.
		_YesButtonListener yesButtonListener = new _YesButtonListener();
		_NoButtonListener noButtonListener = new _NoButtonListener();
		// ENTER and ESCAPE are bound on the root pane for any focused descendant, so the keys work
		// whichever button holds focus. They run the same listeners as the buttons.
		getRootPane().registerKeyboardAction(yesButtonListener,
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		getRootPane().registerKeyboardAction(noButtonListener,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		_yesButton.addActionListener(yesButtonListener);
		_noButton.addActionListener(noButtonListener);
		// Center in parent.
		centerInParent();
	}

	final class _YesButtonListener
		implements ActionListener
	{
		public void actionPerformed(ActionEvent e) {
			// _result starts as NO, so closing the dialog through the window frame also reports
			// NO. The result must be set before hiding, because setVisible(false) returns control
			// to the code blocked on the modal setVisible(true).
			_result = Result.YES;
			setVisible(false);
		}
	}

	final class _NoButtonListener
		implements ActionListener
	{
		public void actionPerformed(ActionEvent e) {
			_result = Result.NO;
			setVisible(false);
		}
	}
}
