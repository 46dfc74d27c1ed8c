/*
 * Stand-in for the maker's configuration library (com.elmerel.configurator),
 * which can't be had: only what search2-lucene-core calls.
 */
package com.elmerel.configurator.propertiesLoaders;

/**
 * Names a properties resource: the one in a system property when that is
 * set, else a default.
 */
public class ConfigurableClasspathPropertiesLocator {

    public ConfigurableClasspathPropertiesLocator(String defaultLocation, String key) {
        _defaultLocation = defaultLocation;
        _key = key;
    }

    public String findPropertiesLocation() {
        return System.getProperty(_key, _defaultLocation);
    }

    private String _defaultLocation;
    private String _key;
}
