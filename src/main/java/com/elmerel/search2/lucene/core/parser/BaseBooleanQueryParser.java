/*
 * Parses a query string with + and - modifiers, AND, OR and NOT words, quoted phrases and
 * parenthesised groups into nested BooleanQuery clauses. parseQuery walks one StringTokenizer and
 * keeps required and prohibited flags that apply to the next clause; phrases and groups consume
 * tokens from the same tokenizer, and groups recurse into parseQuery with a fresh BooleanQuery.
 * Each term or phrase becomes a Query through the subclass's buildQuery, and OR or AND can rewrite
 * the clause added just before them.
 */
package com.elmerel.search2.lucene.core.parser;

import com.elmerel.search2.core.QueryDescriptor;

import java.util.StringTokenizer;

import org.apache.log4j.Category;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;

public abstract class BaseBooleanQueryParser implements QueryParser
  {
    public void setImpliedAnd(boolean impliedAnd) { _impliedAnd = impliedAnd; }
    public boolean isImpliedAnd() { return _impliedAnd; }

    public Query parse(QueryDescriptor qd)
      {
        if (_LOG.isDebugEnabled()) {
          _LOG.debug("parsing query: " + qd.getQuery());
          _LOG.debug("qd.fuzzy AND: " + qd.isFuzzyQuery());
        }
        BooleanQuery root = new BooleanQuery();

        parseQuery(qd, root);
        return (root.getClauses().length > 0) ? root : null;
      }

    /**
     * Stops at the first token showing boolean syntax, e.g. "cats -dogs" is boolean because
     * "-dogs" starts with the prohibited modifier; a parenthesis alone does not count, and the
     * word tests are case-sensitive, so "and" is a plain term.
     */
    public boolean isBooleanQuery(QueryDescriptor qd)
      {
        boolean isBoolean = false;
        // Passing true makes each delimiter come back as its own token, so quotes and parentheses
        // can be matched exactly.
        StringTokenizer tokenizer = new StringTokenizer(qd.getQuery(), _DELIMITERS, true);
        String token;

        while (! isBoolean && tokenizer.hasMoreTokens())
          { token = tokenizer.nextToken();

            isBoolean = token.startsWith(_PROHIBITED_MODIFIER) ||
                        token.startsWith(_REQUIRED_MODIFIER) ||
                        token.equals(_NOT_BOOLEAN_TOKEN) ||
                        token.equals(_OR_BOOLEAN_TOKEN) ||
                        token.equals(_AND_BOOLEAN_TOKEN) ||
                        token.equals(_PHRASE_DELIMITER);
          }

        return isBoolean;
      }

    protected void parseQuery(QueryDescriptor qd, BooleanQuery parent)
      {
        StringTokenizer tokenizer = new StringTokenizer(qd.getQuery(), _DELIMITERS, true);
        BooleanQuery subquery = null;
        // The first clause takes the descriptor's implicit-AND flag, while the flag after a plain
        // term comes from this parser's own setting.
        boolean required = qd.isImplictAnd();
        boolean prohibited = false;

        while (tokenizer.hasMoreTokens())
          { String token = tokenizer.nextToken();
            // With delimiters returned, each whitespace character arrives as a single-character
            // token and is skipped here.
            if (_WHITESPACE_DELIMITERS.indexOf(token) != -1) {
              continue;
            }

            if (token.equals(_PHRASE_DELIMITER)) {
              // A pending OR NOT subquery receives the phrase; the flags then return to the
              // descriptor's default.
              handlePhrase(tokenizer, qd, (subquery == null) ? parent:subquery, required, prohibited);
              subquery = null;
              required = qd.isImplictAnd();
              prohibited = false;
              continue;
            } else if (token.equals(_EXPRESSION_DELIMITER_LEFT))
              { handleExpression(tokenizer, qd, (subquery == null) ? parent:subquery, required, prohibited);
                subquery = null;
                required = qd.isImplictAnd();
                prohibited = false;
                continue;
              } else if (token.equals(_NOT_BOOLEAN_TOKEN)) {
                // an optional NOT gets its own optional subquery so the prohibition stays local
                if (isImpliedAnd() && ! required) {
                  if (_LOG.isDebugEnabled()) { _LOG.debug("building OR NOT subquery"); }
                  subquery = new BooleanQuery();
                  parent.add(subquery, false, false);
                }

                // NOT adds no clause itself; it marks the next term, phrase or group as
                // prohibited.
                required = false;
                prohibited = true;
                continue;
              } else if (token.equals(_OR_BOOLEAN_TOKEN)) {
                // OR matters only under implied AND: "a OR b" first adds a as required, then OR
                // makes a optional through adjustPreviousClause and leaves b optional.
                if (isImpliedAnd()) {
                  required = false;
                  prohibited = false;

                  adjustPreviousClause(parent, required);
                }
                continue;
              } else if (token.equals(_AND_BOOLEAN_TOKEN)) {
                  // AND matters only when implied AND is off, where it makes both the previous
                  // clause and the next one required.
                  if (! isImpliedAnd()) {
                    required = true;
                    prohibited = false;

                    adjustPreviousClause(parent, required);
                  }
                  continue;
                } else if (token.startsWith(_REQUIRED_MODIFIER))
                  { required = true;
                    prohibited = false;
                    // A bare "+" leaves an empty token, so no clause is added but the required
                    // flag carries to the next term, e.g. "+ cats" makes cats required.
                    token = token.substring(1, token.length());
                  } else if (token.startsWith(_PROHIBITED_MODIFIER))
                    { if (isImpliedAnd() && ! required) {
                        if (_LOG.isDebugEnabled()) { _LOG.debug("building OR NOT subquery"); }
                        subquery = new BooleanQuery();
                        parent.add(subquery, false, false);
                      }

                      required = false;
                      prohibited = true;
                      token = token.substring(1, token.length());
                    }

            if (token.length() > 0) {
              handleTerm(token, qd, (subquery == null) ? parent:subquery, required, prohibited);
              // Clearing subquery means only the one clause right after NOT or - goes into the OR
              // NOT subquery.
              subquery = null;
              required = isImpliedAnd();
              prohibited = false;
            }
          }
      }

    /**
     * Builds the single term with the same library and fuzzy flag; a null result from buildQuery
     * adds nothing.
     */
    protected void handleTerm(String   term, QueryDescriptor qd, BooleanQuery  parent, boolean required, boolean prohibited)
      {
        Query subquery = buildQuery(new QueryDescriptor(term, qd.getLibrary(), qd.isFuzzyQuery()));

        if (null != subquery) {
          parent.add(subquery, required, prohibited);
        }

        if (_LOG.isDebugEnabled()) {
          _LOG.debug("building subquery: " + term);
          _LOG.debug("subquery required: " + required);
          _LOG.debug("subquery prohibited: " + prohibited);
        }

      }

    /**
     * Collects raw tokens, whitespace included, up to the closing quote, so operators inside are
     * not interpreted; tokens big, space, cat and a quote after the opening quote give "\"big
     * cat\"".
     */
    protected void handlePhrase(StringTokenizer tokenizer, QueryDescriptor qd, BooleanQuery  parent, boolean required, boolean prohibited)
      {
        boolean  balanced = false;
        String   token;
        String   phrase = _PHRASE_DELIMITER;

        while (! balanced && tokenizer.hasMoreTokens())
          { token = tokenizer.nextToken();
            if (token.equals(_PHRASE_DELIMITER)) {
              balanced = true;
            }

            phrase += token;
          }

        // close an unterminated phrase
        if (!balanced) {
          phrase += _PHRASE_DELIMITER;
        }

        if (_LOG.isDebugEnabled()) {
          _LOG.debug("building subquery: " + phrase);
          _LOG.debug("subquery required: " + required);
          _LOG.debug("subquery prohibited: " + prohibited);
        }

        Query subquery = buildQuery(new QueryDescriptor(phrase, qd.getLibrary(), qd.isFuzzyQuery()));

        if (null != subquery) {
          parent.add(subquery, required, prohibited);
        }
      }

    /**
     * Gathers tokens up to the matching ')' by counting nesting; for "(a (b) c)" the inner pair is
     * kept and the outer ')' dropped, giving "a (b) c". Unbalanced input runs to the end of the
     * tokenizer.
     */
    protected void handleExpression(StringTokenizer tokenizer, QueryDescriptor qd, BooleanQuery  parent, boolean required, boolean prohibited)
      {
        String subexpression;
        int    balance = 1;

        subexpression = "";

        while (balance > 0 && tokenizer.hasMoreTokens())
          { String token = tokenizer.nextToken();
            if (token.equals(_EXPRESSION_DELIMITER_RIGHT)) {
              if (--balance > 0) {
                subexpression += token;
              }
            } else if (token.equals(_EXPRESSION_DELIMITER_LEFT))
              { balance++;
                subexpression += token;
              } else
              { subexpression += token;
              }
          }

        BooleanQuery subquery = new BooleanQuery();

        // The group clause is added before its contents are parsed, so it stays in parent even if
        // the group yields no clauses.
        parent.add(subquery, required, prohibited);

        if (_LOG.isDebugEnabled()) {
          _LOG.debug("handling subexpression: " + subexpression);
          _LOG.debug("subexpression required: " + required);
          _LOG.debug("subexpression prohibited: " + prohibited);
        }

        parseQuery(new QueryDescriptor(subexpression, qd.getLibrary(), qd.isFuzzyQuery()), subquery);
      }

    protected void adjustPreviousClause(BooleanQuery parent, boolean and)
      {
        BooleanClause[] clauses = parent.getClauses();
        // An empty parent has no previous clause, and nothing changes.
        int index = clauses.length - 1;
        if (index >= 0) {
          if (and) {
            // Under AND a prohibited previous clause is left as it is.
            if (! clauses[index].prohibited) {
              clauses[index].required = true;
            }
          } else if (clauses[index].prohibited) {
              // wrap a prohibited clause so it becomes an optional NOT subquery
              BooleanQuery    subquery = new BooleanQuery();

              subquery.add(clauses[index].query, false, true);
              clauses[index].query = subquery;
              // The outer clause is now optional and the wrapped inner clause carries the
              // prohibition.
              clauses[index].prohibited = false;
            } else {
              clauses[index].required = false;
            }

          if (_LOG.isDebugEnabled()) {
            _LOG.debug("adjusted previous clause");
            _LOG.debug("previous clause required: " + clauses[index].required);
            _LOG.debug("previous clause prohibited: " + clauses[index].prohibited);
            if (clauses[index].query instanceof BooleanQuery
                && ((BooleanQuery)clauses[index].query).getClauses().length > 0) {
              BooleanClause subclause = ((BooleanQuery)clauses[index].query).getClauses()[0];
              _LOG.debug("previous clause's subclause");
              _LOG.debug("subclause required: " + subclause.required);
              _LOG.debug("subclause prohibited: " + subclause.prohibited);
            }
          }
        }
      }

    /**
     * Subclasses return the query for one term or quoted phrase, or null when it yields nothing to
     * search.
     */
    protected abstract Query buildQuery(QueryDescriptor qd);

    protected static final String _PHRASE_DELIMITER = "\"";
    protected static final String _EXPRESSION_DELIMITER_LEFT = "(";
    protected static final String _EXPRESSION_DELIMITER_RIGHT = ")";
    protected static final String _STRUCTURE_DELIMITERS = _PHRASE_DELIMITER + _EXPRESSION_DELIMITER_LEFT + _EXPRESSION_DELIMITER_RIGHT;
    protected static final String _WHITESPACE_DELIMITERS = "\r\n\t ";
    /**
     * Plus and minus are not delimiters, so modifiers stay attached to the word they precede.
     */
    protected static final String _DELIMITERS = _WHITESPACE_DELIMITERS + _STRUCTURE_DELIMITERS;
    protected static final String _AND_BOOLEAN_TOKEN = "AND";
    protected static final String _NOT_BOOLEAN_TOKEN = "NOT";
    protected static final String _OR_BOOLEAN_TOKEN = "OR";
    protected static final String _REQUIRED_MODIFIER = "+";
    protected static final String _PROHIBITED_MODIFIER = "-";

    private static final Category _LOG = Category.getInstance(BaseBooleanQueryParser.class);

    /**
     * Implied AND is on unless setImpliedAnd(false) is called.
     */
    private boolean _impliedAnd = true;
  }
