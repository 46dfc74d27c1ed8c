/*
 * Walks the search rules configured for the descriptor's library in iteration order and adds one
 * optional clause for each rule to a single root BooleanQuery, so a document scores from whichever
 * rules it satisfies. Each helper analyzes the query under the rule's field name and adds nothing
 * when analysis yields no terms.
 */
package com.elmerel.search2.lucene.core.parser;

import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.SearchConfigurator;
import com.elmerel.search2.lucene.core.SearchRule;

import java.util.Iterator;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.FuzzyQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;

/**
 * Builds a query from the library's configured search rules, adding a phrase, all-terms or any-term clause on each rule's field.
 */
public class PhasedQueryParser extends BaseQueryParser {
  public PhasedQueryParser(SearchConfigurator config, Analyzer analyzer) {
    super(config, analyzer);
  }

  /**
   * The phrase takes the rule's slop; boost and slop are set before the empty check, but the query
   * is dropped when there are no terms.
   */
  private void addPhrase(String query, String field, float boost, int slop, BooleanQuery root) {
    String[] terms = getQueryTerms(query, field, getAnalyzer());
    PhraseQuery pq = new PhraseQuery();
    for (int i = 0; i < terms.length; i++) {
      pq.add(new Term(field, terms[i]));
    }
    pq.setBoost(boost);
    pq.setSlop(slop);

    if (terms.length > 0) {
      root.add(pq, false, false);
    }
  }

  /**
   * Requires every term inside its own BooleanQuery, so this clause matches only documents holding
   * all terms in the field; the rule's boost applies to the group as a whole.
   */
  private void addAllTerms(String query, String field, float boost, BooleanQuery root) {
    String[] terms = getQueryTerms(query, field, getAnalyzer());

    BooleanQuery bq = new BooleanQuery();
    for (int i = 0; i < terms.length; i++) {
      TermQuery tq = new TermQuery(new Term(field, terms[i]));
      bq.add(tq, true, false);
    }
    bq.setBoost(boost);

    if (terms.length > 0) {
      root.add(bq, false, false);
    }
  }

  /**
   * Terms are optional within the group and become FuzzyQuery instances when the descriptor
   * requests fuzzy matching.
   */
  private void addAnyTerm(String query, String field, float boost, boolean fuzzy, BooleanQuery root) {
    String[] terms = getQueryTerms(query, field, getAnalyzer());

    BooleanQuery bq = new BooleanQuery();
    for (int i = 0; i < terms.length; i++) {
      Query q = null;
      if (fuzzy) {
        q = new FuzzyQuery(new Term(field, terms[i]));
      }
      else {
        q = new TermQuery(new Term(field, terms[i]));
      }
      bq.add(q, false, false);
    }
    bq.setBoost(boost);

    if (terms.length > 0) {
      root.add(bq, false, false);
    }
  }

  /**
   * Rules of any other type are skipped; the root is returned even with no clauses, so the result
   * is never null.
   */
  public Query parse(QueryDescriptor qd) {
    String query = qd.getQuery();
    BooleanQuery root = new BooleanQuery();

    Iterator iter = getConfigurator().getSearchRules(qd.getLibrary());
    while (iter.hasNext()) {
      SearchRule rule = (SearchRule) iter.next();

      // currently we only support these query types (phrase,and & or)
      if (rule.isPhraseType()) {
        addPhrase(query, rule.getField(), rule.getBoost(), rule.getSlop(), root);
      }
      else if (rule.isAllType()) {
        addAllTerms(query, rule.getField(), rule.getBoost(), root);
      }
      else if (rule.isAnyType()) {
        addAnyTerm(query, rule.getField(), rule.getBoost(), qd.isFuzzyQuery(), root);
      }
    }

    return root;
  }
}
