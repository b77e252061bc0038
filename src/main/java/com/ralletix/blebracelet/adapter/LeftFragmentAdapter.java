/*
 * Builds the side menu rows by pairing, index for index, the string array text_id with the
 * drawable typed array img_id. The row whose index equals the static itemPosition gets the pressed
 * background. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.ralletix.blebracelet.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletix.blebracelet.R;

public class LeftFragmentAdapter extends BaseAdapter {
	
	private static final String TAG = "LeftFragmentAdapter";

	private LayoutInflater mInflater;
	private TypedArray mImgIds;
	private String[] mTexts;
	/**
	 * This is shared across instances, so callers change it to move the pressed background to
	 * another row on the next redraw.
	 */
	public static int itemPosition = 0;

	public LeftFragmentAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mTexts = context.getResources().getStringArray(R.array.text_id);
		mImgIds = context.getResources().obtainTypedArray(R.array.img_id);
	}

	@Override
	public int getCount() {
		// The row count follows the text array, so img_id needs at least as many entries as
		// text_id.
		return mTexts.length;
	}

	@Override
	public Object getItem(int position) {
		// No row object is exposed, so callers work with positions only.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.left_fragment_item, null);
			holder = new ViewHolder();
			holder.list_item = (RelativeLayout) convertView
					.findViewById(R.id.list_item_id);
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.menu_item_img);
			holder.mTextView = (TextView) convertView
					.findViewById(R.id.menu_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The selected row gets the fixed pressed drawable, and every other row gets a selector
		// drawable.
		if (position == itemPosition) {
			holder.list_item
					.setBackgroundResource(R.drawable.layout_menu_item_bg_pressed);
		} else {
			holder.list_item
					.setBackgroundResource(R.drawable.left_list_item_bg_selector);
		}

		// If the entry is missing or is not a resource, the default 0 is used as the background
		// id.
		holder.mImageView.setBackgroundResource(mImgIds.getResourceId(position, 0));
		holder.mTextView.setText(mTexts[position]);
		
		notifyDataSetChanged();
		return convertView;
	}

	static class ViewHolder {
		RelativeLayout list_item;
		ImageView mImageView;
		TextView mTextView;
	}

}
