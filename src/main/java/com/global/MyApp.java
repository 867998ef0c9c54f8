package com.global;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.image.download.ImageLoader;
import com.network.CmsHttp;

import org.apache.http.NameValuePair;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The application: the app-wide state that the screens share (screen size, the current site,
 * the network state) and the calls to the app's own server.
 * The server's domain is the system property "evbelia.server", apart from the current site, so a
 * run can point it at the stand-in server on this machine.
 */
public class MyApp extends Application {

	private final MyAppInfo appInfo = new MyAppInfo();
	private int iScreenWidth = 0;
	private int iScreenHeight = 0;
	private String sContactDomain = "";
	private String sContactUrl = "";
	private boolean bNetworkConnect = false;

	public String getSShortCutKey() {
		return appInfo.getSShortCutKey();
	}

	public String getSShortCutName() {
		return appInfo.getSShortCutName();
	}

	public void setScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		iScreenWidth = dm.widthPixels;
		iScreenHeight = dm.heightPixels;
	}

	public int getIScreenWidth() {
		return iScreenWidth;
	}

	/** The app's own server (the update check), read from the setting "evbelia.server" when called. */
	public String getSServerDomain() {
		return System.getProperty("evbelia.server", "http://localhost:8080");
	}

	public String getSContactDomain() {
		return sContactDomain;
	}

	public void setSContactDomain(String sContactDomain) {
		this.sContactDomain = sContactDomain;
	}

	public String getSContactUrl() {
		return sContactUrl;
	}

	public void setSContactUrl(String sContactUrl) {
		this.sContactUrl = sContactUrl;
	}

	public void setCheckNetConnectStatus() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		bNetworkConnect = info != null && info.isConnected();
	}

	public boolean getBNetworkConnect() {
		return bNetworkConnect;
	}

	public String getDeviceId_2() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Posts the form to url and returns the answer's body (null when the call failed). */
	public String getXMLDataList(String url, List<NameValuePair> params) {
		return new CmsHttp().sendPost(url, new ArrayList<NameValuePair>(params));
	}

	/** The body's repeated records, each as child tag to text; a null or unreadable body gives none. */
	public ArrayList<HashMap<String, String>> xml2HashMap(String xml) {
		ArrayList<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();
		if (xml == null) return records;
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.trim().getBytes("UTF-8"))).getDocumentElement();
			NodeList rows = root.getChildNodes();
			for (int i = 0; i < rows.getLength(); i++) {
				if (rows.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
				HashMap<String, String> record = new HashMap<String, String>();
				NodeList fields = rows.item(i).getChildNodes();
				for (int j = 0; j < fields.getLength(); j++) {
					Node field = fields.item(j);
					if (field.getNodeType() == Node.ELEMENT_NODE) record.put(field.getNodeName(), field.getTextContent().trim());
				}
				records.add(record);
			}
		} catch (Exception e) {
			records.clear();
		}
		return records;
	}

	/** App-wide clean-up when the user leaves: frees the shared image cache, which reloads on demand. */
	public void destroyByUser() {
		ImageLoader.clearCache();
	}
}
