package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.JDesktopPane;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * <p>
 * <b>JPX implementation</b><br />
 * A generic (L&F independent) implementation of the
 * <em>desktop pane</em> component.
 * </p>
 * 
 * <p>
 * <code>JDesktopPane</code> is a specialized layered pane to be used with
 * <em>MDI</em> applications. A typical application will create instances
 * <code>JInternalFrame</code> and add them to an instance of
 * <code>JDesktopPane</code>. <code>JDesktopPane</code> itself needs to be
 * added to some top level container like <code>JFrame</code>.
 * </p>
 * 
 * <p>
 * <u>Functionality in relation to locale changes</u><br />
 * If the locale of this desktop pane gets changed, recursively all children of
 * this component will get a locale change event as well so they will be able to
 * update themselves using the new locale information.
 * </p>
 * 
 * <p>
 * <u>Functionality in relation to look and feel changes</u><br />
 * When using this desktop pane all desktop pane children will be updated to new
 * look and feel resources recursively if JPX <em>refresher</em> was signaled
 * to update the look and feel.
 * </p>
 * 
 * @see org.lorbevik.jpx.gui.JpxComponent
 * @see org.lorbevik.jpx.gui.JpxRefreshableComponent
 * @see org.lorbevik.jpx.gui.JpxRecursiveComponent
 * @see org.lorbevik.jpx.gui.JpxRefresher
 * @see org.lorbevik.jpx.gui.Refreshable Refreshable
 * @see javax.swing.JDesktopPane
 * @see org.lorbevik.jpx.util.JpxLocaleProvider JpxLocaleProvider
 * @see org.lorbevik.jpx.util.JpxLocaleConsumer JpxLocaleConsumer
 */
public class JpxDesktopPane
    extends JDesktopPane
    implements JpxRefreshableComponent, JpxLocaleConsumer {

    /**
     * Indicates whether construction of this component has finished. Set by
     * _finishJpxDesktopPaneConstruction().
     */

    private boolean _constructed;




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
     * <p>
     * (DEFINED IN API)<br />
     * Creates a new generic desktop pane, which is an JPX implementation of
     * the <em>desktop pane</em> component.
     * </p>
     */

    public JpxDesktopPane() {

        // _constructed stays false until _finishJpxDesktopPaneConstruction runs. Until then,
        // setLocale or setLocaleProvider calls, including any from the JDesktopPane constructor,
        // only store their value.
        _finishJpxDesktopPaneConstruction();
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * <p>
     * Sets the locale of this component. This is a bound property.
     * </p>
     * 
     * @param pNewLocale
     *            The <em>new</em> locale to apply.
     */

    public void setLocale(final Locale pNewLocale) {

        // null test for parameter 'pNewLocale'

        JpxContract.ensureParameter(pNewLocale != null, "newLocale");

        // call 'super' method to apply new language

        super.setLocale(pNewLocale);

        // if the class has been fully constructed call for a refresh
        if (_constructed) {
            requestRefresh(JpxRefreshMode.LOCALE);
        }

    }




    /**
     * @see JpxRefreshableComponent#beginRefresh(JpxRefreshMode)
     */

    public boolean beginRefresh(final JpxRefreshMode pRefreshMode) {

        // This is the same re-entry guard as in JpxControl: a second beginRefresh while one is
        // under way returns false. The flag has no synchronization.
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
        // The flag is cleared unconditionally, so call this only after a beginRefresh that
        // returned true.
        _refreshUnderway = false;
    }




    /**
     * @see JpxRefreshableComponent#refresh(JpxRefreshMode)
     */

    public void refresh(final JpxRefreshMode pRefreshMode) {

        // The pane's own UI delegate is replaced before its children are refreshed with the same
        // mode.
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

        // This is true only for a provider set on this pane, not one inherited from a parent.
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

        // Without its own provider, the lookup starts at the current parent on each call and
        // nothing is cached.
        return _JpxLocaleProviderHelpers._findComponentLocaleProvider(getParent());
    }




    /**
     * @see org.lorbevik.jpx.util.JpxLocaleConsumer#setLocaleProvider(org.lorbevik.jpx.util.JpxLocaleProvider)
     */

    public void setLocaleProvider(final JpxLocaleProvider pLocaleProvider) {

        // null is accepted and restores the lookup through the parent chain.
        _localeProvider = pLocaleProvider;

        if (_constructed) {
            requestRefresh(JpxRefreshMode.LOCALE);
        }
    }




    /**
     * Finishes construction of this desktop pane. Called at the end of the
     * constructor.
     */

    private final void _finishJpxDesktopPaneConstruction() {

        // init locale provider

        _refreshUnderway = false;
        // Unlike JpxControl, no hierarchy listener is added, so moving this pane to another parent
        // requests no refresh by itself. Only setLocale and setLocaleProvider request one.
        _localeProvider = null;

        // mark this as constructed
        _constructed = true;
    }




}
