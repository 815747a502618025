/*
 * Binds User rows into item_ranking. The position label comes from the row index, the name and
 * points are set as text, and Picasso loads the photo URL into the ImageView. Row count and order
 * are exactly those of listUser, which the caller owns.
 */
package tv.velnevan.teladedesenhos.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.velnevan.teladedesenhos.Models.User;
import tv.velnevan.teladedesenhos.R;

/**
 * The ranking in the order the server gives it: position, photo, name and points of each user.
 */
public class AdapterRanking extends RecyclerView.Adapter {
    public List<User> listUser;
    public Context context;

    public AdapterRanking(List<User> listUser, Context context) {
        this.listUser = listUser;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return listUser.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        User user = listUser.get(position);
        ViewHolderRanking holderRanking = (ViewHolderRanking) holder;
        // Position is 1-based with an ordinal sign: index 0 shows "1º", index 4 shows "5º".
        holderRanking.posicao.setText((position + 1) + "º");
        holderRanking.nome.setText(user.getNome());
        // pontos is a String in User, so setText shows it as text instead of reading it as a
        // resource id.
        holderRanking.pontos.setText(user.getPontos());
        // Picasso loads in the background; since into() targets this holder's ImageView, a
        // recycled row's earlier load is replaced by the new one.
        Picasso.get().load(user.getFoto()).into(holderRanking.foto);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_ranking, parent, false);
        return new ViewHolderRanking(item);
    }

    public static class ViewHolderRanking extends RecyclerView.ViewHolder {
        public final TextView posicao, nome, pontos;
        public final ImageView foto;

        public ViewHolderRanking(View itemView) {
            super(itemView);
            posicao = itemView.findViewById(R.id.txtPosicao);
            nome = itemView.findViewById(R.id.txtNomeRanking);
            pontos = itemView.findViewById(R.id.txtPontosRanking);
            foto = itemView.findViewById(R.id.imgFotoRanking);
        }
    }
}
