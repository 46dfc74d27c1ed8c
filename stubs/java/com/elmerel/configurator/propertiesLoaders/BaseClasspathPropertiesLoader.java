/*
 * Stand-in for the maker's configuration library (com.elmerel.configurator),
 * which can't be had: only what search2-lucene-core calls.
 */
package com.elmerel.configurator.propertiesLoaders;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads properties from the classpath resource that
 * <code>findPropertiesLocation</code> names.
 */
public abstract class BaseClasspathPropertiesLoader {

    /**
     * @exception IllegalStateException if the resource isn't there or can't be read
     */
    public Properties loadProperties() {
        String location = findPropertiesLocation();
        InputStream in = getClass().getClassLoader().getResourceAsStream(location);
        if (null == in) {
            throw new IllegalStateException("no properties resource: " + location);
        }
        Properties properties = new Properties();
        try {
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (IOException x) {
            throw new IllegalStateException("cannot read " + location + ": " + x);
        }
        return properties;
    }

    protected abstract String getDefaultPropertiesLocation();

    protected abstract String getKeyForCustomPropertiesLocation();

    protected abstract String findPropertiesLocation();
}
