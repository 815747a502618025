/*
 * Holds the category name view and forwards row taps to the listener set through
 * setItemClickListener, with the current adapter position and isLongClick false. The adapter must
 * set the listener before a tap arrives, since onClick calls it without a null check.
 */
package tv.velnevan.teladedesenhos.Holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tv.velnevan.teladedesenhos.Interface.itemClickListener;
import tv.velnevan.teladedesenhos.R;

/**
 * Holder for one category row. A tap goes to the itemClickListener set on it.
 */
public class ViewHolderCategoria extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView nomeCategoria;

    public itemClickListener itemClickListener;

    public ViewHolderCategoria(View itemView) {
        super(itemView);
        nomeCategoria = itemView.findViewById(R.id.txtNomeCategoria);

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
