/*
 * Checks that YoutubeSearch.searchStart returns an empty list, rather than throwing, both when the
 * server answers with an error (the empty key) and when nothing listens at the configured address
 * (after the server has stopped).
 */
package com.evbelia.english;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YoutubeSearchTest {

	@Test
	public void errorAnswerOrNoServerGivesNoVideos() throws Exception {
		StandInServer server = new StandInServer(0);
		System.setProperty("youtube.api", server.url());
		try {
			assertTrue(new YoutubeSearch().searchStart("English conversation", "").isEmpty());
		} finally {
			server.stop();
		}
		// The property still names the stopped server's port, so this call cannot connect.
		assertTrue(new YoutubeSearch().searchStart("English conversation", "key").isEmpty());
	}
}
