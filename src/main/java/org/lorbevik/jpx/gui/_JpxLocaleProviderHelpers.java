package org.lorbevik.jpx.gui;

import java.awt.Component;
import java.awt.Container;

import org.lorbevik.jpx.util.JpxDefaultLocaleProvider;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Static helpers only; never instantiated.
 */
final class _JpxLocaleProviderHelpers {

    /** Cannot instantiate instances of this type. */
    private _JpxLocaleProviderHelpers() {

    }

    /**
     * Finds a locale provider by looking up the parent chain.
     * 
     * @param component
     *            A widget
     * @return A locale provider
     */
    static JpxLocaleProvider _findComponentLocaleProvider(
            final Component component) {

        // Walks up the parent chain until it meets a locale consumer; a consumer without its own
        // provider still answers with the default, so the walk stops there rather than going
        // further up.
        if (component == null) {

            return JpxDefaultLocaleProvider.getInstance();

        } else if (component instanceof JpxLocaleConsumer) {

            return ((JpxLocaleConsumer) component).getLocaleProvider();

        } else {

            final Container parent = component.getParent();

            if (parent != null) {

                return _JpxLocaleProviderHelpers
                        ._findComponentLocaleProvider(parent);

            } else {

                return JpxDefaultLocaleProvider.getInstance();

            }

        }

    }

}
