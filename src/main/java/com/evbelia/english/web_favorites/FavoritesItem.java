/*
 * Holds one saved page as twelve String values, one per column of the web_favorites table. It is
 * filled once through the constructor and exposes read-only getters. The adapter uses enter_time
 * as the key for favorite, category and delete actions, and maps the category value to a display
 * label.
 */
package com.evbelia.english.web_favorites;

public final class FavoritesItem {
	private String web_title;
	private String url;
    private String memo_ct;
    /**
     * Matches the table's primary key, so it identifies the row when updating its category or
     * deleting it.
     */
    private String enter_time;
    private String favorites;
    private String ymd_hms;
    private String category;
    private String addinfo1;
    private String addinfo2;
    private String addinfo3;
    private String addinfo4;
    private String addinfo5;
 
	/**
	 * The parameter order differs from the table's column order: title and url come first and
	 * enter_time is fourth. All parameters are Strings, so a swapped argument still compiles.
	 */
	FavoritesItem(String web_title, String url, String memo_ct, String enter_time, String favorites, String ymd_hms, String category, 
			String addinfo1, String addinfo2, String addinfo3, String addinfo4, String addinfo5) {
		this.web_title = web_title;
		this.url = url;
		this.memo_ct = memo_ct;
		this.enter_time = enter_time;
		this.favorites = favorites;
		this.ymd_hms = ymd_hms;
		this.category = category;
		this.addinfo1 = addinfo1;
		this.addinfo2 = addinfo2;
		this.addinfo3 = addinfo3;
		this.addinfo4 = addinfo4;
		this.addinfo5 = addinfo5;
    	
    }
 
	public String getWebTitle()     { return web_title; }
	public String getUrl()    		{ return url; }
    public String getMemoCt()       { return memo_ct; }
    public String getEnterTime()    { return enter_time; }
    public String getFavorites()    { return favorites; }
    public String getYmdHms()       { return ymd_hms; }
    public String getCategory()     { return category; }
    public String getAddinfo1()     { return addinfo1; }
    public String getAddinfo2()     { return addinfo2; }
    public String getAddinfo3()     { return addinfo3; }
    public String getAddinfo4()     { return addinfo4; }
    public String getAddinfo5()     { return addinfo5; }
	
}
