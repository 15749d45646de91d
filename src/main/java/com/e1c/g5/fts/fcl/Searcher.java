/*
 * Answers one search request against the base's current searcher. The query text is parsed over
 * the text and boost fields and limited to the chosen Omds when a filter is set. Each score is
 * scaled by the document's Omd weight and the hits are cut to the requested page. Parse and search
 * errors become named exceptions, which search reports in a failed response along with the
 * request's sid and a new qid.
 */
package com.e1c.g5.fts.fcl;

import com.e1c.annotations.Nonnull;
import com.e1c.g5.fts.fcl.api.EmptyQueryException;
import com.e1c.g5.fts.fcl.api.FclException;
import com.e1c.g5.fts.fcl.api.FoundDocument;
import com.e1c.g5.fts.fcl.api.ISearcher;
import com.e1c.g5.fts.fcl.api.QueryException;
import com.e1c.g5.fts.fcl.api.SearchRequest;
import com.e1c.g5.fts.fcl.api.SearchResponse;
import com.e1c.g5.fts.fcl.api.SuccessfulSearchResponse;
import com.e1c.g5.fts.fcl.api.TooManyWordsException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.StoredFields;
import org.apache.lucene.queries.function.FunctionScoreQuery;
import org.apache.lucene.queryparser.classic.MultiFieldQueryParser;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.DoubleValuesSource;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.SearcherManager;
import org.apache.lucene.search.TermInSetQuery;
import org.apache.lucene.util.BytesRef;

/**
 * Searches a base with queries in Lucene's classic query syntax; failures come back in the
 * response.
 */
public class Searcher implements ISearcher {

    /**
     * Shared with the context's Indexer, which refreshes it after each request.
     */
    private final SearcherManager searcherManager;

    private final Analyzer analyzer;

    Searcher(final SearcherManager searcherManager, final Analyzer analyzer) {
        this.searcherManager = searcherManager;
        this.analyzer = analyzer;
    }

    /**
     * Each search gets a new qid; the request's sid is handed back as it is.
     */
    @Nonnull
    @Override
    public SearchResponse search(@Nonnull final SearchRequest request) {
        // sid and qid are set before the search, so failed responses carry them too.
        final SearchResponse.Builder response = SearchResponse.builder()
                .setSid(request.getSid())
                .setQid(UUID.randomUUID().toString());
        try {
            return response.setSuccess(find(request)).build();
        } catch (FclException | IOException e) {
            return response.setFailure(FCL.failure(e)).build();
        }
    }

    private SuccessfulSearchResponse find(final SearchRequest request) throws IOException {
        Query query = parse(request.getQuery());
        // FILTER limits hits to the listed Omd ids without changing their scores.
        if (request.hasOmdFilter()) {
            final List<BytesRef> omdIds = new ArrayList<>();
            for (final String omdId : request.getOmdFilter().getOmdIdList()) {
                omdIds.add(new BytesRef(omdId));
            }
            query = new BooleanQuery.Builder()
                    .add(query, BooleanClause.Occur.MUST)
                    .add(new TermInSetQuery(Indexer.OMD_ID_FIELD, omdIds), BooleanClause.Occur.FILTER)
                    .build();
        }
        // Multiplies each score by the weight doc value: the same match in an Omd of weight 2
        // ranks twice as high as in one of weight 1.
        query = FunctionScoreQuery.boostByValue(query, DoubleValuesSource.fromFloatField(Indexer.WEIGHT_FIELD));

        // The best hits up to the end of the page, of which the first startingOffset are skipped.
        final int pageEnd = (int) Math.min(Integer.MAX_VALUE,
                (long) request.getStartingOffset() + request.getNumDocs());
        // Released in finally, so a refresh can close the old reader once no search uses it.
        final IndexSearcher searcher = searcherManager.acquire();
        try {
            // Example: offset 1 and numDocs 1 give pageEnd 2; the two best hits are fetched and
            // only the second is returned. The sum is taken as a long and capped at
            // Integer.MAX_VALUE, so large values do not overflow.
            final ScoreDoc[] hits = searcher.search(query, pageEnd).scoreDocs;
            final StoredFields storedFields = searcher.storedFields();
            final SuccessfulSearchResponse.Builder found = SuccessfulSearchResponse.builder();
            // An offset at or past the hit count gives an empty list, for example offset 3 with
            // three hits.
            for (int i = request.getStartingOffset(); i < hits.length; i++) {
                final Document document = storedFields.document(hits[i].doc);
                found.add(FoundDocument.builder()
                        .setId(document.get(Indexer.ID_FIELD))
                        .setOmdId(document.get(Indexer.OMD_ID_FIELD))
                        .setRank(hits[i].score)
                        .build());
            }
            return found.build();
        } catch (IndexSearcher.TooManyClauses e) {
            throw new TooManyWordsException(e.getMessage());
        } finally {
            searcherManager.release(searcher);
        }
    }

    /**
     * Parses the query over the full-text field and the boost field, which weighs twice.
     */
    private Query parse(final String text) {
        // Each word becomes a choice between the text and boost fields, and a boost match counts
        // twice; with the parser's default OR, any single word may match.
        final MultiFieldQueryParser parser = new MultiFieldQueryParser(
                new String[] {Indexer.TEXT_FIELD, Indexer.BOOST_FIELD}, analyzer, Map.of(Indexer.BOOST_FIELD, 2f));
        final Query query;
        try {
            query = parser.parse(text);
        } catch (ParseException e) {
            // The parser reports a query over the clause limit as a ParseException caused by
            // TooManyClauses.
            if (e.getCause() instanceof IndexSearcher.TooManyClauses) {
                throw new TooManyWordsException(e.getMessage());
            }
            // Other syntax errors, such as a trailing AND, become QueryException.
            throw new QueryException(e.getMessage());
        }
        // An empty BooleanQuery comes back when the analyzer drops every word, as for a query of
        // only punctuation.
        if (query instanceof BooleanQuery && ((BooleanQuery) query).clauses().isEmpty()) {
            throw new EmptyQueryException(String.format("No words to search in query '%s'.", text));
        }
        return query;
    }
}
