/*
 * Completes the abstract Lucene factory for the tests. Each search uses a new BasicHitCollector,
 * and each hit becomes a ContentIdentifier made of the query's library and that library's
 * configured id field. The ids method runs a query and reduces the HitList to those id strings.
 */
package com.elmerel.search2.lucene.core;

import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.search2.core.HitList;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.search.BasicHitCollector;
import com.elmerel.search2.lucene.core.search.SearcherFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.search.Searcher;

/**
 * A factory subclass as a caller writes it: the hits are the documents' ids.
 */
public class TestSearchContentFactory extends BaseLuceneSearchContentFactory {

    public TestSearchContentFactory (SearchConfigurator config, Analyzer analyzer) {
        super (config, analyzer, new SearcherFactory (config));
        _config = config;
    }

    protected BasicHitCollector makeHitCollector (Searcher searcher, QueryDescriptor qd) {
        return new BasicHitCollector();
    }

    protected ContentIdentifier makeHit (Document doc, QueryDescriptor qd) {
        // The id field must be stored in the index; otherwise doc.get finds no value and the
        // identifier gets none.
        return new ContentIdentifier (qd.getLibrary(),
                                      doc.get (_config.getIdField (qd.getLibrary()).name));
    }

    /**
     * @return the ids of the hits of the query, in the order given
     */
    public List ids (QueryDescriptor qd) throws ContentFactoryException {
        // One search is run, and the ids keep the HitList's score order and its window of offset
        // and limit.
        HitList hits = getHitListForQuery (qd);
        List ids = new ArrayList();
        for (Iterator i = hits.getHits().iterator(); i.hasNext();) {
            ids.add (((ContentIdentifier) i.next()).getId());
        }
        return ids;
    }

    private SearchConfigurator _config;
}
