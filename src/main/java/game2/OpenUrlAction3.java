/*
 * When run, passes the stored url and a new copy of the stored text to GameMidlet.openUrl;
 * StringBuffer turns a null text into "null".
 */
package game2;

import game2.main.GameMidlet;

public final class OpenUrlAction3 implements Callback {
	private final String url;
	private final String text;

	OpenUrlAction3(String url, String text) {
		this.url = url;
		this.text = text;
	}

	public final void run2() {
        GameMidlet.openUrl(url, new StringBuffer().append(text).toString());
	}
}
