/*
 * Carries one row of the translation keyword table as strings, created only inside this package
 * and read through getters.
 */
package com.evbelia.english.translate_keyword;

public final class TranslateItem {

    private String search_title;
    private String enter_time;
    private String favorites;
    private String addinfo1;
    private String addinfo2;
    private String addinfo3;
    private String addinfo4;
    private String addinfo5;

    /**
     * The parameters run search_title, enter_time, favorites, then the five addinfo values, which
     * is not the table's column order.
     */
    TranslateItem(String search_title, String enter_time, String favorites, String addinfo1, String addinfo2,String addinfo3,String addinfo4,String addinfo5) {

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
    public String getFavorites() {
        return favorites;
    }
    /**
     * The replacement is written back into the field, so after the first call the item itself
     * holds "english". For example, a row stored with NULL addinfo1 returns "english" here and on
     * every later call.
     */
    public String getAddinfo1() {
        // falls back to "english" when unset
        if (addinfo1 == null) {
            addinfo1 = "english";
        }
        if (addinfo1.equals("")) {
            addinfo1 = "english";
        }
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
