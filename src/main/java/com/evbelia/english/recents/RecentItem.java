/*
 * Holds the strings of one recents row as RecentManager reads them, filling all 23 fields through
 * the package-private constructor in table column order, with no setters. Any field can be null
 * where its column was never written. getAddinfo7 is the only getter that turns null into an empty
 * string, and it stores that string back in the field.
 */
package com.evbelia.english.recents;

/**
 * One row of the recents table.
 */
public final class RecentItem {

    /**
     * Primary key of the row. RecentManager looks rows up, updates them and deletes them by this
     * value, and the adapter passes it to the activity's favorite methods.
     */
    private String enter_time;
    private String search_title;
    /**
     * Neither addHistoryItem nor updateRecentItem in RecentManager writes this column.
     */
    private String favorites;
    private String addinfo1;
    private String addinfo2;
    private String addinfo3;
    private String addinfo4;
    private String addinfo5;
    private String addinfo6;
    private String addinfo7;
    private String addinfo8;
    private String addinfo9;
    private String addinfo10;
    private String addinfo11;
    private String addinfo12;
    private String addinfo13;
    private String addinfo14;
    private String addinfo15;
    private String addinfo16;
    private String addinfo17;
    private String addinfo18;
    private String addinfo19;
    private String addinfo20;

    /**
     * Every argument is a String, so the compiler cannot catch a swapped pair. Callers must pass
     * enter_time, search_title, favorites, then addinfo1 to addinfo20, in that order, as the
     * cursor reads in RecentManager do.
     */
    RecentItem(String enter_time, String search_title, String favorites,
               String addinfo1, String addinfo2, String addinfo3,
               String addinfo4, String addinfo5, String addinfo6,
               String addinfo7, String addinfo8, String addinfo9,
               String addinfo10, String addinfo11, String addinfo12,
               String addinfo13, String addinfo14, String addinfo15,
               String addinfo16, String addinfo17, String addinfo18,
               String addinfo19, String addinfo20) {

        this.enter_time = enter_time;
        this.search_title = search_title;
        this.favorites = favorites;

        this.addinfo1 = addinfo1;
        this.addinfo2 = addinfo2;
        this.addinfo3 = addinfo3;
        this.addinfo4 = addinfo4;
        this.addinfo5 = addinfo5;
        this.addinfo6 = addinfo6;
        this.addinfo7 = addinfo7;
        this.addinfo8 = addinfo8;
        this.addinfo9 = addinfo9;
        this.addinfo10 = addinfo10;
        this.addinfo11 = addinfo11;
        this.addinfo12 = addinfo12;
        this.addinfo13 = addinfo13;
        this.addinfo14 = addinfo14;
        this.addinfo15 = addinfo15;
        this.addinfo16 = addinfo16;
        this.addinfo17 = addinfo17;
        this.addinfo18 = addinfo18;
        this.addinfo19 = addinfo19;
        this.addinfo20 = addinfo20;

    }

    /**
     * PK
     *
     * @return
     */
    public String getEnterTime() {
        return enter_time;
    }

    /**
     * Search keyword Title
     *
     * @return
     */
    public String getSearchTitle() {
        return search_title;
    }

    /**
     * Returns the stored value, which may be null; unlike getAddinfo7, no default is applied.
     */
    public String getFavorites() {
        return favorites;
    }

    public String getAddinfo1() {
        return addinfo1;
    }

    public String getAddinfo2() {
        return addinfo2;
    }

    public String getAddinfo3() {
        return addinfo3;
    }

    public String getAddinfo4() {
        return addinfo4;
    }

    public String getAddinfo5() {
        return addinfo5;
    }

    public String getAddinfo6() {
        return addinfo6;
    }

    /**
     * This can use if value is null.
     *
     * @return
     */
    public String getAddinfo7() {
        // Replaces a null value with an empty string and keeps it, so later calls return that same
        // empty string without the check firing again.
        if (addinfo7 == null) {
            addinfo7 = "";
        }
        return addinfo7;
    }

    public String getAddinfo8() {
        return addinfo8;
    }

    public String getAddinfo9() {
        return addinfo9;
    }

    public String getAddinfo10() {
        return addinfo10;
    }

    public String getAddinfo11() {
        return addinfo11;
    }

    public String getAddinfo12() {
        return addinfo12;
    }

    public String getAddinfo13() {
        return addinfo13;
    }

    public String getAddinfo14() {
        return addinfo14;
    }

    public String getAddinfo15() {
        return addinfo15;
    }

    public String getAddinfo16() {
        return addinfo16;
    }

    public String getAddinfo17() {
        return addinfo17;
    }

    public String getAddinfo18() {
        return addinfo18;
    }

    public String getAddinfo19() {
        return addinfo19;
    }

    public String getAddinfo20() {
        return addinfo20;
    }

}
