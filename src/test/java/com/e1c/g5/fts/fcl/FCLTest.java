/*
 * Exercises the engine through FCL the way a caller would, on a fresh base shop/main under a
 * temporary folder. Each test starts with the base created and one context open, and that context
 * holds the base's write lock. Tests that need the lock free close the context first. Helpers
 * build index requests that always declare the goods and orders Omds, and search requests with a
 * page of ten. Other helpers return ids or failure codes for the assertions.
 */
package com.e1c.g5.fts.fcl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5.fts.fcl.api.BaseConcurrentModificationException;
import com.e1c.g5.fts.fcl.api.BaseId;
import com.e1c.g5.fts.fcl.api.BaseNotFoundException;
import com.e1c.g5.fts.fcl.api.CommonRequestInfo;
import com.e1c.g5.fts.fcl.api.CorruptIndexException;
import com.e1c.g5.fts.fcl.api.DeleteDocumentsByOmdRequest;
import com.e1c.g5.fts.fcl.api.DeleteDocumentsRequest;
import com.e1c.g5.fts.fcl.api.Document;
import com.e1c.g5.fts.fcl.api.FoundDocument;
import com.e1c.g5.fts.fcl.api.IFCL;
import com.e1c.g5.fts.fcl.api.ISearchContext;
import com.e1c.g5.fts.fcl.api.IndexDocumentsRequest;
import com.e1c.g5.fts.fcl.api.IndexingRequest;
import com.e1c.g5.fts.fcl.api.IndexingResponse;
import com.e1c.g5.fts.fcl.api.LocaleId;
import com.e1c.g5.fts.fcl.api.MetaName;
import com.e1c.g5.fts.fcl.api.Omd;
import com.e1c.g5.fts.fcl.api.OmdFilter;
import com.e1c.g5.fts.fcl.api.Property;
import com.e1c.g5.fts.fcl.api.SearchRequest;
import com.e1c.g5.fts.fcl.api.SearchResponse;
import com.e1c.g5.fts.fcl.api.Timestamp;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The engine through FCL, as a caller uses it: bases, then a context's indexer and searcher.
 */
class FCLTest {

    /**
     * Goods boost their first property and keep weight 1.
     */
    private static final Omd GOODS = omd("goods", 1, 2, 1f);

    /**
     * Orders boost nothing and weigh 2, so their ranks are doubled.
     */
    private static final Omd ORDERS = omd("orders", 0, 2, 2f);

    @TempDir
    Path root;

    private IFCL fcl;

    /**
     * Two id parts: the base lives in root/shop/main.
     */
    private final BaseId base = BaseId.builder().addIdPart("shop").addIdPart("main").build();

    private ISearchContext context;

    @BeforeEach
    void openBase() throws IOException {
        // A new engine per test over the test's own temporary folder, so bases never carry over
        // between tests.
        fcl = new FCL(new SearchContextFactory(root));
        assertTrue(fcl.create(base).hasSuccess());
        context = fcl.getContext(base);
    }

    /**
     * Closing a context again does nothing, so a test may close it first.
     */
    @AfterEach
    void closeBase() throws IOException {
        context.close();
    }

    private static CommonRequestInfo info(String timezoneId) {
        return CommonRequestInfo.builder()
                .setLocaleId(LocaleId.builder().setLanguage("en").setCountry("US").build())
                .setTimezoneId(timezoneId)
                .build();
    }

    private static Property text(String text) {
        return Property.builder().setText(text).build();
    }

    /**
     * Declares propertyCount properties named p0, p1 and so on; only their count matters here.
     */
    private static Omd omd(String omdId, int boostFieldIdxPlusOne, int propertyCount, float weight) {
        Omd.Builder omd = Omd.builder().setOmdId(omdId).setWeight(weight).setBoostFieldIdxPlusOne(boostFieldIdxPlusOne);
        for (int i = 0; i < propertyCount; i++) {
            omd.addProperty(MetaName.builder().setMainName("p" + i).build());
        }
        return omd.build();
    }

    private static Document.Builder document(String id, String omdId, Property... properties) {
        return Document.builder().setId(id).setOmdId(omdId).setProperties(List.of(properties));
    }

    /**
     * Every request declares both Omds, so documents of either can be indexed; createMode false
     * replaces documents with the same id.
     */
    private IndexingResponse index(String timezoneId, boolean createMode, Document.Builder... documents)
            throws IOException {
        IndexDocumentsRequest.Builder request = IndexDocumentsRequest.builder()
                .addOmdInfo(GOODS).addOmdInfo(ORDERS).setCreatedMode(createMode);
        for (Document.Builder document : documents) {
            request.addDocument(document.build());
        }
        return context.getIndexer().index(IndexingRequest.builder().setInfo(info(timezoneId))
                .setIndexingDocumentRequest(request.build()).build());
    }

    /**
     * Three documents contain tea: g1 in its first property, g2 in its second, and o1 only through
     * its embedded goods line.
     */
    private void indexShop() throws IOException {
        assertTrue(index("UTC", true,
                document("g1", "goods", text("green tea"), text("cheap")),
                document("g2", "goods", text("black coffee"), text("tea shop")),
                document("o1", "orders", text("urgent"), text("paid"))
                        .addEmbeddedDocument(document("line", "goods", text("jasmine tea"), text("x")).build()))
                .hasSuccess());
    }

    private SearchResponse search(SearchRequest.Builder request) throws IOException {
        return context.getSearcher().search(request.setInfo(info("UTC")).build());
    }

    private List<String> ids(SearchRequest.Builder request) throws IOException {
        SearchResponse response = search(request);
        // Fails the test with the failure's text if the search fails; otherwise the ids come back
        // best first.
        assertTrue(response.hasSuccess(), () -> response.getFailure().getExceptionText());
        return response.getSuccess().getResultList().stream().map(FoundDocument::getId).collect(Collectors.toList());
    }

    private static SearchRequest.Builder query(String query) {
        return SearchRequest.builder().setQuery(query).setNumDocs(10);
    }

    private String failureOf(String query) throws IOException {
        // The caller expects a failure; the code is the exception's simple class name.
        return search(query(query)).getFailure().getExceptionCode();
    }

    @Test
    void createsChecksAndDropsBases() throws IOException {
        // Closing the context frees the write lock that drop needs.
        context.close();
        assertTrue(fcl.exists(base).getSuccess().isExists());
        assertEquals("BaseExistsException", fcl.create(base).getFailure().getExceptionCode());
        // Dropping a base keeps the bases whose ids extend its id.
        BaseId shop = BaseId.builder().addIdPart("shop").build();
        // root/shop already exists as the parent of main but holds no index, so create succeeds
        // and writes one beside the main folder.
        assertTrue(fcl.create(shop).hasSuccess());
        assertTrue(fcl.drop(shop).hasSuccess());
        assertFalse(fcl.exists(shop).getSuccess().isExists());
        // The drop removed shop's index files but kept its folder, since main is inside it.
        assertTrue(fcl.exists(base).getSuccess().isExists());
        assertTrue(fcl.drop(base).hasSuccess());
        assertFalse(fcl.exists(base).getSuccess().isExists());
        // A base already dropped is not found.
        assertEquals("BaseNotFoundException", fcl.drop(base).getFailure().getExceptionCode());
        // getContext throws instead of returning a failed response.
        assertThrows(BaseNotFoundException.class, () -> fcl.getContext(base));
    }

    @Test
    void findsDocumentsByTheirOwnAndEmbeddedWords() throws IOException {
        indexShop();
        assertEquals(List.of("g1"), ids(query("cheap")));
        // jasmine occurs only in the embedded line, so the hit is its parent o1 and the line
        // itself is never returned.
        SearchResponse response = search(query("jasmine").setSid("session"));
        FoundDocument found = response.getSuccess().getResultList().get(0);
        assertEquals(List.of("o1", "orders"), List.of(found.getId(), found.getOmdId()));
        assertEquals(1, response.getSuccess().getResultList().size());
        assertEquals("session", response.getSid());
        // Every search gets a fresh qid, even for the same query.
        assertFalse(response.getQid().equals(search(query("jasmine")).getQid()));
    }

    @Test
    void indexesNumbersAndDatesAsText() throws IOException {
        // 1700000000 s is 2023-11-14 22:13:20 UTC, which is already 2023-11-15 in Tokyo.
        assertTrue(index("Asia/Tokyo", true, document("o2", "orders",
                Property.builder().setIntNum(42).build(),
                Property.builder().setTs(Timestamp.builder().setSeconds(1700000000).build()).build())).hasSuccess());
        assertTrue(index("UTC", true, document("g3", "goods", text("tea"),
                Property.builder().setDoubleNum(4.5).build())).hasSuccess());
        // The int 42 is searchable as the word 42.
        assertEquals(List.of("o2"), ids(query("42")));
        // Quoted, so the parts of the date must occur together; the UTC date of the same instant,
        // 2023-11-14, finds nothing.
        assertEquals(List.of("o2"), ids(query("\"2023-11-15\"")));
        assertEquals(List.of(), ids(query("\"2023-11-14\"")));
        // The double is indexed as 4.5 and found by that word.
        assertEquals(List.of("g3"), ids(query("4.5")));
        // An unknown zone fails the whole request, and the failure names ZoneRulesException.
        assertEquals("ZoneRulesException", index("Mars/Olympus", true, document("g4", "goods", text("a"), text("b")))
                .getFailure().getExceptionCode());
    }

    @Test
    void filtersByOmd() throws IOException {
        indexShop();
        // Of the three tea documents only o1 is an order.
        assertEquals(List.of("o1"), ids(query("tea").setOmdFilter(OmdFilter.builder().addOmdId("orders").build())));
    }

    @Test
    void pagesBestFirst() throws IOException {
        indexShop();
        List<String> all = ids(query("tea"));
        assertEquals(3, all.size());
        // Offset 1 with numDocs 1 returns only the second of the three ranked hits.
        assertEquals(all.subList(1, 2), ids(query("tea").setStartingOffset(1).setNumDocs(1)));
        // An offset equal to the hit count gives an empty page rather than a failure.
        assertEquals(List.of(), ids(query("tea").setStartingOffset(3)));
    }

    @Test
    void ranksByBoostedPropertyAndOmdWeight() throws IOException {
        // Each holds tea once: boosted in the goods boost property, weighted in an order, plain in
        // an unboosted goods property; plain and weighted have the same text and differ only in
        // weight.
        assertTrue(index("UTC", true,
                document("plain", "goods", text("other"), text("tea")),
                document("boosted", "goods", text("tea"), text("other")),
                document("weighted", "orders", text("other"), text("tea"))).hasSuccess());
        List<FoundDocument> found = search(query("tea")).getSuccess().getResultList();
        // The boost field match, counted twice, puts boosted first.
        assertEquals("boosted", found.get(0).getId());
        assertEquals(List.of("weighted", "plain"), List.of(found.get(1).getId(), found.get(2).getId()));
        // The same match ranks by its Omd's weight: 2 for orders, 1 for goods.
        assertEquals(2 * found.get(2).getRank(), found.get(1).getRank(), 1e-6);
    }

    @Test
    void replacesDocumentWithoutCreateMode() throws IOException {
        indexShop();
        // createMode false makes g1's new version replace the old one instead of adding a second
        // g1.
        assertTrue(index("UTC", false, document("g1", "goods", text("white tea"), text("x"))).hasSuccess());
        assertEquals(List.of("g1"), ids(query("white")));
        assertEquals(List.of(), ids(query("green")));
        // Still three tea hits, since g1 now matches through white tea.
        assertEquals(3, ids(query("tea")).size());
    }

    @Test
    void deletesByIdsAndByOmdIds() throws IOException {
        indexShop();
        assertTrue(context.getIndexer().index(IndexingRequest.builder().setInfo(info("UTC"))
                .setDeleteDocumentsRequest(DeleteDocumentsRequest.builder().addId("g1").build()).build()).hasSuccess());
        // Sorted, because only the set of ids is checked, not their rank order.
        assertEquals(List.of("g2", "o1"), ids(query("tea")).stream().sorted().collect(Collectors.toList()));
        // Deleting the goods Omd removes g2 but keeps o1, although its embedded line is a goods
        // document.
        assertTrue(context.getIndexer().index(IndexingRequest.builder().setInfo(info("UTC"))
                .setDeleteDocumentsByOmdRequest(DeleteDocumentsByOmdRequest.builder().addOmdId("goods").build())
                .build()).hasSuccess());
        assertEquals(List.of("o1"), ids(query("tea")));
    }

    @Test
    void reportsSearchFailures() throws IOException {
        indexShop();
        // Only punctuation, so the analyzer leaves no words.
        assertEquals("EmptyQueryException", failureOf("..."));
        // A dangling AND is a syntax error.
        assertEquals("QueryException", failureOf("tea AND"));
        // Over the clause limit (1024) the parser refuses the query; each word searches two fields, so
        // over 512 distinct words the searcher refuses it.
        assertEquals("TooManyWordsException", failureOf("tea ".repeat(1025)));
        // 600 words stay under the parser's limit but make 1200 field clauses.
        assertEquals("TooManyWordsException",
                failureOf(IntStream.range(0, 600).mapToObj(i -> "w" + i).collect(Collectors.joining(" "))));
    }

    @Test
    void givesBaseToOneContextAtATime() throws IOException {
        // The context opened before the test holds the lock.
        assertThrows(BaseConcurrentModificationException.class, () -> fcl.getContext(base));
        assertEquals("BaseConcurrentModificationException", fcl.drop(base).getFailure().getExceptionCode());
        context.close();
        // After the close the lock is free and the drop succeeds.
        assertTrue(fcl.drop(base).hasSuccess());
    }

    @Test
    void refusesCorruptIndex() throws IOException {
        // Closed first, so the next getContext opens the index anew and reads the damaged files.
        context.close();
        Path folder = root.resolve("shop").resolve("main");
        try (var files = Files.list(folder)) {
            // Overwrites every segments file, the index's commit record, with three bytes.
            for (Path file : files.filter(f -> f.getFileName().toString().startsWith("segments")).toList()) {
                Files.write(file, new byte[] {1, 2, 3});
            }
        }
        // Lucene reports the damage and the factory rethrows it as the API's
        // CorruptIndexException.
        assertThrows(CorruptIndexException.class, () -> fcl.getContext(base));
    }
}
