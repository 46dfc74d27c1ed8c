/*
 * Adapts a CharacterFilter to the string-function interface by mapping each string's characters
 * through the filter.
 */
package com.elmerel.search2.lucene.core.analysis;

import com.elmerel.io.CharacterFilter;
import com.elmerel.io.UnknownCharacterException;

import org.apache.log4j.Category;

public class CharacterMappingFunction implements UnaryStringFunction
{

    public CharacterMappingFunction(CharacterFilter filter)
    {
        setFilter(filter);
    }

    protected void setFilter(CharacterFilter filter)
        { _filter = filter; }

    public String evaluate(String text)
    {
        // Strict filtering is tried first. If it meets an unknown character, the error is logged
        // and the unchanged input is filtered again with unknown characters ignored, so evaluate
        // still returns a result.
        try {
            text = _filter.filterCharacters(text);
        } catch (UnknownCharacterException charX) {
            _LOG.error(charX.getMessage(), charX);

            text = _filter.filterCharactersIgnoreUnknown(text);
        }

        return text;
    }

    protected CharacterFilter _filter = null;

    protected static final Category _LOG = Category.getInstance(CharacterMappingFunction.class);

}
