/*
 * Lists a series' seasons, highlights the selected one and shows its episodes in an
 * EpisodiosFragment placed in screem_area. episodios holds every episode. mudarListaEpisodios
 * picks out one season's episodes and puts in a fresh fragment with them and the season as
 * arguments. The constructor shows season 0 at once, so it needs a non-empty season list and a
 * context that is an AppCompatActivity. Tapping a row shows that season and moves the highlight,
 * and atualizaDados shows the selected season again, for example after episodios changed.
 */
package tv.velnevan.teladedesenhos.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.velnevan.teladedesenhos.Fragments.EpisodiosFragment;
import tv.velnevan.teladedesenhos.Holders.ViewHolderTemporada;
import tv.velnevan.teladedesenhos.Interface.itemClickListener;
import tv.velnevan.teladedesenhos.Models.Episodio;
import tv.velnevan.teladedesenhos.Models.Temporada;
import tv.velnevan.teladedesenhos.R;

public class AdapterTemporada extends RecyclerView.Adapter {

    public List<Temporada> listTemporada;
    public List<Episodio> episodios;
    public Context context;
    /**
     * Index of the highlighted row. It starts at 0 to match the season the constructor shows.
     */
    public int selectedPosition = 0;



    public AdapterTemporada(List<Temporada> listTemporada, List<Episodio> episodios, Context context) {
        this.listTemporada = listTemporada;
        this.episodios = episodios;
        this.context = context;
        mudarListaEpisodios(listTemporada.get(0));
    }
    /**
     * Rebuilds the fragment from the current episodios for the selected season, then redraws the
     * rows so names and highlight follow listTemporada.
     */
    public void atualizaDados(){
        mudarListaEpisodios(listTemporada.get(selectedPosition));
        notifyDataSetChanged();


    }

    /**
     * Keeps the episodes whose season id equals idTemporada, in their original order. An episode
     * with a null season id throws.
     */
    public List<Episodio> filterArray(List<Episodio> lista, String idTemporada){
        List<Episodio> listaEpisodios = new ArrayList<>();
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).getIdTemporada().equals(idTemporada)){
                listaEpisodios.add(lista.get(i));
            }
        }
        return listaEpisodios;
    }

    @Override
    public int getItemCount() {
        return listTemporada.size();
    }

    /**
     * Each call replaces whatever fragment sits in screem_area with a new one. The commit is
     * applied later, not during this call. filterArray always returns an ArrayList, so the
     * Serializable cast holds.
     */
    public void mudarListaEpisodios(Temporada temporada) {
        Fragment fragment = new EpisodiosFragment();
        Bundle bundle = new Bundle();
        List<Episodio> episodiosLista = filterArray(episodios, temporada.getIdTemporada());
        bundle.putSerializable("listaEpisodios",(Serializable) episodiosLista);
        bundle.putSerializable("temporada",temporada);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.screem_area,fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        Temporada temporada = listTemporada.get(i);
        ViewHolderTemporada holderTemporada = (ViewHolderTemporada) holder;
        // Both colors are set on every bind because holders are reused. Without the else branch, a
        // recycled row could stay white.
        if (i == selectedPosition){
            holderTemporada.nomeTemporada.setTextColor(Color.WHITE);
        }else{
            holderTemporada.nomeTemporada.setTextColor(Color.BLACK);
        }
        holderTemporada.setItemClickListener(new itemClickListener() {
            @Override
            public void onClick(View view, int posicao, boolean isLongClick) {
                // Redrawing every row lets both the previously selected row and the tapped one get
                // their new colors.
                mudarListaEpisodios(temporada);
                selectedPosition = posicao;
                notifyDataSetChanged();
            }
        });

        holderTemporada.nomeTemporada.setText(temporada.getNomeTemporada());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_temporada, parent,false);
        return new ViewHolderTemporada(item);
    }
}
