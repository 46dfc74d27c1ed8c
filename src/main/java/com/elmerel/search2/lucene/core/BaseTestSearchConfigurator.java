package com.elmerel.search2.lucene.core;

import java.io.File;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.lucene.analysis.SimpleAnalyzer;
import org.apache.lucene.index.IndexWriter;

/**
 * Base class for test suites that utilize an implementation of
 * <code>SearchConfigurator</code>.  It prepares and removes a lucene
 * index directory around each test.  Implementing classes of this search
 * configurator are encouraged to extend from this test.
 *
 */
public abstract class BaseTestSearchConfigurator extends TestCase {

    public BaseTestSearchConfigurator (String name) {
        super (name);
    }

    public static Test suite() {
        return new TestSuite (BaseTestSearchConfigurator.class);
    }


    public void setUp() throws Exception {
        super.setUp();
        tearDownIndexDirectory (getIndexDirectory());
        setUpIndexDirectory (getIndexDirectory());
    }

    public void tearDown() throws Exception {
        super.tearDown();
        tearDownIndexDirectory (getIndexDirectory());
    }

    /**
     * Augments base lucene directory setup with an index writer close to ensure
     * sane index.
     *
     * @param index location of the lucene index as a directory path
     * @exception Exception on error during setup
     */
    protected void setUpIndexDirectory (File index) throws Exception {
        Assert.assertTrue ("could not setup index dir for test", index.mkdirs());
        IndexWriter writer = new IndexWriter (index, new SimpleAnalyzer(), true);
        writer.close();
    }

    protected void tearDownIndexDirectory (File index) throws Exception {
        if (index.exists()) {
            File[] listing = index.listFiles();
            for (int i = 0; i < listing.length; i++) {
                if (!listing[i].delete()) {
                    System.err.println ("could not delete: " + listing[i]);
                }
            }
            if (!index.delete()) {
                System.err.println ("could not delete: " + index);
            }
        }
    }

    /**
     * Retrieves the directory location as a <code>File</code> to be used as the
     * location of the lucene index for test purposes.  The directory
     * (including path) will be reset for each test.
     *
     * @return a constant named relative path to <code>"build/test/index"</code>
     */
    protected File getIndexDirectory() {
        return new File ("./build/test/index");
    }

}
