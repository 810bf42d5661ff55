package com.ads.adcolony;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.casino.ginrummy.R;

public class MainActivity extends Activity implements RewardListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

		// Note: **Managers Need to be Initialized!**
		AdManager.initAds(this);
		// Note: **Set The Reward Listener!**
		AdManager.setRewardListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
	 * ****************************************************************
	 * Show AdColony & Unity Video Ad
	 * ****************************************************************
	 */
    @Override
    public void onBackPressed() {
    	// Back no longer closes the activity; it only offers a reward video.
    	AdManager.showRewardAd();
    }

    @Override
    public final void onRewarded() {
    }
    @Override
    protected void onResume() {
        super.onResume();
        AdManager.resume();
    }
}
