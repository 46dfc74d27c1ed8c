/*
 * Builds one query for each searchable field configured for the descriptor's library and ORs them
 * together under a root BooleanQuery. For each field the text loses any surrounding quotes and is
 * analyzed under that field's name, and the result picks the clause: an AND of fuzzy terms when
 * the descriptor asks for fuzzy matching, a TermQuery for one term, otherwise a PhraseQuery using
 * the field's slop. The class keeps its own configurator and analyzer, set in the constructor
 * after the superclass has received the configurator.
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
import org.apache.lucene.search.FuzzyQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;

public class BooleanQueryParser extends BaseMultifieldQueryParser {
  public BooleanQueryParser(SearchConfigurator config, Analyzer analyzer) {
    super(config);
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

  public Query parse(QueryDescriptor qd) {
    return super.parse(qd);
  }

  /**
   * Every field clause is added as optional, since required and prohibited stay false. Returns
   * null rather than an empty query when no field produced a clause, which includes a library with
   * no fields.
   */
  protected Query buildQuery(QueryDescriptor qd) {
    boolean required = false;
    boolean prohibited = false;

    BooleanQuery root = new BooleanQuery();
    Set fieldset = getSearchableFields(qd.getLibrary());
    if (fieldset.size() > 0) {
      Iterator fields = fieldset.iterator();
      while (fields.hasNext()) {
        SearchableField field = (SearchableField) fields.next();

        if (_LOG.isDebugEnabled()) {
          _LOG.debug("building query for field: " + field.name);
        }

        Query q = buildQuery(qd, field);
        if (q != null) {
          root.add(q, required, prohibited);
        }
      }
    }
    else {
      _LOG.warn("no searchable fields registered for library: "+qd.getLibrary());
    }

    return (root.getClauses().length > 0) ? root : null;
  }

  protected Query buildQuery(QueryDescriptor qd, SearchableField field) {
    Query q = null;

    // strip quotes from a phrase
    String query = qd.getQuery();
    // The length check stops a lone quote character, which both starts and ends with a quote, from
    // being cut to an empty string; "\"red car\"" becomes "red car".
    if (query.startsWith("\"") && query.endsWith("\"") && query.length() > 1) {
      query = query.substring(1, query.length()-1);
    }
    String[] terms = getQueryTerms(query, qd.getLibrary(), field);
    if (_LOG.isDebugEnabled()) {
      _LOG.debug("query term count: " + terms.length);
    }

    if (qd.isFuzzyQuery() && terms.length > 0) {
      q = new BooleanQuery();

      for (int i = 0; i < terms.length; i++) {
        FuzzyQuery fuzzQ = new FuzzyQuery(new Term(field.name, terms[i]));
        ((BooleanQuery) q).add(fuzzQ, true, false);

        if (_LOG.isDebugEnabled()) {
          _LOG.debug("query term: " + terms[i]);
        }
      }
    }
    else if (terms.length == 1) {
      q = new TermQuery(new Term(field.name, terms[0]));

      if (_LOG.isDebugEnabled()) {
        _LOG.debug("query term: " + terms[0]);
      }
    }
    else if (terms.length > 1) {
      q = new PhraseQuery();
      ((PhraseQuery) q).setSlop(field.slop);

      for (int i = 0; i < terms.length; i++) {
        ((PhraseQuery) q).add(new Term(field.name, terms[i]));

        if (_LOG.isDebugEnabled()) {
          _LOG.debug("query term: " + terms[i]);
        }
      }
    }

    // Zero analyzed terms leave q null, and the caller skips null clauses.
    if (q != null) {
      q.setBoost(field.boost);
    }

    return q;
  }

  protected Set getSearchableFields(String library) {
    return _config.getSearchableFields(library);
  }

  protected String[] getQueryTerms(String query, String library, SearchableField field) {
    List terms = new ArrayList();
    try {
      TokenStream tokens = getAnalyzer(library).tokenStream(field.name, new StringReader(query));
      Token token = tokens.next();
      while (token != null) {
        terms.add(token.termText());
        token = tokens.next();
      }
    }
    catch (IOException x) {
      _LOG.warn("exception analyzing query: " + query, x);
    }

    return (String[]) terms.toArray(new String[0]);
  }

  /**
   * Ignores the library argument and returns the analyzer given to setAnalyzer; the declared
   * IOException is caught and logged by getQueryTerms.
   */
  protected Analyzer getAnalyzer(String library) throws IOException {
    return _analyzer;
  }

  private SearchConfigurator _config = null;
  private Analyzer _analyzer = null;

  private static final Category _LOG = Category.getInstance(BooleanQueryParser.class);
}
