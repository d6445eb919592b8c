/*
 * Builds one cell per material for a two-column grid. getView inflates a new row, scales the cell
 * and its text to the screen size passed as W and H, then fills image, name, star level,
 * description and quantity from the material at that position. init derives the gap and cell width
 * once from W, and subclasses read the protected size, W and H when they restyle a row after
 * super.getView. The coin price panel is hidden here, so subclasses must reveal it themselves.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MaterialStatusArrayAdapter extends ArrayAdapter<Material> {
    private final String TAG = "MaterialArrayAdapter";
    protected Context context;
    public ArrayList<Material> materials;
    protected int W;
    protected int H;
    private int borderGap;
    protected int size;

    public MaterialStatusArrayAdapter(Context context, ArrayList<Material> materials, int W, int H) {
        super(context, R.layout.materiallist_2, materials);
        this.context = context;
        this.materials = materials;
        init(W, H);
    }

    /**
     * The gap is 3% of W, and two cells share what is left after three gaps (left edge, middle,
     * right edge). For W=1000, borderGap=30 and size=(1000-90)/2=455.
     */
    private void init(int W, int H) {
        this.W = W;
        this.H = H;
        this.borderGap = (int) (W * 0.03f);
        this.size = (W - borderGap * 3) / 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so every call inflates a fresh row. Callers therefore always get
        // an unstyled layout, at the cost of one inflation per cell.
        View rowView = inflater.inflate(R.layout.materiallist_2, parent, false);
        LinearLayout LL_main = (LinearLayout) rowView.findViewById(R.id.equipMaterial_LL_main);
        GlobalFunction.ScaleDrawableW(LL_main, size, Gravity.CENTER);
        // Text is scaled after the main layout is sized, using the same W and H for every row.
        GlobalFunction.ScaleAllTextView(getContext().getResources(), LL_main, W, H);

        LL_main.setBackgroundResource(R.drawable.material_bg);
        TextView TV_star = (TextView) rowView.findViewById(R.id.equipMaterialList_TV_star);
        TextView TV_capacity = (TextView) rowView.findViewById(R.id.equipMaterialList_TV_capacity);
        TextView TV_Description = (TextView) rowView.findViewById(R.id.equipMaterialList_TV_Description);
        TextView TV_Name = (TextView) rowView.findViewById(R.id.equipMaterialList_TV_name);
        ImageView IV_type = (ImageView) rowView.findViewById(R.id.equipMaterialList_IV_useType);
        TextView TV_Amount = (TextView) rowView.findViewById(R.id.equipMaterialList_TV_fuel);

        LinearLayout LL_Coin = (LinearLayout) rowView
                .findViewById(R.id.equipMaterialList_LL_Coin);
        TextView TV_Price = (TextView) rowView
                .findViewById(R.id.equipMaterialList_TV_price);
        ImageView IV_Coin = (ImageView) rowView
                .findViewById(R.id.equipMaterialList_IV_coinicon);

        ImageView IV_img = (ImageView) rowView
                .findViewById(R.id.equipMaterialList_IV_img);
        ImageView IV_Fuel = (ImageView) rowView
                .findViewById(R.id.equipMaterialList_IV_fuelIcon);
        ImageView IV_Weight = (ImageView) rowView
                .findViewById(R.id.equipMaterialList_IV_weightIcon);
        TextView TV_Instock = (TextView) rowView
                .findViewById(R.id.equipMaterialList_TV_Instock);
        LinearLayout LL_Instock = (LinearLayout) rowView
                .findViewById(R.id.equipMaterialList_LL_Instock);


        // The image is size/4.5 wide and the star badge size/11, pinned top-right. With size 455
        // that gives 101 and 41 pixels after integer truncation.
        GlobalFunction.ScaleDrawableW(IV_img, (int) (size / 4.5f), Gravity.CENTER);
        GlobalFunction.ScaleDrawableW(TV_star, size / 11, Gravity.TOP | Gravity.RIGHT);
        TV_star.setGravity(Gravity.CENTER);

        IV_img.setImageBitmap(ImageDAO.getByName(materials.get(position).getImg()).getImg());
        TV_Name.setText("" + materials.get(position).getName());
        TV_Name.setSelected(true);
        TV_star.setText("" + materials.get(position).getStar_lv());
        TV_Description.setText(materials.get(position).getDescription());
        TV_Description.setSelected(true);

        // INVISIBLE rather than GONE keeps the panel's space, so priced and unpriced cells keep
        // the same layout.
        LL_Coin.setVisibility(View.INVISIBLE);

        // Shows the material's own quantity; the shop subclass replaces this text with its stock
        // count.
        TV_Instock.setText("Qty: " + materials.get(position).getQuantity());
        return rowView;
    }

    /**
     * Exposes the computed gap so callers can space the grid to match the cells.
     */
    public int getBorderGap() {
        return borderGap;
    }
}
