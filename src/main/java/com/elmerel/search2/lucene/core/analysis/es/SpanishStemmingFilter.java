/*
 * Stems Spanish text from a Lucene token stream, handing itself to the base filter as the string
 * function, which runs each text through a single Snowball Spanish stemmer.
 */
package com.elmerel.search2.lucene.core.analysis.es;

import com.elmerel.search2.lucene.core.analysis.TextFilter;
import com.elmerel.search2.lucene.core.analysis.UnaryStringFunction;
import com.elmerel.search2.lucene.core.analysis.es.snowball.SpanishStemmer;

import org.apache.lucene.analysis.TokenStream;

public class SpanishStemmingFilter extends TextFilter implements UnaryStringFunction
  {
    public SpanishStemmingFilter(TokenStream source)
      {
        super(source);
        setFunction(this);
      }

    public String evaluate(String text)
      {_stemmer.setCurrent(text);
       _stemmer.stem();
       return _stemmer.getCurrent();
      }

    private SpanishStemmer _stemmer = new SpanishStemmer();
  }
