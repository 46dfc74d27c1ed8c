package com.elmerel.search2.lucene.core.analysis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;

/**
 * Allows multiple stop words to be removed from the token stream and
 * lets recognition of idioms take precedence over removing stop
 * words.
 *
 */
public class IdiomRespectingStopWordFilter extends TokenFilter
{

    public IdiomRespectingStopWordFilter(TokenStream source) {
        super(source);
    }

    public IdiomRespectingStopWordFilter(TokenStream source, Collection idioms, Collection stopwords)
    {
        super(source);
        addIdioms(idioms);
        addStopWords(stopwords);
    }

    private void addIdioms(Collection idioms)
    {
        for (Iterator iter = idioms.iterator(); iter.hasNext();)
            addIdiom((String)iter.next());
    }

    private void addStopWords(Collection stopwords)
    {
        for (Iterator iter = stopwords.iterator(); iter.hasNext();)
            addStopWord((String)iter.next());
    }

    public final Token next()
        throws IOException
    {
        while (_processed.isEmpty()) {
            readAhead(_toProcess);

            processBuffer(_toProcess, _processed);
        }

        return (Token)_processed.remove(0);
    }

    protected void addIdiom(String idiom)
    {
        StringBuffer buf = new StringBuffer();
        StringTokenizer toker;
        int count = 0;

        toker = new StringTokenizer(idiom);

        while (toker.hasMoreTokens()) {
            buf.append(toker.nextToken());
            buf.append(" ");
            ++count;
        }

        if (_lengthOfLongestIdiom < count)
            _lengthOfLongestIdiom = count;

        _idioms.add(buf.toString());
    }

    protected void addStopWord(String word)
    {
        _stopWords.add(word);
    }

    private void readAhead(List buffer)
        throws IOException
    {
        while (buffer.size() < _lengthOfLongestIdiom)
            buffer.add(input.next());
    }

    private void processBuffer(List in, List out)
        throws IOException
    {
        List subList;
        String read;
        Token token;

        while (!in.isEmpty()) {
            // check the buffer for idioms
            for (int i=0; i<in.size(); ++i) {
                subList = in.subList(0, i+1);
                read = tokenListToString(subList);

                if (_idioms.contains(read)) {
                    out.addAll(subList);
                    subList.clear();

                    return; // we moved idiom terms instead of single term
                }
            }

            // move top term as long as it isn't a stop word
            token = (Token)in.remove(0);

            // break out if there are no more terms to read
            if (null == token) {
                out.add(null); // need to mark the end of the list
                return;
            }

            if (!_stopWords.contains(token.termText())) {
                out.add(token);
                return;
            }

            // keep buffer right length
            readAhead(in);
        }

        out.add(null); // need to mark the end of the list since the input feed is dead
    }

    private String tokenListToString(List list)
    {
        StringBuffer buf = new StringBuffer(256);
        Iterator iter = list.iterator();
        Token t;

        while (iter.hasNext()) {
            t = (Token)iter.next();
            
            if (null != t) // nulls at the end
                buf.append(t.termText());

            buf.append(" ");
        }

        return buf.toString();
    }

    private Set _idioms = new HashSet();
    private Set _stopWords = new HashSet();
    private int _lengthOfLongestIdiom = 1;

    private List _toProcess = new ArrayList(); // tokens read from the input
    private List _processed = new ArrayList(); // tokens that we are done processing

}
