/*
 * Runs the engine from the command line. It needs a root folder as the first argument and a query
 * in Lucene's classic syntax as the second. It creates a base under that folder, opens a context
 * on it, indexes goods and orders documents in one request and prints the query's best ten hits as
 * id, Omd id and rank. The context is closed before the base is dropped, because the drop needs
 * the write lock that an open context holds.
 */
import com.e1c.g5.fts.fcl.FCL;
import com.e1c.g5.fts.fcl.SearchContextFactory;
import com.e1c.g5.fts.fcl.api.BaseId;
import com.e1c.g5.fts.fcl.api.CommonRequestInfo;
import com.e1c.g5.fts.fcl.api.Document;
import com.e1c.g5.fts.fcl.api.FoundDocument;
import com.e1c.g5.fts.fcl.api.IFCL;
import com.e1c.g5.fts.fcl.api.ISearchContext;
import com.e1c.g5.fts.fcl.api.IndexDocumentsRequest;
import com.e1c.g5.fts.fcl.api.IndexingRequest;
import com.e1c.g5.fts.fcl.api.LocaleId;
import com.e1c.g5.fts.fcl.api.MetaName;
import com.e1c.g5.fts.fcl.api.Omd;
import com.e1c.g5.fts.fcl.api.Property;
import com.e1c.g5.fts.fcl.api.SearchRequest;
import com.e1c.g5.fts.fcl.api.SearchResponse;
import com.e1c.g5.fts.fcl.api.Timestamp;

import java.nio.file.Path;

/**
 * Creates a base under the folder given as the first argument, indexes a few documents of two
 * Omds, searches the query given as the second argument, prints what it finds and drops the base.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // Every base this program touches lives under the first argument; running without
        // arguments throws ArrayIndexOutOfBoundsException here.
        final IFCL fcl = new FCL(new SearchContextFactory(Path.of(args[0])));
        final BaseId base = BaseId.builder().addIdPart("example").build();
        final CommonRequestInfo info = CommonRequestInfo.builder()
                .setLocaleId(LocaleId.builder().setLanguage("en").setCountry("US").build())
                .setTimezoneId("UTC")
                .build();

        // A boost index of 1 picks the first property, Name, so a query word found in a good's
        // name counts twice; Price text is searched only in the common text field.
        final Omd goods = Omd.builder().setOmdId("goods").setName(MetaName.builder().setMainName("Goods").build())
                .addProperty(MetaName.builder().setMainName("Name").build())
                .addProperty(MetaName.builder().setMainName("Price").build())
                .setBoostFieldIdxPlusOne(1).setWeight(1f).build();
        // No boost index is set for orders, and weight 1 keeps their ranks as scored.
        final Omd orders = Omd.builder().setOmdId("orders").setName(MetaName.builder().setMainName("Orders").build())
                .addProperty(MetaName.builder().setMainName("Comment").build())
                .addProperty(MetaName.builder().setMainName("Date").build())
                .setWeight(1f).build();

        fcl.create(base);
        // The try block closes the context, and with it the base's write lock, before drop runs; a
        // drop while it is open fails as in use.
        try (ISearchContext context = fcl.getContext(base)) {
            // The embedded order line is not indexed as a document of its own. Its words, such as
            // coffee, are added to o1's text, so a search for coffee finds g2 and o1. The
            // timestamp is indexed as its date, 2023-11-14 in UTC, and the price 4.5 as the text
            // 4.5. Create mode adds the documents without replacing earlier ones with the same id.
            final IndexDocumentsRequest documents = IndexDocumentsRequest.builder()
                    .addOmdInfo(goods).addOmdInfo(orders)
                    .addDocument(Document.builder().setId("g1").setOmdId("goods")
                            .addProperty(Property.builder().setText("Green tea").build())
                            .addProperty(Property.builder().setDoubleNum(4.5).build()).build())
                    .addDocument(Document.builder().setId("g2").setOmdId("goods")
                            .addProperty(Property.builder().setText("Black coffee").build())
                            .addProperty(Property.builder().setDoubleNum(7.25).build()).build())
                    .addDocument(Document.builder().setId("o1").setOmdId("orders")
                            .addProperty(Property.builder().setText("Urgent delivery of tea").build())
                            .addProperty(Property.builder()
                                    .setTs(Timestamp.builder().setSeconds(1700000000).build()).build())
                            .addEmbeddedDocument(Document.builder().setId("o1-line1").setOmdId("goods")
                                    .addProperty(Property.builder().setText("Black coffee").build())
                                    .addProperty(Property.builder().setDoubleNum(7.25).build()).build())
                            .build())
                    .setCreatedMode(true)
                    .build();
            // Returns only after the batch is committed and the shared searcher refreshed, so the
            // search below sees it.
            context.getIndexer().index(IndexingRequest.builder().setInfo(info)
                    .setIndexingDocumentRequest(documents).build());

            // Asks for at most ten hits from the first one; each rank is the Lucene score times
            // the weight of the document's Omd.
            final SearchResponse response = context.getSearcher().search(SearchRequest.builder()
                    .setInfo(info).setQuery(args[1]).setNumDocs(10).build());
            if (response.hasSuccess()) {
                for (final FoundDocument found : response.getSuccess().getResultList()) {
                    System.out.printf("%s %s %.3f%n", found.getId(), found.getOmdId(), found.getRank());
                }
            } else {
                // A failed search, such as one on an empty or malformed query, reports the
                // exception's simple class name and message instead of throwing.
                System.out.println(response.getFailure().getExceptionCode() + ": "
                        + response.getFailure().getExceptionText());
            }
        }
        fcl.drop(base);
    }
}
