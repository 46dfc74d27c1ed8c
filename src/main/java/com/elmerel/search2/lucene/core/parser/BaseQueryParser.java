/*
 * Turns raw query text into Lucene clauses that subclasses attach to a root BooleanQuery supplied
 * by the caller. The configurator and analyzer set by the constructor are the shared state. Each
 * build helper runs the text through getQueryTerms, then spreads the resulting terms over a set of
 * SearchableField entries, applying each field's boost, and its slop for phrases. Subclasses
 * implement parse and choose which helpers to call.
 */
package com.elmerel.search2.lucene.core.parser;

import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.SearchConfigurator;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;

public abstract class BaseQueryParser implements QueryParser {
  public BaseQueryParser(SearchConfigurator config, Analyzer analyzer) {
    setConfigurator(config);
    setAnalyzer(analyzer);
  }

  public void setConfigurator(SearchConfigurator config) {
    _config = config;
  }

  public SearchConfigurator getConfigurator() {
    return _config;
  }

  public void setAnalyzer(Analyzer analyzer) {
    _analyzer = analyzer;
  }

  public Analyzer getAnalyzer() {
    return _analyzer;
  }

  public abstract Query parse(QueryDescriptor qd);

  /**
   * Adds one optional TermQuery for each analyzed term in each field, so a document matches if any
   * term hits any field; the text is analyzed separately under each field name.
   */
  protected void buildAnyTermQuery(String query, Set searchableFields, BooleanQuery root) {
    Iterator fields = searchableFields.iterator();
    while (fields.hasNext()) {
      SearchableField field = (SearchableField) fields.next();

      String[] terms = getQueryTerms(query, field.name, getAnalyzer());
      for (int i = 0; i < terms.length; i++) {
        TermQuery tq = new TermQuery(new Term(field.name, terms[i]));
        tq.setBoost(field.boost);
        root.add(tq, false, false);
      }
    }
  }

  /**
   * Analyzes the text once under the empty field name, then requires each term to match in at
   * least one field: for "red car" over title and body, root gets required (title:red OR body:red)
   * and required (title:car OR body:car).
   */
  protected void buildAllTermsQuery(String query, Set searchableFields, BooleanQuery root) {
    String[] terms = getQueryTerms(query, "", getAnalyzer());
    for (int i = 0; i < terms.length; i++) {
      BooleanQuery bq = new BooleanQuery();
      Iterator fields = searchableFields.iterator();
      while (fields.hasNext()) {
        SearchableField field = (SearchableField) fields.next();
        TermQuery tq = new TermQuery(new Term(field.name, terms[i]));
        tq.setBoost(field.boost);
        bq.add(tq, false, false);
      }
      root.add(bq, true, false);
    }
  }

  /**
   * Adds one optional phrase per field, so a match needs the whole phrase, within that field's
   * slop, in at least one field.
   */
  protected void buildPhraseQuery(String query, Set searchableFields, BooleanQuery root) {
    Iterator fields = searchableFields.iterator();
    while (fields.hasNext()) {
      SearchableField field = (SearchableField) fields.next();

      String[] terms = getQueryTerms(query, field.name, getAnalyzer());
      PhraseQuery pq = new PhraseQuery();
      for (int i = 0; i < terms.length; i++) {
        pq.add(new Term(field.name, terms[i]));
      }
      pq.setBoost(field.boost);
      pq.setSlop(field.slop);
      root.add(pq, false, false);
    }
  }

  /**
   * Returns the analyzer's tokens in stream order. An IOException is logged and the tokens read
   * before it are returned, and text that yields no tokens gives an empty array.
   */
  protected String[] getQueryTerms(String query, String field, Analyzer analyzer) {
    List terms = new ArrayList();
    try {
      TokenStream tokens = analyzer.tokenStream(field, new StringReader(query));
      Token token = tokens.next();
      while (token != null) {
        terms.add(token.termText());
        token = tokens.next();
      }
    }
    catch (IOException x) {
      _LOG.error("exception analyzing query: " + query, x);
    }

    return (String[]) terms.toArray(new String[0]);
  }

  private SearchConfigurator _config = null;
  private Analyzer _analyzer = null;
  private static final Category _LOG = Category.getInstance(BaseQueryParser.class);
}
