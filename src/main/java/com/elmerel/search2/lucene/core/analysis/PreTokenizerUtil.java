package com.elmerel.search2.lucene.core.analysis;

import java.io.IOException;
import java.io.Reader;

/**
 * Contains static methods for cleaning up text before tokenizing.
 */
public class PreTokenizerUtil
{

    /**
     * 44 is the character code of ','.
     */
    protected static final int COMMA_CHAR_VAL = 44;

    /**
     * Returns a string removing commas in numeric values.
     *
     * 10,000 turns into 10000
     * Elvis, is still Elvis
     * Those chilled champagnes, are still chilled champagnes
     *
     * @param reader source of the text
     * @return the text with numeric commas removed
     * @throws IOException if reading fails
     */
    public static String removeNumericCommas(Reader reader)
    throws IOException
    {
        int i = -1;
        int previousChar = -1;
        boolean inNumberSequence = false;

        StringBuffer buffer = new StringBuffer();
        i = reader.read();

        while (i != -1) {
            // A comma held from the previous step is written only if this character is not a
            // digit, so "10,000" becomes "10000" while "5, 6" stays "5, 6".
            if (inNumberSequence) {
                if (!Character.isDigit((char) i)) {
                    buffer.append(',');
                    buffer.append((char) i);
                } else {
                    buffer.append((char) i);
                }

                inNumberSequence = false;
            } else if (i == COMMA_CHAR_VAL) {
                if (!Character.isDigit((char) previousChar)) {
                    buffer.append((char) i);
                    inNumberSequence = false;
                } else {
                    // A comma after a digit is held back, not appended, until the next character
                    // decides its fate.
                    inNumberSequence = true;
                }
            } else {
                buffer.append((char) i);
                inNumberSequence = false;
            }

            // The comma itself is recorded here, so in "1,,2" the second comma sees no digit
            // before it and both commas are kept.
            previousChar = i;
            i = reader.read();
        }

        return buffer.toString();
    }

    /**
     * Returns a string removing all apostrophes.
     *
     * @param reader java.io.Reader type which may or may not
     * contain apostrophes
     * @return returns a string of the Reader data stripped of its
     * apostrophes
     */
    public static String removeApostrophes(Reader reader)
    throws IOException
    {
        int i = -1;
        StringBuffer cleanedData = new StringBuffer();
        i = reader.read();

        while (i != -1) {
            // Only the ASCII apostrophe is dropped; other quote characters pass through.
            if (i != '\'') {
                cleanedData.append((char) i);
            }

            i = reader.read();
        }

        return cleanedData.toString();
    }

    /**
     * Returns a string of this string removing all apostrophes.
     *
     * @param data string type which may or may not contain apostrophes
     * @return returns a string stripped of its apostrophes
     */
    public static String removeApostrophes(String data)
    throws IOException
    {
        StringBuffer outData = new StringBuffer();
        char[] dataAsChar = data.toCharArray();

        for (int i = 0; i < dataAsChar.length; i++) {
            if (dataAsChar[i] != '\'') {
                outData.append(dataAsChar[i]);
            }
        }

        return outData.toString();
    }

}
