package org.lorbevik.jpx.gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Static helpers only; never instantiated.
 */
final class _JpxScrollableHelpers {

    /** Cannot instantiate instances of this type. */
    private _JpxScrollableHelpers() {

    }

    /**
     * Caps a preferred viewport size at the maximum size of the scroll pane that shows the
     * component, less that scroll pane's insets. The size is changed in place and never enlarged.
     * 
     * @param component
     *            The view of a scroll pane, or any other component
     * @param size
     *            The preferred viewport size to adjust
     */
    static void _adjustPreferredScrollableViewportSize(
            final JComponent component, final Dimension size) {

        final Container viewport = component.getParent();

        // Only the view directly inside a scroll pane's viewport is capped; any other component
        // leaves size untouched.
        if (!(viewport instanceof JViewport)
                || !(viewport.getParent() instanceof JScrollPane)) {
            return;
        }

        final JScrollPane scrollPane = (JScrollPane) viewport.getParent();

        // A computed maximum is ignored; only one set explicitly on the scroll pane caps the size.
        if (!scrollPane.isMaximumSizeSet()) {
            return;
        }

        final Dimension maximumSize = scrollPane.getMaximumSize();
        final Insets insets = scrollPane.getInsets();

        // Example: a maximum 400 wide with insets 2 and 2 caps a preferred width of 500 at 396.
        size.width = Math.min(size.width,
                maximumSize.width - insets.left - insets.right);
        size.height = Math.min(size.height,
                maximumSize.height - insets.top - insets.bottom);

    }

}
