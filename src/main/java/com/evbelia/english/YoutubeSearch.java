package com.evbelia.english;

import android.util.Log;

import com.dto.AviInfoUnit;
import com.network.CmsHttp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Asks the YouTube Data API's search for videos. The API's address comes from the system property
 * "youtube.api", so a run can point it at the stand-in server on this machine.
 */
public class YoutubeSearch {
	public String TAG = YoutubeSearch.class.getSimpleName();
	public static final int MAX_RESULTS = 25;

	/** The videos found for keyword, in the answer's order; none on an error answer or without network. */
	public ArrayList<AviInfoUnit> searchStart(String keyword, String apiKey) {
		ArrayList<AviInfoUnit> videos = new ArrayList<AviInfoUnit>();
		try {
			String url = System.getProperty("youtube.api", "https://www.googleapis.com")
					+ "/youtube/v3/search?part=snippet&type=video&maxResults=" + MAX_RESULTS
					+ "&q=" + URLEncoder.encode(keyword, "UTF-8") + "&key=" + URLEncoder.encode(apiKey, "UTF-8");
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10 * 1000);
			con.setReadTimeout(10 * 1000);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) return videos;
			InputStream in = con.getInputStream();
			JSONArray items = new JSONObject(new CmsHttp().convertStreamToString(in)).getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				JSONObject snippet = item.getJSONObject("snippet");
				videos.add(new AviInfoUnit(item.getJSONObject("id").getString("videoId"), snippet.getString("title"),
						snippet.getJSONObject("thumbnails").getJSONObject("default").getString("url")));
			}
		} catch (Exception e) {
			Log.i(TAG, ">searchStart : " + e.toString());
			videos.clear();
		}
		return videos;
	}
}
