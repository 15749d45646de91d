/*
 * Holds a required main name with an ordered list of synonyms. The Builder collects synonyms one
 * at a time, and build copies them into the new MetaName and then checks it, passing a null or
 * empty main name to ValidationBase.requestValidationFailed. Synonyms are not checked, so
 * duplicates, empty strings and null are kept as given.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.g5.fts.fcl.api.internal.validation.ValidationBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MetaName {
    public static Builder builder() {
        return new Builder();
    }

    public String getMainName() {
        return mainName;
    }

    public List<String> getSynonymsList() {
        return synonyms;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MetaName metaName = (MetaName) o;
        // Synonym order matters for equality, since List.equals compares element by element.
        return Objects.equals(mainName, metaName.mainName) &&
                Objects.equals(synonyms, metaName.synonyms);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mainName, synonyms);
    }

    private final String mainName;
    private final List<String> synonyms;

    private MetaName(Builder builder) {
        mainName = builder.mainName;
        // The synonym list is copied from the builder, not shared.
        synonyms = new ArrayList<>(builder.synonyms);
    }

    public static class Builder {
        public Builder setMainName(String mainName) {
            this.mainName = mainName;
            return this;
        }

        public Builder addSynonym(String synonym) {
            synonyms.add(synonym);
            return this;
        }

        public MetaName build() {
            MetaName res = new MetaName(this);
            validate(res);

            return res;
        }

        /**
         * Only the main name is checked, and only for null or empty; a string of spaces such as "
         * " is not empty and passes.
         */
        private void validate(MetaName value) {
            if (value.getMainName() == null || value.getMainName().isEmpty())
                ValidationBase.requestValidationFailed("Missing main name.", value.getClass(), value.getMainName());
        }

        private String mainName;
        private List<String> synonyms = new ArrayList<>();
    }
}
