/*
 * Immutable, validated list of name parts that identifies a base. The builder collects parts and
 * rejects null or blank ones as they are added; build copies them into a read-only list and then
 * checks the count and each part with ValidationBase.isValidId, throwing IllegalStateException on
 * any failure. equals and hashCode go by the ordered list of parts, so [a, b] and [b, a] are
 * different ids.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.annotations.Nonnull;
import com.e1c.g5.fts.fcl.api.internal.validation.ValidationBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Identifies base.
 */
public class BaseId {

    private final List<String> idParts;

    public static BaseId.Builder builder() {
        return new BaseId.Builder();
    }

    private BaseId(final BaseId.Builder builder) {
        // Wraps a copy of the builder's list in a read-only view, so neither the builder nor
        // callers of the getter can change this id.
        this.idParts = Collections.unmodifiableList(new ArrayList<>(builder.getIdPartList()));
    }

    //Identifiable name parts
    @Nonnull
    public List<String> getIdPartList() {
        return idParts;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseId baseId = (BaseId) o;
        return (Objects.equals(idParts, baseId.idParts));
    }

    @Override
    public int hashCode() {
        return Objects.hash(idParts);
    }


    public static final class Builder {
        private List<String> idParts;

        public Builder() {
            this.idParts = new ArrayList<>();
        }

        /**
         * Returns a read-only view of the live builder list, so it reflects parts added later but
         * cannot be used to change them.
         */
        public List<String> getIdPartList() {
            return Collections.unmodifiableList(idParts);
        }

        /**
         * Replaces an existing part; List.set throws IndexOutOfBoundsException for an index at or
         * beyond the current size, so this method cannot add parts.
         */
        public Builder setIdPart(final int index, final String value) {
            validateIdPart(value);
            this.idParts.set(index, value);
            return this;
        }

        public Builder addIdPart(final String value) {
            validateIdPart(value);
            this.idParts.add(value);
            return this;
        }

        public Builder addIdParts(final Collection<String> values) {
            if (values == null) {
                throw new IllegalArgumentException("values must be not null");
            }

            // Checks every value before adding any, so one blank entry leaves the builder
            // unchanged instead of half-filled.
            for (final String value : values) {
                validateIdPart(value);
            }
            idParts.addAll(values);
            return this;
        }

        public BaseId build() {
            final BaseId newBaseId = new BaseId(this);
            // Validate base id to be correct. Check size and it's value(s).
            validateBaseId(newBaseId);
            return newBaseId;
        }

        private void validateIdPart(final String part) {
            // Blank means empty after trim, so a part made only of spaces is rejected here with
            // IllegalArgumentException, before the build-time id check.
            if (part == null || part.trim().isEmpty()) {
                throw new IllegalArgumentException("idpart must be not null or empty");
            }
        }

        private void validateBaseId(final BaseId baseId) {
            // Allowed sizes are 1 to 127 parts: 0 parts and 128 parts both throw
            // IllegalStateException.
            if (baseId.idParts.size() == 0) {
                throw new IllegalStateException("Base id is empty");
            }

            if (baseId.idParts.size() > 127) {
                throw new IllegalStateException("Base id cannot hva more than 127 elements");
            }

            if (baseId.getIdPartList().size() >= 128) {
                throw new IllegalStateException("Number of id parts " + baseId.getIdPartList().size()
                        + " is higher than 127");
            }

            validateIdList(baseId.getIdPartList());
        }

        private void validateIdList(List<String> ids){
            if (ids.isEmpty()) {
                throw new IllegalStateException("Empty id list.");
            }
            for (String id : ids) {
                if (!ValidationBase.isValidId(id)) {
                    throw new IllegalStateException(String.format("Invalid id '%s'", id));
                }
            }
        }

    }

}
