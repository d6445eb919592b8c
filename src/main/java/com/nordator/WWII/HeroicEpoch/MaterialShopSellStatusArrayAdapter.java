/*
 * Reuses the row built by MaterialShopStatusArrayAdapter and overwrites its price text with the
 * material's sell price. It keeps its own reference to the list so that getView can read the
 * material at each position.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class MaterialShopSellStatusArrayAdapter extends
		MaterialShopStatusArrayAdapter {
	public ArrayList<Material> materials = null;
	private final String TAG = "MaterialArrayAdapter";

	public MaterialShopSellStatusArrayAdapter(Context context,
			ArrayList<Material> materials, int screenW, int screenH) {
		super(context, materials, materials, screenW, screenH);
		this.materials = materials;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = super.getView(position, convertView, parent);
		TextView price = (TextView) rowView
				.findViewById(R.id.equipMaterialList_TV_price);
		// Positions index the same list passed to the constructor.
		price.setText("" + materials.get(position).getSell_price());
		return rowView;
	}

}
