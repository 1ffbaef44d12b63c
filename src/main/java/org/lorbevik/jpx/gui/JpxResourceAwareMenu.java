/*
 * Builds a menu whose text, tooltip, accelerator and icons come from resource keys, through a
 * JpxResourceAwareAction whose actionPerformed does nothing; a locale provider change goes to both
 * the menu and that action, so the two stay in step.
 */
package org.lorbevik.jpx.gui;

import java.awt.event.ActionEvent;

import org.lorbevik.jpx.resource.JpxResourceFactory;
import org.lorbevik.jpx.util.JpxLocaleProvider;

public class JpxResourceAwareMenu extends JpxMenu {

	private JpxResourceAwareAction _action;
	
	public JpxResourceAwareMenu(JpxResourceFactory resourceFactory, String resourceKeyBase,
			JpxLocaleProvider localeProvider) {
	    
	    super(new JpxResourceAwareAction(resourceFactory, resourceKeyBase, localeProvider) {
            public void actionPerformed(ActionEvent e) {}
	    });
	    
	    _action = (JpxResourceAwareAction)getAction();
	}

    public JpxLocaleProvider getLocaleProvider() {
        return super.getLocaleProvider();
    }
    
    public void setLocaleProvider(JpxLocaleProvider localeProvider) {
        super.setLocaleProvider(localeProvider);
        // The action keeps its own provider field, so without this call its labels would keep
        // following the old provider.
        _action.setLocaleProvider(localeProvider);
    }

	public JpxResourceFactory getResourceFactory() {
	    return _action.getResourceFactory();
	}
	
	public String getResourceKyBase() {
	    return _action.getResourceKeyBase();
	}

	
	
}
