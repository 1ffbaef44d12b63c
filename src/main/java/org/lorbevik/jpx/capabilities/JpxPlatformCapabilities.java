/*
 * Answers two questions: whether the running JVM offers a given feature, and which Java release a
 * set of features needs. Each Feature constant carries a release identifier, and getRequiredJdk
 * maps that identifier back to the matching version constant. featureSupported probes the runtime.
 * Each version check looks for a class or method that the code's own comments tie to that release,
 * and JDK_1_0 is always reported. Cursor and full-screen support are instead asked of AWT through
 * reflection. The plural methods fold over their inputs, stopping at the first unsupported feature
 * or keeping the highest required release. No result is cached, so every call probes again.
 */
package org.lorbevik.jpx.capabilities;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

import org.lorbevik.jpx.util.JpxContract;

public final class JpxPlatformCapabilities {
    private JpxPlatformCapabilities() {}
    
    /**
     * Several constants share one identifier; IP6 and UNDECORATED_FRAMES_AND_DIALOGS both hold
     * 104, so they need the same release and compare as equal.
     */
    public enum Feature {
        JDK_1_0(100),
        JDK_1_1(101),
        JDK_1_2(102),
        JDK_1_3(103),
        JDK_1_4(104),
        JDK_1_5(105),
        JDK_1_6(106),
        
        MODELESS_DIALOGS_WITH_MODAL_PARENT(102),
        POPUPS_WITH_MODAL_PARENT(102),
        POPUP_MENUS_IN_MODAL_DIALOGS(102),
        CUSTOM_CURSORS(102),
        NATIVE_FULL_SCREEN_FRAMES(104),
        UNDECORATED_FRAMES_AND_DIALOGS(104),
        
        IP6(104),
        EXIT_HOOKS(103)
        ;
        
        private Feature(int jdkVersionIdentifier) {
            _jdkVersionIdentifier = jdkVersionIdentifier;
        }
        
        /**
         * The sign of the difference gives the order. JDK_1_4 against JDK_1_2 yields 104 - 102 =
         * 2, and a positive result means this constant needs a later release than the argument.
         */
        public int compareWith(Feature feature) {
            JpxContract.ensureParameter(feature != null, "feature");
            return _jdkVersionIdentifier - feature._jdkVersionIdentifier;
        }
        
        /**
         * Turns the identifier back into its version constant; CUSTOM_CURSORS holds 102 and maps
         * to JDK_1_2. Every constant declares an identifier from 100 to 106, so the default branch
         * is hit only if a constant with another identifier is added.
         */
        public Feature getRequiredJdk() {
            switch (_jdkVersionIdentifier) {
                case 100:
                    return JDK_1_0;
                case 101:
                    return JDK_1_1;
                case 102:
                    return JDK_1_2;
                case 103:
                    return JDK_1_3;
                case 104:
                    return JDK_1_4;
                case 105:
                    return JDK_1_5;
                case 106:
                    return JDK_1_6;
                default:
                    throw new RuntimeException();
            }
        }
        
        private int _jdkVersionIdentifier;
    }
    
    /**
     * A feature's declared release and the probe used here can differ. CUSTOM_CURSORS and
     * NATIVE_FULL_SCREEN_FRAMES ask the live toolkit and screen, so they can report false on a JVM
     * new enough for them.
     */
    public static boolean featureSupported(Feature feature) {
        JpxContract.ensureParameter(feature != null, "feature");
        
        switch (feature) {
            case JDK_1_0: {
                return _supportsJdk10();
            }
            case JDK_1_1: {
                return _supportsJdk11();
            }
            case JDK_1_2: {
                return _supportsJdk12();
            }
            case JDK_1_3: {
                return _supportsJdk13();
            }
            case JDK_1_4: {
                return _supportsJdk14();
            }
            case JDK_1_5: {
                return _supportsJdk15();
            }
            case JDK_1_6: {
                return _supportsJdk16();
            }
            case MODELESS_DIALOGS_WITH_MODAL_PARENT: {
                return _supportsJdk12();
            }
            case POPUPS_WITH_MODAL_PARENT: {
                return _supportsJdk12();
            }
            case POPUP_MENUS_IN_MODAL_DIALOGS: {
                return _supportsJdk12();
            }
            case CUSTOM_CURSORS: {
                return _supportsCustomCursors();
            }
            case NATIVE_FULL_SCREEN_FRAMES: {
                return _supportsNativeFullScreenFrames();
            }
            case UNDECORATED_FRAMES_AND_DIALOGS: {
                return _supportsJdk14();
            }
            case IP6: {
                return _supportsJdk14();
            }
            case EXIT_HOOKS: {
                return _supportsJdk13();
            }
            // Reached only by a constant that has no case above, so each new Feature needs its own
            // branch here.
            default: {
                throw new RuntimeException("Unknown feature '" + feature + "'");
            }
        }
    }
    
    /**
     * An empty argument list yields true. A null element is rejected by featureSupported's
     * parameter check before any probe runs.
     */
    public static boolean featuresSupported(Feature ... features) {
        for (Feature feature: features) {
            if (!featureSupported(feature)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Same short-circuit as the array form, driven by the collection's own iteration order.
     */
    public static boolean featuresSupported(Collection<Feature> features) {
        JpxContract.ensureParameter(features != null, "features");
        Iterator<Feature> iterator = features.iterator();
        while (iterator.hasNext()) {
            if (!featureSupported(iterator.next())) {
                return false;
            }
        }
        return true;
    }
    
    public static Feature getRequiredJdk(Feature feature) {
        JpxContract.ensureParameter(feature != null, "feature");
        return feature.getRequiredJdk();
    }

    /**
     * The fold starts at JDK_1_1, so the result is never below 1.1, even for empty input or
     * JDK_1_0 alone. For {CUSTOM_CURSORS, IP6}: 102 > 101 picks JDK_1_2, then 104 > 102 picks
     * JDK_1_4. The strict comparison keeps the earlier value on ties.
     */
    public static Feature getRequiredJdk(Feature ... features) {
        JpxContract.ensureParameter(features != null, "features");
        Feature requiredJdkVersion = Feature.JDK_1_1;
        for (Feature feature: features) {
            Feature jdk = getRequiredJdk(feature);
            if (jdk.compareWith(requiredJdkVersion) > 0) {
                requiredJdkVersion = jdk;
            }
        }
        return requiredJdkVersion;
    }
    
    /**
     * Same fold as the array form, with the same JDK_1_1 floor.
     */
    public static Feature getRequiredJdk(Collection<Feature> features) {
        JpxContract.ensureParameter(features != null, "features");
        Feature requiredJdkVersion = Feature.JDK_1_1;
        for (Feature feature: features) {
            Feature jdk = getRequiredJdk(feature);
            if (jdk.compareWith(requiredJdkVersion) > 0) {
                requiredJdkVersion = jdk;
            }
        }
        return requiredJdkVersion;
    }
    
    //############
    //### Auxiliary Methods
    //############
    
    private static boolean _supportsJdk10() {
        return true;
    }

    /**
     * Any exception from the lookup, such as NoSuchMethodException, is read as the release being
     * absent.
     */
    private static boolean _supportsJdk11() {
        try {
            // This method is only available starting from JDK 1.1
            //noinspection JavaReflectionMemberAccess
            Class.class.getDeclaredMethod("isInstance", Object.class);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
    
    /**
     * Throwable is caught, not just ClassNotFoundException, so linkage errors raised while loading
     * also count as unsupported.
     */
    private static boolean _supportsJdk12() {
        try {
            // The 'java.lang.ThreadLocal' class got introduced in JDK 1.2
            //noinspection ProhibitedExceptionCaught
            Class.forName("java.lang.ThreadLocal");
            return true;
        } catch (Throwable ex) {
            return false;
        }
    }
    
    private static boolean _supportsJdk13() {
        try {
            // The 'java.lang.StrictMath' class got introduced in JDK 1.3
            //noinspection ProhibitedExceptionCaught
            Class.forName("java.lang.StrictMath");
            return true;
        } catch (Throwable ex) {
            return false;
        }
    }
    
    private static boolean _supportsJdk14() {
        try {
            // The 'java.lang.StackTraceElement' class got introduced in Java 1.4
            //noinspection ProhibitedExceptionCaught
            Class.forName("java.lang.StackTraceElement");
            return true;
        } catch (Throwable ex) {
            return false;
        }
    }
    
    private static boolean _supportsJdk15() {
        try {
            // The 'java.lang.Enum' class got introduced in Java 1.5
            //noinspection ProhibitedExceptionCaught
            Class.forName("java.lang.Enum");
            return true;
        } catch (Throwable ex) {
            return false;
        }
    }
    
    private static boolean _supportsJdk16() {
        try {
            // The 'java.util.Deque' class got introduced in Java 1.6
            //noinspection ProhibitedExceptionCaught
            Class.forName("java.util.Deque");
            return true;
        } catch (Throwable ex) {
            return false;
        }
    }
    
    /**
     * Calls the toolkit's getBestCursorSize through Toolkit's own declaration; any failure is read
     * as no support.
     */
    private static boolean _supportsCustomCursors() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // Toolkit itself, since the concrete toolkit's package may not be exported.
        Class<?> toolkitClass = Toolkit.class;
        try {
            // Asks for a 32x32 cursor. Toolkit reports a zero width or height when custom cursors
            // are unsupported, which the check below treats as false.
            Method getBestCursorSizeMethod = toolkitClass.getDeclaredMethod("getBestCursorSize", new Class[] { Integer.TYPE, Integer.TYPE });
            Object[] callParameters = new Object[] { 32, 32 };
            // A null result would throw at the field access below; that is caught and also yields
            // false.
            Dimension customCursorDimension = (Dimension) getBestCursorSizeMethod.invoke(toolkit, callParameters);
            if ((customCursorDimension.width == 0) || (customCursorDimension.height == 0)) {
                return false;
            } else {
                return true;
            }
        } catch (Throwable ex) {
            return false;
        }
    }
    
    /**
     * Every step is reflective, and any failure along the chain yields false: a missing class or
     * method, an exception thrown by the invoked AWT code, or a null device.
     */
    private static boolean _supportsNativeFullScreenFrames() {
        try {
            Class<?> class_GraphicsEnvironment = Class.forName("java.awt.GraphicsEnvironment");
            Class<?> class_GraphicsDevice = Class.forName("java.awt.GraphicsDevice");
            Method method_GraphicsEnvironment_GetLocalGraphicsEnvironment = class_GraphicsEnvironment.getDeclaredMethod("getLocalGraphicsEnvironment");
            Method method_GraphicsEnvironment_GetDefaultScreenDevice = class_GraphicsEnvironment.getDeclaredMethod("getDefaultScreenDevice");
            Method method_GraphicsDevice_IsFullScreenSupported = class_GraphicsDevice.getDeclaredMethod("isFullScreenSupported");
            // The null target is needed because getLocalGraphicsEnvironment is static.
            Object object_LocalGraphicsEnvironment = method_GraphicsEnvironment_GetLocalGraphicsEnvironment.invoke(null);
            Object object_DefaultScreenDevice = method_GraphicsEnvironment_GetDefaultScreenDevice.invoke(object_LocalGraphicsEnvironment);
            // The boxed Boolean returned by invoke is unboxed here.
            return (Boolean) method_GraphicsDevice_IsFullScreenSupported.invoke(object_DefaultScreenDevice);
        } catch (Throwable ex) {
            return false;
        }
    }
}
