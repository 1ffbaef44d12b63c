package org.lorbevik.jpx.profile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;

import org.lorbevik.jpx.profile.typehandlers.JpxProfileStringHandler;
import org.lorbevik.jpx.util.JpxContract;

/**
 * An implementation of JpxProfile that is saved to and read from a UTF-8 encoded file.
 * 
 * The contents of the file are formatted as follows. Each line of the file is handled consecutively.
 * 
 * Empty lines and lines beginning with a semicolon ';' are ignored.
 * 
 * The beginning of a section is marked by a line with the contents "[<sectionName>]", where sectionName is the name
 * of the section. Settings preceding the first section marker are ignored.
 * 
 * A setting is declared by a single line with the syntax "<nameString>=<valueString>". The first '=' found outside
 * of double quotes separates both parts. Within double quotes a backslash escapes the following character.
 * 
 * The nameString is the name of the setting encoded with the string type handler.
 * 
 * The valueString is the value of the setting and may be null. A null value is represented by the character
 * string "null".
 * 
 * If the value is not null, then it is represented by a string formed like "<class>:<valueEncoded>", where class
 * is the full name of the class of the value, and valueEncoded is the value encoded by the type handler registered
 * for that class. Values of classes without a registered type handler are not saved.
 */
public class JpxFileProfile extends JpxProfile
{
	/**
	 * Construct a new file based profile.
	 * 
	 * @param fileName
	 *        the path/file name
	 * 
	 */
	public JpxFileProfile(String fileName)
	{
		JpxContract.ensureParameter(fileName != null, "fileName");
		
		_fileName = fileName;
	}

	/**
	 * Construct a new file based profile.
	 * 
	 * @param file
	 *        the file
	 * 
	 */
	public JpxFileProfile(File file)
	{
		JpxContract.ensureParameter(file != null, "file");
		
		_fileName = file.toString();
	}

	@Override
	public void load()
	{
		// A missing or unreadable file ends in the IOException handler, leaving the profile
		// empty without reporting an error; the streams are closed on every path.
		try (FileInputStream fis = new FileInputStream(_fileName);
			BufferedInputStream bis = new BufferedInputStream(fis);
			InputStreamReader isr = new InputStreamReader(bis, "UTF-8"))
		{
			JpxProfileStringHandler stringHandler = new JpxProfileStringHandler();

			JpxProfileSection currentSection = null;

			while (true)
			{
				StringBuilder lineBuilder = new StringBuilder();
				boolean eof = false;
				
				while (true)
				{
					// Lines are split on '\n' only; a trailing '\r' from CRLF files is removed by
					// the trim below.
					int c = isr.read();
					
					if (c == -1)
					{
						eof = true;
						break;
					}
					else if (c == '\n')
					{
						break;
					}
					
					lineBuilder.append((char)c);
				}
				
				String line = lineBuilder.toString().trim();
				// At end of file the last partial line is still processed, and parsing stops only
				// once a read returns no content.
				if (eof && (line.length() == 0))
					break;

				// Check for empty line or comment
				if ((line.length() == 0) || (line.charAt(0) == ';'))
				{
					continue;
				}

				// Check for section marker
				if (line.startsWith("[") && line.endsWith("]"))
				{
					String sectionName = line.substring(1, line.length() - 1).trim();
					// getSection creates the section if it is absent, so even an empty section
					// marker adds a section.
					currentSection = getSection(sectionName);
					continue;
				}
				
				// Search for '='
				int eqIndex = -1;
				boolean inQuotes = false;
				
				// Finds the first '=' outside double quotes; inside quotes a backslash skips the
				// next character, so an escaped quote does not end the quoted part.
				for (int i = 0; i < line.length(); i++)
				{
					char c = line.charAt(i);
					
					if (c == '"')
					{
						inQuotes = !inQuotes;
					}
					else if ((c == '=') && !inQuotes)
					{
						eqIndex = i;
						break;
					}
					else if ((c == '\\') && inQuotes)
					{
						i++;
					}
				}
				
				// If not found go to next line
				if (eqIndex == -1)
				{
					continue;
				}

				// Determine the strings
				String nameString = line.substring(0, eqIndex).trim();
				String valueString = line.substring(eqIndex + 1).trim();
	
				try
				{
					// Build the name
					String name = (String)stringHandler.stringToValue(nameString);
					Object value = null;
					
					if (valueString.equals("null") == false)
					{
						// A value without a ':' separator is loaded as null instead of being
						// skipped.
						int colonIndex = valueString.indexOf(':');
						if (colonIndex != -1)
						{
							// Find class
							String className = valueString.substring(0, colonIndex).trim();
							String encodedValue = valueString.substring(colonIndex + 1).trim();
							Class<?> type = Class.forName(className);
							JpxProfileTypeHandler typeHandler = findTypeHandler(type);
							// An unknown class or missing handler throws here, and the catch below
							// drops just that setting.
							value = typeHandler.stringToValue(encodedValue);
						}
					}
	
					// Settings before the first section marker are parsed but discarded.
					if (currentSection != null)
						currentSection.setValue(name, value);
				}
				catch (Exception exc)
				{
					// Ignore, error
				}
			}
		}
		catch (IOException exc)
		{
			// Ignore, do nothing
		}
	}

	@Override
	public void save()
	{
		// The streams are closed on every path, and a failure to write reaches the caller.
		try (FileOutputStream fos = new FileOutputStream(_fileName);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			OutputStreamWriter osw = new OutputStreamWriter(bos, "UTF-8"))
		{
			JpxProfileStringHandler stringHandler = new JpxProfileStringHandler();

			for (JpxProfileSection section : getAllSections())
			{
				// Sections are written in profile order, each followed by a blank line that load
				// ignores.
				osw.write("[" + section.getName() + "]\n");
				
				for (JpxProfileSetting setting : section.getAllSettings())
				{
					String nameEncoded = stringHandler.valueToString(setting.getName());
					Object value = setting.getValue();
					String valueEncoded;
					
					if (value == null)
					{
						valueEncoded = "null";
					}
					else
					{
						JpxProfileTypeHandler typeHandler = findTypeHandler(value.getClass());
						// Values whose class and superclasses have no registered handler are
						// silently omitted.
						if (typeHandler == null)
							continue;
						
						// The exact runtime class name is written so that load can resolve it with
						// Class.forName.
						valueEncoded = value.getClass().getName() + ":" + typeHandler.valueToString(value);
					}
					
					osw.write(nameEncoded + "=" + valueEncoded + "\n");
				}
				
				osw.write("\n");
			}
		}
		catch (IOException exc)
		{
			throw new UncheckedIOException(exc);
		}
	}
	
	/**
	 * This method returns the fileName, which is the path/file_name.
	 * 
	 * @return the fileName
	 */
	public String getFileName()
	{
		return _fileName;
	}

	private String _fileName;
}
