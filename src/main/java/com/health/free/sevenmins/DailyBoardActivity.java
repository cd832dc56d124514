package com.health.free.sevenmins;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The daily board: four pages (board, training list, statistics, settings) in a ViewPager.
 */
public class DailyBoardActivity extends FragmentActivity {
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_board);
		// control sound volumn
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		pager = (ViewPager) findViewById(R.id.pager);
		// All four pages stay created: FragmentDBStatistics uses its views when it becomes visible.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(new BoardPagerAdapter(getSupportFragmentManager()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A workout started by FragmentDBDailyBoard (request 101) that ends with the finish
		// screen's statistics button shows the statistics page.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			pager.setCurrentItem(2);
		}
	}

	private class BoardPagerAdapter extends FragmentPagerAdapter {
		final String[] titles = { "DAILY BOARD", "TRAINING LIST", "STATISTICS", "SETTING" };

		BoardPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return new FragmentDBDailyBoard();
			case 1:
				return new FragmentDBTranningList();
			case 2:
				return new FragmentDBStatistics();
			default:
				return new FragmentDBSetting();
			}
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
}
