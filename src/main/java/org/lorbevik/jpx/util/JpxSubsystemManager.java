/*
 * Keeps a registry of subsystems in registration order and answers queries over it: all
 * subsystems, the roots with no parent, and the direct children of a registered parent, plus the
 * same three views narrowed to localizable subsystems. Registering a subsystem registers its
 * parent chain first, so a parent always comes before its children in the list. The locale queries
 * combine the supported locales of the localizable subsystems as a union, an intersection or their
 * difference, and locallize pushes one locale to each distinct locale provider. Every public
 * method synchronizes on the manager, and each query returns a newly built collection.
 */
package org.lorbevik.jpx.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Vector;

public class JpxSubsystemManager
{

    public synchronized Collection<JpxSubsystem> getSubsystems()
    {
        // A copy: later registrations do not show up in it, and changes to it do not reach the
        // registry.
        return new Vector<JpxSubsystem>(_subsystems);
    }

    public synchronized Collection<JpxLocalizableSubsystem> getLocalizableSubsystems()
    {
        Vector<JpxLocalizableSubsystem> result = new Vector<JpxLocalizableSubsystem>();
        for (JpxSubsystem subsystem : _subsystems)
        {
            if (subsystem instanceof JpxLocalizableSubsystem)
            {
                result.add((JpxLocalizableSubsystem)subsystem);
            }
        }
        return result;
    }

    public synchronized Collection<JpxSubsystem> getRootSubsystems()
    {
        Vector<JpxSubsystem> result = new Vector<JpxSubsystem>();
        for (JpxSubsystem subsystem : _subsystems)
        {
            if (subsystem.getParentSubsystem() == null)
            {
                result.add(subsystem);
            }
        }
        return result;
    }

    public synchronized Collection<JpxLocalizableSubsystem> getRootLocalizableSubsystems()
    {
        Vector<JpxLocalizableSubsystem> result = new Vector<JpxLocalizableSubsystem>();
        for (JpxSubsystem subsystem : _subsystems)
        {
            if (subsystem.getParentSubsystem() == null)
            {
                if (subsystem instanceof JpxLocalizableSubsystem)
                {
                    result.add((JpxLocalizableSubsystem)subsystem);
                }
            }
        }
        return result;
    }

    public synchronized Collection<JpxSubsystem> getChildSubsystems(
            JpxSubsystem parentSubsystem)
    {
        // The parent must already be registered, and membership is tested with equals. The loop
        // below, however, matches children by identity (==) against what getParentSubsystem
        // returns.
        JpxContract.ensureParameter(
                _subsystems.contains(parentSubsystem), "parentSubsystem");
        Vector<JpxSubsystem> result = new Vector<JpxSubsystem>();
        for (JpxSubsystem subsystem : _subsystems)
        {
            if (subsystem.getParentSubsystem() == parentSubsystem)
            {
                result.add(subsystem);
            }
        }
        return result;
    }

    public synchronized Collection<JpxLocalizableSubsystem> getChildLocalizableSubsystems(
            JpxLocalizableSubsystem parentSubsystem)
    {
        JpxContract.ensureParameter(
                _subsystems.contains(parentSubsystem), "parentSubsystem");
        Vector<JpxLocalizableSubsystem> result = new Vector<JpxLocalizableSubsystem>();
        for (JpxSubsystem subsystem : _subsystems)
        {
            if (subsystem.getParentSubsystem() == parentSubsystem)
            {
                if (subsystem instanceof JpxLocalizableSubsystem)
                {
                    result.add((JpxLocalizableSubsystem)subsystem);
                }
            }
        }
        return result;
    }

    public synchronized boolean registerSubsystem(JpxSubsystem subsystem)
    {
        JpxContract.ensureParameter(subsystem != null, "subsystem");
        // If the subsystem is already present by equals, nothing is added and its parent chain is
        // not walked again.
        if (_subsystems.contains(subsystem))
        {
            return true;
        }

        // Ancestors are registered first by recursion. For C with parent B and grandparent A, an
        // empty registry ends up as A, B, C. The walk stops at a subsystem with no parent or at
        // one that is already registered.
        JpxSubsystem parentSubsystem = subsystem.getParentSubsystem();
        if (parentSubsystem != null)
        {
            if (!registerSubsystem(parentSubsystem))
            {
                return false;
            }
        }

        _subsystems.add(subsystem);
        return true;
    }

    public synchronized Collection<Locale> getSupportedLocales()
    {
        HashSet<Locale> result = new HashSet<Locale>();
        for (JpxSubsystem subsystem : _subsystems)
        {
            if (subsystem instanceof JpxLocalizableSubsystem)
            {
                result.addAll(((JpxLocalizableSubsystem)subsystem)
                        .getSupportedLocales());
            }
        }
        return result;
    }

    /**
     * Intersection of the localizable subsystems' locale sets. The first one seeds the set and
     * each later one trims it with retainAll, so {en, de} and {en, fr} leave {en}.
     */
    public synchronized Collection<Locale> getFullySupportedLocales()
    {
        HashSet<Locale> result = null;
        for (JpxSubsystem subsystem : _subsystems)
        {
            if (subsystem instanceof JpxLocalizableSubsystem)
            {
                JpxLocalizableSubsystem localizableSubsystem = (JpxLocalizableSubsystem)subsystem;
                if (result == null)
                {
                    result = new HashSet<Locale>(
                            localizableSubsystem.getSupportedLocales());
                }
                else
                {
                    result.retainAll(localizableSubsystem.getSupportedLocales());
                }
            }
        }
        // A null result means no localizable subsystem is registered, and an empty set is returned
        // in its place.
        return result != null ? result : new HashSet<Locale>();
    }

    public synchronized Collection<Locale> getPartiallySupportedLocales()
    {
        // Union minus intersection, which gives the locales only some subsystems support: {en, de}
        // and {en, fr} yield {de, fr}. The nested calls take the manager's lock again, which
        // Java's reentrant monitors allow.
        Collection<Locale> result = getSupportedLocales();
        result.removeAll(getFullySupportedLocales());
        return result;
    }

    public synchronized void locallize(Locale locale)
    {
        JpxContract.ensureParameter(locale != null, "locale");

        // Collected into a set so that a provider shared by several subsystems (equal by equals
        // and hashCode) gets setLocale only once. Providers are called only after all of them have
        // been gathered.
        HashSet<JpxLocaleProvider> localeProviders = new HashSet<JpxLocaleProvider>();
        for (JpxSubsystem subsystem : _subsystems)
        {
            if (subsystem instanceof JpxLocalizableSubsystem)
            {
                localeProviders.add(((JpxLocalizableSubsystem)subsystem)
                        .getLocaleProvider());
            }
        }
        for (JpxLocaleProvider localeProvider : localeProviders)
        {
            localeProvider.setLocale(locale);
        }
    }

    /**
     * Kept in registration order, with entries unique by equals; registerSubsystem places each
     * non-null parent ahead of its children.
     */
    private final Vector<JpxSubsystem> _subsystems = new Vector<JpxSubsystem>();

}
