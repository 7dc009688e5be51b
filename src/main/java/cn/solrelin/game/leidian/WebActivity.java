package cn.solrelin.game.leidian;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the ranking and feedback pages: loads the extras url and data joined. Leaving it sends 998,
 * so the game runs webout.
 */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myweb);
		WebView webView = findViewById(R.id.webview);
		webView.loadUrl(getIntent().getStringExtra("url") + getIntent().getStringExtra("data"));
	}

	@Override
	protected void onDestroy() {
		Leidian.getInstance().handler.sendEmptyMessage(998);
		super.onDestroy();
	}
}
