/*
 * Contract for turning a query descriptor into a Lucene query.
 */
package com.elmerel.search2.lucene.core.parser;

import com.elmerel.search2.core.QueryDescriptor;

import org.apache.lucene.search.Query;

public interface QueryParser {
  public Query parse(QueryDescriptor qd);
}
