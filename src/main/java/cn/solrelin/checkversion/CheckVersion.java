/*
 * Gets the newest version number off the main thread and hops back to it only to show the offer.
 * Check reads the endpoint from the manifest meta-data and the installed versionCode, downloads
 * the reply and compares the two numbers. When the reply is newer, it posts showUpdate to the UI
 * thread through runOnUiThread. The stored activity is the only shared state, and every step uses
 * it.
 */
package cn.solrelin.checkversion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import cn.solrelin.game.leidian.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Asks the update server, named by the manifest meta-data checkVersionUrl, for the newest version.
 * Its reply is JSON such as {"versionCode": 4, "url": "..."}. A newer versionCode than the installed
 * one offers the update in a dialog; an equal or older one, or a failed request, shows nothing.
 */
public class CheckVersion {
	private static final String TAG = "CheckVersion";
	/**
	 * Supplies the package manager, the UI thread and the context for both the dialog and the view
	 * intent, so it must be a running activity when the reply arrives.
	 */
	private Activity mActivity;

	public CheckVersion(Activity activity) {
		mActivity = activity;
	}

	public void Check() {
		// The request runs on a new thread because Android rejects network access on the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// One catch covers every failure and only logs it, so no dialog appears. That
				// includes a missing meta-data key: a null URL string makes new URL throw.
				try {
					PackageManager pm = mActivity.getPackageManager();
					String checkUrl = pm.getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA)
							.metaData.getString("checkVersionUrl");
					int installed = pm.getPackageInfo(mActivity.getPackageName(), 0).versionCode;
					HttpURLConnection conn = (HttpURLConnection) new URL(checkUrl).openConnection();
					// A silent server ends in the catch after at most 5 seconds for connecting and
					// 5 for reading.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					// read returns -1 at the end of the stream, and otherwise at least one byte
					// for a non-empty buffer, so the loop stops only at the end.
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					in.close();
					// The reply is always decoded as UTF-8, whatever charset the server declares.
					JSONObject reply = new JSONObject(out.toString("UTF-8"));
					final int newest = reply.getInt("versionCode");
					final String url = reply.getString("url");
					// Tests wait for this exact "newest N" text before checking for a dialog.
					Log.i(TAG, "installed " + installed + ", newest " + newest);
					// With installed 3, a reply of 4 offers the update, while 3 or 2 does nothing.
					if (newest > installed) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showUpdate(url);
							}
						});
					}
				} catch (Exception e) {
					Log.w(TAG, "version check failed: " + e);
				}
			}
		}).start();
	}

	/**
	 * Positive dismisses the dialog and then hands the server's url to whatever app handles
	 * ACTION_VIEW. Negative only dismisses. The title and message are fixed text, but the button
	 * labels come from string resources.
	 */
	private void showUpdate(final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("发现新版本");
		builder.setMessage("是否现在更新？");
		builder.setPositiveButton(mActivity.getString(R.string.queren), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
		builder.setNegativeButton(mActivity.getString(R.string.quxiao), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
