/*
 * Defines the contract for locale-aware resource lookup. Each subclass supplies getObject(Locale,
 * String), and every typed getter here delegates to it and casts the result. Getters without a
 * locale ask JpxDefaultLocaleProvider for the locale on each call. A failed cast is rethrown as
 * MissingResourceException, so callers catch one exception type for resources that are mistyped as
 * well as missing.
 */
package org.lorbevik.jpx.resource;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.Icon;

import org.lorbevik.jpx.util.JpxDefaultLocaleProvider;

/**
 * Base class for internationalized resource factories.
 *
 */
@SuppressWarnings("javadoc")
public abstract class JpxResourceFactory {

    public abstract Collection<Locale> getSupportedLocales();

    public abstract Collection<String> getKeys();

    /**
     * This is the core lookup that subclasses implement. Every accessor below funnels through it,
     * so caching or fallback done there applies to all typed getters.
     */
    public abstract Object getObject(Locale forLocale, final String key);

    /**
     * The default locale is fetched on every call rather than stored, so a change in the provider
     * takes effect on the next lookup.
     */
    public Object getObject(final String key) {
        return this.getObject(JpxDefaultLocaleProvider.getInstance().getLocale(), key);
    }

    public String getString(final Locale forLocale, final String key) {
        try {
            // A cast of null succeeds, so a null returned by getObject passes through as null
            // rather than being turned into an exception.
            return (String) this.getObject(forLocale, key);
        } catch (final ClassCastException ccex) {
            // The ClassCastException is not attached as a cause. The new exception names this
            // factory's class and the requested key.
            throw new MissingResourceException("Missing resource", this.getClass().getName(), key);
        }
    }

    public String getString(final String key) {
        try {
            return (String) this.getObject(JpxDefaultLocaleProvider.getInstance().getLocale(), key);
        } catch (final ClassCastException ccex) {
            throw new MissingResourceException("Missing resource", this.getClass().getName(), key);
        }
    }

    public String getString(final Locale forLocale, final String key, final Object... parameters) {
        try {
            final String format = (String) this.getObject(forLocale, key);
            // With no parameters the stored text is returned untouched and is never parsed as a
            // pattern. For example, "{0} files" stays "{0} files", but with the parameter 3
            // MessageFormat yields "3 files".
            return parameters.length == 0 ? format : MessageFormat.format(format, parameters);
        } catch (final ClassCastException ccex) {
            throw new MissingResourceException("Missing resource", this.getClass().getName(), key);
        }
    }

    public String getString(final String key, final Object... parameters) {
        try {
            final String format = (String) this.getObject(JpxDefaultLocaleProvider.getInstance().getLocale(), key);
            // This works the same way as the locale-taking variant above, using the provider's
            // current default locale.
            return parameters.length == 0 ? format : MessageFormat.format(format, parameters);
        } catch (final ClassCastException ccex) {
            throw new MissingResourceException("Missing resource", this.getClass().getName(), key);
        }
    }

    /**
     * No conversion happens here: the stored object must already be an Image. Anything else, such
     * as a String holding a file name, is reported as missing.
     */
    public Image getImage(final Locale forLocale, final String key) {
        try {
            return (Image) this.getObject(forLocale, key);
        } catch (final ClassCastException ccex) {
            throw new MissingResourceException("Missing resource", this.getClass().getName(), key);
        }
    }

    public Image getImage(final String key) {
        try {
            return (Image) this.getObject(JpxDefaultLocaleProvider.getInstance().getLocale(), key);
        } catch (final ClassCastException ccex) {
            throw new MissingResourceException("Missing resource", this.getClass().getName(), key);
        }
    }

    /**
     * The object must already implement Icon; an Image stored under the same key is not wrapped
     * and fails the cast.
     */
    public Icon getIcon(final Locale forLocale, final String key) {
        try {
            return (Icon) this.getObject(forLocale, key);
        } catch (final ClassCastException ccex) {
            throw new MissingResourceException("Missing resource", this.getClass().getName(), key);
        }
    }

    public Icon getIcon(final String key) {
        try {
            return (Icon) this.getObject(JpxDefaultLocaleProvider.getInstance().getLocale(), key);
        } catch (final ClassCastException ccex) {
            throw new MissingResourceException("Missing resource", this.getClass().getName(), key);
        }
    }

    public Font getFont(final Locale forLocale, final String key) {
        try {
            return (Font) this.getObject(forLocale, key);
        } catch (final ClassCastException ccex) {
            throw new MissingResourceException("Missing resource", this.getClass().getName(), key);
        }
    }

    public Font getFont(final String key) {
        try {
            return (Font) this.getObject(JpxDefaultLocaleProvider.getInstance().getLocale(), key);
        } catch (final ClassCastException ccex) {
            throw new MissingResourceException("Missing resource", this.getClass().getName(), key);
        }
    }

    public Color getColor(final Locale forLocale, final String key) {
        try {
            return (Color) this.getObject(forLocale, key);
        } catch (final ClassCastException ccex) {
            throw new MissingResourceException("Missing resource", this.getClass().getName(), key);
        }
    }

    public Color getColor(final String key) {
        try {
            return (Color) this.getObject(JpxDefaultLocaleProvider.getInstance().getLocale(), key);
        } catch (final ClassCastException ccex) {
            throw new MissingResourceException("Missing resource", this.getClass().getName(), key);
        }
    }

    public Cursor getCursor(final Locale forLocale, final String key) {
        try {
            return (Cursor) this.getObject(forLocale, key);
        } catch (final ClassCastException ccex) {
            throw new MissingResourceException("Missing resource", this.getClass().getName(), key);
        }
    }

    public Cursor getCursor(final String key) {
        try {
            return (Cursor) this.getObject(JpxDefaultLocaleProvider.getInstance().getLocale(), key);
        } catch (final ClassCastException ccex) {
            throw new MissingResourceException("Missing resource", this.getClass().getName(), key);
        }
    }

    /**
     * The cast needs exactly a byte[]. A Byte[] or a String under the key is reported as a missing
     * resource.
     */
    public byte[] getBytes(final Locale forLocale, final String key) {
        try {
            return (byte[]) this.getObject(forLocale, key);
        } catch (final ClassCastException ccex) {
            throw new MissingResourceException("Missing resource", this.getClass().getName(), key);
        }
    }

    public byte[] getBytes(final String key) {
        try {
            return (byte[]) this.getObject(JpxDefaultLocaleProvider.getInstance().getLocale(), key);
        } catch (final ClassCastException ccex) {
            throw new MissingResourceException("Missing resource", this.getClass().getName(), key);
        }
    }
}
