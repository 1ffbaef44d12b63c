/*
 * Shared subsystem manager, built lazily under a class lock, that passes JpxLibrarySubsystem's
 * single instance to registerSubsystem once, when it is first constructed.
 */
package org.lorbevik.jpx.util;

public final class JpxDefaultSubsystemManager extends JpxSubsystemManager {

	private static JpxDefaultSubsystemManager _instance = null;

	private JpxDefaultSubsystemManager() {
		super();
		registerSubsystem(JpxLibrarySubsystem.getInstance());
	}

	public static synchronized JpxDefaultSubsystemManager getInstance() {
		if(_instance == null) {
			_instance = new JpxDefaultSubsystemManager();
		}

		return _instance;
	}

}
