/*
 * Feeds a grid of workout actions, one cell per ActionDetails in the given list, showing each
 * action's name and a looping animation built from its guide images. getView reuses or inflates a
 * cell and fills it. startActionAnimation then turns the action's image names into frames, looking
 * each one up by drawable name through getDrawable. Every item must already carry
 * action_images_guide before the grid asks for views.
 */
package com.health.free.sevenmins;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.health.free.sevenmins.data.ActionDetails;

import java.util.List;

public class ActionsAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Held as passed in and read by position in getView; getCount reports its size.
	 */
	List<ActionDetails> listActionDetails;
	/**
	 * Replaced on every getView call, so it refers only to the animation of the cell bound most
	 * recently.
	 */
	AnimationDrawable animation;

	public ActionsAdapter(Context context, List<ActionDetails> listActionDetails) {
		this.context = context;
		this.listActionDetails = listActionDetails;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView;

		// A cell is inflated only when none is recycled; either way it is filled with the action at
		// this position.
		if (convertView == null) {
			// get layout from item_action.xml
			gridView = inflater.inflate(R.layout.item_action, null);
		} else {
			gridView = convertView;
		}

		ActionDetails actionDetails = listActionDetails.get(position);

		TextView tvActionName = (TextView) gridView.findViewById(R.id.tvActionName);
		tvActionName.setText(actionDetails.action_name);
		
		// animated guide images
		ImageView imgActionIcon = (ImageView) gridView.findViewById(R.id.imgActionIcon);
		// Each frame lasts 500 ms, so an action with four guide images cycles every 2000 ms.
		startActionAnimation(actionDetails.action_images_guide, imgActionIcon, 500);

		return gridView;
	}

	@Override
	public int getCount() {
		return listActionDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private void startActionAnimation(List<String> imageGuides,
			ImageView imgWorkoutView, int iTimeEachFrame) {

		// prepare animation
		animation = new AnimationDrawable();

		// add each guide image as a frame
		for (String imgGuide : imageGuides) {
			animation.addFrame(getDrawable(imgGuide), iTimeEachFrame);
		}

		animation.setOneShot(false);// loops forever
		imgWorkoutView.setImageDrawable(animation);

		animation.start();
	}

	/**
	 * Resolves a drawable from its resource name in the application package; the name must match a
	 * drawable resource name exactly.
	 */
	public Drawable getDrawable(String name) {
		Context cont = context.getApplicationContext();
		final int resourceId = cont.getResources().getIdentifier(name,
				"drawable", cont.getPackageName());
		return cont.getResources().getDrawable(resourceId);

	}
}
