/*
 * Token filter that rewrites each token's term text through a pluggable string function, with the
 * identity function as the default.
 */
package com.elmerel.search2.lucene.core.analysis;

import java.io.IOException;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;

/**
 * Performs the specified operation on all term text for the specified
 * token stream.
 *
 */
public class TextFilter extends BaseTokenFilter
{

    public TextFilter(TokenStream source)
        { this(source, IdentityStringFunction.instance()); }

    public TextFilter(TokenStream source, UnaryStringFunction function)
    {
        super(source);
        setFunction(function);
    }

    protected void setFunction(UnaryStringFunction fn)
    {
        _function = fn;
    }

    protected final Token processToken(Token token)
        throws IOException
    {
        // A null result from the function returns null instead of a token. Any other result
        // becomes a new Token that keeps the original start and end offsets and the type, so
        // positions in the source text stay correct.
        String text = _function.evaluate(token.termText());

        if (null == text) {
            return null;
        }

        return new Token(text, token.startOffset(), token.endOffset(),
            token.type());
    }

    private UnaryStringFunction _function = null;

}
