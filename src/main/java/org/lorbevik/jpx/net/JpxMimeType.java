/*
 * Base for MIME type values whose identity is the type string, lowercased once at construction, so
 * equality, hashing and toString all use that one normalized string; subclasses supply the display
 * name and file extensions.
 */
package org.lorbevik.jpx.net;

import java.util.List;
import java.util.Locale;

import org.lorbevik.jpx.util.JpxContract;

public abstract class JpxMimeType
{
	public JpxMimeType(String mimeTypeString)
	{
		JpxContract.ensureParameter(mimeTypeString != null, "mimeTypeString");
		// Locale.ROOT keeps lowercasing independent of the default locale, so "Text/HTML" and
		// "text/html" compare equal.
		_mimeTypeString = mimeTypeString.toLowerCase(Locale.ROOT);
	}
	
	@Override
	public int hashCode()
	{
		return _mimeTypeString.hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		if ((obj != null) && (obj instanceof JpxMimeType))
		{
			JpxMimeType other = (JpxMimeType)obj;
			return _mimeTypeString.equals(other._mimeTypeString);
		}
		
		return false;
	}
	
	@Override
	public String toString()
	{
		return _mimeTypeString;
	}
	
	public abstract String getDisplayName(Locale forLocale);
	
	public abstract String getPreferredExtension();
	
	public abstract List<String> getCompatibleExtensions();
	
	private final String _mimeTypeString;
}
