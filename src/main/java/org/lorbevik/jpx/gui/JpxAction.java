/*
 * Abstract Swing action whose constructors set the name, an optional icon, the short description
 * and an optional accelerator. Subclasses supply actionPerformed, and execute fires that handler
 * directly with a given component as the event source.
 */
package org.lorbevik.jpx.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

import org.lorbevik.jpx.util.JpxContract;

public abstract class JpxAction extends AbstractAction {

    public JpxAction(String name, String description) {
	super(name);
	_finishJpxActionConstruction(description, null);
    }

    public JpxAction(String name, String description, Icon icon) {
	super(name, icon);
	_finishJpxActionConstruction(description, null);
    }

    public JpxAction(String name, String description, KeyStroke accelerator) {
	super(name);
	_finishJpxActionConstruction(description, accelerator);
    }

    public JpxAction(String name, String description, Icon icon, KeyStroke accelerator) {
	super(name, icon);
	_finishJpxActionConstruction(description, accelerator);
    }

    public void execute(Component component) {
	JpxContract.ensureParameter(component != null, "component");
	// The command string is read from ACTION_COMMAND_KEY, which no constructor here sets, so it is
	// null unless a caller puts one.
	actionPerformed(new ActionEvent(component, ActionEvent.ACTION_PERFORMED, (String) getValue(Action.ACTION_COMMAND_KEY)));
    }

    private void _finishJpxActionConstruction(String description, KeyStroke accelerator) {
	putValue(Action.SHORT_DESCRIPTION, description);
	// With a null accelerator the key is left unset rather than stored as null.
	if(accelerator != null) {
	    putValue(Action.ACCELERATOR_KEY, accelerator);
	}
    }
}
