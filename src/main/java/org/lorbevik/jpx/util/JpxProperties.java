/*
 * Properties table that can be sealed. Every overridden mutator, including setProperty and the
 * load methods, first calls _checkNotSealed and only then delegates to Properties. Once seal has
 * set the flag, JpxContract.ensure refuses those calls, while lookups such as getProperty keep
 * working. All overrides and both seal accessors are synchronized on the table, so the flag and
 * the contents are read and changed under one lock.
 */
package org.lorbevik.jpx.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.InvalidPropertiesFormatException;
import java.util.Map;
import java.util.Properties;

public class JpxProperties extends Properties implements JpxMap<Object, Object>
{

    public JpxProperties()
    {
    }

    public JpxProperties(Properties defaults)
    {
        // When a key is missing here, getProperty falls back to the defaults table; sealing this
        // table leaves the defaults object's own flag untouched.
        super(defaults);
    }

    @Override
    public synchronized JpxProperties clone()
    {
        return (JpxProperties)super.clone();
    }

    @Override
    public synchronized void clear()
    {
        _checkNotSealed();
        super.clear();
    }

    @Override
    @Deprecated
    public synchronized Object put(Object key, Object value)
    {
        _checkNotSealed();
        return super.put(key, value);
    }

    @Override
    @Deprecated
    public synchronized void putAll(Map<? extends Object, ? extends Object> map)
    {
        _checkNotSealed();
        super.putAll(map);
    }

    @Override
    public synchronized Object remove(Object key)
    {
        _checkNotSealed();
        return super.remove(key);
    }

    @Override
    public synchronized void load(InputStream inStream) throws IOException
    {
        _checkNotSealed();
        super.load(inStream);
    }

    @Override
    public synchronized void load(Reader reader) throws IOException
    {
        _checkNotSealed();
        super.load(reader);
    }

    @Override
    public synchronized void loadFromXML(InputStream in) throws IOException,
            InvalidPropertiesFormatException
    {
        _checkNotSealed();
        super.loadFromXML(in);
    }

    @Override
    public synchronized Object setProperty(String key, String value)
    {
        _checkNotSealed();
        return super.setProperty(key, value);
    }

    @Override
    public synchronized boolean isSealed()
    {
        return _sealed;
    }

    /**
     * No method clears the flag, so sealing is permanent for this instance; both constructors
     * leave it false.
     */
    @Override
    public synchronized void seal()
    {
        _sealed = true;
    }

    /**
     * Called by each mutator before it touches the table, so a refused call leaves the contents
     * exactly as they were.
     */
    private final void _checkNotSealed()
    {
        JpxContract.ensure(!_sealed, "Properties are sealed");
    }

    private boolean _sealed = false;

}
