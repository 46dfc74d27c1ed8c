package com.elmerel.search2.lucene.core;

import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.search2.core.BaseSearchContentFactory;
import com.elmerel.search2.core.HitList;
import com.elmerel.search2.core.ListHitList;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.parser.AdvancedQueryParser;
import com.elmerel.search2.lucene.core.parser.BooleanQueryParser;
import com.elmerel.search2.lucene.core.parser.PhasedQueryParser;
import com.elmerel.search2.lucene.core.parser.QueryParser;
import com.elmerel.search2.lucene.core.search.BasicHitCollector;
import com.elmerel.search2.lucene.core.search.SearcherFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.primitives.IntList;
import org.apache.commons.pool.KeyedObjectPool;
import org.apache.commons.pool.impl.StackKeyedObjectPool;
import org.apache.log4j.Category;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;

/**
 * Abstract search <code>ContentFactory</code> implementation for those
 * hosting lucene indexes.
 */
public abstract class BaseLuceneSearchContentFactory
    extends BaseSearchContentFactory {

    /**
     * The maximum number of Searcher objects to allow in the 
     * StackKeyedObjectPool for each index via SearcherFactory.
     *
     * @see com.elmerel.search2.lucene.core.search.SearcherFactory SearcherFactory
     */
    protected static final int _MAX_POOL_SIZE_PER_KEY = 3;


    public BaseLuceneSearchContentFactory (SearchConfigurator config,
                                           Analyzer analyzer,
                                           SearcherFactory factory) {
        this (config, analyzer,
              new StackKeyedObjectPool (factory, _MAX_POOL_SIZE_PER_KEY));
    }

    protected BaseLuceneSearchContentFactory (SearchConfigurator config, 
                                     Analyzer analyzer,
                                     KeyedObjectPool pool) {
        setSearcherPool (pool);
        _advancedParser = new AdvancedQueryParser (config, analyzer);
        _booleanParser = new BooleanQueryParser (config, analyzer);
        _phasedParser = new PhasedQueryParser (config, analyzer);
    }

    /**
     * Sets the pool of Searcher objects for use with borrowing and returning
     * of Searcher objects.
     */
    protected void setSearcherPool (KeyedObjectPool pool) {
        _pool = pool;
    }

    /**
     * Gets the pool of Searcher objects for use with borrowing and returning
     * of Searcher objects.
     */
    protected KeyedObjectPool getSearcherPool() {
        return _pool;
    }

    /**
     * Returns a <code>HitList</code> for the specified
     * <code>QueryDescriptor</code>, using a <code>Searcher</code> borrowed
     * from the pool for the query's library.
     *
     * @return HitList of matching <code>ContentIdentifier</code> instances
     * (may be empty)
     * @exception ContentFactoryException on underlying search failure
     */
    public HitList getHitListForQuery (QueryDescriptor qd)
        throws ContentFactoryException {

        HitList hitList = null;
        Searcher searcher = null;

        try {
	    try {
                searcher = (Searcher) getSearcherPool().borrowObject (qd.getLibrary());
	    }
	    catch (Exception x) {
                _LOG.error ("exception occurred borrowing Searcher from pool", x);
                throw new ContentFactoryException (x);
	    }

            BasicHitCollector collector = collectHits (searcher, qd);
            hitList = makeHitList (collector, searcher, qd);
	}
	finally {
	    try {
                if (null != searcher) {
                    getSearcherPool().returnObject (qd.getLibrary(), searcher);
                }
	    }
	    catch (Exception x) {
		_LOG.error ("exception occurred returning Searcher to pool", x);
	    }
	}

        return hitList;
    }

    /**
     * Executes a search using the given <code>Searcher</code> instance and 
     * <code>QueryDescriptor</code>.  The <code>parseQuery</code> method will be
     * used to generate a <code>Query</code> - if it is <b>not</b> null, then a
     * <code>BasicHitCollector</code> will be created and used for the query
     * via the <code>makeHitCollector</code> method.  The <code>search</code>
     * is invoked on the specified <code>Searcher</code> instance and any
     * <code>IOException</code> thrown results in <code>ContentFactoryException</code>
     * being thrown.  <p>
     *
     * Since the Query may be analyzed away (removal of Stop words), a null
     * query may occur.  In this case a new, empty
     * <code>BasicHitCollector</code> is returned so that the
     * <code>HitList</code> can be retrieved.
     */
    protected BasicHitCollector collectHits (Searcher searcher, QueryDescriptor qd)
        throws ContentFactoryException {

        BasicHitCollector collector = null;

        Query query = parseQuery (qd);
        if (query != null) {
            collector = makeHitCollector (searcher, qd);
            try {
                searcher.search (query, null, collector);
            }
            catch (IOException x) {
                _LOG.error ("exception occurred executing search: " + x);
                throw new ContentFactoryException (x);
            }
        }
        else {
            collector = new BasicHitCollector();
            if (_LOG.isDebugEnabled()) {
                _LOG.debug ("query analyzed away - all stopwords: " +
                            qd.getQuery());
            }
        }

        return collector;
    }

    /**
     * Returns parsed representation of the query using the given
     * <code>QueryDescriptor</code>.  An <code>AdvancedQueryDescriptor</code>
     * is parsed by the advanced parser.  Otherwise, the query is parsed by the
     * boolean parser if it contains boolean directives, and by the phased
     * parser if not.
     */
    protected Query parseQuery (QueryDescriptor qd) {
        QueryParser parser = null;
        if (qd instanceof AdvancedQueryDescriptor) {
            parser = _advancedParser;
        }
        else {
            if (_booleanParser.isBooleanQuery (qd)) {
                parser = _booleanParser;
            }
            else {
                parser = _phasedParser;
            }
        }

        Query q = parser.parse (qd);

        if (_LOG.isDebugEnabled()) {
            _LOG.debug ("Given:\n" + qd + " generated:\n" + q);
        }

        return q;
    }

    /**
     * Generates a <code>HitList</code> instance by retreived all documents
     * for the querie described in <code>qd</code>.  The number of hits checked
     * is described by <code>qd.getOffset()</code> and <code>qd.getLimit</code>.
     */
    protected HitList makeHitList (BasicHitCollector coll, Searcher searcher,
                                   QueryDescriptor qd)
        throws ContentFactoryException {

        IntList hits = coll.getDocIdsByScore();

        int windowsize = 0;
        if (qd.getOffset() < hits.size()) {
            if (qd.getLimit() == -1) {
                windowsize = (hits.size() - qd.getOffset());
            }
            else {
                windowsize = Math.min (hits.size() - qd.getOffset(),
                                         qd.getLimit());
            }
        }

        List list = new ArrayList (windowsize);
        for (int i = 0; i < windowsize; i++) {
            int docId = hits.get (qd.getOffset()+i);
            try {
                Document doc = searcher.doc (docId);
                ContentIdentifier cid = makeHit (doc, qd);
                if (cid != null) {
                    list.add (cid);
                }
                else {
                    _LOG.warn ("received null cid for lucene doc id = " + docId);
                }
            }
            catch (IOException x) {
                _LOG.error ("error creating cid for lucene doc id = " + docId, x);
                throw new ContentFactoryException (x);
            }
        }

        if (_LOG.isDebugEnabled()) {
            _LOG.debug ("total hits: " + hits.size());
            _LOG.debug ("calculated window size: " + windowsize);
            _LOG.debug ("actual window size: " + list.size());
        }

        return new ListHitList (list, qd, qd.getOffset(), hits.size());
    }

    /**
     * Creates hit collector based upon the given <code>Searcher</code> and
     * <code>QueryDescriptor</code>.
     *
     * @param searcher search index to use
     * @param qd   query descriptor
     * @return configured hit collector
     *
     * @see BasicHitCollector BasicHitCollector
     */
    protected abstract BasicHitCollector makeHitCollector (Searcher searcher, QueryDescriptor qd);

    /**
     * Creates <code>ContentIdentifier</code> from given <code>Document</code>
     * accounting for the given <code>QueryDescriptor</code>.
     *
     * @param doc  the Lucene document
     * @param qd   the query descriptor containing the library and context 
     * information
     *
     * @return content identifier for the hit
     */
    protected abstract ContentIdentifier makeHit (Document doc,
                                                  QueryDescriptor qd);

    /**
     * Returns the integer within the given <code>String</code> if it exists;
     * otherwise the given default integer is returned.
     *
     * @return parsed int
     */
    protected int getIntForString (String p, int defaultVal) {
        if (p != null) {
            try {
                return Integer.parseInt (p);
            }
            catch (NumberFormatException numX) {
                // ignore - go with default value;
            }
        }

        return defaultVal;
    }

    private KeyedObjectPool _pool = null;
    private QueryParser _advancedParser = null;
    private BooleanQueryParser _booleanParser = null;
    private QueryParser _phasedParser = null;

    private static final Category _LOG =
        Category.getInstance (BaseLuceneSearchContentFactory.class);

}
