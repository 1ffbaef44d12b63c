package org.lorbevik.jpx.dynaload;

import java.text.ParseException;

/**
 * An immutable representation of an extension point.
 *
 * <p>This class is a mere container of information. It does not provide any mechanism to load
 * extension implementations.</p>
 */
public final class JpxExtensionPoint {
    
    /**
     * Create a new extension point with the given name and version.
     *
     * @param name the extension point name.
     * @param version the version of the extension point.
     * @param compatibleVersions the compatible versions of extensions implementing this extension point.
     */
    JpxExtensionPoint(String name, JpxVersion version, JpxVersionSet compatibleVersions) {
        assert name != null;
        assert version != null && version.isFullySpecified();
        this.name = name;
        this.version = version;
        this.compatibleVersions = compatibleVersions;
        this.plugin = null;
    }

    /**
     * Create a new extension point with the given name and version.
     *
     * @param name the extension point name.
     * @param version the version of the extension point.
     * @param compatibleVersions the compatible versions of extensions implementing this extension point.
     * @param plugin the plugin that this extension point came from.
     */
    JpxExtensionPoint(String name, JpxVersion version, JpxVersionSet compatibleVersions, JpxPlugin plugin) {
        assert name != null;
        assert version != null && version.isFullySpecified();
        assert plugin != null;
        this.name = name;
        this.version = version;
        this.compatibleVersions = compatibleVersions;
        this.plugin = plugin;
    }

    public final String name;
    public final JpxVersion version;
    public final JpxVersionSet compatibleVersions;
    public final JpxPlugin plugin;

    /**
     * Accepts name:version with an optional trailing [compatibleVersions]; e.g.
     * "editor:1.2.0[1.0,1.1]" gives name "editor", version "1.2.0" and the set parsed from
     * "1.0,1.1".
     */
    static JpxExtensionPoint _fromString(String string) throws ParseException {
        assert string != null;
        String nameAndVersion;
        JpxVersionSet compatibleVersions = null;
        // The last '[' is used, so a bracket inside the name is kept in the name; without a
        // closing ']' at the very end the whole string is name and version.
        int compatibleVersionsStartIndex = string.lastIndexOf('[');
        if ((compatibleVersionsStartIndex == -1) || (!string.endsWith("]"))) {
            nameAndVersion = string;
        } else {
            nameAndVersion = string.substring(0, compatibleVersionsStartIndex);
            String compatibleVersionsString = string.substring(compatibleVersionsStartIndex);
            compatibleVersionsString = compatibleVersionsString.substring(1, compatibleVersionsString.length() - 1);
            compatibleVersions = JpxVersionSet._fromString(compatibleVersionsString);
        }
        // Exactly one ':' is required; none or more than one raises ParseException at offset 0.
        String[] chunks = nameAndVersion.split(":");
        if (chunks.length != 2) {
            throw new ParseException(string, 0);
        }
        String name = chunks[0];
        JpxVersion version = JpxVersion._fromString(chunks[1]);
        // Built without a plugin, so plugin stays null for parsed extension points.
        return new JpxExtensionPoint(name, version, compatibleVersions);
    }
}
