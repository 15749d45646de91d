/*
 * Immutable document tree: each document carries an id, an omd id, an optional creation timestamp,
 * a version, properties and nested documents. The builder collects these fields, and build copies
 * its two lists into a new Document and then validates it recursively through ValidationBase,
 * which decides what happens on a failure. Equality and hashing cover every field, including the
 * whole embedded tree.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.annotations.Nonnull;
import com.e1c.g5.fts.fcl.api.internal.validation.ValidationBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

/**
 * Represents document and all embedded documents contained therein.
 */
public class Document {

    /**
     * Property types accepted by validation; a property of any other type is reported as a
     * validation failure for the document.
     */
    private final static EnumSet<Property.PropType> SUPPORTED_PROP_TYPES =
        EnumSet.of(
                Property.PropType.DOUBLE_NUM,
                Property.PropType.INT_NUM,
                Property.PropType.TEXT,
                Property.PropType.TS,
                Property.PropType.REF
        );

    private final String id;

    private final String omdId;

    /**
     * Optional: null means no creation time, which hasCreated reports as false.
     */
    private final Timestamp created;

    /**
     * Defaults to 0 when the builder never sets it; no range is checked.
     */
    private final int version;

    private final List<Property> properties;

    private final List<Document> embeddedDocuments;

    public static Document.Builder builder() {
        return new Document.Builder();
    }

    /**
     * Stores copies of the builder's lists.
     */
    private Document(final Document.Builder builder) {
        // The lists are copied, but the Property and Document objects inside them are shared with
        // the builder's lists.
        this.id = builder.id;
        this.omdId = builder.omdId;
        this.created = builder.created;
        this.version = builder.version;
        this.properties = new ArrayList<>(builder.properties);
        this.embeddedDocuments = new ArrayList<>(builder.embeddedDocuments);
    }

    @Nonnull
    public String getId() {
        return this.id;
    }

    @Nonnull
    public String getOmdId() {
        return this.omdId;
    }

    public boolean hasCreated() {
        return this.created != null;
    }

    public Timestamp getCreated() {
        return this.created;
    }

    //Document version
    public int getVersion() {
        return this.version;
    }

    //Document properties. May not be empty.
    public List<Property> getPropertiesList() {
        return this.properties;
    }

    @Nonnull
    public List<Document> getEmbeddedDocumentsList() {
        return this.embeddedDocuments;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Document document = (Document) o;
        return (version == document.version) &&
                (Objects.equals(id, document.id)) &&
                (Objects.equals(omdId, document.omdId)) &&
                (Objects.equals(created, document.created)) &&
                (Objects.equals(properties, document.properties)) &&
                (Objects.equals(embeddedDocuments, document.embeddedDocuments));
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, omdId, created, version, properties, embeddedDocuments);
    }

    public static class Builder{
        private String id;
        private String omdId;
        private Timestamp created;
        private int version;
        private List<Property> properties;
        private List<Document> embeddedDocuments;

        public Builder() {
            this.properties = new ArrayList<>();
            this.embeddedDocuments = new ArrayList<>();
        }

        public Builder setId(final String id) {
            this.id = id;
            return this;
        }

        public Builder setOmdId(final String omdId) {
            this.omdId = omdId;
            return this;
        }

        //Creation date
        public Builder setCreated(final Timestamp created) {
            this.created = created;
            return this;
        }

        //Document version
        public Builder setVersion(final int version) {
            this.version = version;
            return this;
        }

        //Document properties. May not be empty.
        public Builder addProperty(final Property property) {
            this.properties.add(property);
            return this;
        }

        public Builder addEmbeddedDocument(final Document document){
            this.embeddedDocuments.add(document);
            return this;
        }

        /**
         * Stores the given list itself rather than a copy, so later addProperty calls append to
         * the caller's list; a null list makes build throw NullPointerException when the
         * constructor copies it.
         */
        public Builder setProperties(final List<Property> properties){
            this.properties = properties;
            return this;
        }

        /**
         * Same rule as setProperties: the caller's list is kept, and later addEmbeddedDocument
         * calls write into it.
         */
        public Builder setEmbeddedDocuments(final List<Document> embeddedDocuments){
            this.embeddedDocuments = embeddedDocuments;
            return this;
        }

        //Document properties. May not be empty.
        public List<Property> getPropertiesList() {
            return Collections.unmodifiableList(properties);
        }

        public List<Document> getEmbeddedDocumentsList() {
            return Collections.unmodifiableList(embeddedDocuments);
        }

        public Document build() {
            // Constructs before validating, because validation reads the new Document's getters;
            // the builder's state is left as it is either way.
            final Document document = new Document(this);
            validateDocument(document);
            return document;
        }


        private void validateDocument(final Document document) {
            // A document needs both ids accepted by ValidationBase.isValidId and at least one
            // property; for example, a document with valid ids but no properties is reported as
            // missing required fields.
            if (!ValidationBase.isValidId(document.getId()) ||
                    !ValidationBase.isValidId(document.getOmdId()) ||
                    0 == document.getPropertiesList().size()) {
                ValidationBase.requestValidationFailed("Missing required fields.",
                        document.getClass(), document.getId());
            }

            // Each property's type is looked up in SUPPORTED_PROP_TYPES; the report names that
            // type and the document id.
            for (final Property prop : document.getPropertiesList()) {
                if (!SUPPORTED_PROP_TYPES.contains(prop.getPropType())) {
                    ValidationBase.requestValidationFailed(String.format("Property type (%s) is not supported.",
                            prop.getPropType().toString()), document.getClass(), document.getId());
                }
            }

            // Recursion reaches every level of nesting, so building a parent re-checks every
            // descendant, even those already checked when they were built.
            for (final Document embeddedDocument : document.getEmbeddedDocumentsList()) {
                validateDocument(embeddedDocument);
            }
        }

    }
}
