package org.lorbevik.jpx.dynaload;

import java.text.ParseException;

/**
 * Represents a dependency on another plugin. Additionally, it optionally offers the possibility to constrain
 * the allowed versions of the plugin in question.
 *
 * <p>Objects of this class are immutable.</p>
 */
public final class JpxPluginDependency {
    //############
    //### Construction
    //############
    
    /**
     * Creates a new plugin dependency with the specified parameters.
     *
     * @param name the name of the plugin.
     * @param requiredVersions the allowed versions of the plugin.
     *      If the versions were not specified, this parameter must be null. 
     */
    JpxPluginDependency(String name, JpxVersionSet requiredVersions) {
        assert name != null;
        this.name = name;
        this.requiredVersions = requiredVersions;
    }
    
    public final String name;
    public final JpxVersionSet requiredVersions;
    
    //############
    //### Conversion Methods
    //############
    
    /**
     * Creates a plugin dependency descriptor from the specified string.
     *
     * <p>The string must have one of the following formats:</p>
     *
     * <ul>
     * <li><i>name</i></li>
     * <li><i>name[versionSet]</i></li>
     * </ul>
     *
     * <p>Here <i>name</i> is the name of the required plugin.</p>
     *
     * @param string the string representing the plugin dependency descriptor to be parsed.
     * @return an entry instance representing the plugin dependency descriptor specified by
     *      <i>string</i>.
     * @precondition <i>string</i> != <b>null</b>.
     */
    static JpxPluginDependency _fromString(String string) throws ParseException {
        assert string != null;
        try {
            String name = null;
            JpxVersionSet requiredVersions = null;
            // The last '[' separates name and constraint, and only if the string ends in ']'; e.g.
            // "core[1.0]" gives name "core" and the set parsed from "1.0".
            int versionConstraintStartIndex = string.lastIndexOf('[');
            if ((versionConstraintStartIndex != -1) && (string.endsWith("]"))) {
                name = string.substring(0, versionConstraintStartIndex);
                String versionConstraintString = string.substring(versionConstraintStartIndex);
                versionConstraintString = versionConstraintString.substring(1, versionConstraintString.length() - 1);
                requiredVersions = JpxVersionSet._fromString(versionConstraintString);
            } else {
                name = string;
            }
            return new JpxPluginDependency(name, requiredVersions);
        } catch (NumberFormatException ex) {
            throw new ParseException(string, 0);
        }
    }
}
