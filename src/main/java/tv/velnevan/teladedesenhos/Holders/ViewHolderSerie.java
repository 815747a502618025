/*
 * Holds the views of one series card and sends both taps and long presses on the whole item to a
 * single itemClickListener. Each call passes the adapter position and a flag that is false for a
 * tap and true for a long press. setItemClickListener must be called before the user can touch the
 * item, because both handlers use the listener without a null check.
 */
package tv.velnevan.teladedesenhos.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import tv.velnevan.teladedesenhos.Interface.itemClickListener;
import tv.velnevan.teladedesenhos.R;

public class ViewHolderSerie extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final CardView cardView;
    public final ImageView imagemS, imgClassificacao;
    public final TextView nomeSerie, status, ano;

    public itemClickListener itemClickListener;

    public ViewHolderSerie(View itemView){
        super(itemView);
        cardView = itemView.findViewById(R.id.card_view);
        imagemS = itemView.findViewById(R.id.imgSerie);
        imgClassificacao = itemView.findViewById(R.id.imgClassificacaoInicio);
        status = itemView.findViewById(R.id.novoStatus);
        nomeSerie = itemView.findViewById(R.id.nomeSerie);
        ano = itemView.findViewById(R.id.txtYear);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the item was removed and the
        // layout has not caught up yet. That value is passed on as is.
        itemClickListener.onClick(v, getAdapterPosition(), false);
    }

    @Override
    public boolean onLongClick(View v) {
        itemClickListener.onClick(v, getAdapterPosition(), true);
        // Returning true consumes the long press, so the plain click handler does not also fire.
        return true;
    }

    public void setItemClickListener(itemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
