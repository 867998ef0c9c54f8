package com.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

	@Test
	public void xml2HashMapReadsEachRecordAndNothingFromNull() {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		ArrayList<HashMap<String, String>> rows = app.xml2HashMap(
				"<list><item><cur_package_name>a.b</cur_package_name><n>1</n></item>"
				+ "<item><cur_package_name>c.d</cur_package_name></item></list>");
		assertEquals(2, rows.size());
		assertEquals("a.b", rows.get(0).get("cur_package_name"));
		assertEquals("1", rows.get(0).get("n"));
		assertEquals("c.d", rows.get(1).get("cur_package_name"));
		assertTrue(app.xml2HashMap(null).isEmpty());
		assertTrue(app.xml2HashMap("<list><item>").isEmpty());
	}

	@Test
	public void updateCheckPostsThePackageAndReadsItsCurrentName() throws Exception {
		StandInServer server = new StandInServer(0);
		try {
			MyApp app = (MyApp) RuntimeEnvironment.getApplication();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("package_name", "com.evbelia.english.old"));
			ArrayList<HashMap<String, String>> rows = app.xml2HashMap(
					app.getXMLDataList(server.url() + "/mobile_svc/android_evbelia/update_check_v01.php", params));
			assertEquals(1, rows.size());
			assertEquals("com.evbelia.english", rows.get(0).get("cur_package_name"));
			assertTrue(app.xml2HashMap(app.getXMLDataList(server.url() + "/nothing-here", params)).isEmpty());
		} finally {
			server.stop();
		}
	}

	@Test
	public void stringUtilReplacesEveryOccurrenceAndTreatsNullAsEmpty() {
		assertEquals("abc", StringUtil.Chg("a b c", " ", ""));
		assertEquals("", StringUtil.Nvl(null));
		assertEquals("x", StringUtil.Nvl("x"));
	}
}
