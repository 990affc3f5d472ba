/*
 * Screen that shows the about text as HTML with clickable links. Its OK button closes it through a
 * DismissListener.
 */
package ste.android.myClock.wallpaperv2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AboutActivity extends Activity {

	/**
	 * Opens the about raw resource and reads it line by line into one string. readLine drops line
	 * endings, so lines are joined with nothing between them. A failed read returns null, and the
	 * reader is closed in finally either way.
	 */
	public String readRawText(int id) {
		final InputStream inputStream = getResources().openRawResource(R.raw.about);
		final InputStreamReader in = new InputStreamReader(inputStream);
		final BufferedReader buf = new BufferedReader(in);
		String readLine = null;
		final StringBuilder sb = new StringBuilder();
		try {
			while ((readLine = buf.readLine()) != null) {
				sb.append(readLine);
			}
		} catch (IOException ex) {
			return null;
		} finally {
			try {
				buf.close();
			} catch (IOException ex) {
				// Reading is over either way, so a failed close changes nothing.
			}
		}
		return sb.toString();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		findViewById(R.id.buttonAboutOk).setOnClickListener(new DismissListener(this));

		final TextView t = (TextView) findViewById(R.id.textView1);
		// Html.fromHtml turns the joined markup into styled text. Linkify then turns web, email,
		// phone and map addresses into links, drawn in white.
		t.setText(Html.fromHtml(readRawText(R.raw.about)));
		t.setLinkTextColor(Color.WHITE);
		Linkify.addLinks(t, Linkify.ALL);
	}
}
