package com.elmerel.search2.lucene.core.search;

import com.elmerel.search2.lucene.core.SearchConfigurator;

import java.io.IOException;

import org.apache.commons.pool.BaseKeyedPoolableObjectFactory;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Searcher;

/**
 * Implementation of a pooled object factory that handles lucene searchers.
 * Keys are expected to be of type String and correspond to library names
 * known to the SearchConfigurator.
 */
public class SearcherFactory extends BaseKeyedPoolableObjectFactory {

    public SearcherFactory(SearchConfigurator config) {
        _config = config;
    }

    public Searcher makeSearcher( String library ) throws IOException {
        // Every call opens a new searcher on the library's directory.
        return new IndexSearcher(_config.getDirectory(library));
    }

    //
    // Overrides of BaseKeyedPoolableObjectFactory.
    //

    public void destroyObject(Object key, Object obj) throws Exception {
        // Anything other than a Searcher is discarded without being closed.
        if (obj instanceof Searcher) 
            ((Searcher)obj).close();
    }

    /**
     * @param key expected to be a String whose contents indicate the requested library
     *            configuration.
     */
    public Object makeObject(Object key) throws Exception {
        // A key that is not a String makes this cast throw ClassCastException, so the pool only
        // accepts library names.
        return makeSearcher((String)key);
    }

    //
    // non-private members for subclass access.
    //

    protected SearchConfigurator _config = null;
}
