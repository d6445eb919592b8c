/*
 * Feeds a RecyclerView one evolutionunitslist item per card, each showing the image that
 * ImageDAO.getByName returns for the card's card_no, or noimage where none is stored.
 */
package com.nordator.WWII.HeroicEpoch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class EvolutionUnitsRecycleAdapter extends RecyclerView.Adapter<EvolutionUnitsRecycleAdapter.EvolutionViewHolder> {
    private final String TAG="EvolutionRecycleView";
    /**
     * The list is held by reference, so its contents at bind time decide what appears, and changes
     * need a notify call to show.
     */
    private ArrayList<Card> cards;

    public EvolutionUnitsRecycleAdapter(ArrayList<Card> cards) {
        this.cards = cards;
    }

    @NonNull
    @Override
    public EvolutionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.evolutionunitslist,parent,false);

        return new EvolutionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EvolutionViewHolder holder, int position) {
        Card card=cards.get(position);

        // The image is looked up on every bind, so a recycled holder always gets the bitmap for
        // its new position.
        Image image=ImageDAO.getByName(card.card_no);

        if (image != null)
            holder.img.setImageBitmap(image.getImg());
        else
            holder.img.setImageResource(R.drawable.noimage);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Finds the ImageView once per inflated item so that binding skips the lookup.
     */
    public class EvolutionViewHolder extends RecyclerView.ViewHolder{
        public ImageView img;

        public EvolutionViewHolder(@NonNull View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.evolutionlist_IV_img);
        }
    }
}
