/*
 * Runs the Lucene search factory end to end on a MockSearchConfigurator index of four books with
 * ids 0 to 3. setUp gives the library "books" its id, title and body fields and three keyword
 * rules: title phrase, all title terms and any body term. Each test then runs queries through
 * TestSearchContentFactory, mostly through its ids helper, and checks which ids come back and
 * sometimes their order.
 */
package com.elmerel.search2.lucene.core;

import com.elmerel.search2.core.HitList;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.analysis.en.BasicAnalyzer;
import com.elmerel.search2.lucene.core.parser.SearchableField;
import com.elmerel.search2.lucene.core.search.SearcherFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

import org.apache.commons.pool.impl.StackKeyedObjectPool;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Searcher;

public class BaseLuceneSearchContentFactoryTest extends TestCase {

    public BaseLuceneSearchContentFactoryTest (String name) {
        super (name);
    }

    protected void setUp() throws Exception {
        BasicAnalyzer analyzer = new BasicAnalyzer();
        _config = new MockSearchConfigurator();
        _config.setAnalyzer (analyzer);
        _config.setIdField (BOOKS, new SearchableField ("id"));
        _config.addSearchableField (BOOKS, new SearchableField ("title", 2.0f, 0));
        _config.addSearchableField (BOOKS, new SearchableField ("body", 1.0f, 0));
        _config.setAdvancedTitleField (BOOKS, new SearchableField ("title", 2.0f, 0));
        // A book needs only one rule to match. "Magic Kingdom" is found by "magic" through the
        // all-terms title rule alone, and "Kingdom of Fear" through the body rule alone.
        _config.setSearchRules (BOOKS, SearchRule.parseSearchRules
                                ("title,phrase,4.0,0; title,all,2.0,0; body,any,1.0,0"));
        String[] fields = { "title", "body" };
        _config.addDocument (BOOKS, 0, fields, new String[] { "The Colour of Magic", "wizards and a luggage with legs" });
        _config.addDocument (BOOKS, 1, fields, new String[] { "Magic Kingdom", "a park of rides" });
        _config.addDocument (BOOKS, 2, fields, new String[] { "Kingdom of Fear", "colour and fear and magic" });
        _config.addDocument (BOOKS, 3, fields, new String[] { "Red Planet", "rockets to mars" });
        _factory = new TestSearchContentFactory (_config, analyzer);
    }

    /**
     * This is a plain keyword search: not fuzzy, offset 0 and no limit.
     */
    private List search (String query) throws Exception {
        return _factory.ids (new QueryDescriptor (query, BOOKS, false));
    }

    private static List list (String ids) {
        // An empty string must give the empty list, because "".split(" ") yields one empty element
        // rather than none.
        return (ids.length() == 0) ? Collections.EMPTY_LIST : Arrays.asList (ids.split (" "));
    }

    public void testKeywordSearchGoesThroughTheSearchRules() throws Exception {
        HitList hits = _factory.getHitListForQuery (new QueryDescriptor ("colours magic", BOOKS, false));
        // Book 1 is missing because its title lacks "colour", so both title rules fail, and its
        // body holds neither term.
        assertEquals (2, hits.getTotal());
        // the title phrase outscores the body's terms; "Magic Kingdom" has only one term in its title
        assertEquals (list ("0 2"), _factory.ids (hits.getQueryDescriptor()));
    }

    public void testWindowByOffsetAndLimit() throws Exception {
        QueryDescriptor all = new QueryDescriptor ("magic", BOOKS, false);
        List ids = _factory.ids (all);
        // Books 0 and 1 match "magic" in their titles, and book 2 matches it in its body.
        assertEquals (3, ids.size());

        HitList window = _factory.getHitListForQuery (all.shiftQueryDescriptor (1, 1));
        // Offset 1 with limit 1 gives the second of the three ids, while the total still counts
        // all three.
        assertEquals (ids.subList (1, 2), _factory.ids (window.getQueryDescriptor()));
        assertEquals (1, window.getOffset());
        assertEquals (3, window.getTotal());

        // A limit past the end is cut to the two hits that remain. An offset past the end gives no
        // hits but keeps the same total of 3.
        assertEquals (ids.subList (1, 3), _factory.ids (all.shiftQueryDescriptor (1, 10)));
        HitList past = _factory.getHitListForQuery (all.shiftQueryDescriptor (5, 10));
        assertTrue (past.getHits().isEmpty());
        assertEquals (3, past.getTotal());
    }

    public void testQueryOfStopWordsOnlyFindsNothing() throws Exception {
        HitList hits = _factory.getHitListForQuery (new QueryDescriptor ("the of and", BOOKS, false));
        // Every word is a stop word, so nothing is left to search for and the result must be empty
        // rather than an error.
        assertEquals (0, hits.getTotal());
        assertTrue (hits.getHits().isEmpty());
    }

    public void testFuzzyTerms() throws Exception {
        assertEquals (list (""), search ("magik"));
        // only the any-term rule, on the body, makes fuzzy terms
        assertEquals (list ("2"), _factory.ids (new QueryDescriptor ("magik", BOOKS, true)));
        // the boolean parser makes them on every field
        assertEquals (3, _factory.ids (new QueryDescriptor ("+magik", BOOKS, true)).size());
    }

    public void testBooleanSearch() throws Exception {
        // Books 0, 1 and 2 contain magic, and books 1 and 2 have kingdom in their titles, which
        // leaves book 0.
        assertEquals (list ("0"), search ("+magic -kingdom"));
    }

    public void testBooleanOperators() throws Exception {
        assertEquals (list ("1 3"), search ("mars OR rides"));
        // The ids are sorted so that only the set is checked. Book 2 is dropped by NOT fear.
        assertEquals (list ("0 1"), sorted (search ("magic NOT fear")));
        // the optional NOT excludes nothing: rides is enough
        assertEquals (list ("1"), search ("rides OR NOT magic"));
        // Book 1 matches rides but is excluded by the magic in its title.
        assertEquals (list ("3"), search ("(mars OR rides) -magic"));
        // The group is ANDed with fear. Book 0 has colour and magic but not fear.
        assertEquals (list ("2"), search ("fear (colour magic)"));
        // an unterminated phrase is closed at the end of the query
        assertEquals (list ("1"), search ("\"magic kingdom"));
        // Book 3 matches mars, but -red excludes it through its title "Red Planet".
        assertEquals (list ("0"), search ("\"colour of magic\" OR mars -red"));
    }

    private static List sorted (List ids) {
        // This sorts in place, so it must be given the mutable list that ids returns, not one made
        // by list.
        Collections.sort (ids);
        return ids;
    }

    public void testAdvancedSearch() throws Exception {
        // With all terms over all fields, book 0 has both terms in its title and book 2 has them
        // in its body. With the title only, book 0 alone remains.
        assertEquals (list ("0 2"), sorted (advanced ("magic colour", AdvancedQueryDescriptor.SEARCH_TYPE_ALL_TERMS,
                                                      AdvancedQueryDescriptor.SEARCH_TARGET_ALL_FIELDS)));
        assertEquals (list ("0"), advanced ("magic colour", AdvancedQueryDescriptor.SEARCH_TYPE_ALL_TERMS,
                                            AdvancedQueryDescriptor.SEARCH_TARGET_TITLE_FIELD));
    }

    public void testAdvancedAnyTermAndPhrase() throws Exception {
        assertEquals (list ("1 2"), sorted (advanced ("kingdom rockets", AdvancedQueryDescriptor.SEARCH_TYPE_ANY_TERM,
                                                      AdvancedQueryDescriptor.SEARCH_TARGET_TITLE_FIELD)));
        // Book 3 joins only when the body is searched, through rockets.
        assertEquals (list ("1 2 3"), sorted (advanced ("kingdom rockets", AdvancedQueryDescriptor.SEARCH_TYPE_ANY_TERM,
                                                        AdvancedQueryDescriptor.SEARCH_TARGET_ALL_FIELDS)));
        // The phrase is in book 2's body, and no title holds it.
        assertEquals (list ("2"), advanced ("fear and magic", AdvancedQueryDescriptor.SEARCH_TYPE_PHRASE,
                                            AdvancedQueryDescriptor.SEARCH_TARGET_ALL_FIELDS));
        assertEquals (list (""), advanced ("fear and magic", AdvancedQueryDescriptor.SEARCH_TYPE_PHRASE,
                                           AdvancedQueryDescriptor.SEARCH_TARGET_TITLE_FIELD));
    }

    private List advanced (String query, byte type, short target) throws Exception {
        return _factory.ids (new AdvancedQueryDescriptor (query, BOOKS, type, target));
    }

    public void testMockKeepsAnIndexPerLibrary() throws Exception {
        _config.setIdField ("films", new SearchableField ("id"));
        _config.addSearchableField ("films", new SearchableField ("title"));
        _config.setSearchRules ("films", SearchRule.parseSearchRules ("title,any,1.0,0"));
        Document doc = new Document();
        doc.add (new Field ("id", "9", true, false, false));
        doc.add (new Field ("title", "Magic Mike", false, true, true));
        _config.addDocument ("films", doc);

        // The films index yields only document 9, while books still gives three hits for magic, so
        // each library keeps its own index.
        assertEquals (list ("9"), _factory.ids (new QueryDescriptor ("magic", "films", false)));
        assertEquals (3, search ("magic").size());
    }

    public void testClearingThePoolClosesItsSearchers() throws Exception {
        final List closed = new ArrayList();
        // This pool's searchers record their own close, so the test can see what clear() does to
        // them.
        _factory.setSearcherPool (new StackKeyedObjectPool (new SearcherFactory (_config) {
            public Searcher makeSearcher (String library) throws IOException {
                return new IndexSearcher (_config.getDirectory (library)) {
                    public void close() throws IOException {
                        closed.add (this);
                        super.close();
                    }
                };
            }
        }));
        // The search borrows one searcher and hands it back, so clearing the pool must close
        // exactly that one.
        search ("magic");
        _factory.getSearcherPool().clear();
        assertEquals (1, closed.size());
    }

    private static final String BOOKS = "books";

    private MockSearchConfigurator _config;
    private TestSearchContentFactory _factory;
}
