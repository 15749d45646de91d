/*
 * Holds one typed property value, with its kind recorded in PropType. Each Builder setter stores
 * its value and sets propType to the matching kind, so the last setter called decides the type,
 * while values from earlier setters stay in their fields. build constructs the Property and then
 * reports a missing type through ValidationBase when no setter was called.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.g5.fts.fcl.api.internal.validation.ValidationBase;

import java.util.Objects;

public class Property {
    public enum PropType {
        INT_NUM,
        DOUBLE_NUM,
        TEXT,
        REF,
        TS
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The stored value is an int, widened to long on return, so its range is that of int.
     */
    public long getIntNum() {
        return intNum;
    }

    public double getDoubleNum() {
        return doubleNum;
    }

    public String getText() {
        return text;
    }

    public String getRef() {
        return ref;
    }

    /**
     * True whenever setTs received a non-null Timestamp, even if a later setter changed propType.
     */
    public boolean hasTs() { return ts != null; }

    public Timestamp getTs() {
        return ts;
    }

    public PropType getPropType() {
        return propType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Property property = (Property) o;
        // All six fields are compared, including values left over from setters that did not decide
        // the type: setText("a").setIntNum(5) and setIntNum(5) both give INT_NUM properties, but
        // they are not equal.
        return intNum == property.intNum &&
                Double.compare(property.doubleNum, doubleNum) == 0 &&
                Objects.equals(text, property.text) &&
                Objects.equals(ref, property.ref) &&
                Objects.equals(ts, property.ts) &&
                propType == property.propType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(intNum, doubleNum, text, ref, ts, propType);
    }

    private final int intNum;
    private final double doubleNum;
    private final String text;
    private final String ref;
    private final Timestamp ts;
    private final PropType propType;

    private Property(Builder builder) {
        intNum = builder.intNum;
        doubleNum = builder.doubleNum;
        text = builder.text;
        ref = builder.ref;
        ts = builder.ts;
        propType = builder.propType;
    }

    public static class Builder {
        public Builder setIntNum(int intNum) {
            this.intNum = intNum;
            this.propType = PropType.INT_NUM;
            return this;
        }

        public Builder setDoubleNum(double doubleNum) {
            this.doubleNum = doubleNum;
            this.propType = PropType.DOUBLE_NUM;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            this.propType = PropType.TEXT;
            return this;
        }

        public Builder setRef(String ref) {
            this.ref = ref;
            this.propType = PropType.REF;
            return this;
        }

        public Builder setTs(Timestamp ts) {
            this.ts = ts;
            this.propType = PropType.TS;
            return this;
        }

        public Property build() {
            Property property = new Property(this);
            validate(property);
            return property;
        }

        private void validate(Property property) {
            // Only a missing type is checked; setText(null) yields a TEXT property with null text.
            if (property.getPropType() == null) {
                ValidationBase.requestValidationFailed("Property is not set.", property.getClass(), property);
            }
        }

        private int intNum;
        private double doubleNum;
        private String text;
        private String ref;
        private Timestamp ts;
        private PropType propType;
    }
}
