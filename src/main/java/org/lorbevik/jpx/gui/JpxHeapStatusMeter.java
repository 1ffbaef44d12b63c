package org.lorbevik.jpx.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.Timer;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import org.lorbevik.jpx.resource.JpxInternalResourceFactory;
import org.lorbevik.jpx.text.JpxFormatting;

/**
 * Graphically displays the heap usage statistics.
 * 
 * <p>This control shows a heap usage meter.  The green bar shows the memory currently
 * allocated by the virtual machine and the red bar the memory estimated to be in use, both
 * as a fraction of the maximum heap size.  The tooltip presents the same figures.  The meter
 * is redrawn every five seconds.</p>
 * 
 * @see JpxControl
 * @see JpxGarbageCollectionTrigger
 */

public class JpxHeapStatusMeter extends JpxControl {

    //
    // Private instance data
    //
    
    private Timer                      _refreshTimer;
    
    
    /**
     * Inner class to redraw the meter from time to time.
     *
     */
    
    final class _RefreshTimerListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ev) {
            // javax.swing.Timer fires on the event dispatch thread, so repaint is called on the
            // thread Swing expects.
            repaint();
        }
    }

    /**
     * Constructs a fresh <code>JpxHeapStatusMeter</code>.
     */
    
    public JpxHeapStatusMeter() {
        UIDefaults uiDefs = UIManager.getDefaults();

        setBackground(uiDefs.getColor("ProgressBar.background"));
        // Opaque, so that the background set above is painted.
        setOpaque(true);
        setBorder(new JpxThin3DBorder());
        setMinimumSize(new Dimension(19, 19));
        
        // Set here so the tooltip has content before the first timer tick.
        _updateJpxHeapStatusMeterTooltip();
        // The five-second period is how often the bars and tooltip change, apart from repaints
        // Swing triggers itself.
        _refreshTimer = new Timer(5000, new _RefreshTimerListener());
        _refreshTimer.start();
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
        Insets in = getInsets();
        Dimension sz = getSize();
        // usedMemory is totalMemory minus freeMemory, so the red bar is never longer than the
        // green one. It is drawn second so it sits on top.
        Color currentUsageColor = Color.RED;
        Color maximumUsageColor = Color.GREEN;
        // Width and height are clamped to at least 1 so a control whose border fills it still gets
        // a valid rectangle.
        Rectangle clientRect = new Rectangle(in.left, in.top, Math.max(sz.width - in.left - in.right, 1), Math.max(sz.height - in.top - in.bottom, 1));
        
        long maxMemory = Runtime.getRuntime().maxMemory();
        long totalMemory = Runtime.getRuntime().totalMemory();
        long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        
        // Example: a 126-pixel client width with 256 MB total and 512 MB maximum gives a ratio of
        // 0.5 and a 63-pixel green bar.
        double totalMemoryRatio = (double)totalMemory / maxMemory;
        double usedMemoryRatio = (double)usedMemory / maxMemory;
        
        g.setColor(maximumUsageColor);
        g.fillRect(clientRect.x, clientRect.y, (int)(clientRect.width * totalMemoryRatio), clientRect.height);
        
        g.setColor(currentUsageColor);
        g.fillRect(clientRect.x, clientRect.y, (int)(clientRect.width * usedMemoryRatio), clientRect.height);
        
        // Rebuilding the tooltip on every paint keeps its figures in step with the bars drawn
        // above.
        _updateJpxHeapStatusMeterTooltip();
    }

    /**
     * Returns the preferred size of the control.
     * 
     *  @return the preferred size of the control.
     */
    
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(128, 19);
    }

    /**
     * Starts the refresh timer again when the meter joins a shown hierarchy.
     */
    
    @Override
    public void addNotify() {
        super.addNotify();
        _refreshTimer.start();
    }

    /**
     * Stops the refresh timer when the meter leaves its window, so the timer does not hold it.
     */
    
    @Override
    public void removeNotify() {
        _refreshTimer.stop();
        super.removeNotify();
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
        
        if(refreshMode.lookAndFeel) {
            setBackground(UIManager.getDefaults().getColor("ProgressBar.background"));
        }
        
        // Reformats the sizes with the new locale's number conventions.
        if(refreshMode.locale) {
            _updateJpxHeapStatusMeterTooltip();
        }
    }

    
    //
    // Private helpers
    //
    
    /**
     * Updates the memory status tooltip.
     * 
     * <p>Fetches the current locale and reformats the tooltip so that
     * it properly presents all of the numbers in accordance with the current
     * country and format settings.</p>
     */
       
    private final void _updateJpxHeapStatusMeterTooltip() {
        
        Locale locale = getLocaleProvider().getLocale();
        long maxMemory = Runtime.getRuntime().maxMemory();
        long totalMemory = Runtime.getRuntime().totalMemory();
        long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        
        String usedMemoryString = JpxFormatting.formatApproximateSize(locale, usedMemory);
        String totalMemoryString = JpxFormatting.formatApproximateSize(locale, totalMemory);
        String maxMemoryString = JpxFormatting.formatApproximateSize(locale, maxMemory);
        
        String tooltip = JpxInternalResourceFactory.getStringResource(locale, "HeapStatusMeter.Tooltip", usedMemoryString, totalMemoryString, maxMemoryString); //$NON-NLS-1$
        setToolTipText(tooltip);
    }
}
