/*
 * Exercises the request builders through the calls a client makes, checking both accepted inputs
 * and the exception each rejected input raises. Small helpers build valid pieces around one shared
 * request info, so each assertion changes a single field from a passing case. Bad id parts, locale
 * and request info fail with IllegalStateException or IllegalArgumentException. Invalid documents,
 * omds, indexing requests and search requests fail with BadRequestException.
 */
package com.e1c.g5.fts.fcl.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The builders and their validation, as a caller uses them.
 */
class RequestValidationTest {

    /**
     * Valid en/US locale and UTC zone, reused by every request so that a failure comes only from
     * the part under test. It is built when the class loads, so if its own validation broke, every
     * test here would fail.
     */
    private static final CommonRequestInfo INFO = CommonRequestInfo.builder()
            .setLocaleId(LocaleId.builder().setLanguage("en").setCountry("US").build())
            .setTimezoneId("UTC")
            .build();

    private static MetaName name(String mainName) {
        return MetaName.builder().setMainName(mainName).build();
    }

    private static Property text(String text) {
        return Property.builder().setText(text).build();
    }

    /**
     * The omd's name equals its id, and it gets propertyCount properties named p0 to p(n-1);
     * omd("omd", 2) declares p0 and p1. A count of 0 leaves no properties, which the documents
     * test expects to be rejected.
     */
    private static Omd omd(String omdId, int propertyCount) {
        Omd.Builder omd = Omd.builder().setOmdId(omdId).setName(name(omdId));
        for (int i = 0; i < propertyCount; i++) {
            omd.addProperty(name("p" + i));
        }
        return omd.build();
    }

    /**
     * With no properties passed, List.of gives an empty list, which the documents test expects to
     * be rejected.
     */
    private static Document document(String id, String omdId, Property... properties) {
        return Document.builder().setId(id).setOmdId(omdId).setProperties(List.of(properties)).build();
    }

    private static IndexingRequest indexing(Omd omd, Document document) {
        return IndexingRequest.builder().setInfo(INFO).setIndexingDocumentRequest(
                IndexDocumentsRequest.builder().addOmdInfo(omd).addDocument(document).build()).build();
    }

    /**
     * Returns the builder unbuilt, with numDocs 10, so a test can override one field before
     * calling build.
     */
    private static SearchRequest.Builder search(String query) {
        return SearchRequest.builder().setInfo(INFO).setQuery(query).setNumDocs(10);
    }

    @Test
    void baseIdTakesOneTo127NonBlankParts() {
        // Exactly 127 parts pass and 128 fail at build, so the upper bound is checked at build. An
        // empty builder also fails there.
        assertEquals(127, BaseId.builder().addIdParts(Collections.nCopies(127, "a")).build().getIdPartList().size());
        assertThrows(IllegalStateException.class, () -> BaseId.builder().build());
        assertThrows(IllegalStateException.class,
                () -> BaseId.builder().addIdParts(Collections.nCopies(128, "a")).build());
        // Blank or null parts fail at once in addIdPart with IllegalArgumentException, before
        // build is reached.
        assertThrows(IllegalArgumentException.class, () -> BaseId.builder().addIdPart(""));
        assertThrows(IllegalArgumentException.class, () -> BaseId.builder().addIdPart("  "));
        assertThrows(IllegalArgumentException.class, () -> BaseId.builder().addIdPart(null));
        // A built BaseId keeps its parts: pushing the same builder to 128 parts afterwards leaves
        // shop with only "shop".
        BaseId.Builder reused = BaseId.builder().addIdPart("shop");
        BaseId shop = reused.build();
        reused.addIdParts(Collections.nCopies(127, "a"));
        assertEquals(List.of("shop"), shop.getIdPartList());
    }

    @Test
    void localeAndRequestInfoNeedKnownValues() {
        // An empty language with an empty country is accepted. An unknown language or country, or
        // either one left unset, is rejected at build.
        LocaleId.builder().setLanguage("").setCountry("").build();
        assertThrows(IllegalStateException.class, () -> LocaleId.builder().setLanguage("qq").setCountry("").build());
        assertThrows(IllegalStateException.class, () -> LocaleId.builder().setLanguage("en").setCountry("QQ").build());
        assertThrows(IllegalStateException.class, () -> LocaleId.builder().setCountry("US").build());
        assertThrows(IllegalStateException.class, () -> LocaleId.builder().setLanguage("en").build());
        // Request info needs both a locale and a non-empty time zone.
        assertThrows(IllegalStateException.class,
                () -> CommonRequestInfo.builder().setTimezoneId("UTC").build());
        assertThrows(IllegalStateException.class,
                () -> CommonRequestInfo.builder().setLocaleId(INFO.getLocaleId()).setTimezoneId("").build());
    }

    @Test
    void documentsAndOmdsNeedTheirRequiredFields() {
        Document embedded = document("e1", "omd", text("inner"));
        // One property of each value kind plus an embedded document passes.
        Document.builder().setId("d1").setOmdId("omd")
                .addProperty(Property.builder().setIntNum(1).build())
                .addProperty(Property.builder().setDoubleNum(1.5).build())
                .addProperty(text("text"))
                .addProperty(Property.builder().setRef("ref").build())
                .addProperty(Property.builder().setTs(Timestamp.builder().setSeconds(1).setNanos(2).build()).build())
                .addEmbeddedDocument(embedded)
                .build();

        assertThrows(BadRequestException.class, () -> document(null, "omd", text("t")));
        assertThrows(BadRequestException.class, () -> document("d1", "", text("t")));
        assertThrows(BadRequestException.class, () -> document("d1", "omd"));
        // Embedded documents are validated too: an empty one fails the outer build.
        assertThrows(BadRequestException.class, () -> Document.builder().setId("d1").setOmdId("omd")
                .addProperty(text("t")).addEmbeddedDocument(Document.builder().build()).build());

        omd("omd", 2);
        // With one property, a boost index of 1 passes while 2 and -1 fail.
        Omd.builder().setOmdId("omd").addProperty(name("p")).setBoostFieldIdxPlusOne(1).build();
        assertThrows(BadRequestException.class, () -> omd(null, 1));
        assertThrows(BadRequestException.class, () -> omd("omd", 0));
        assertThrows(BadRequestException.class,
                () -> Omd.builder().setOmdId("omd").addProperty(name("p")).setBoostFieldIdxPlusOne(2).build());
        assertThrows(BadRequestException.class,
                () -> Omd.builder().setOmdId("omd").addProperty(name("p")).setBoostFieldIdxPlusOne(-1).build());
        // An empty main name and a property with no value are both rejected.
        assertThrows(BadRequestException.class, () -> name(""));
        assertThrows(BadRequestException.class, () -> Property.builder().build());
    }

    @Test
    void indexingRequestsOfEachKindAreChecked() {
        // The document's omd id and its one property match the omd it is sent with.
        indexing(omd("omd", 1), document("d1", "omd", text("t")));
        IndexingRequest.builder().setInfo(INFO)
                .setDeleteDocumentsRequest(DeleteDocumentsRequest.builder().addId("d1").build()).build();
        IndexingRequest.builder().setInfo(INFO)
                .setDeleteDocumentsByOmdRequest(DeleteDocumentsByOmdRequest.builder().addOmdId("omd").build()).build();

        // Info alone, with no indexing or delete sub-request, is rejected.
        assertThrows(BadRequestException.class, () -> IndexingRequest.builder().setInfo(INFO).build());
        // An omd with a different id, or a document with one property sent against an omd
        // declaring two, makes the request fail.
        assertThrows(BadRequestException.class, () -> indexing(omd("other", 1), document("d1", "omd", text("t"))));
        assertThrows(BadRequestException.class, () -> indexing(omd("omd", 2), document("d1", "omd", text("t"))));
        // Delete lists must not be empty, and none of their ids may be empty.
        assertThrows(BadRequestException.class, () -> IndexingRequest.builder().setInfo(INFO)
                .setDeleteDocumentsRequest(DeleteDocumentsRequest.builder().build()).build());
        assertThrows(BadRequestException.class, () -> IndexingRequest.builder().setInfo(INFO)
                .setDeleteDocumentsRequest(DeleteDocumentsRequest.builder().addId("").build()).build());
        assertThrows(BadRequestException.class, () -> IndexingRequest.builder().setInfo(INFO)
                .setDeleteDocumentsByOmdRequest(DeleteDocumentsByOmdRequest.builder().build()).build());
        assertThrows(BadRequestException.class, () -> IndexingRequest.builder().setInfo(INFO)
                .setDeleteDocumentsByOmdRequest(DeleteDocumentsByOmdRequest.builder().addOmdId("").build()).build());
    }

    @Test
    void searchRequestsAreChecked() {
        // A search with an offset and a one-id omd filter passes.
        search("tea").setStartingOffset(10).setOmdFilter(OmdFilter.builder().addOmdId("omd").build()).build();

        // An empty query, a zero or negative numDocs, and a negative offset are each rejected.
        assertThrows(BadRequestException.class, () -> search("").build());
        assertThrows(BadRequestException.class, () -> search("tea").setNumDocs(0).build());
        assertThrows(BadRequestException.class, () -> search("tea").setNumDocs(-1).build());
        assertThrows(BadRequestException.class, () -> search("tea").setStartingOffset(-1).build());
        // An omd filter with no ids or with an empty id fails the search build.
        assertThrows(BadRequestException.class,
                () -> search("tea").setOmdFilter(OmdFilter.builder().build()).build());
        assertThrows(BadRequestException.class,
                () -> search("tea").setOmdFilter(OmdFilter.builder().addOmdId("").build()).build());
    }
}
