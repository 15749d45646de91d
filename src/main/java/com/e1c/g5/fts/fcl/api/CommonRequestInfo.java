/*
 * Immutable pair of a LocaleId and a time zone id. The builder stores both values as given, and
 * build constructs the object first and then validates it, so an invalid builder throws
 * IllegalStateException and no instance escapes.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.annotations.Nonnull;

import java.util.Objects;

/**
 * Represents fields present in all requests.
 */
public class CommonRequestInfo {

    private final LocaleId localeId;

    private final String timezoneId;

    public static CommonRequestInfo.Builder builder(){
        return new CommonRequestInfo.Builder();
    }

    private CommonRequestInfo(final LocaleId localeId, final String timezoneId) {
        this.localeId = localeId;
        this.timezoneId = timezoneId;
    }

    //Value locale
    @Nonnull
    public LocaleId getLocaleId() {
        return this.localeId;
    }

    //Value for time zone
    @Nonnull
    public String getTimezoneId() {
        return this.timezoneId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CommonRequestInfo that = (CommonRequestInfo)o;
        // Equality needs both locale and time zone to match; LocaleId comparison relies on its own
        // equals.
        return Objects.equals(localeId, that.localeId) && Objects.equals(timezoneId, that.timezoneId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(localeId, timezoneId);
    }

    public static class Builder {
        private LocaleId localeId;
        private String timezoneId;

        public Builder() {
        }

        //Value locale
        public Builder setLocaleId(final LocaleId localeId) {
            this.localeId = localeId;
            return this;
        }

        //Value for time zone
        public Builder setTimezoneId(final String timezoneId) {
            this.timezoneId = timezoneId;
            return this;
        }

        public CommonRequestInfo build(){
            final CommonRequestInfo newInfo = new CommonRequestInfo(localeId, timezoneId);
            validateCommonRequestInfo(newInfo);
            return newInfo;
        }

        private void validateCommonRequestInfo(final CommonRequestInfo info){
            // A null locale is checked first, so when both values are missing the message names
            // the locale.
            if (info.getLocaleId() == null) {
                throw new IllegalStateException("Missing locale id.");
            }
            // The time zone string must be non-null and non-empty; its content is not checked, so
            // any text such as "UTC" or "xyz" passes.
            if (info.getTimezoneId() == null || info.getTimezoneId().isEmpty()) {
                throw new IllegalStateException("Missing timezone.");
            }
        }
    }

}
