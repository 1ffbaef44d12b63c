package org.lorbevik.jpx.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Locale;

import org.lorbevik.jpx.resource.JpxInternalResourceFactory;

/**
 * When pressed, triggers a Java garbage collection run.
 * 
 * <p>Pressing and releasing the button presented by this control
 * calls {@code System.gc()}.  Moving the mouse out of the button
 * while it is pressed cancels the request.</p>
 * 
 * @see JpxControl
 * @see JpxHeapStatusMeter
 * 
 */

public class JpxGarbageCollectionTrigger extends JpxControl {

    //
    // Private instance data
    //
    
    private Image                     _image;
    /**
     * Set only between a press and the matching release or exit. paintComponent reads it to draw
     * the sunken state, and mouseReleased reads it to decide whether to collect.
     */
    boolean                           _pressed;
    
    
    /**
     * Inner class to process user interaction with our GC trigger.
     * 
     *
     */
    
    final class _MouseListener implements MouseListener, MouseMotionListener {

        @Override
        public void mouseClicked(MouseEvent evt) {
        }

        @Override
        public void mouseEntered(MouseEvent evt) {
        }

        /**
         * Leaving the button while it is held cancels the request. mouseEntered does nothing, so
         * moving back in does not re-arm it.
         */
        @Override
        public void mouseExited(MouseEvent evt) {
            _pressed = false;
            repaint();
        }

        @Override
        public void mousePressed(MouseEvent evt) {
            _pressed = true;
            repaint();
        }

        @Override
        public void mouseReleased(MouseEvent evt) {
            boolean pressed;
            
            // Captured before clearing so the repaint shows the raised state. A release that
            // follows an exit finds false and does not call System.gc().
            pressed = _pressed;
            _pressed = false;
            repaint();
            
            if(pressed) {
                System.gc();
            }
        }

        @Override
        public void mouseDragged(MouseEvent evt) {
        }

        @Override
        public void mouseMoved(MouseEvent evt) {
        }
    }

    /**
     * Constructs a fresh <code>JpxGarbageCollectionTrigger</code>.
     */
    
    public JpxGarbageCollectionTrigger() {
        // Toolkit loads the image asynchronously. paintComponent passes this control as the
        // observer, so it is repainted once the image data arrives.
        _image = Toolkit.getDefaultToolkit().getImage(JpxGarbageCollectionTrigger.class.getResource("JpxGarbageCollectionTrigger.gif")); //$NON-NLS-1$
        setBackground(JpxSystemColor.getControl());
        _pressed = false;
        // Matches getPreferredSize, so the button is never laid out smaller than its natural 19 by
        // 19.
        setMinimumSize(new Dimension(19, 19));
        _updateJpxGarbageCollectionTriggerTooltip();
        
        // One listener object is registered for both kinds of event, although its motion handlers
        // do nothing.
        _MouseListener mouseListener = new _MouseListener();
        addMouseListener(mouseListener);
        addMouseMotionListener(mouseListener);
    }
    
    
    //
    // JpxControl methods
    //
    
    /**
     * Paints the component.
     *
     * @param g the <code>Graphics</code> to paint with.
     */
    
    @Override
    protected void paintComponent(Graphics g) {
    
        super.paintComponent(g);
        Insets in;
        Dimension sz;
        Color background;
        Color highlight;
        Color shadow;
        int lft;
        int top;
        int wth;
        int hgt;
        
        in = getInsets();
        sz = getSize();
        
        background = getBackground();
        highlight = background.brighter();
        shadow = background.darker();
        
        lft = in.left;
        top = in.top;
        wth = sz.width - in.left - in.right;
        hgt = sz.height - in.top - in.bottom;
        
        // Highlight on the top and left with shadow on the bottom and right draws a raised bevel.
        // Pressing swaps the two colours so the button looks sunken.
        g.setColor(_pressed ? shadow : highlight);
        g.drawLine(lft, top, lft + wth - 1, top);
        g.drawLine(lft, top, lft, top + hgt - 1);

        g.setColor(_pressed ? highlight : shadow);
        g.drawLine(lft + wth - 1, top, lft + wth - 1, top + hgt - 1);
        g.drawLine(lft, top + hgt - 1, lft + wth - 1, top + hgt - 1);
                
        // Centres the image in the inner area. For example, an inner width of 17 and a 16-pixel
        // image give in.left + 8 - 8. Until the image has loaded, getWidth returns -1.
        lft = lft + wth / 2 - _image.getWidth(this) / 2;
        top = top + hgt / 2 - _image.getHeight(this) / 2;
        // The one-pixel shift down and to the right completes the pressed look.
        if(_pressed) {
            ++lft;
            ++top;
        }
        
        g.drawImage(_image, lft, top, this);
    }

    /**
     * Returns the preferred size of the control.
     * 
     *  @return the preferred size of the control.
     */
    
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(19, 19);
    }

    /**
     * Responds to a refresh operation.
     * 
     * <p>Refreshes the panel's color palette and tooltip.</p>
     * 
     * @param refreshMode the requested refresh mode.
     */
    
    @Override
    public void refresh(JpxRefreshMode refreshMode) {
        super.refresh(refreshMode);
        
        // A look-and-feel change can alter the system control colour, so it is read again here.
        if(refreshMode.lookAndFeel) {
            setBackground(JpxSystemColor.getControl());
        }
        
        // Only a locale change needs new tooltip text.
        if(refreshMode.locale) {
            _updateJpxGarbageCollectionTriggerTooltip();
        }
    }

    
    //
    // Private helpers
    //
    
    /**
     * Updates the tooltip.
     * 
     * <p>Fetches the current locale and sets the localized tooltip text.</p>
     */
    
    private final void _updateJpxGarbageCollectionTriggerTooltip() {
        
        Locale locale = getLocaleProvider().getLocale();
        
        setToolTipText(JpxInternalResourceFactory.getStringResource(locale, "GarbageCollectionTrigger.Tooltip")); //$NON-NLS-1$
    }
}
