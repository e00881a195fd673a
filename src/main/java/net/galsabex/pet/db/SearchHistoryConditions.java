/*
 * Two typed column references for building queries against SearchHistory; their names must match
 * its field names.
 */
package net.galsabex.pet.db;

import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

/**
 * The columns of {@link SearchHistory} for queries (what DBFlow generates as SearchHistory_Table).
 */
public final class SearchHistoryConditions {

    public static final Property<String> content = new Property<>(SearchHistory.class, "content");

    public static final Property<Date> date = new Property<>(SearchHistory.class, "date");

    /**
     * Private so the class is never instantiated.
     */
    private SearchHistoryConditions() {
    }
}
