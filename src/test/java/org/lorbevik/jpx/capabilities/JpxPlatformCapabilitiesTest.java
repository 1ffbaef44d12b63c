package org.lorbevik.jpx.capabilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.lorbevik.jpx.capabilities.JpxPlatformCapabilities.Feature;

public class JpxPlatformCapabilitiesTest {

    @Test
    public void featuresAndRequiredJdks() {
        // Custom cursors are probed against the real toolkit, which offers them under Xvfb.
        assertTrue(JpxPlatformCapabilities.featureSupported(Feature.CUSTOM_CURSORS));
        // The varargs and the list overloads both pass only when every listed feature is
        // supported.
        assertTrue(JpxPlatformCapabilities.featuresSupported(Feature.JDK_1_6, Feature.IP6, Feature.EXIT_HOOKS));
        assertTrue(JpxPlatformCapabilities.featuresSupported(Arrays.asList(Feature.JDK_1_5, Feature.POPUPS_WITH_MODAL_PARENT)));

        assertEquals(Feature.JDK_1_4, JpxPlatformCapabilities.getRequiredJdk(Feature.NATIVE_FULL_SCREEN_FRAMES));
        // The combined requirement is the newest JDK any listed feature needs; both of these need
        // 1.4.
        assertEquals(Feature.JDK_1_4, JpxPlatformCapabilities.getRequiredJdk(Feature.CUSTOM_CURSORS, Feature.UNDECORATED_FRAMES_AND_DIALOGS));
        // IPv6 is probed against JDK 1.4, so it requires 1.4.
        assertEquals(Feature.JDK_1_4, JpxPlatformCapabilities.getRequiredJdk(Feature.EXIT_HOOKS, Feature.IP6));
        // The combined requirement never falls below JDK 1.1.
        assertEquals(Feature.JDK_1_1, JpxPlatformCapabilities.getRequiredJdk(Arrays.asList(Feature.JDK_1_0)));
    }
}
