package com.evbelia.english;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The app's entry: hands on to the start screen. */
public class LauncherActivity extends Activity {
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		startActivity(new Intent(this, ActStart.class));
		finish();
	}
}
