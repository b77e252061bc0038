/*
 * Inflates five guide pages once and hands them to a ViewPager through an inner adapter, while a
 * page listener relights the dot row. The start button on the last page reads the saved device
 * address into HomeActivity.bleDeviceAddress, picks the next screen from it and from
 * FirstActivity's Bluetooth adapter, then closes the guide.
 */
package com.ralletix.blebracelet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralletix.blebracelet.util.Constant;
import com.ralletix.blebracelet.util.DefaultValueManage;

import java.util.ArrayList;

/**
 * Guide pages shown on the first start. The dots in R.id.ll (one ImageView per page) follow the
 * page; the start button on the last page goes on as FirstActivity does once the guide is seen.
 */
public class GuideActivity extends Activity {

	private static final String TAG = "GuideActivity";

	/**
	 * The array order is the swipe order, and the start button is looked up only in the last page,
	 * so whichever layout ends this array must contain R.id.iv_start_weibo.
	 */
	private static final int[] PAGE_LAYOUTS = { R.layout.guide_page1, R.layout.guide_page2,
			R.layout.guide_page3, R.layout.guide_page4, R.layout.guide_page5 };

	/**
	 * The adapter adds and removes these same View objects rather than inflating new ones.
	 */
	private ArrayList<View> mPages;
	private LinearLayout mDots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);

		LayoutInflater inflater = getLayoutInflater();
		mPages = new ArrayList<View>();
		for (int i = 0; i < PAGE_LAYOUTS.length; i++) {
			// Inflated with no parent, since the ViewPager attaches each page itself in
			// instantiateItem.
			mPages.add(inflater.inflate(PAGE_LAYOUTS[i], null));
		}
		mPages.get(mPages.size() - 1).findViewById(R.id.iv_start_weibo)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startApp();
					}
				});

		mDots = (LinearLayout) findViewById(R.id.ll);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new GuidePagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setCurrentDot(position);
			}
		});
		// The listener fires only when the page changes, so the first dot is lit here.
		setCurrentDot(0);
	}

	/**
	 * Dots are matched to pages by child index: for position 2, child 2 gets guide_dot1 and every
	 * other child guide_dot2. Every child of mDots must be an ImageView.
	 */
	private void setCurrentDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			((ImageView) mDots.getChildAt(i)).setImageResource(
					i == position ? R.drawable.guide_dot1 : R.drawable.guide_dot2);
		}
	}

	/**
	 * A saved device opens Home; otherwise Bluetooth off opens the pairing page and Bluetooth on
	 * the device list.
	 */
	private void startApp() {
		HomeActivity.bleDeviceAddress = DefaultValueManage.getDeviceAddress(this);
		Log.e(TAG, "startApp(), bleDeviceAddress == " + HomeActivity.bleDeviceAddress);
		if (!HomeActivity.bleDeviceAddress.equals("")) {
			startActivity(new Intent(this, HomeActivity.class));
		} else if (FirstActivity.systemBluetoothAdapter != null) {
			if (!FirstActivity.systemBluetoothAdapter.isEnabled()) {
				Intent startActivityIntent = new Intent(this, BluetoothPairingActivity.class);
				startActivityIntent.putExtra(FirstActivity.ActivityFlag, Constant.REQUEST_DEVICE_LIST);
				startActivity(startActivityIntent);
			} else {
				startActivity(new Intent(this, DevicesListBackgroundActivity.class));
			}
		}
		// Runs on every path, including when no address is saved and
		// FirstActivity.systemBluetoothAdapter is null, so no screen is started.
		finish();
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Returns the page View itself as the key object, which is why isViewFromObject compares
		 * by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mPages.get(position));
			return mPages.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mPages.get(position));
		}
	}
}
