/*
 * Modal dialog that reports a Throwable with a localized title, the error message, and Close and
 * Details buttons. The title is looked up before the dialog exists through the static
 * parent-provider search, while the message and button texts use the dialog's own provider once it
 * is built. Close, Enter and Escape all just hide the dialog; Details shows the full stack trace
 * in a separate text report dialog.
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
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.lorbevik.jpx.resource.JpxInternalResourceFactory;
import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleProvider;
import org.lorbevik.jpx.util.JpxLocalizableException;

public class JpxErrorDialog
	extends JpxDialog
{
    // ----------------------------------------------------------------------
    // Public Construction
    // ----------------------------------------------------------------------

    public JpxErrorDialog(Frame parent, Throwable error)
    {
	// Instance methods cannot be used inside the super call, so the locale for the title comes
	// from the parent through the static helper rather than from getLocaleProvider.
	super(
	    parent, 
	    JpxInternalResourceFactory.getInstance().getString(
	    	getParentLocaleProvider(parent).getLocale(),
	    	"ErrorDialog.Title"),
	    true);

	_finishJpxErrorDialogConstruction(error);
    }

    public JpxErrorDialog(Dialog parent, Throwable error)
    {
	super(
	    parent,
	    JpxInternalResourceFactory.getInstance().getString(
	    	getParentLocaleProvider(parent).getLocale(),
	    	"ErrorDialog.Title"),
	    true);

	_finishJpxErrorDialogConstruction(error);
    }

    //-------------------------------------------------------------------------
    // Private Types
    //-------------------------------------------------------------------------

    final class _CloseButtonListener
    implements ActionListener
    {
	public void actionPerformed(ActionEvent e)
	{
	    setVisible(false);
	}
    }

    final class _DetailsButtonListener
    implements ActionListener
    {
	public void actionPerformed(ActionEvent e)
	{
            JpxLocaleProvider localeProvider = getLocaleProvider();

	    StringWriter sw = new StringWriter();
	    PrintWriter pw = new PrintWriter(sw);

	    // printStackTrace writes the trace, including chained causes, into an in-memory buffer,
	    // and the flush makes sure the string taken next is complete.
	    _error.printStackTrace(pw);
	    pw.flush();

	    String report = sw.toString();

	    JpxTextReportDialog dlg =
		new JpxTextReportDialog(
		    JpxErrorDialog.this,
		    JpxInternalResourceFactory.getInstance().getString(
			localeProvider.getLocale(),
			"ErrorDialog.Title"),
		    report);

	    dlg.setVisible(true);
	    // Disposed as soon as setVisible(true) returns, so each Details click builds a fresh
	    // report dialog and none is kept.
	    dlg.dispose();
	}
    }

    // ----------------------------------------------------------------------
    // Private Functions
    // ----------------------------------------------------------------------

    private final void _finishJpxErrorDialogConstruction(Throwable error)
    {
	JpxContract.ensureParameter(error != null, "error");

	_error = error;

	Locale locale = getLocaleProvider().getLocale();
	String message = null;

	// The message falls through three sources: a localizable exception's text for this dialog's
	// locale, else getMessage, else the class name. Example: a NullPointerException created
	// without a message shows java.lang.NullPointerException.
	if (error instanceof JpxLocalizableException)
	    message =
		((JpxLocalizableException)error).getLocalizedMessage(locale);
	else
	    message = error.getMessage();

	if (message == null)
	    message = error.getClass().getName();

	GridBagLayout layout = new GridBagLayout();

	_messageLabel = new JpxLabel(message);
	_buttonPanel = new JpxPanel();
	_closeButton = new JpxButton(
	    JpxInternalResourceFactory.getInstance().getString(
	    	locale, 
		JpxInternalResourceFactory.DIALOG_BUTTON_CLOSE));
	_detailsButton = new JpxButton(
	    JpxInternalResourceFactory.getInstance().getString(
	    	locale, 
		"ErrorDialog.DetailsButton"));

	getContentPane().setLayout(layout);
	_buttonPanel.setLayout(new FlowLayout());

	GridBagConstraints c0 = new GridBagConstraints();
	c0.insets = new Insets(2, 2, 2, 2);
	c0.gridx = 0;
	c0.gridy = 0;
	getContentPane().add(_messageLabel, c0);

	GridBagConstraints c1 = new GridBagConstraints();
	c1.insets = new Insets(10, 2, 2, 2);
	c1.gridx = 0;
	c1.gridy = 1;
	getContentPane().add(_buttonPanel, c1);

	_buttonPanel.add(_closeButton);
	// Close is the default button, and Enter and Escape are both bound to the close listener
	// below, so either key only hides the dialog.
	getRootPane().setDefaultButton(_closeButton);
	_buttonPanel.add(_detailsButton);

	_CloseButtonListener closeButtonListener = new _CloseButtonListener();
	_DetailsButtonListener detailsButtonListener = new _DetailsButtonListener();

	getRootPane().registerKeyboardAction(
	    closeButtonListener,
	    KeyStroke.getKeyStroke(
		KeyEvent.VK_ENTER,
		0),
	    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	getRootPane().registerKeyboardAction(
	    closeButtonListener,
	    KeyStroke.getKeyStroke(
		KeyEvent.VK_ESCAPE,
		0),
	    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	_closeButton.addActionListener(closeButtonListener);
	_detailsButton.addActionListener(detailsButtonListener);

	// Centring packs the dialog, so it runs after all components are in place.
	centerInParent();
    }

    // ----------------------------------------------------------------------
    // Private Data
    // ----------------------------------------------------------------------

    Throwable _error;

    private JpxLabel _messageLabel;
    private JpxPanel _buttonPanel;
    private JpxButton _closeButton;
    private JpxButton _detailsButton;
}
