package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for AdMob's AdView (ads are not served here): a plain view the layout inflates, which
 * logs each request and shows no ad.
 */
public class AdView extends View {
	
	public AdView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public void loadAd(AdRequest request){
		Log.i("AdView", "ad requested");
	}
	
	/**
	 * Does nothing here; AdMob's destroy releases the ad view.
	 */
	public void destroy(){
	}

}
