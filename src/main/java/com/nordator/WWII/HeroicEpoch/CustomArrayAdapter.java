/*
 * Displays a list of cards from pipe-separated strings of id, name and image name, and darkens the
 * rows whose card id belongs to the current team. getView inflates a new row for each position and
 * sets the image and name. When SetTeam has supplied a team string, it checks the card id against
 * that string through StatusIsCardInTeam.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomArrayAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] values;
    /**
     * Null until SetTeam is called. While it is null, no row is marked and the id token is never
     * parsed.
     */
    private String teamString;
    private final String TAG = "CustomArrayAdapter";
    public CustomArrayAdapter(Context context, String[] values) {
        super(context, R.layout.customlist, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.customlist, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.friendList_TV_name);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.logo);
        String key = values[position];
        // The -1 limit keeps trailing empty tokens. The first and third tokens lose their spaces,
        // while the second is shown unchanged as the name.
        String[] tokens = key.split("\\|", -1);
        tokens[0]= tokens[0].replace(" ","");
        tokens[2]= tokens[2].replace(" ","");
        int id = GlobalFunction.getResourceID(context, tokens[2]) ;
        imageView.setImageResource(id);
        if(teamString != null){
            // A team member's row turns black; other rows keep the layout's background.
            if(StatusIsCardInTeam(Integer.parseInt(tokens[0]))){
                rowView.setBackgroundColor(Color.BLACK);
            }
        }

        textView.setText(tokens[1]);
        Log.e(TAG,tokens[1]);
        return rowView;
    }

    /**
     * Does not refresh the list, so rows already shown keep their colour until they are redrawn.
     */
    public void SetTeam(String teamString){
        this.teamString = teamString;
    }

    /**
     * Splits the team string on underscores and compares only the first five fields. The string
     * must therefore hold at least five integers, for example "12_7_0_3_9", where card 7 returns
     * true. Fewer fields throw ArrayIndexOutOfBoundsException, and non-numeric fields throw
     * NumberFormatException. All five fields are checked even after a match.
     */
    private boolean StatusIsCardInTeam(int cardId){
        boolean status = false;
        String str[] = teamString.split("\\_",-1);
        for(int i = 0 ; i < 5 ; i++){
            if(cardId == Integer.parseInt(str[i])){
                status = true;
            }
        }
        return status;
    }

    private static Bitmap eraseBG (Bitmap src, int color) {
        // original image size
        int width = src.getWidth();
        int height = src.getHeight();
        // create output bitmap
        Bitmap bmOut = src.copy(Bitmap.Config.ARGB_8888, true);
        bmOut.setHasAlpha(true);

        int[] pixels = new int[width*height];

        src.getPixels(pixels, 0, width, 0, 0, width, height);

        for(int i = 0;i < width * height; i++) {
            if(pixels[i] == color){
                pixels[i] = Color.TRANSPARENT;
            }
        }
        bmOut.setPixels(pixels, 0, width, 0, 0, width, height);

        return bmOut;
    }
}
