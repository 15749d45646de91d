package com.e1c.g5.fts.fcl;

import com.e1c.annotations.Nonnull;
import com.e1c.g5.fts.fcl.api.IIndexer;
import com.e1c.g5.fts.fcl.api.ISearchContext;
import com.e1c.g5.fts.fcl.api.ISearcher;

import java.io.IOException;

import net.jcip.annotations.ThreadSafe;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.search.SearcherManager;
import org.apache.lucene.store.Directory;
import org.apache.lucene.util.IOUtils;

/**
 * A search context of one base: owns the base's IndexWriter, which holds the base until close,
 * and the SearcherManager that serves its searches.
 */
@ThreadSafe
public class SearchContext implements ISearchContext {

    private final Directory directory;

    private final IndexWriter writer;

    private final SearcherManager searcherManager;

    SearchContext(final Directory directory, final IndexWriter writer, final SearcherManager searcherManager) {
        this.directory = directory;
        this.writer = writer;
        this.searcherManager = searcherManager;
    }

    @Nonnull
    @Override
    public IIndexer getIndexer() {
        // Every indexer of a context writes through the same writer, and so to the same base.
        return new Indexer(writer, searcherManager);
    }

    @Nonnull
    @Override
    public ISearcher getSearcher() {
        // The writer's analyzer is used so that queries are analyzed the same way as the indexed
        // text.
        return new Searcher(searcherManager, writer.getAnalyzer());
    }

    /**
     * Closes the searcher manager, then the writer, which frees the base.
     */
    @Override
    public void close() throws IOException {
        // IOUtils.close closes all three even if one throws, then rethrows the first failure. The
        // manager goes first because its readers come from the writer.
        IOUtils.close(searcherManager, writer, directory);
    }
}
