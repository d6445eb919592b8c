/*
 * Lists manufacturable entries as wide cards. Each card gets a background by craft category, plus
 * a name, description, star level, stock count and image. The craft type is fixed for the whole
 * adapter, so every row uses the same background and the same rule for finding its image. Rows are
 * inflated fresh each time.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ManufacturingArrayAdapter extends ArrayAdapter<Manufacturable>{
    private final String TAG = "TPConfirmArrayAdapter";
    private final Context context;
    private ArrayList<Manufacturable> list;
    private MainActivity.CraftType type;
    private final int W,H;


    public ManufacturingArrayAdapter(Context context, ArrayList<Manufacturable> list, MainActivity.CraftType type, int W, int H) {
        // The layout passed to the parent is used only by ArrayAdapter's own `getView`; this class
        // overrides that and inflates `manufacturinglist` instead.
        super(context, R.layout.tacticaltypelist, list);
        this.context=context;
        this.list=list;
        this.type=type;
        this.W=W;
        this.H=H;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.manufacturinglist, parent, false);
        // The cast requires the root of `manufacturinglist` to be a FrameLayout; any other root
        // type throws ClassCastException here.
        GlobalFunction.ScaleAllTextView(context.getResources(), (FrameLayout) rowView, W, H);

        LinearLayout LL= (LinearLayout)rowView.findViewById(R.id.manufacture_LL_mainLayout);
        // Cards are 96% of the given width and centered, which leaves a small margin on each side.
        GlobalFunction.ScaleDrawableW(LL,(int) (W*0.96f), Gravity.CENTER);

        switch (type){
            // Any other craft type keeps whatever background the layout defines.
            case SKILL: LL.setBackgroundResource(R.drawable.manufacturing_skill_bg); break;
            case ITEM: LL.setBackgroundResource(R.drawable.manufacturing_item_bg); break;
            case COMMANDERSKILL: LL.setBackgroundResource(R.drawable.manufacturing_cs_bg); break;
            case UNIT: LL.setBackgroundResource(R.drawable.manufacturing_unit_bg); break;
            default:break;
        }

        TextView name=((TextView)rowView.findViewById(R.id.manufacture_TV_name));
        TextView des=((TextView)rowView.findViewById(R.id.manufacture_TV_description));
        TextView star=((TextView)rowView.findViewById(R.id.manufacture_IV_star));
        TextView instock=((TextView)rowView.findViewById(R.id.manufacture_TV_stock));
        ImageView img=(ImageView)rowView.findViewById(R.id.manufacture_IV_img);

        name.setText(list.get(position).name);
        des.setText(list.get(position).description);
        // The star badge is scaled to a quarter of the card's layout-param height, and the image
        // below to 70%. This ties both sizes to the card height rather than the screen width.
        star.setText(""+list.get(position).star_lv);GlobalFunction.ScaleDrawableW(star,(int) (LL.getLayoutParams().height*0.25f), Gravity.TOP|Gravity.RIGHT);
        instock.setText(list.get(position).instock+" in stock");
        // The placeholder is set first, so if the lookup below throws, the card still shows
        // `noimage`.
        GlobalFunction.ScaleDrawableW(img,(int) (LL.getLayoutParams().height*0.7f), Gravity.CENTER);img.setImageResource(R.drawable.noimage);
        try {
            if(type== MainActivity.CraftType.UNIT){
                // Unit images are found by product id, while every other type uses the entry's own
                // image name.
                img.setImageBitmap(ImageDAO.getByName(list.get(position).getProduct_id()).getImg());
            }else{
                img.setImageBitmap(ImageDAO.getByName(list.get(position).getImg()).getImg());
            }
        }catch(Exception e){}
        return rowView;
    }
}
