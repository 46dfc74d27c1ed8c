/*
 * Stand-in for the maker's configuration library (com.elmerel.configurator),
 * which can't be had: only what search2-lucene-core calls.
 */
package com.elmerel.configurator;

import com.elmerel.configurator.propertiesLoaders.BaseClasspathPropertiesLoader;

import java.util.Properties;

/**
 * Settings read through a properties loader, once, when it is made.
 */
public abstract class BaseConfigurator {

    protected BaseConfigurator(BaseClasspathPropertiesLoader loader) {
        _properties = loader.loadProperties();
    }

    /**
     * @return the setting under <code>key</code>, or null
     */
    public String getProperty(String key) {
        return _properties.getProperty(key);
    }

    private Properties _properties;
}
