package org.lorbevik.jpx.dynaload;

/**
 * Callbacks run on the thread calling loadPlugins. Any exception thrown by a listener is ignored
 * by the manager.
 */
public interface JpxPluginProgressListener {

    public static enum Stage {
        SCANNING,
        LOADING,
        INITIALIZING
    };

    /**
     * Function is called when plug-in loading begins.
     */
    public void onBeginPluginLoading();

    /**
     * Function is called when plug-in loading ends.
     */
    public void onEndPluginLoading();

    /**
     * Function is called periodically to report plug-in loading progress.
     */
    public void onPluginLoading(Stage stage, String context);

}
