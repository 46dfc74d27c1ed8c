package com.elmerel.search2.lucene.core.analysis;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashSet;

/**
 * Loads word lists from the classpath.  A resource is named with dots, like
 * a class, followed by its extension:
 * <code>"com.elmerel.search2.lucene.core.analysis.en.DefaultStopWordList.txt"</code>
 * is the resource
 * <code>com/elmerel/search2/lucene/core/analysis/en/DefaultStopWordList.txt</code>.
 * It holds one entry a line; blank lines are skipped.
 */
public class Util
{

    private Util() { }

    public static Collection loadCollection(String resource)
        throws IOException
    {
        return loadCollection(resource, new HashSet());
    }

    public static Collection loadCollection(String resource, Collection collection)
        throws IOException
    {
        int ext = resource.lastIndexOf('.');
        String path = resource.substring(0, ext).replace('.', '/') + resource.substring(ext);
        InputStream in = Util.class.getClassLoader().getResourceAsStream(path);
        if (null == in) {
            throw new FileNotFoundException("no such resource: " + resource);
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while (null != (line = reader.readLine())) {
                line = line.trim();
                if (line.length() > 0) {
                    collection.add(line);
                }
            }
        } finally {
            reader.close();
        }

        return collection;
    }

}
