/*
 * Activity that shows the fee layout, opens NextActivity when one view is clicked, and runs a
 * CheckVersion check with itself as the context each time it is created.
 */
package cn.solrelin.checkversion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.solrelin.checkversion.CheckVersion;
import cn.solrelin.game.leidian.R;

public class CheckVersionActivity extends Activity {

	private View.OnClickListener mClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			startActivity(new Intent(CheckVersionActivity.this,NextActivity.class));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_sdk_fee_layout);
		
		// The listener is attached through a raw numeric view id rather than an R.id constant, so
		// the id must match a view inside egame_sdk_fee_layout.
		findViewById(2131034113).setOnClickListener(mClick);

		Log.v("qq", "check---");
		new CheckVersion(this).Check();
	}

}
