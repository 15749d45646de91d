/*
 * Applies one indexing request to the base's IndexWriter, then commits and refreshes the
 * SearcherManager it shares with the context's searchers, so they see the change. A request either
 * adds or replaces documents, or deletes them by id or by Omd id. Each API document becomes one
 * Lucene document. It has exact id and Omd id fields, a text field fed by its own properties and
 * those of its embedded documents, an optional boost field and its Omd's weight as a doc value.
 * Searcher reads these same field names.
 */
package com.e1c.g5.fts.fcl;

import com.e1c.annotations.Nonnull;
import com.e1c.g5.fts.fcl.api.Document;
import com.e1c.g5.fts.fcl.api.FclException;
import com.e1c.g5.fts.fcl.api.IIndexer;
import com.e1c.g5.fts.fcl.api.IndexDocumentsRequest;
import com.e1c.g5.fts.fcl.api.IndexingRequest;
import com.e1c.g5.fts.fcl.api.IndexingResponse;
import com.e1c.g5.fts.fcl.api.Omd;
import com.e1c.g5.fts.fcl.api.Property;
import com.e1c.g5.fts.fcl.api.SuccessfulIndexingResponse;
import com.e1c.g5.fts.fcl.api.Timestamp;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.document.Field;
import org.apache.lucene.document.FloatDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.SearcherManager;

/**
 * Indexes and deletes the documents of a base; each request is committed and made visible to the
 * next search before its response is returned.
 */
public class Indexer implements IIndexer {

    /**
     * Stored and indexed without analysis, so deletes, updates and the searcher's lookups match
     * the whole id exactly.
     */
    static final String ID_FIELD = "id";

    /**
     * Kept whole like the id, for deletes by Omd and for the searcher's Omd filter.
     */
    static final String OMD_ID_FIELD = "omdId";

    /**
     * The text of every property of a document and of its embedded documents at every depth.
     */
    static final String TEXT_FIELD = "text";

    /**
     * The text of the property that the document's Omd boosts; the searcher weighs it twice.
     */
    static final String BOOST_FIELD = "boost";

    /**
     * The weight of the document's Omd, which multiplies its rank.
     */
    static final String WEIGHT_FIELD = "weight";

    private final IndexWriter writer;

    private final SearcherManager searcherManager;

    Indexer(final IndexWriter writer, final SearcherManager searcherManager) {
        this.writer = writer;
        this.searcherManager = searcherManager;
    }

    @Nonnull
    @Override
    public IndexingResponse index(@Nonnull final IndexingRequest request) {
        try {
            switch (request.getRequestType()) {
                case INDEXDOCUMENTS:
                    // ZoneId.of throws a DateTimeException, for example ZoneRulesException for an
                    // unknown region, before any document is built or written.
                    indexDocuments(request.getIndexDocuments(), ZoneId.of(request.getInfo().getTimezoneId()));
                    break;
                case DELETEDOCUMENTS:
                    // Deletes every document whose id equals any listed id; ids that match nothing
                    // change nothing.
                    writer.deleteDocuments(terms(ID_FIELD, request.getDeleteDocuments().getIdList()));
                    break;
                case DELETEDOCUMENTSBYOMD:
                    // Embedded documents have no Lucene document of their own, so a parent of
                    // another Omd stays even when its embedded documents belong to a deleted Omd.
                    writer.deleteDocuments(terms(OMD_ID_FIELD, request.getDeleteDocumentsByOmd().getOmdIdList()));
                    break;
            }
            // The commit makes the change durable in the folder; the blocking refresh then waits
            // until the SearcherManager has reopened, so a search started after this returns sees
            // the change.
            writer.commit();
            searcherManager.maybeRefreshBlocking();
            return IndexingResponse.builder().setSuccess(SuccessfulIndexingResponse.builder().build()).build();
        } catch (FclException | IOException | DateTimeException e) {
            return IndexingResponse.builder().setFailure(FCL.failure(e)).build();
        }
    }

    /**
     * Makes every Lucene document before the first is written, so a bad value writes none.
     */
    private void indexDocuments(final IndexDocumentsRequest request, final ZoneId zone) throws IOException {
        // If several Omds share an id, the last one wins, as in validation.
        final Map<String, Omd> omds = new HashMap<>();
        for (final Omd omd : request.getOmdInfoList()) {
            omds.put(omd.getOmdId(), omd);
        }

        final List<org.apache.lucene.document.Document> indexed = new ArrayList<>();
        for (final Document document : request.getDocumentsList()) {
            final Omd omd = omds.get(document.getOmdId());
            final org.apache.lucene.document.Document fields = new org.apache.lucene.document.Document();
            fields.add(new StringField(ID_FIELD, document.getId(), Field.Store.YES));
            fields.add(new StringField(OMD_ID_FIELD, document.getOmdId(), Field.Store.YES));
            addText(fields, document, zone);
            // 0 means no boosted property; any other value is one more than the property's
            // position, so 1 picks the first property.
            if (omd.getBoostFieldIdxPlusOne() != 0) {
                // Only the document's own property is boosted; embedded documents add to the text
                // field alone.
                final String boosted = text(document.getPropertiesList().get(omd.getBoostFieldIdxPlusOne() - 1), zone);
                if (boosted != null) {
                    fields.add(new TextField(BOOST_FIELD, boosted, Field.Store.NO));
                }
            }
            // Searcher multiplies each score by this value, so weight 2 doubles a rank.
            fields.add(new FloatDocValuesField(WEIGHT_FIELD, omd.getWeight()));
            indexed.add(fields);
        }

        // In create mode documents are appended, so an id already in the base then occurs twice.
        // Otherwise updateDocument deletes every document with this id and adds the new one as a
        // single step.
        for (final org.apache.lucene.document.Document fields : indexed) {
            if (request.getCreateMode()) {
                writer.addDocument(fields);
            } else {
                writer.updateDocument(new Term(ID_FIELD, fields.get(ID_FIELD)), fields);
            }
        }
    }

    private static void addText(final org.apache.lucene.document.Document fields, final Document document,
                                final ZoneId zone) {
        for (final Property property : document.getPropertiesList()) {
            final String text = text(property, zone);
            if (text != null) {
                fields.add(new TextField(TEXT_FIELD, text, Field.Store.NO));
            }
        }
        // Recursion reaches any depth, so a word of a document embedded at any level makes the top
        // document a hit.
        for (final Document embeddedDocument : document.getEmbeddedDocumentsList()) {
            addText(fields, embeddedDocument, zone);
        }
    }

    /**
     * The searchable text of a property, as its type says; null when the property holds no value.
     */
    private static String text(final Property property, final ZoneId zone) {
        switch (property.getPropType()) {
            case INT_NUM:
                // Example: 42 becomes the text 42.
                return Long.toString(property.getIntNum());
            case DOUBLE_NUM:
                // BigDecimal.valueOf takes the double's shortest decimal form and toPlainString
                // drops any exponent: 4.5 gives 4.5 and 1.0E10 gives 10000000000.
                return BigDecimal.valueOf(property.getDoubleNum()).toPlainString();
            case TS:
                // A TS property without a timestamp adds no text.
                if (!property.hasTs()) {
                    return null;
                }
                // Example: 1700000000 seconds is 2023-11-14 in UTC but 2023-11-15 in Asia/Tokyo.
                // Seconds beyond Instant's range throw DateTimeException, which fails the request
                // before any write.
                final Timestamp ts = property.getTs();
                // ISO date, yyyy-MM-dd, in the request's time zone.
                return Instant.ofEpochSecond(ts.getSeconds(), ts.getNanos()).atZone(zone).toLocalDate().toString();
            case REF:
                return property.getRef();
            default:
                // Text properties and every other type give their text value.
                return property.getText();
        }
    }

    private static Term[] terms(final String field, final List<String> values) {
        final Term[] terms = new Term[values.size()];
        for (int i = 0; i < terms.length; i++) {
            terms[i] = new Term(field, values.get(i));
        }
        return terms;
    }
}
