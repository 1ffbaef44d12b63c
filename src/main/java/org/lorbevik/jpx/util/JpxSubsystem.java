package org.lorbevik.jpx.util;

/**
 * Represents a subsystem. Subsystems may form a hierarchical structure by
 * specifying the parent subsystem.
 */
public interface JpxSubsystem
{

    JpxSubsystem getParentSubsystem();

    String getDisplayName();

}
