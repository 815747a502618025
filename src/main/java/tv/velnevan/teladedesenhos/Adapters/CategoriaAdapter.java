/*
 * Shows category names as rows. Tapping one opens SeriesActivity with that category's id as the
 * "idCategoria" extra.
 */
package tv.velnevan.teladedesenhos.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.velnevan.teladedesenhos.Holders.ViewHolderCategoria;
import tv.velnevan.teladedesenhos.Interface.itemClickListener;
import tv.velnevan.teladedesenhos.Models.Categoria;
import tv.velnevan.teladedesenhos.R;
import tv.velnevan.teladedesenhos.SeriesActivity;

/**
 * Holders are plain RecyclerView.ViewHolder, so binding casts to ViewHolderCategoria, the only
 * kind onCreateViewHolder makes.
 */
public class CategoriaAdapter extends RecyclerView.Adapter {
    public List<Categoria> listCategorias;
    public Context context;

    public CategoriaAdapter(List<Categoria> listCategorias, Context context) {
        this.listCategorias = listCategorias;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return listCategorias.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The tap listener captures the category bound here and uses it instead of the posicao it
        // receives. A new listener replaces the old one each time a holder is rebound.
        final Categoria categoria = listCategorias.get(position);
        ViewHolderCategoria holderCategoria = (ViewHolderCategoria) holder;
        holderCategoria.setItemClickListener(new itemClickListener() {
            @Override
            public void onClick(View view, int posicao, boolean isLongClick) {
                Intent intent = new Intent(context, SeriesActivity.class);
                intent.putExtra("idCategoria", categoria.getIdCategoria());
                context.startActivity(intent);
            }
        });
        holderCategoria.nomeCategoria.setText(categoria.getNomeCategoria());

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent applies its layout params. attachToRoot is false because
        // RecyclerView attaches the row itself.
        View item = LayoutInflater.from(context).inflate(R.layout.item_categoria, parent, false);

        return new ViewHolderCategoria(item);
    }
}
