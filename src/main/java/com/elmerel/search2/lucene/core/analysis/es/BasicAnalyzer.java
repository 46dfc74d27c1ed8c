/*
 * Builds the token stream for analysed text: the reader is split into letter, digit and apostrophe
 * tokens, then lowercased, stripped of stop words, stemmed, cleared of apostrophes and finally
 * remapped character by character through a shared character filter; that filter is loaded only by
 * instance(), which also creates the one shared analyzer.
 */
package com.elmerel.search2.lucene.core.analysis.es;

import com.elmerel.io.CharacterFilter;
import com.elmerel.io.CharacterFilterFactory;
import com.elmerel.io.SimpleRange;
import com.elmerel.search2.lucene.core.analysis.ApostropheEatingFunction;
import com.elmerel.search2.lucene.core.analysis.CharacterMappingFunction;
import com.elmerel.search2.lucene.core.analysis.LetterDigitApostropheTokenizer;
import com.elmerel.search2.lucene.core.analysis.TextFilter;

import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.StopFilter;
import org.apache.lucene.analysis.TokenStream;

public class BasicAnalyzer extends Analyzer
  {
    public TokenStream tokenStream(String fieldName, Reader reader)
      {
        TokenStream result = new LetterDigitApostropheTokenizer(reader);
        result = new LowerCaseFilter(result);
        result = new StopFilter(result, StopWord.ARRAY);
        result = new SpanishStemmingFilter(result);
        result = new TextFilter(result, ApostropheEatingFunction.instance());
        // Character mapping runs after stemming and apostrophe removal, so the stemmer sees the
        // unmapped text.
        result = new TextFilter(result, new CharacterMappingFunction(_filter));

        return result;
      }

    public static Analyzer instance() throws IOException
      {
        if (null == _instance) {
          // If loading the filter throws IOException, both fields stay null and the next call
          // tries again.
          _filter = CharacterFilterFactory.getInstance().getCharacterFilter("com.elmerel.search2.hispanica.IndexCharMap", SimpleRange.ASCII_RANGE);
          _instance = new BasicAnalyzer();
        }
        return _instance;
      }

    private static Analyzer         _instance = null;
    private static CharacterFilter  _filter = null;
  }
