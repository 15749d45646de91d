/*
 * Describes a language and country pair that build accepts only when it names a locale the running
 * Java platform supports. Builder.build constructs the value and then checks it: both parts must
 * be non-null, each non-empty part must be a known ISO code compared in lower case, and the pair
 * must match an installed Locale or Locale.ROOT. The three lookup sets are filled once in the
 * static initializer and shared read-only by every build. Each failed check throws
 * IllegalStateException.
 */
package com.e1c.g5.fts.fcl.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public class LocaleId {
    public static Builder builder() {
        return new Builder();
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocaleId localeId = (LocaleId) o;
        return Objects.equals(language, localeId.language) &&
                Objects.equals(country, localeId.country);
    }

    @Override
    public int hashCode() {
        return Objects.hash(language, country);
    }

    private final String language;
    private final String country;

    private LocaleId(Builder builder) {
        language = builder.language;
        country = builder.country;
    }

    public static class Builder {
        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public LocaleId build() {
            LocaleId localeId = new LocaleId(this);
            validateLocaleId(localeId);
            return localeId;
        }

        /**
         * Empty strings skip the ISO checks, so "" for both parts passes them and then matches
         * Locale.ROOT, which equals new Locale("", ""). Example: "EN" and "US" are checked as "en"
         * and "us"; the Locale constructor lower-cases the language and upper-cases the country,
         * so the final check looks for en_US.
         */
        private void validateLocaleId(LocaleId localeId) {
            if (language == null) {
                throw new IllegalStateException("language must be not null");
            }
            if (country == null) {
                throw new IllegalStateException("country must be not null");
            }
            if (!localeId.getLanguage().isEmpty() &&
                    !ISO_LANGUAGES.contains(localeId.getLanguage().toLowerCase())) {
                throw new IllegalStateException("Unsupported locale " +
                        "language '" + localeId.getLanguage().toLowerCase() + "'");
            }

            if (!localeId.getCountry().isEmpty() &&
                    !ISO_COUNTRIES.contains(localeId.getCountry().toLowerCase())) {
                throw new IllegalStateException("Unsupported locale " +
                        "country '" + localeId.getCountry().toLowerCase() + "'");
            }

            // Two valid ISO codes can still fail here when the platform has no installed locale
            // for that exact language and country pair.
            if (!AVAILABLE_LOCALES.contains(new Locale(localeId.getLanguage(), localeId.getCountry()))) {
                throw new IllegalStateException("Unsupported locale (not " +
                        "installed), 'language: " + localeId.getLanguage() +
                        ", country: " + localeId.getCountry());
            }
        }

        private String language;
        private String country;
    }

    /**
     * Set of all known languages
     */
    private static final Set<String> ISO_LANGUAGES;

    /**
     * Set of all known countries
     */
    private static final Set<String> ISO_COUNTRIES;

    /**
     * Set of all installed locales
     */
    private static final Set<Locale> AVAILABLE_LOCALES;

    static {

        Set<String> isoLanguages = new HashSet<>();
        // Lower-casing here matches the lower-cased lookups in validateLocaleId, so codes given in
        // any case are accepted.
        for (String language : Locale.getISOLanguages()) {
            isoLanguages.add(language.toLowerCase());
        }

        ISO_LANGUAGES = Collections.unmodifiableSet(isoLanguages);

        Set<String> isoCountries = new HashSet<>();
        for (String country : Locale.getISOCountries()) {
            isoCountries.add(country.toLowerCase());
        }

        ISO_COUNTRIES = Collections.unmodifiableSet(isoCountries);

        // Locale.ROOT is added to the installed locales explicitly
        Set<Locale> locales = new HashSet<>(Arrays.asList(Locale.getAvailableLocales()));
        locales.add(Locale.ROOT);
        AVAILABLE_LOCALES = Collections.unmodifiableSet(locales);
    }


}
