/*
 * Backs a ViewPager with a fixed list of pre-built views. instantiateItem inserts the view at
 * index 0 of the container and returns the view itself as the page key. isViewFromObject matches
 * that key by identity, and destroyItem removes the same view.
 */
package com.mivetia.oohla.view.firststart;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class IntroductoryAdapter extends PagerAdapter {

	private List<View> views;
	
	public IntroductoryAdapter(List<View> views){
		this.views= views;
	}

	@Override
	public int getCount() {
		 return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position),0);
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
}
