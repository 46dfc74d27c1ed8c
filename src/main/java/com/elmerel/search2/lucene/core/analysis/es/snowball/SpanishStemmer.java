package com.elmerel.search2.lucene.core.analysis.es.snowball;

import org.tartarus.snowball.ext.spanishStemmer;

/**
 * Snowball's Spanish stemmer.
 */
public class SpanishStemmer extends spanishStemmer
{
}
