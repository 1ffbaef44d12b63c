/*
 * Exposes full-screen exclusive mode and display-mode control of the default screen device through
 * reflection on java.awt.GraphicsEnvironment, GraphicsDevice and DisplayMode. Every package-level
 * call first runs _initialize, which looks up the classes, constructor and methods once and caches
 * them in static fields together with the default screen device. The public-facing calls then
 * check isFullScreenSupported and invoke the cached members. They convert DisplayMode objects to
 * and from _GglDisplayMode by width, height, bit depth and refresh rate. Any failure along the way
 * becomes _GglFullScreenNotSupportedException, and mode lists come back sorted by an in-place
 * quick sort.
 */
package org.lorbevik.jpx.ggl;

import java.awt.Window;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 *
 * Reflective access to the default screen device's full-screen exclusive mode.
 * Nothing done here is guaranteed to work; any failure is reported as
 * _GglFullScreenNotSupportedException.
 *
 */
final class _GglScreenDevice {

    //
    // Prevent accidental creation through the default constructor.
    //

    private _GglScreenDevice() {}

    //
    // Package-private class members.
    //

    static boolean _isFullScreenExclusiveModeSupported() {
	// _initialize runs here too, so a failed lookup is caught below and reported as false instead
	// of escaping as an exception.
	try {
	    _initialize();
	    Boolean methodResult = (Boolean) _method_GraphicsDevice_IsFullScreenSupported.invoke(_object_DefaultScreenDevice);
	    return methodResult
		.booleanValue();
	}
	catch (_GglFullScreenNotSupportedException e) {
	    return false;
	}
	catch (Throwable e) {
	    // Reflective failures, a cast failure or an exception thrown by isFullScreenSupported
	    // itself all end as false.
	    return false;
	}
    }

    static _GglDisplayMode[] _getSupportedDisplayModes() throws _GglFullScreenNotSupportedException {
	// Running _initialize first lets a lookup failure throw at once, because the support check
	// below would turn it into false.
	_initialize();
	if(!_isFullScreenExclusiveModeSupported()) {
	    throw new _GglFullScreenNotSupportedException();
	}
	try {
	    // getDisplayModes returns a DisplayMode array, which is handled as Object[] because the
	    // type is known only reflectively.
	    Object[] listDisplayMode = (Object[]) _method_GraphicsDevice_GetDisplayModes.invoke(_object_DefaultScreenDevice);
	    Vector<_GglDisplayMode> vResult = new Vector<_GglDisplayMode>();
	    for(int i = 0; i < listDisplayMode.length; i++) {
		Object objectDisplayMode = listDisplayMode[i];
		// invoke boxes each int getter result as Integer, so it is unboxed here.
		int width = ((Integer) _method_DisplayMode_GetWidth.invoke(objectDisplayMode)).intValue();
		int height = ((Integer) _method_DisplayMode_GetHeight.invoke(objectDisplayMode)).intValue();
		int bitDepth = ((Integer) _method_DisplayMode_GetBitDepth.invoke(objectDisplayMode)).intValue();
		int refreshRate = ((Integer) _method_DisplayMode_GetRefreshRate.invoke(objectDisplayMode)).intValue();
		vResult.addElement(new _GglDisplayMode(width, height, bitDepth, refreshRate));
	    }
	    // An empty device list gives an empty array, and _sort then returns at once because its
	    // end index is -1.
	    _GglDisplayMode[] result = vResult.toArray(new _GglDisplayMode[0]);
	    _sort(result);
	    return result;
	}
	catch (Throwable e) {
	    throw new _GglFullScreenNotSupportedException();
	}
    }

    static _GglDisplayMode _getCurrentDisplayMode() throws _GglFullScreenNotSupportedException {
	_initialize();
	if(!_isFullScreenExclusiveModeSupported()) {
	    throw new _GglFullScreenNotSupportedException();
	}
	try {
	    // Reads the mode currently in effect on the device, not one from the supported list.
	    Object objectCurrentDisplayMode = _method_GraphicsDevice_GetDisplayMode.invoke(_object_DefaultScreenDevice);
	    int width = ((Integer) _method_DisplayMode_GetWidth.invoke(objectCurrentDisplayMode)).intValue();
	    int height = ((Integer) _method_DisplayMode_GetHeight.invoke(objectCurrentDisplayMode)).intValue();
	    int bitDepth = ((Integer) _method_DisplayMode_GetBitDepth.invoke(objectCurrentDisplayMode)).intValue();
	    int refreshRate = ((Integer) _method_DisplayMode_GetRefreshRate.invoke(objectCurrentDisplayMode)).intValue();
	    return new _GglDisplayMode(width, height, bitDepth, refreshRate);
	}
	catch(Throwable e) {
	    throw new _GglFullScreenNotSupportedException();
	}
    }

    static void _setDisplayMode(_GglDisplayMode displayMode) throws _GglFullScreenNotSupportedException {
	// The assert only runs with assertions enabled; otherwise a null displayMode fails inside the
	// try below and is reported as not supported.
	assert(displayMode != null);
	_initialize();
	if(!_isFullScreenExclusiveModeSupported()) {
	    throw new _GglFullScreenNotSupportedException();
	}
	try {
	    // The order width, height, colour depth, refresh rate matches the four-int DisplayMode
	    // constructor found in _initialize.
	    Object[] constructorDisplayModeParameters = new Object[4];
	    constructorDisplayModeParameters[0] = new Integer(displayMode._getWidth());
	    constructorDisplayModeParameters[1] = new Integer(displayMode._getHeight());
	    constructorDisplayModeParameters[2] = new Integer(displayMode._getColorDepth());
	    constructorDisplayModeParameters[3] = new Integer(displayMode._getRefreshRate());
	    // The Object array is spread as the constructor's arguments.
	    Object objectDisplayMode = _constructor_DisplayMode.newInstance(constructorDisplayModeParameters);
	    Object[] method_GraphicsDevice_SetDisplayMode_Parameters = new Object[1];
	    method_GraphicsDevice_SetDisplayMode_Parameters[0] = objectDisplayMode;
	    // An exception thrown by setDisplayMode itself arrives wrapped in
	    // InvocationTargetException and is mapped like every other failure.
	    _method_GraphicsDevice_SetDisplayMode.invoke(_object_DefaultScreenDevice, method_GraphicsDevice_SetDisplayMode_Parameters);
	}
	catch(Throwable e) {
	    throw new _GglFullScreenNotSupportedException();
	}
    }

    static Window _getFullScreenWindow() throws _GglFullScreenNotSupportedException {
	_initialize();
	if(!_isFullScreenExclusiveModeSupported()) {
	    throw new _GglFullScreenNotSupportedException();
	}
	try {
	    // GraphicsDevice.getFullScreenWindow returns null when the device is not in full-screen
	    // mode, so callers must allow null.
	    return (Window) _method_GraphicsDevice_GetFullScreenWindow.invoke(_object_DefaultScreenDevice);
	}
	catch (Throwable e) {
	    throw new _GglFullScreenNotSupportedException();
	}
    }

    static void _setFullScreenWindow(Window window) throws _GglFullScreenNotSupportedException {
	_initialize();
	if(!_isFullScreenExclusiveModeSupported()) {
	    throw new _GglFullScreenNotSupportedException();
	}
	try {
	    Object[] method_GraphicsDevice_SetFullScreenWindow_Parameters = new Object[1];
	    method_GraphicsDevice_SetFullScreenWindow_Parameters[0] = window;
	    // The window is passed on unchanged, and GraphicsDevice.setFullScreenWindow with null
	    // leaves full-screen mode.
	    _method_GraphicsDevice_SetFullScreenWindow.invoke(_object_DefaultScreenDevice, method_GraphicsDevice_SetFullScreenWindow_Parameters);
	}
	catch(InvocationTargetException e) {
	    // This catch wraps exceptions thrown by setFullScreenWindow itself, while the next one
	    // covers lookup, access and argument failures; both give the same result.
	    throw new _GglFullScreenNotSupportedException();
	}
	catch(Throwable e) {
	    throw new _GglFullScreenNotSupportedException();
	}
    }

    //
    // Private class members.
    //

    private static boolean _initialized = false;

    /**
     * Every cached field stays null until _initialize succeeds, and all of them are filled in a
     * single pass.
     */
    private static Class<?> _class_GraphicsEnvironment = null;
    private static Class<?> _class_GraphicsDevice = null;
    private static Class<?> _class_DisplayMode = null;
    private static Constructor<?> _constructor_DisplayMode = null;
 
    private static Method _method_GraphicsEnvironment_GetLocalGraphicsEnvironment = null;
    private static Method _method_GraphicsEnvironment_GetDefaultScreenDevice = null;

    private static Method _method_GraphicsDevice_IsFullScreenSupported = null;
    private static Method _method_GraphicsDevice_GetDisplayMode = null;
    private static Method _method_GraphicsDevice_GetDisplayModes = null;
    private static Method _method_GraphicsDevice_SetDisplayMode = null;
    private static Method _method_GraphicsDevice_GetFullScreenWindow = null;
    private static Method _method_GraphicsDevice_SetFullScreenWindow = null;

    private static Method _method_DisplayMode_GetWidth = null;
    private static Method _method_DisplayMode_GetHeight = null;
    private static Method _method_DisplayMode_GetBitDepth = null;
    private static Method _method_DisplayMode_GetRefreshRate = null;

    /**
     * The environment and device are fetched once, so every later call works on the same default
     * screen device.
     */
    private static Object _object_LocalGraphicsEnvironment = null;
    private static Object _object_DefaultScreenDevice = null;

    //
    // Private class members.
    //

    private static void _initialize() throws _GglFullScreenNotSupportedException {
	/*
	 * Initialize only once.
	 */
	if(_initialized) {
	    // The flag is set only after every lookup succeeds, so a failed attempt leaves it false
	    // and the next call retries from the start, overwriting any fields filled before the
	    // failure.
	    return;
	}

	/*
	 * Retrieve objects. If any exception happens - not supported.
	 */
	try {
	    // Retrieve types.
	    _class_GraphicsEnvironment = Class.forName("java.awt.GraphicsEnvironment");
	    _class_GraphicsDevice = Class.forName("java.awt.GraphicsDevice");
	    _class_DisplayMode = Class.forName("java.awt.DisplayMode");
	    // Construct java.awt.DisplayMode type constructor.
	    Class[] constructor_DisplayMode_ParameterTypes = new Class[4];
	    constructor_DisplayMode_ParameterTypes[0] =  int.class;
	    constructor_DisplayMode_ParameterTypes[1] =  int.class;
	    constructor_DisplayMode_ParameterTypes[2] =  int.class;
	    constructor_DisplayMode_ParameterTypes[3] =  int.class;
	    // The parameter types must be exactly four int.class entries, or the lookup throws and
	    // initialization fails.
	    _constructor_DisplayMode = _class_DisplayMode.getDeclaredConstructor(constructor_DisplayMode_ParameterTypes);
	    //
	    // Lookup methods.
	    //
	    // java.awt.GraphicsEnvironment methods.
	    _method_GraphicsEnvironment_GetLocalGraphicsEnvironment = _class_GraphicsEnvironment.getDeclaredMethod("getLocalGraphicsEnvironment");
	    // getDeclaredMethod finds only methods declared by that class itself, not inherited ones.
	    _method_GraphicsEnvironment_GetDefaultScreenDevice = _class_GraphicsEnvironment.getDeclaredMethod("getDefaultScreenDevice");
	    // java.awt.GraphicsDevice methods.
	    _method_GraphicsDevice_IsFullScreenSupported = _class_GraphicsDevice.getDeclaredMethod("isFullScreenSupported");
	    _method_GraphicsDevice_GetDisplayMode = _class_GraphicsDevice.getDeclaredMethod("getDisplayMode");
	    _method_GraphicsDevice_GetDisplayModes = _class_GraphicsDevice.getDeclaredMethod("getDisplayModes");
	    Class[] method_GraphicsDevice_SetDisplayMode_ParameterTypes = new Class[1];
	    method_GraphicsDevice_SetDisplayMode_ParameterTypes[0] = _class_DisplayMode;
	    _method_GraphicsDevice_SetDisplayMode = _class_GraphicsDevice.getDeclaredMethod("setDisplayMode", method_GraphicsDevice_SetDisplayMode_ParameterTypes);
	    _method_GraphicsDevice_GetFullScreenWindow = _class_GraphicsDevice.getDeclaredMethod("getFullScreenWindow");
	    Class[] method_GraphicsDevice_SetFullScreenWindow_ParameterTypes = new Class[1];
	    method_GraphicsDevice_SetFullScreenWindow_ParameterTypes[0] = Window.class;
	    // setFullScreenWindow is looked up with the Window parameter type, so the call in
	    // _setFullScreenWindow can pass a Window directly.
	    _method_GraphicsDevice_SetFullScreenWindow = _class_GraphicsDevice.getDeclaredMethod("setFullScreenWindow", method_GraphicsDevice_SetFullScreenWindow_ParameterTypes);
	    // java.awt.DisplayMode methods.
	    _method_DisplayMode_GetWidth = _class_DisplayMode.getDeclaredMethod("getWidth");
	    _method_DisplayMode_GetHeight = _class_DisplayMode.getDeclaredMethod("getHeight");
	    _method_DisplayMode_GetBitDepth = _class_DisplayMode.getDeclaredMethod("getBitDepth");
	    _method_DisplayMode_GetRefreshRate = _class_DisplayMode.getDeclaredMethod("getRefreshRate");
	    // Retrieve objects.
	    _object_LocalGraphicsEnvironment = _method_GraphicsEnvironment_GetLocalGraphicsEnvironment.invoke(null);
	    _object_DefaultScreenDevice = _method_GraphicsEnvironment_GetDefaultScreenDevice.invoke(_object_LocalGraphicsEnvironment);
	}
	catch(Throwable e) {
	    // Any lookup or invocation failure, including a headless environment throwing from
	    // getDefaultScreenDevice, ends initialization here.
	    throw new _GglFullScreenNotSupportedException();
	}

	/*
	 * Mark construction completed.
	 */
	_initialized = true;
    }

    /**
     *
     * Sorts array by quick sort method.
     *
     * @param displayModes array to sort.
     *
     */
    static void _sort(_GglDisplayMode[] displayModes) {
	_GglDisplayModeComparator comparator = new _GglDisplayModeComparator();
	// The full range is 0 to length - 1. Arrays of length 0 or 1 give an empty or single-element
	// range and return unchanged.
	_sort(displayModes, 0, displayModes.length - 1, comparator);
    }

    /**
     *
     * Recursive caller for quick sort method.
     *
     * @param displayModes array to sort
     * @param si sort start index.
     * @param ei sort end index.
     * @param c sort comparator.
     *
     */
    static void _sort(_GglDisplayMode[] displayModes, int si, int ei, _GglDisplayModeComparator c) {
	// Ranges of zero or one element are already sorted, which also ends the recursion.
	if(si >= ei) {
	    return;
	}
	// rs and re keep the original bounds because i and j move during partitioning.
	int rs = si;
	int re = ei;
	int i = si;
	int j = ei;
	// The pivot starts at j (the last element) and moves between i and j at each swap. For
	// example, [3,1,2]: 3 > 2 swaps to [2,1,3], then j passes 3 and stops at 1 < 2, swapping to
	// [1,2,3]. i then reaches j at index 1, where 2 is final.
	while(true) {
	    // Swaps move the element at i or j between the two scan positions until the indices meet;
	    // equal elements are scanned past, so each swap is followed by a step.
	    while(i < j && c.compare(displayModes[i], displayModes[j]) <= 0) {
		// Advances i past elements that compare no greater than the pivot held at j.
		i++;
	    }
	    // When i meets j, the pivot sits at its final index, with no greater element before it and
	    // no smaller one after it.
	    if(i == j) {
		break;
	    }
	    // Moves the larger element to the right side, which leaves the pivot at i for the downward
	    // scan.
	    _GglDisplayMode temp = displayModes[i];
	    displayModes[i] = displayModes[j];
	    displayModes[j] = temp;
	    while(i < j && c.compare(displayModes[i], displayModes[j]) <= 0) {
		// Moves j down past elements that compare no smaller than the pivot now held at i.
		j--;
	    }
	    if(i == j) {
		break;
	    }
	    temp = displayModes[i];
	    displayModes[i] = displayModes[j];
	    displayModes[j] = temp;
	}
	// Recursive.
	_sort(displayModes, rs, i - 1, c);
	// Here i equals j, so the two calls sort both sides and leave out the pivot. Recursion depth
	// can reach the range length when each pivot is the smallest or largest element.
	_sort(displayModes, j + 1, re, c);
    }
}
