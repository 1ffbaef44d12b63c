/*
 * A JList limited to JpxListItem elements held in a JpxListModel, with the same refresh and
 * locale-provider wiring as the other Jpx components. The typed getters cast what JList returns to
 * T. The setters that take plain objects cast each element to T first. Because T erases to
 * JpxListItem, these casts throw ClassCastException for any non-null object that is not a
 * JpxListItem, before the model or value changes. Each constructor installs a model and then
 * finishes construction; after that, locale and provider changes queue a LOCALE refresh.
 */
package org.lorbevik.jpx.gui;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleConsumer;
import org.lorbevik.jpx.util.JpxLocaleProvider;

//// Class //////////////////////////////////////////////////////////////////////

public class JpxList<T extends JpxListItem>
extends JList
implements JpxRefreshableComponent, JpxLocaleConsumer
{
    public JpxList()
    {
        super(new JpxDefaultListModel());
        _finishJpxListConstruction();
    }
    
    public JpxList(JpxListModel<T> dataModel)
    {
        super(dataModel);
        _finishJpxListConstruction();
    }
    
    public JpxList(T... listData)
    {
        // The varargs array is passed on as a JpxListItem array; a call with no arguments passes a
        // zero-length array.
        super(new JpxDefaultListModel((JpxListItem[])listData));
        _finishJpxListConstruction();
    }
    
    public JpxList(Collection<? extends T> listData)
    {
        super(new JpxDefaultListModel(listData));
        _finishJpxListConstruction();
    }
    
    public void setLocale(Locale newLocale)
    {
        JpxContract.ensureParameter(newLocale != null, "newLocale");
        super.setLocale(newLocale);
        if (_constructed)
        {
            requestRefresh(JpxRefreshMode.LOCALE);
        }
    }
    
    @SuppressWarnings("unchecked")
    public JpxListModel<T> getModel()
    {
        return (JpxListModel<T>)super.getModel();
    }
    
    @SuppressWarnings("unchecked")
    public T getPrototypeCellValue()
    {
        return (T)super.getPrototypeCellValue();
    }
    
    @SuppressWarnings("unchecked")
    public T getSelectedValue()
    {
        return (T)super.getSelectedValue();
    }
    
    @SuppressWarnings("unchecked")
    public T[] getSelectedValues()
    {
        Object[] values = super.getSelectedValues();
        // A JpxListItem array is created because that is T's erasure. With three selected values
        // the loop copies three elements; with none the result is an empty array.
        T[] result = (T[]) new JpxListItem[values.length];
        for (int i = 0; i < values.length; ++i)
        {
            result[i] = (T) values[i];
        }
        return result;
    }
    
    @SuppressWarnings("unchecked")
    public void setListData(Object[] listData)
    {
        JpxContract.ensureParameter(listData != null, "listData");
        { int dummy = 0; // Ensure type conformance.
            // Each non-null element is cast to T, which checks it against JpxListItem; null
            // elements pass, and the summed hash codes are discarded. A mismatch throws before the
            // model is replaced.
            for (Object item:listData)
            {
                T t = (T)item;
                if (t != null)
                {
                    dummy += t.hashCode();
                }
            }
        }
        // JList.setListData would install a plain list model, which setModel rejects.
        setModel(new JpxDefaultListModel(Arrays.asList(listData)));
    }
    
    @SuppressWarnings("unchecked")
    public void setListData(Vector listData)
    {
        JpxContract.ensureParameter(listData != null, "listData");
        { int dummy = 0; // Ensure type conformance.
            // Same element check as the array overload, applied to the Vector's elements.
            for (Object item:listData)
            {
                T t = (T)item;
                if (t != null)
                {
                    dummy += t.hashCode();
                }
            }
        }
        setModel(new JpxDefaultListModel(listData));
    }
    
    @SuppressWarnings("unchecked")
    public void setModel(ListModel model)
    {
        JpxContract.ensureParameter(model != null, "model");
        // Any model that is not a JpxListModel is rejected, so models set through here never break
        // getModel's cast.
        JpxContract.ensureParameter(model instanceof JpxListModel, "model");
        { int dummy = 0; // Ensure type conformance.
            // Elements are read through getSize and getElementAt and checked like those of
            // setListData; a model of size zero passes with no check.
            for (int i = 0; i < model.getSize(); ++i)
            {
                T t = (T)model.getElementAt(i);
                if (t != null)
                {
                    dummy += t.hashCode();
                }
            }
        }
        super.setModel(model);
    }
    
    @SuppressWarnings("unchecked")
    public void setPrototypeCellValue(Object prototypeCellValue)
    {
        // The cast checks against JpxListItem, so null is accepted and any other non-item object
        // throws ClassCastException before JList sees it.
        T t = (T)prototypeCellValue;
        super.setPrototypeCellValue(t);
    }
    
    @SuppressWarnings("unchecked")
    public void setSelectedValue(Object anObject, boolean shouldScroll)
    {
        T t = (T)anObject;
        super.setSelectedValue(t, shouldScroll);
    }
    
    public Dimension getPreferredScrollableViewportSize()
    {
        Dimension size = super.getPreferredScrollableViewportSize();
        // The helper receives the Dimension computed by JList, and this same object is returned,
        // so any change the helper makes must be made to that object.
        _JpxScrollableHelpers._adjustPreferredScrollableViewportSize(this, size);
        return size;
    }
    
    public boolean beginRefresh(JpxRefreshMode refreshMode)
    {
        if (_refreshUnderway)
        {
            // Refused while a refresh is underway; only endRefresh clears the flag.
            return false;
        }
        _refreshUnderway = true;
        return true;
    }
    
    public void endRefresh(JpxRefreshMode refreshMode)
    {
        _refreshUnderway = false;
    }
    
    public void refresh(JpxRefreshMode refreshMode)
    {
        if (refreshMode.lookAndFeel)
        {
            // Only modes with the lookAndFeel flag rebuild this list's UI before its children are
            // refreshed.
            updateUI();
        }
        _JpxRefresher._getInstance()._refreshChildren(this, refreshMode);
    }
    
    public void requestRefresh(JpxRefreshMode refreshMode)
    {
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");
        _JpxRefresher._getInstance()._requestRefresh(this, refreshMode);
    }
    
    public void requestRefresh()
    {
        requestRefresh(JpxRefreshMode.DEFAULT);
    }
    
    public void performRefresh(JpxRefreshMode refreshMode)
    {
        JpxContract.ensureParameter(refreshMode != null, "refreshMode");
        _JpxRefresher._getInstance()._performRefresh(this, refreshMode);
    }
    
    public void performRefresh()
    {
        performRefresh(JpxRefreshMode.DEFAULT);
    }
    
    public boolean hasOwnLocaleProvider()
    {
        if (_localeProvider != null)
        {
            return true;
        }
        return false;
    }
    
    public JpxLocaleProvider getLocaleProvider()
    {
        if (_localeProvider != null)
        {
            return _localeProvider;
        }
        // Without an own provider, the search starts at the parent container.
        return _JpxLocaleProviderHelpers._findComponentLocaleProvider(getParent());
    }
    
    public void setLocaleProvider(JpxLocaleProvider localeProvider)
    {
        _localeProvider = localeProvider;
        if (_constructed)
        {
            requestRefresh(JpxRefreshMode.LOCALE);
        }
    }
    
    public void setModel(JpxListModel<T> model)
    {
        // Overload for typed models: it skips the instanceof and per-element checks of
        // setModel(ListModel) and relies on the compile-time element type instead.
        JpxContract.ensureParameter(model != null, "model");
        super.setModel(model);
    }
    
    private final void _finishJpxListConstruction()
    {
        _refreshUnderway = false;
        _localeProvider = null;
        _constructed = true;
    }
    
    
    //// Fields /////////////////////////////////////////////////////////////////
    
    private boolean _constructed;
    private boolean _refreshUnderway;
    private JpxLocaleProvider _localeProvider;
}
