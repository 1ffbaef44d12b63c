/*
 * A modal message dialog that shows a message one label per line above a single close button.
 * _finishConstruction splits the message and lays out the labels and button in a one-column
 * GridBagLayout. It binds the button, Enter and Escape to one listener that hides the dialog. The
 * close button text is the caller's, or, when that is null, a string from the internal resource
 * factory for the locale of this dialog's locale provider.
 */
package org.lorbevik.jpx.gui;

import java.awt.Dialog;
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

import org.lorbevik.jpx.resource.JpxInternalResourceFactory;

/**
 * Mini Dialog
 * simple Label, Info, Messanger ...
 */
 
public class JpxMessageDialog extends JpxDialog
{
    public JpxMessageDialog(Frame parent, String caption, String message)
    {
        // The true argument makes the dialog modal; centering on the parent comes after the
        // content is built.
        super(parent, caption, true);
        _finishConstruction(message, null);
        this.center(parent);
    }

    public JpxMessageDialog(Dialog parent, String caption, String message)
    {
        super(parent, caption, true);
        _finishConstruction(message, null);
        this.center(parent);
    }

    public JpxMessageDialog(Frame parent, String caption, String message, String closeButtonText)
    {
        super(parent, caption, true);
        _finishConstruction(message, closeButtonText);
        this.center(parent);
    }

    public JpxMessageDialog(Dialog parent, String caption, String message, String closeButtonText)
    {
        super(parent, caption, true);
        _finishConstruction(message, closeButtonText);
        this.center(parent);
    }

    private final void _finishConstruction(String message, String closeButtonText)
    {
        Locale locale = this.getLocaleProvider().getLocale();
        // Only a null closeButtonText selects the resource string; an empty string is used as
        // given.
        String effectiveCloseButtonText = (closeButtonText == null ? JpxInternalResourceFactory.getInstance().getString(locale, JpxInternalResourceFactory.DIALOG_BUTTON_CLOSE) : closeButtonText);

        GridBagLayout layout = new GridBagLayout();

        // Message lines.
        String[] messageLines = message.split("\n");
        // String.split drops trailing empty strings: "a\n\nb" gives three labels with an empty
        // middle one, while "a\n" gives one. A null message throws NullPointerException.
        _messageLabels = new JpxLabel[messageLines.length];
        for (int i = 0; i < messageLines.length; ++i)
        {
            _messageLabels[i] = new JpxLabel(messageLines[i], JpxLabel.CENTER);
        }
        
        // Close button.
        _closeButton = new JpxButton(effectiveCloseButtonText);
            
        // Add all components to dialog.
        this.getContentPane().setLayout(layout);
       
            
        for (int i = 0; i < _messageLabels.length; ++i)
        {
            GridBagConstraints c0 = new GridBagConstraints();
         
            // Lines that are empty after trimming get 8-pixel top and bottom insets instead of 2,
            // so blank lines still take up visible height.
            if (_messageLabels[i].getText().trim().length() == 0)
            {
                c0.insets = new Insets(8, 2, 8, 2);    // Empty line.
            }    
            else
            {
                c0.insets = new Insets(2, 2, 2, 2);
             
            }
      
            c0.gridx = 0;
            c0.gridy = i;
            this.getContentPane().add(_messageLabels[i], c0);
        }

        GridBagConstraints c1 = new GridBagConstraints();
        c1.insets = new Insets(10, 2, 2, 2);
        c1.gridx = 0;
        // The button sits in the row after the last label, with 10 pixels of top spacing.
        c1.gridy = _messageLabels.length;
        this.getContentPane().add(_closeButton, c1);

        _OkButtonListener okButtonListener = new _OkButtonListener();
        // Enter and Escape are bound on the root pane for any focused descendant, so either key
        // closes the dialog just as the button does.
        this.getRootPane().registerKeyboardAction(okButtonListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        this.getRootPane().registerKeyboardAction(okButtonListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        _closeButton.addActionListener(okButtonListener);
     
        this.centerInParent();
    }

    final class _OkButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Hiding the dialog lets a modal setVisible(true) call in the caller return.
            JpxMessageDialog.this.setVisible(false);
        }
    }

    private JpxLabel[] _messageLabels;
    private JpxButton _closeButton;
}
