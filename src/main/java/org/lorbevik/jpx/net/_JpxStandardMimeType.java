/*
 * MIME type backed by internal resources: the display name is the localized "mime-type[<type>]"
 * string, and extensions are read once, lazily, from "mime-type[<type>].Extensions" in the root
 * locale. The preferred extension is the first one found, or an empty string.
 */
package org.lorbevik.jpx.net;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Vector;

import org.lorbevik.jpx.resource.JpxInternalResourceFactory;
import org.lorbevik.jpx.util.JpxContract;

final class _JpxStandardMimeType extends JpxMimeType
{
	_JpxStandardMimeType(String mimeTypeString)
	{
		super(mimeTypeString);
		
		// Null means not yet computed; both getters fill these on first use.
		_preferredExtension = null;
		_compatibleExtensions = null;
	}

	@Override
	public String getDisplayName(Locale forLocale)
	{
		JpxContract.ensureParameter(forLocale != null, "forLocale");
		String key = new StringBuilder("mime-type[").append(toString()).append("]").toString();
		return JpxInternalResourceFactory.getInstance().getString(forLocale, key);
	}

	@Override
	public String getPreferredExtension()
	{
		if (_preferredExtension == null)
		{
			_evaluateCompatibleExtensions();
			// An empty string rather than null records "no extensions", so the list is not
			// consulted again.
			_preferredExtension = (_compatibleExtensions.size() == 0) ? "" : _compatibleExtensions.get(0);
		}
		
		return _preferredExtension;
	}

	@Override
	public List<String> getCompatibleExtensions()
	{
		_evaluateCompatibleExtensions();
		return new Vector<String>(_compatibleExtensions);
	}

	private void _evaluateCompatibleExtensions()
	{
		if (_compatibleExtensions == null)
		{
			String key = new StringBuilder("mime-type[").append(toString()).append("].Extensions").toString();
			
			// Assigned before the lookup, so a missing resource leaves an empty list that is not
			// retried.
			_compatibleExtensions = new Vector<String>();
	
			try
			{
				String extensionsString = JpxInternalResourceFactory.getInstance().getString(Locale.ROOT, key);
				
				// The bar is escaped because split takes a regex; ".htm | .html|htm" keeps ".htm"
				// and ".html" and drops "htm".
				String[] extensions = extensionsString.split("\\|");
				for (String extension : extensions)
				{
					extension = extension.trim();
					if ((extension.length() > 0) && (extension.charAt(0) == '.'))
						_compatibleExtensions.add(extension);
				}
			}
			catch (MissingResourceException exc)
			{
				// There are no extensions for this MIME type
			}
		}
	}

	private String _preferredExtension;
	private Vector<String> _compatibleExtensions;
}
