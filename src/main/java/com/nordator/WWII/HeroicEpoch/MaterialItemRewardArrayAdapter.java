/*
 * Builds one list row per reward string, where each string packs a name, a quantity and an image
 * key separated by pipes. getView splits the entry, picks an icon from the image key, marks names
 * starting with BP_ as blueprints, and sizes the row and its text from the screen width and height
 * passed to the constructor.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MaterialItemRewardArrayAdapter extends ArrayAdapter<String> {
	private final Context context;
	private List<String> values;
	private final String TAG = "MItemStatusArrayAdapter";
	private int width;
	private int height;

	public MaterialItemRewardArrayAdapter(Context context, List<String> values,
			int width, int height) {
		super(context, R.layout.itemstatuslist, values);
		this.context = context;
		this.values = values;
		this.width = width;
		this.height = height;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and convertView is not reused.
		View rowView = inflater.inflate(R.layout.rewarditemstatuslist, parent,
				false);

		FrameLayout ll = (FrameLayout) rowView
				.findViewById(R.id.rewarditemStatusList_FL_mainLayout);
		ll.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (width * 0.8f), (int) (width * 0.1f)));
		GlobalFunction.ScaleAllTextView(context.getResources(), ll, width,
				height);

		TextView quantity = (TextView) rowView
				.findViewById(R.id.rewarditemStatusList_TV_Quantity);
		TextView name = (TextView) rowView
				.findViewById(R.id.rewarditemStatusList_TV_name);
		TextView blueprint = (TextView) rowView
				.findViewById(R.id.rewarditemStatusList_TV_blueprint);
		String values_id = values.get(position);
		Log.e(TAG, values_id);
		// entry format: name|quantity|image name
		String[] item_params = values_id.split("\\|", -1);
		String item_name = item_params[0];
		String item_quantity = item_params[1];
		item_quantity = item_quantity.replace(" ", "");
		String item_img = item_params[2];
		item_img = item_img.replace(" ", "");

		ImageView img = (ImageView) rowView
				.findViewById(R.id.rewarditemStatusList_IV_img);
		GlobalFunction.ScaleDrawableW(img, width / 15, Gravity.CENTER);

		Log.e(TAG, "ImgID:" + item_img);
		// Medal and Coin use built-in icons. Any other key is looked up through ImageDAO, with
		// noimage shown when the lookup has no bitmap.
		if ((item_img.equals("Medal"))) {
			img.setImageResource(R.drawable.diamond_icon);
		} else if (item_img.equals("Coin")) {
			img.setImageResource(R.drawable.coin_icon);
		} else {
			if (ImageDAO.getByName(item_img).getImg() != null) {
				img.setImageBitmap(ImageDAO.getByName(item_img).getImg());
			} else {
				img.setImageResource(R.drawable.noimage);
			}
		}

		// For example, "BP_Tank" shows the blueprint label and is displayed as "Tank".
		if (item_name.startsWith("BP_")) {
			blueprint.setVisibility(View.VISIBLE);
			item_name = item_name.substring(3);
		} else {
			blueprint.setVisibility(View.INVISIBLE);

		}
		name.setText("" + item_name);

		quantity.setText("" + item_quantity);

		return rowView;
	}
}
