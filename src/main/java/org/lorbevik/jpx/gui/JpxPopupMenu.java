package org.lorbevik.jpx.gui;

import java.util.Locale;

import javax.swing.Action;
import javax.swing.JPopupMenu;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

/**
 * Popup menu in the refresh and locale-provider scheme. It also makes sure that items created from
 * actions or strings are JpxMenuItems.
 */
public class JpxPopupMenu extends JPopupMenu implements JpxRefreshableComponent, JpxLocaleConsumer {
    public JpxPopupMenu() { _finishJpxPopupMenuConstruction(); }

    public JpxPopupMenu(String title) { 
        super(title);
        _finishJpxPopupMenuConstruction();
    }

    /**
     * Unlike the other components, this one performs no null check on the locale. The refresh is
     * skipped while _constructed is still false during the superclass constructor.
     */
    @Override
    public void setLocale(Locale l) {
        super.setLocale(l);
        if (_constructed) {
            requestRefresh(JpxRefreshMode.LOCALE);
        } // end if // (_constructed)
    } // end method JpxPopupMenu.setLocale

    /**
     * Returns the created JpxMenuItem, so callers get the refreshable subtype without a cast.
     */
    @Override
    public JpxMenuItem add(Action a) {
        JpxMenuItem mi = createActionComponent(a);
        add(mi);
        return mi;
    } // end method JpxPopupMenu.add

    @Override
    public JpxMenuItem add(String s) {
        JpxMenuItem mi = new JpxMenuItem(s);
        add(mi);
        return mi;
    } // end method JpxPopupMenu.add

    /**
     * Single place where action-backed items are built, so add(Action) and insert(Action, int)
     * both produce JpxMenuItems.
     */
    @Override
    protected JpxMenuItem createActionComponent(Action a) {
        return new JpxMenuItem(a);
    } // end method JpxPopupMenu.createActionComponent

    @Override
    public void insert(Action a, int index) {
        JpxMenuItem mi = createActionComponent(a);
        insert(mi, index);
    } // end method JpxPopupMenu.insert

    /**
     * A refresh already underway makes this return false. A caller that receives true must call
     * endRefresh afterwards, or the menu stays locked against refresh.
     */
    @Override
    public boolean beginRefresh(final JpxRefreshMode refreshMode) {
        // Only proceed with this refresh request if no other refresh
        // process is currently underway for this component.
        //
        if (_refreshUnderway) {
            return false;
        } // end if // (_refreshUnderway)

        _refreshUnderway = true;
        return true;
    } // end method JpxPopupMenu.beginRefresh

    @Override
    public void endRefresh(final JpxRefreshMode refreshMode) {
        _refreshUnderway = false;
    } // end method JpxPopupMenu.endRefresh

    /**
     * Reinstalls the UI delegate when the look-and-feel flag is set, then refreshes the menu's
     * children, including its items.
     */
    @Override
    public void refresh(final JpxRefreshMode refreshMode) {
        if (refreshMode.lookAndFeel) {
            updateUI();
        } // end if // (refreshMode.lookAndFeel)

        // Refresh this component's children
        //
        _JpxRefresher._getInstance()._refreshChildren(this, refreshMode);
    } // end method JpxPopupMenu.refresh

    public void requestRefresh(JpxRefreshMode refreshMode) {
        // Contract check: parameter 'refreshMode' must not be null
        //
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");

        // Issue this refresh request.
        //
        _JpxRefresher._getInstance()._requestRefresh(this, refreshMode);
    } // end method JpxPopupMenu.requestRefresh

    public void requestRefresh() {
        requestRefresh(JpxRefreshMode.DEFAULT);
    } // end method JpxPopupMenu.requestRefresh

    public void performRefresh(final JpxRefreshMode refreshMode) {
        // Contract check: parameter 'refreshMode' must not be null
        //
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");

        // Perform this refresh request.
        //
        _JpxRefresher._getInstance()._performRefresh(this, refreshMode);
    } // end method JpxPopupMenu.performRefresh

    public void performRefresh() { 
        performRefresh(JpxRefreshMode.DEFAULT);
    } // end method JpxPopupMenu.performRefresh

    // JpxPopupMenus can indicate whether they have their own locale provider
    // or whether their locale provider is inherited. Note that 
    // JpxPopupMenu.getLocaleProvider() falls back to an inherited provider
    // when this JpxPopupMenu has no locale provider of its own.
    //
    @Override
    public boolean hasOwnLocaleProvider() {
        // True only when a provider was set on this menu itself.
        if (_localeProvider != null) {
            return true;
        } else {
            return false;
        } // end if //(_localeProvider != null)
    } // end method JpxPopupMenu.hasOwnLocaleProvider

    // JpxPopupMenus will automatically inherit Locale providers from their
    // parent components if none is provided. If none is found, null is
    // returned.
    //
    @Override
    public JpxLocaleProvider getLocaleProvider() {
        // If this JpxPopupMenu sports its own locale provider, return that.
        //
        if (_localeProvider != null) {
            return _localeProvider;
        } // end if // (_localeProvider != null)

        // Walk up the component hierarchy starting with this JpxPopupMenu's
        // parent component. (We know that this JpxPopupMenu does not have
        // a custom locale provider at this point.)
        //
        // Return the first component-specific locale provider that
        // we find, or else null.

        return _JpxLocaleProviderHelpers._findComponentLocaleProvider(getParent());
    } // end method JpxPopupMenu.getLocaleProvider

    /**
     * A null value clears the own provider so that the parent lookup is used again. After
     * construction, any change requests a locale refresh.
     */
    @Override
    public void setLocaleProvider(final JpxLocaleProvider localeProvider) {
        _localeProvider = localeProvider;
        if (_constructed) {
            requestRefresh(JpxRefreshMode.LOCALE);
        } // end if // (_constructed)
    } // end method JpxPopupMenu.setLocaleProvider

    /**
     * Returns the same item that was passed in, so calls can be chained or stored.
     */
    public JpxMenuItem add(final JpxMenuItem menuItem) {
        super.add(menuItem);
        return menuItem;
    } // end method JpxPopupMenu.add

    /**
     * Runs last in each constructor and enables the refresh requests that were suppressed during
     * construction.
     */
    private final void _finishJpxPopupMenuConstruction() {
        _refreshUnderway = false;
        _localeProvider = null;
        _constructed = true;
    }

    private boolean _refreshUnderway;
    private boolean _constructed;
    private JpxLocaleProvider _localeProvider;
} // end class JpxPopupMenu
