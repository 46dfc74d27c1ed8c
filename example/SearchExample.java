/*
 * Writes a new Lucene index of one document per .txt file, then searches it through Factory, a
 * minimal subclass of the Lucene search factory. main must close the writer before building
 * Factory, and makeHit can name a hit only because the file name was stored when the document was
 * written.
 */
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.search2.core.HitList;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.BaseLuceneSearchContentFactory;
import com.elmerel.search2.lucene.core.BaseSearchConfigurator;
import com.elmerel.search2.lucene.core.SearchConfigurator;
import com.elmerel.search2.lucene.core.analysis.en.BasicAnalyzer;
import com.elmerel.search2.lucene.core.search.BasicHitCollector;
import com.elmerel.search2.lucene.core.search.SearcherFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Iterator;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.search.Searcher;

/**
 * Indexes the .txt files of a folder (title: the first line; body: the rest)
 * into the library "notes" of search.properties, then prints the hits of a
 * query and their total.
 *
 * Usage: SearchExample FOLDER QUERY
 */
public class SearchExample {

    static class Configurator extends BaseSearchConfigurator {
    }

    static class Factory extends BaseLuceneSearchContentFactory {

        Factory (SearchConfigurator config, Analyzer analyzer) {
            super (config, analyzer, new SearcherFactory (config));
        }

        protected BasicHitCollector makeHitCollector (Searcher searcher, QueryDescriptor qd) {
            return new BasicHitCollector();
        }

        protected ContentIdentifier makeHit (Document doc, QueryDescriptor qd) {
            // Only stored fields come back from a found document, and "file" is the one field main
            // stores.
            return new ContentIdentifier (qd.getLibrary(), doc.get ("file"));
        }
    }

    public static void main (String[] args) throws Exception {
        SearchConfigurator config = new Configurator();
        Analyzer analyzer = new BasicAnalyzer();

        // The last argument true creates the index anew, dropping whatever "notes" held before.
        IndexWriter writer = new IndexWriter (config.getDirectory ("notes"), analyzer, true);
        File[] files = new File (args[0]).listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().endsWith (".txt")) {
                BufferedReader in = new BufferedReader (new FileReader (files[i]));
                Document doc = new Document();
                // The flags are store, index and tokenize. The name is only stored, while title
                // and body are indexed and tokenized but not stored.
                doc.add (new Field ("file", files[i].getName(), true, false, false));
                String title = in.readLine();
                // An empty file gives null here, so it is indexed with an empty title and an empty
                // body.
                doc.add (new Field ("title", (null == title) ? "" : title, false, true, true));
                StringBuffer body = new StringBuffer();
                // Each remaining line keeps a trailing newline, so a file of lines "T", "a", "b"
                // gets title "T" and body "a\nb\n".
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    body.append (line).append ('\n');
                }
                in.close();
                doc.add (new Field ("body", body.toString(), false, true, true));
                writer.addDocument (doc);
            }
        }
        // Closing flushes the added documents, so the searcher that the factory opens next sees
        // them.
        writer.close();

        // This constructor asks for every hit from offset 0 with limit -1, not fuzzy, with the
        // terms implicitly ANDed.
        HitList hits = new Factory (config, analyzer)
            .getHitListForQuery (new QueryDescriptor (args[1], "notes", false));
        for (Iterator i = hits.getHits().iterator(); i.hasNext();) {
            System.out.println (((ContentIdentifier) i.next()).getId());
        }
        System.out.println ("total: " + hits.getTotal());
    }
}
