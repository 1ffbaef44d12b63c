/*
 * Base for the screen peers; _primarySurface is the image that _GglAwtNativeScreenFrame paints,
 * skipped while it is null.
 */
package org.lorbevik.jpx.ggl;

import java.awt.Component;
import java.awt.Image;

abstract class _GglAwtScreenPeer {

//===== Protected destructors

    abstract void _dispose();

//===== Protected access/mutators methods

    abstract Component _getComponent();

    abstract String _getTitle();
    abstract void _setTitle(String title);

    abstract Image _getIcon();
    abstract void _setIcon(Image icon);

//===== Instance variables

    Image _primarySurface = null;
}
