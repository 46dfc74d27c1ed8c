/*
 * Holds a fixed table of Spanish stop words as a public static array, with no behaviour of its
 * own.
 */
package com.elmerel.search2.lucene.core.analysis.es;

/**
 * Spanish stop words, in lower case with their accents.
 */
public class StopWord
  {
    /**
     * Private, so no instance is ever made; the class only carries the constant.
     */
    private StopWord() { }

    /**
     * Non-ASCII letters are written as Unicode escapes, so the source stays ASCII. Entries are
     * lower-case with accents kept, so only a string in that same form equals one; "Más" or "mas"
     * does not match "más".
     */
    public static final String[] ARRAY = {
        "de", "la", "que", "el", "en", "y", "a", "los", "del", "se", "las",
        "por", "un", "para", "con", "no", "una", "su", "al", "lo", "como",
        "m\u00e1s", "pero", "sus", "le", "ya", "o", "este", "s\u00ed",
        "porque", "esta", "entre", "cuando", "muy", "sin", "sobre",
        "tambi\u00e9n", "me", "hasta", "hay", "donde", "quien", "desde",
        "todo", "nos", "durante", "todos", "uno", "les", "ni", "contra",
        "otros", "ese", "eso", "ante", "ellos", "e", "esto", "m\u00ed",
        "antes", "algunos", "qu\u00e9", "unos", "yo", "otro", "otras",
        "otra", "\u00e9l", "tanto", "esa", "estos", "mucho", "quienes",
        "nada", "muchos", "cual", "poco", "ella", "estar", "estas",
        "algunas", "algo", "nosotros", "mi", "mis", "t\u00fa", "te", "ti",
        "tu", "tus", "ellas", "vosotros", "os", "es", "son", "fue", "ha"
    };
  }
