/*
 * Checks that three HitCollection forms give the same documents in the same order, and that
 * BasicHitCollector orders ids by decreasing score with ties by increasing id. The first test
 * indexes four "text" documents in a MockSearchConfigurator and parses "red" with
 * PhasedQueryParser. It then compares Lucene's own Hits with ListHitCollections built from the
 * collector's ids, one through a searcher and one through an IndexReader.
 */
package com.elmerel.search2.lucene.core.search;

import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.MockSearchConfigurator;
import com.elmerel.search2.lucene.core.SearchRule;
import com.elmerel.search2.lucene.core.parser.PhasedQueryParser;
import com.elmerel.search2.lucene.core.parser.SearchableField;

import junit.framework.TestCase;

import org.apache.commons.collections.primitives.IntList;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;

public class HitCollectionTest extends TestCase {

    public HitCollectionTest (String name) {
        super (name);
    }

    public void testHitCollectionsHoldTheDocumentsByScore() throws Exception {
        MockSearchConfigurator config = new MockSearchConfigurator();
        config.setIdField ("l", new SearchableField ("id"));
        config.setSearchRules ("l", SearchRule.parseSearchRules ("text,any,1.0,0"));
        String[] texts = { "red blue blue blue", "red", "blue", "red red blue" };
        for (int i = 0; i < texts.length; i++) {
            config.addDocument ("l", i, new String[] { "text" }, new String[] { texts[i] });
        }
        // Texts 0, 1 and 3 contain red and text 2 does not, hence three hits in each collection.
        Query query = new PhasedQueryParser (config, config.getAnalyzer())
            .parse (new QueryDescriptor ("red", "l", false));
        IndexSearcher searcher = new IndexSearcher (config.getDirectory ("l"));

        HitCollection hits = new HitsHitCollection (searcher.search (query));
        BasicHitCollector collector = new BasicHitCollector();
        searcher.search (query, null, collector);
        IntList docIds = collector.getDocIdsByScore();
        // Both ListHitCollections load documents for the same id list, so each must match Hits
        // position by position.
        HitCollection bySearcher = ListHitCollection.makeHitCollection (docIds, searcher);
        HitCollection byReader = ListHitCollection.makeHitCollection
            (docIds, IndexReader.open (config.getDirectory ("l")));

        assertEquals (3, hits.size());
        assertEquals (3, bySearcher.size());
        assertEquals (3, byReader.size());
        for (int i = 0; i < hits.size(); i++) {
            String id = hits.getDocument (i).get ("id");
            assertEquals (id, bySearcher.getDocument (i).get ("id"));
            assertEquals (id, byReader.getDocument (i).get ("id"));
        }
        // by score, not by doc id
        assertEquals ("1", hits.getDocument (0).get ("id"));
        assertEquals ("0", hits.getDocument (2).get ("id"));
    }

    public void testEqualScoresKeepTheOrderOfTheDocIds() {
        BasicHitCollector collector = new BasicHitCollector();
        // The ids arrive out of order. Expected: 2 with score 3, then 4 with score 2, then the
        // three at 1.0 as 1, 5, 7, by id, although they were collected as 5, 7, 1.
        collector.collect (5, 1.0f);
        collector.collect (2, 3.0f);
        collector.collect (7, 1.0f);
        collector.collect (1, 1.0f);
        collector.collect (4, 2.0f);
        IntList docIds = collector.getDocIdsByScore();
        int[] expected = { 2, 4, 1, 5, 7 };
        assertEquals (expected.length, docIds.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals (expected[i], docIds.get (i));
        }
    }
}
