/*
 * Turns field text into a Lucene token stream: the whole reader is read into a string, stripped of
 * numeric commas and sometimes of apostrophes, then tokenized and passed through a fixed chain of
 * filters. The default character filter, unstemmed words, idioms and stop words are loaded once by
 * name when the class initializes and are shared by every instance until a setter replaces them.
 * Each tokenStream call reads the fields at that moment, so a setter affects only streams built
 * afterward. Stop word filtering is skipped for fields listed in the no-stopword collection.
 */
package com.elmerel.search2.lucene.core.analysis.en;

import com.elmerel.bloom.Bloom;
import com.elmerel.io.CharacterFilter;
import com.elmerel.io.CharacterFilterFactory;
import com.elmerel.io.SimpleRange;
import com.elmerel.search2.lucene.core.analysis.ApostropheEatingFunction;
import com.elmerel.search2.lucene.core.analysis.CharacterMappingFunction;
import com.elmerel.search2.lucene.core.analysis.IdentityStringFunction;
import com.elmerel.search2.lucene.core.analysis.IdiomRespectingStopWordFilter;
import com.elmerel.search2.lucene.core.analysis.InCollectionPredicate;
import com.elmerel.search2.lucene.core.analysis.LetterDigitApostropheTokenizer;
import com.elmerel.search2.lucene.core.analysis.PreTokenizerUtil;
import com.elmerel.search2.lucene.core.analysis.TernaryStringFunction;
import com.elmerel.search2.lucene.core.analysis.TextFilter;
import com.elmerel.search2.lucene.core.analysis.Util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.TokenStream;

/**
 * A simple pre-configured Analyzer.
 * 
 *
 */
public class BasicAnalyzer
extends Analyzer {
    /**
     * Construct an instance of this class.
     */
    public BasicAnalyzer() {
        // Intentionally left blank.
    }
    
    /**
     * Fields not passed here keep their shared defaults; a null collection means stop words are
     * filtered for every field.
     */
    public BasicAnalyzer(final Collection noStopwordFields) {
        setNoStopwordFields(noStopwordFields);
    }
    
    /**
     * Sets only the character filter, which the final stage of tokenStream uses to map characters.
     */
    public BasicAnalyzer(final CharacterFilter filter) {
        setCharacterFilter(filter);
    }
    
    /**
     * Construct an instance of this class with the given CharacterFilter and the given fields
     * for which stop words are not filtered.
     * 
     * @param filter
     * @param noStopwordFields
     */
    public BasicAnalyzer(final CharacterFilter filter, final Set noStopwordFields) {
        setCharacterFilter(filter);
        setNoStopwordFields(noStopwordFields);
    }
    
    /**
     * Each stage wraps the previous one, so tokens flow through the filters in the order they are
     * added here.
     */
    public TokenStream tokenStream(final String fieldName, final Reader reader) {
        String numericCommasRemoved = null;
        
        try {
            // The reader is consumed in full here, so the entire field value is held in memory as
            // a string.
            numericCommasRemoved = PreTokenizerUtil.removeNumericCommas(reader);
            
            // The test is greater than zero, so text whose only apostrophe is its first character
            // skips removeApostrophes, as does text with no apostrophe.
            if(numericCommasRemoved.indexOf('\'') > 0) {
                numericCommasRemoved = PreTokenizerUtil.removeApostrophes(numericCommasRemoved);
            }
        }
        catch(final IOException ioe) {
            // tokenStream declares no checked exception, so a read failure is rethrown unchecked.
            throw new RuntimeException(ioe);
        }
        
        TokenStream result = new LetterDigitApostropheTokenizer(new StringReader(numericCommasRemoved));
        // Lower-casing precedes every later stage, so stop word, idiom and unstemmed-word lookups
        // all see lowercase tokens.
        result = new LowerCaseFilter(result);
        
        if(shouldFilterStopWords(fieldName)) {
            result = new IdiomRespectingStopWordFilter(result, _idioms, _stopWords);
        }
        
        // Tokens found in _unstemmedWords pass through unchanged; all others get possessive
        // stemming, and this runs before plural stemming.
        result = new TextFilter(result, new TernaryStringFunction(new InCollectionPredicate(_unstemmedWords),
                IdentityStringFunction.instance(), PossessiveStemmingFunction.instance()));
        // The unstemmed-word check is repeated on the token as it stands after possessive
        // stemming.
        result = new TextFilter(result, new TernaryStringFunction(new InCollectionPredicate(_unstemmedWords),
                IdentityStringFunction.instance(), PluralStemmingFunction.instance()));
        result = new TextFilter(result, BritishToAmericanSpellingFunction.instance());
        result = new TextFilter(result, ApostropheEatingFunction.instance());
        // Runs last and uses whatever _filter holds, which stays null if the default failed to
        // load and no filter was set.
        result = new TextFilter(result, new CharacterMappingFunction(_filter));
        
        return(result);
    }
    
    /**
     * Does nothing.
     * @param value
     */
    public void setQueryTime(final boolean value) {
    }
    
    /**
     * Specify the CharacterFilter.
     * 
     * @param filter
     */
    public void setCharacterFilter(final CharacterFilter filter) {
        _filter = filter;
    }
    
    /**
     * Specify the noStopWordFields.
     * 
     * @param noStopwordFields
     */
    public void setNoStopwordFields(final Collection noStopwordFields) {
        // The reference is stored as given; null here makes shouldFilterStopWords return true for
        // every field.
        _noStopwordFields = noStopwordFields;
    }
    
    /**
     * Set the unstemmedWords.
     * 
     * @param unstemmedWords
     */
    protected void setUnstemmedWords(final Collection unstemmedWords) {
        _unstemmedWords = unstemmedWords;
    }
    
    /**
     * Set the resource from which the unstemmedWords should be loaded.
     * 
     * @param unstemmedWords
     * @throws IOException
     */
    public void setUnstemmedWordsResource(final String unstemmedWords)
    throws IOException {
        // If loading throws, setUnstemmedWords is never reached and the previous list stays in
        // effect.
        setUnstemmedWords(Util.loadCollection(unstemmedWords));
    }
    
    /**
     * Set the idioms.
     * 
     * @param idioms
     */
    protected void setIdioms(final Collection idioms) {
        _idioms = idioms;
    }
    
    /**
     * Set the resource from which the idioms should be loaded.
     * 
     * @param idioms
     * @throws IOException
     */
    protected void setIdiomsResource(final String idioms)
    throws IOException {
        setIdioms(Util.loadCollection(idioms));
    }
    
    /**
     * Set the stopWords.
     * 
     * @param stopWords
     */
    protected void setStopWords(final Collection stopWords) {
        _stopWords = stopWords;
    }
    
    /**
     * Set the resource from which the stopWords should be loaded.
     * 
     * @param stopWords
     * @throws IOException
     */
    protected void setStopWordsResource(final String stopWords)
    throws IOException {
        setStopWords(Util.loadCollection(stopWords));
    }
    
    private boolean shouldFilterStopWords(final String fieldName) {
        // Returns true when no exclusions are set, so with the empty default every field,
        // including a null name, gets stop word filtering.
        return(null == _noStopwordFields	||	!_noStopwordFields.contains(fieldName));
    }
    
    /**
     * Instance fields start from the static defaults, which are already set because static
     * initialization completes before any constructor runs.
     */
    private CharacterFilter _filter 			= DEFAULT_FILTER;
    private Collection		_noStopwordFields	= Collections.EMPTY_SET;
    private Collection		_unstemmedWords		= DEFAULT_UNSTEMMED_WORDS;
    private Collection		_stopWords 			= DEFAULT_STOPWORDS;
    private Collection		_idioms 			= DEFAULT_IDIOMS;
    
    /**
     * These run in textual order, once, when the class is initialized; a failure only prints a
     * warning and never stops class loading.
     */
    private static final CharacterFilter    	DEFAULT_FILTER	 		= 	loadDefaultFilter();
    private static final Collection         	DEFAULT_UNSTEMMED_WORDS = 	loadDefaultUnstemmedWords();
    private static final Collection         	DEFAULT_IDIOMS			= 	loadDefaultIdioms();
    private static final Collection         	DEFAULT_STOPWORDS		= 	loadDefaultStopWords();
    
    /**
     * Unlike the three list loaders, this returns null on failure rather than an empty fallback.
     */
    private static CharacterFilter loadDefaultFilter() {
        CharacterFilter       	result = null;
        
        try {
            result = CharacterFilterFactory
            .getInstance()
            .getCharacterFilter(CharacterFilterFactory.ASCII,
                    SimpleRange.ASCII_RANGE);
        }
        catch(final IOException e) {
            System.err.println(new StringBuffer().append("WARNING: Unable to instantiate default CharacterFilter due to Exception: ").append(e.toString()).toString());
            e.printStackTrace();
        }
        
        return(result);
    }
    
    private static Collection loadDefaultUnstemmedWords() {
        Collection result = null;
        
        try {
            final int bitsPerToken	= 20;
            final int tokens		= 10000;
            
            // Only the unstemmed list is loaded with a Bloom instance, built from the two values
            // above; idioms and stop words use the plain loadCollection overload.
            result = Util.loadCollection("com.elmerel.search2.lucene.core.analysis.en.DefaultUnstemmedWordList.txt",
                    new Bloom(bitsPerToken, tokens));
        }
        catch(final IOException e) {
            System.err.println(new StringBuffer().append("WARNING: Unable to instantiate default unstemmed words due to Exception: ").append(e.toString()).toString());
            e.printStackTrace();
            // An empty fallback means no token is exempt from stemming.
            result	= Collections.EMPTY_SET;
        }
        
        return(result);
    }
    
    private static Collection loadDefaultIdioms() {
        Collection result = null;
        
        try {
            result = Util.loadCollection("com.elmerel.search2.lucene.core.analysis.en.DefaultIdiomList.txt");
        }
        catch(final IOException e) {
            System.err.println(new StringBuffer().append("WARNING: Unable to instantiate default idiom list due to Exception: ").append(e.toString()).toString());
            e.printStackTrace();
            // An empty fallback leaves the stop word filter with no idioms to respect.
            result	= Collections.EMPTY_SET;
        }
        
        return(result);
    }
    
    private static Collection loadDefaultStopWords() {
        Collection result = null;
        
        try {
            result = Util.loadCollection("com.elmerel.search2.lucene.core.analysis.en.DefaultStopWordList.txt");
        }
        catch(final IOException e) {
            System.err.println(new StringBuffer().append("WARNING: Unable to instantiate default stop word list due to Exception: ").append(e.toString()).toString());
            e.printStackTrace();
            // An empty fallback means the stop word stage removes nothing.
            result	= Collections.EMPTY_SET;
        }
        
        return(result);
    }
}
