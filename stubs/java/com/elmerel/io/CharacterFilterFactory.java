/*
 * Stand-in for the maker's io library (com.elmerel.io), which can't be had:
 * only what search2-lucene-core calls.
 */
package com.elmerel.io;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Makes <code>CharacterFilter</code>s from character maps on the classpath.
 * A map is named like a class: <code>"a.b.CharMap"</code> is the properties
 * resource <code>a/b/CharMap.properties</code>, whose keys are single
 * characters and whose values are their replacements.
 */
public class CharacterFilterFactory {

    /**
     * Names the default map: accented Latin letters to ASCII.
     */
    public static final String ASCII = "com.elmerel.io.AsciiCharMap";

    public static CharacterFilterFactory getInstance() {
        return INSTANCE;
    }

    public CharacterFilter getCharacterFilter(String mapName, SimpleRange range) throws IOException {
        String resource = mapName.replace('.', '/') + ".properties";
        InputStream in = getClass().getClassLoader().getResourceAsStream(resource);
        if (null == in) {
            throw new FileNotFoundException("no character map: " + mapName);
        }
        Properties properties = new Properties();
        try {
            properties.load(in);
        } finally {
            in.close();
        }

        Map map = new HashMap();
        for (Iterator keys = properties.keySet().iterator(); keys.hasNext();) {
            String key = (String) keys.next();
            map.put(new Character(key.charAt(0)), properties.getProperty(key));
        }
        return new CharacterFilter(map, range);
    }

    private CharacterFilterFactory() { }

    private static final CharacterFilterFactory INSTANCE = new CharacterFilterFactory();
}
