/*
 * Holds the season name view and forwards row taps to the listener given by setItemClickListener,
 * with the current adapter position and isLongClick false. The listener has to be set before any
 * tap, as onClick calls it without checking for null.
 */
package tv.velnevan.teladedesenhos.Holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tv.velnevan.teladedesenhos.Interface.itemClickListener;
import tv.velnevan.teladedesenhos.R;

/**
 * Holder for one season in the seasons row. A tap goes to the itemClickListener set on it.
 */
public class ViewHolderTemporada extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView nomeTemporada;

    public itemClickListener itemClickListener;

    public ViewHolderTemporada(View itemView) {
        super(itemView);
        nomeTemporada = itemView.findViewById(R.id.txtNomeTemporada);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        itemClickListener.onClick(v, getAdapterPosition(), false);
    }

    public void setItemClickListener(itemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
