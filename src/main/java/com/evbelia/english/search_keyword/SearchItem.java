/*
 * Holds one row of the search keyword table as strings, with no setters, created only inside this
 * package and read through getters.
 */
package com.evbelia.english.search_keyword;

public final class SearchItem {

    private String search_title;
    private String enter_time;
    private String favorites;
    private String addinfo1;
    private String addinfo2;
    private String addinfo3;
    private String addinfo4;
    private String addinfo5;

    /**
     * The parameter order is not the table's column order: search_title comes first, then
     * enter_time. Any value may be null when its column was never written.
     */
    SearchItem(String search_title, String enter_time, String favorites, String addinfo1, String addinfo2,String addinfo3,String addinfo4,String addinfo5) {

        this.search_title = search_title;
        this.enter_time = enter_time;
        this.favorites = favorites;
        this.addinfo1 = addinfo1;
        this.addinfo2 = addinfo2;
        this.addinfo3 = addinfo3;
        this.addinfo4 = addinfo4;
        this.addinfo5 = addinfo5;
    }

    public String getSearchTitle() {
        return search_title;
    }
    public String getEnterTime() {
        return enter_time;
    }
    /**
     * Rows created by addHistoryItem hold an empty string here, not null.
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

}
