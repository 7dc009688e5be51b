package cn.solrelin.checkversion.activity;

import android.app.Activity;

/**
 * Opened by CheckVersionActivity's button.
 */
public class NextActivity extends Activity {
}
