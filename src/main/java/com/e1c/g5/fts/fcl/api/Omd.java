/*
 * Describes an Omd entry for indexing: an id, a MetaName name, a list of MetaName properties, a
 * float weight and a boostFieldIdxPlusOne index. The Builder sets fields one by one or replaces
 * the whole property list; build copies the properties into a new Omd and then validates it
 * through ValidationBase. The checks require an id accepted by isValidId, at least one property,
 * and a boostFieldIdxPlusOne between zero and the number of properties inclusive. Name and weight
 * are not checked.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.g5.fts.fcl.api.internal.validation.ValidationBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Omd {
    public static Builder builder() {
        return new Builder();
    }

    public String getOmdId() {
        return omdId;
    }

    public MetaName getName() {
        return name;
    }

    public List<MetaName> getPropertiesList() {
        return properties;
    }

    public float getWeight() {
        return weight;
    }

    public int getBoostFieldIdxPlusOne() {
        return boostFieldIdxPlusOne;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Omd omd = (Omd) o;
        // Float.compare treats NaN as equal to itself and tells 0.0f from -0.0f, unlike ==, and
        // hashCode boxes the float, so equals and hashCode agree on both cases.
        return Float.compare(omd.weight, weight) == 0 &&
                boostFieldIdxPlusOne == omd.boostFieldIdxPlusOne &&
                Objects.equals(omdId, omd.omdId) &&
                Objects.equals(name, omd.name) &&
                Objects.equals(properties, omd.properties);
    }

    @Override
    public int hashCode() {
        return Objects.hash(omdId, name, properties, weight, boostFieldIdxPlusOne);
    }

    private final String omdId;
    private final MetaName name;
    private final List<MetaName> properties;
    private final float weight;
    private final int boostFieldIdxPlusOne;

    private Omd(Builder builder) {
        omdId = builder.omdId;
        name = builder.name;
        // The properties list is copied from the builder.
        properties = new ArrayList<>(builder.properties);
        weight = builder.weight;
        boostFieldIdxPlusOne = builder.boostFieldIdxPlusOne;
    }

    public static class Builder {
        public Builder setOmdId(String omdId) {
            this.omdId = omdId;
            return this;
        }

        public Builder setName(MetaName name) {
            this.name = name;
            return this;
        }

        public Builder addProperty(MetaName property) {
            properties.add(property);
            return this;
        }

        public Builder setWeight(float weight) {
            this.weight = weight;
            return this;
        }

        public Builder setBoostFieldIdxPlusOne(int boostFieldIdxPlusOne) {
            this.boostFieldIdxPlusOne = boostFieldIdxPlusOne;
            return this;
        }

        /**
         * Keeps the caller's list itself, so later addProperty calls append to it, and a null list
         * makes build fail when the constructor copies it.
         */
        public Builder setProperties(List<MetaName> properties) {
            this.properties = properties;
            return this;
        }

        public String getOmdId() {
            return omdId;
        }

        public MetaName getName() {
            return name;
        }

        public List<MetaName> getProperties() {
            return properties;
        }

        public float getWeight() {
            return weight;
        }

        public int getBoostFieldIdxPlusOne() {
            return boostFieldIdxPlusOne;
        }

        public Omd build() {
            Omd res = new Omd(this);
            validateOmd(res);

            return res;
        }

        private void validateOmd(Omd value) {
            // An empty property list fails here even with a valid id, so at least one addProperty
            // or a non-empty setProperties is needed before build.
            if (!ValidationBase.isValidId(value.getOmdId()) || 0 == value.getPropertiesList().size()) {
                ValidationBase.requestValidationFailed("Missing required fields.", value.getClass(), value.getOmdId());
            }
            // The upper bound is the property count, inclusive: with 3 properties, values 0 to 3
            // pass, while 4 or -1 fail.
            if (value.getBoostFieldIdxPlusOne() < 0 ||
                    value.getBoostFieldIdxPlusOne() > value.getPropertiesList().size()) {
                ValidationBase.requestValidationFailed("Invalid BoostFieldIdxPlusOne value.", value.getClass(),
                        value.getOmdId());
            }
        }

        private String omdId;
        private MetaName name;
        private List<MetaName> properties = new ArrayList<>();
        private float weight;
        /**
         * Defaults to 0 when never set, and 0 always passes the range check.
         */
        private int boostFieldIdxPlusOne;
    }
}
