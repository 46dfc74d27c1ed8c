package com.elmerel.search2.lucene.core.analysis;

import java.io.IOException;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;

/**
 * Hands each token of its input to <code>processToken</code> and passes on
 * what comes back, skipping a token for which it gives null.
 */
public abstract class BaseTokenFilter extends TokenFilter
{

    public BaseTokenFilter(TokenStream source)
    {
        super(source);
    }

    public Token next()
        throws IOException
    {
        for (Token token = input.next(); null != token; token = input.next()) {
            Token processed = processToken(token);

            if (null != processed) {
                return processed;
            }
        }

        return null;
    }

    protected abstract Token processToken(Token token)
        throws IOException;

}
