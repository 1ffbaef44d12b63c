package org.lorbevik.jpx.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.Locale;

import javax.swing.JComponent;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * <p>
 * This is the abstract base control class for all custom combo box, panel, etc.
 * classes. All custom controls that implement the
 * {@link JpxLocaleProvider JpxLocaleProvider} interface should derive from this
 * generic JPX component class.
 * </p>
 * 
 * <p>
 * In order to do everything needed to support JPX capabilities such as
 * automatic refresh of localization dependent items or recursive child
 * component refreshing as well as 'look and feel updates' this class inherits
 * from the generic JPX component classes and takes care of performing all
 * necessary actions:
 * </p>
 * <ul>
 * <li>{@link org.lorbevik.jpx.gui.JpxRefreshableComponent JpxRefreshableComponent}</li>
 * <li>{@link org.lorbevik.jpx.gui.JpxRecursiveComponent JpxRecursiveComponent}</li>
 * <li>{@link org.lorbevik.jpx.gui.JpxLookAndFeelComponent JpxLookAndFeelComponent}
 * <br /></li>
 * </ul>
 * 
 * @see java.awt.Component
 * @see javax.swing.JComponent
 * @see org.lorbevik.jpx.gui.JpxComponent
 * @see org.lorbevik.jpx.gui.JpxRefreshableComponent
 * @see org.lorbevik.jpx.gui.JpxRecursiveComponent
 * @see org.lorbevik.jpx.gui.JpxLookAndFeelComponent
 * @see org.lorbevik.jpx.util.JpxLocaleProvider JpxLocaleProvider
 * @see org.lorbevik.jpx.util.JpxLocaleConsumer JpxLocaleConsumer
 */
public abstract class JpxControl extends JComponent
    implements JpxRefreshableComponent, JpxLocaleConsumer {

    /**
     * Indicates whether construction of this JPX control has finished.
     */

    boolean _constructed;




    /**
     * Indicates whether a refresh operation is currently under way for this
     * component.
     */

    private boolean _refreshUnderway;




    /**
     * Holds the locale provider used for determining which language to use by
     * the component's translation capabilities. By default this will be
     * <code>null</code>.
     */

    private JpxLocaleProvider _localeProvider;




    /**
     * (DEFINED IN API)<br />
     * Creates a new JPX control with a double buffer, no layout manager and no
     * look and feel override. The initial background color depends on the
     * current look and feel.
     */

    public JpxControl() {

        // Every constructor ends in _finishJpxControlConstruction, so _constructed becomes true
        // only after the fields and the hierarchy listener are set up.
        _finishJpxControlConstruction();
    }




    /**
     * (DEFINED IN API)<br />
     * Creates a new JPX control with a double buffer set to
     * <code>pIsDoubleBuffered</code> , no layout manager and no look and feel
     * override. The initial background color depends on the current look and
     * feel.
     * 
     * @param pIsDoubleBuffered
     *            Allow double buffering for non-opaque components.
     */

    public JpxControl(final boolean pIsDoubleBuffered) {

        setDoubleBuffered(pIsDoubleBuffered);

        _finishJpxControlConstruction();
    }




    /**
     * (DEFINED IN API)<br />
     * Creates a new JPX control with a double buffer, a {@link java.awt.LayoutManager LayoutManager}
     * as specified and no look and feel override. The initial background color
     * depends on the current look and feel.
     * 
     * @param pLayout
     *            The layout manager used for this component.
     * 
     * @see #setLayout(java.awt.LayoutManager) setLayout(java.awt.LayoutManager)
     */

    public JpxControl(final LayoutManager pLayout) {

        super();

        setLayout(pLayout);
        _finishJpxControlConstruction();
    }




    /**
     * (DEFINED IN API)<br />
     * Creates a new JPX control with a double buffer set to
     * <code>pIsDoubleBuffered</code>, a {@link java.awt.LayoutManager LayoutManager}
     * as specified and no look and feel override. The initial background color
     * depends on the current look and feel.
     * 
     * @param pLayout
     *            The layout manager used for this component.
     * @param pIsDoubleBuffered
     *            Allow double buffering for non-opaque components.
     * 
     * @see #setLayout(java.awt.LayoutManager) setLayout(java.awt.LayoutManager)
     */

    public JpxControl(final LayoutManager pLayout,
                      final boolean pIsDoubleBuffered) {

        super();

        setLayout(pLayout);
        setDoubleBuffered(pIsDoubleBuffered);

        _finishJpxControlConstruction();
    }




    /**
     * (OVERWRITE)<br/>
     * Paints the background of the {@link JpxControl JpxControl}.
     * 
     * @param pGraphics
     *            The graphics instance to paint in.
     */

    @Override
    protected void paintComponent(final Graphics pGraphics) {

        final Dimension lSize;
        final Insets lInsets;
        Graphics       lGraphics;

        // An opaque control paints its background itself, inside the insets, before the UI
        // delegate paints, so the fill does not cover the delegate's result.

        if (isOpaque()) {
            // Create the working variables

            lSize = getSize();
            // Filling only inside the insets leaves the border area alone. Example: a 100x40
            // control with 2-pixel insets on every side gets fillRect(2, 2, 96, 36).
            lInsets = getInsets();

            // Clear the background

            lGraphics = pGraphics.create();
            // The color is set on a copy of the caller's Graphics, so the caller's color stays
            // unchanged. The copy is disposed right after the fill.
            lGraphics.setColor(getBackground());
            lGraphics.fillRect(lInsets.left,
                               lInsets.top,
                               lSize.width - lInsets.left - lInsets.right,
                               lSize.height - lInsets.top - lInsets.bottom);
            lGraphics.dispose();
        }

        super.paintComponent(pGraphics);
    }




    /**
     * (OVERWRITE)<br />
     * Sets the locale of this component and all of this component's children
     * recursively. The system sets the component's locale upon connecting to a
     * container based on the container's locale.
     * 
     * @param pLocale
     *            The new locale to apply to the component.
     */

    public void setLocale(final Locale pLocale) {

        // null tests for parameter 'pLocale'

        JpxContract.ensureParameter(pLocale != null, "newLocale");

        // The locale is stored before the refresh is requested, so a refresh started from that
        // request already sees the new value.
        super.setLocale(pLocale);

        // Calls made before _finishJpxControlConstruction, including any from the JComponent
        // constructor, find _constructed still false and only store the locale. The null check
        // above applies even then.
        if (_constructed) {
            requestRefresh(JpxRefreshMode.LOCALE);
        }
    }




    /**
     * @see JpxRefreshableComponent#beginRefresh(JpxRefreshMode)
     */

    public boolean beginRefresh(final JpxRefreshMode pRefreshMode) {

        // This is a re-entry guard: a second beginRefresh while one is under way returns false.
        // The flag is a plain field without synchronization.
        if (_refreshUnderway) {
            return false;
        } else {
            _refreshUnderway = true;
            return true;
        }
    }




    /**
     * @see JpxRefreshableComponent#endRefresh(JpxRefreshMode)
     */

    public void endRefresh(final JpxRefreshMode pRefreshMode) {
        // The flag is cleared unconditionally, so endRefresh belongs only after a beginRefresh
        // that returned true. A true result with no matching endRefresh makes every later
        // beginRefresh return false.
        _refreshUnderway = false;
    }




    /**
     * @see JpxRefreshableComponent#refresh(JpxRefreshMode)
     */

    public void refresh(final JpxRefreshMode pRefreshMode) {

        // This control's own UI delegate is replaced before the children are refreshed with the
        // same mode.
        if (pRefreshMode.lookAndFeel) {
            // set look and feel!
            updateUI();
        }

        _JpxRefresher._getInstance()
            ._refreshChildren(this, pRefreshMode);
    }




    /**
     * @see org.lorbevik.jpx.gui.JpxRefreshableComponent#requestRefresh(org.lorbevik.jpx.gui.JpxRefreshMode)
     */

    public void requestRefresh(final JpxRefreshMode pRefreshMode) {

        // null test for pRefreshMode

        JpxContract.ensureParameter(pRefreshMode != null, "refreshMode");

        // forward to instance

        _JpxRefresher._getInstance()
            ._requestRefresh(this, pRefreshMode);
    }




    /**
     * @see org.lorbevik.jpx.gui.JpxRefreshableComponent#requestRefresh()
     */

    public void requestRefresh() {

        requestRefresh(JpxRefreshMode.DEFAULT);
    }




    /**
     * @see org.lorbevik.jpx.gui.JpxRefreshableComponent#performRefresh(org.lorbevik.jpx.gui.JpxRefreshMode)
     */

    public void performRefresh(final JpxRefreshMode pRefreshMode) {

        // null test for pRefreshMode

        JpxContract.ensureParameter(pRefreshMode != null, "refreshMode");

        // forward to instance

        _JpxRefresher._getInstance()
            ._performRefresh(this, pRefreshMode);
    }




    /**
     * @see org.lorbevik.jpx.gui.JpxRefreshableComponent#performRefresh()
     */

    public void performRefresh() {

        performRefresh(JpxRefreshMode.DEFAULT);
    }




    /**
     * @see JpxLocaleConsumer#hasOwnLocaleProvider
     */

    public boolean hasOwnLocaleProvider() {

        // This is true only for a provider set directly on this control; one inherited through a
        // parent does not count.
        if (_localeProvider != null) {
            return true;
        }

        return false;
    }




    /**
     * @see org.lorbevik.jpx.util.JpxLocaleConsumer#getLocaleProvider()
     */

    public JpxLocaleProvider getLocaleProvider() {

        if (_localeProvider != null) {
            return _localeProvider;
        }

        // Without an own provider, the lookup starts at the current parent on every call and
        // nothing is cached, so the result follows the control when it moves to another container.
        return _JpxLocaleProviderHelpers._findComponentLocaleProvider(getParent());
    }




    /**
     * @see org.lorbevik.jpx.util.JpxLocaleConsumer#setLocaleProvider(org.lorbevik.jpx.util.JpxLocaleProvider)
     */

    public void setLocaleProvider(final JpxLocaleProvider pLocaleProvider) {

        // null is accepted and makes getLocaleProvider fall back to the parent chain again.
        _localeProvider = pLocaleProvider;

        if (_constructed) {
            requestRefresh(JpxRefreshMode.LOCALE);
        }
    }




    /**
     * <p>
     * Finishes construction of this JPX control. Called at the end of every
     * constructor.
     * </p>
     */

    private final void _finishJpxControlConstruction() {

        // init locale provider

        _refreshUnderway = false;
        // The listener is added and _constructed is set after these resets, so no refresh is
        // requested before every field holds its initial value.
        _localeProvider = null;

        // Monitor the hierarchy this component is added to

        addHierarchyListener(new _HierarchyListener());

        // mark this as constructed
        _constructed = true;
    }




    /**
     * <p>
     * Aids this component in locale changes as well as visible status changes.
     * </p>
     */

    final class _HierarchyListener implements HierarchyListener {

        /**
         * Any hierarchy change, such as a new parent or a change in showing or displayability,
         * requests a LOCALE refresh, because an inherited locale provider depends on the parent
         * chain.
         */
        public void hierarchyChanged(final HierarchyEvent pEvent) {


            if (_constructed) {
                // refresh this component configuration as necessary
                requestRefresh(JpxRefreshMode.LOCALE);
            }
        }
    }




}
