/*
 * Turns an AdvancedQueryDescriptor into a BooleanQuery. The descriptor's search target picks the
 * fields to search, and its search type picks which inherited builder fills the root with clauses.
 * parse rejects any other descriptor class and logs the inputs and the result at debug level.
 */
package com.elmerel.search2.lucene.core.parser;

import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.AdvancedQueryDescriptor;
import com.elmerel.search2.lucene.core.SearchConfigurator;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;

public class AdvancedQueryParser extends BaseQueryParser
  {
    public AdvancedQueryParser(SearchConfigurator config, Analyzer analyzer)
      {
        super(config, analyzer);
      }

    public Query parse(QueryDescriptor qd)
      {
        if (!(qd instanceof AdvancedQueryDescriptor))
          { throw new IllegalArgumentException("AdvancedQueryParser accepts only AdvancedQueryDescriptor");
          }

        AdvancedQueryDescriptor aqd = (AdvancedQueryDescriptor)qd;
        BooleanQuery            root = new BooleanQuery();

        parseQuery(aqd, root);
        // An empty root, for example from a search type that matches none of the three handled
        // constants, is returned as null.
        root = (root.getClauses().length > 0) ? root : null;

        if (_LOG.isDebugEnabled()) {
          _LOG.debug("Query String: " + aqd.getQuery());
          _LOG.debug("Library: " + aqd.getLibrary());
          _LOG.debug("Search Type: " + aqd.getSearchType());
          _LOG.debug("Search Target: " + aqd.getSearchTarget());
          _LOG.debug("Returning Query: " + root);
        }

        return root;
      }

    protected void parseQuery(AdvancedQueryDescriptor qd, BooleanQuery root)
      {
        int     type = qd.getSearchType();
        int     target = qd.getSearchTarget();

        // Stays null when the target is neither the title field nor all fields, and that null is
        // passed on to the builder.
        Set     fields = null;

        if (AdvancedQueryDescriptor.SEARCH_TARGET_TITLE_FIELD == target) {
          // A title search uses only the advanced title field configured for the query's library.
          SearchableField titleField = getConfigurator().getAdvancedTitleField(qd.getLibrary());
          fields = new HashSet(1);
          fields.add(titleField);
        } else if (AdvancedQueryDescriptor.SEARCH_TARGET_ALL_FIELDS == target) {
          fields =  getConfigurator().getSearchableFields(qd.getLibrary());
        }

        // Exactly one builder runs, chosen by the type constant; an unmatched type adds no clause
        // to root.
        if (AdvancedQueryDescriptor.SEARCH_TYPE_ANY_TERM == type)
          { buildAnyTermQuery(qd.getQuery(), fields, root);
          } else if (AdvancedQueryDescriptor.SEARCH_TYPE_ALL_TERMS == type)
          { buildAllTermsQuery(qd.getQuery(), fields, root);
          } else if (AdvancedQueryDescriptor.SEARCH_TYPE_PHRASE == type)
          { buildPhraseQuery(qd.getQuery(), fields, root);
          }
      }

    private static final Category _LOG = Category.getInstance(AdvancedQueryParser.class);
	}
