package org.lorbevik.jpx.dynaload;

import java.text.ParseException;

import org.lorbevik.jpx.util.JpxContract;

/**
 * Represents a dependency on an extension point.
 */
public final class JpxExtensionPointDependency {
    //############
    //### Construction
    //############
    
    /**
     * Create a new extension point dependency with the given parameters.
     *
     * @param name the name of the extension point.
     * @param version the allowed version of the extension point.
     *      If the version was not specified, this parameter must be <i>null</i>.
     */
    public JpxExtensionPointDependency(String name, JpxVersion version) {
        JpxContract.ensureParameter(name != null, "name");
        this.name = name;
        this.version = version;
    }
    
    public final String name;
    public final JpxVersion version;
    
    //############
    //### Query Methods
    //############
    
    static JpxExtensionPointDependency _fromString(String string) throws ParseException {
        assert string != null;
        JpxVersion version = null;
        int versionConstraintStartIndex = string.lastIndexOf('[');
        String name;
        if ((versionConstraintStartIndex == -1) || (!string.endsWith("]"))) {
            name = string;
        } else {
            name = string.substring(0, versionConstraintStartIndex);
            String versionConstraintString = string.substring(versionConstraintStartIndex);
            versionConstraintString = versionConstraintString.substring(1, versionConstraintString.length() - 1);
            version = JpxVersion._fromString(versionConstraintString);
        }
        return new JpxExtensionPointDependency(name, version);
    }
}
