/*
 * Shows one season's episodes in a vertical RecyclerView. onCreate takes the list and the season
 * from the arguments, then onCreateView sets up the list and hands both, with the context, to a
 * new AdapterEpisodio through carregaLista.
 */
package tv.velnevan.teladedesenhos.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tv.velnevan.teladedesenhos.Adapters.AdapterEpisodio;
import tv.velnevan.teladedesenhos.Models.Episodio;
import tv.velnevan.teladedesenhos.Models.Temporada;
import tv.velnevan.teladedesenhos.R;

public class EpisodiosFragment extends Fragment {
    public AdapterEpisodio mAdapter;
    public List<Episodio> listaEpisodio = new ArrayList<>();
    public RecyclerView recyclerView;
    public Temporada temporada;
    public Context context;

    public EpisodiosFragment() {

    }

    /**
     * Replaces the adapter with a new one for the given list. It needs recyclerView, so it only
     * works after onCreateView has run. The field listaEpisodio is left unchanged.
     */
    public void carregaLista(List<Episodio> listaEpisodio){
        mAdapter = new AdapterEpisodio(listaEpisodio, temporada, context);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the keys "listaEpisodios" and "temporada". A missing bundle throws, and a
        // missing key yields null values for the adapter.
        Bundle bundle = this.getArguments();
        listaEpisodio = (List<Episodio>) bundle.getSerializable("listaEpisodios");
        temporada = (Temporada) bundle.getSerializable("temporada");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout parameters of the XML root are not resolved
        // against a parent.
        View view = inflater.inflate(R.layout.fragment_episodios, null);
        context = getContext();

        recyclerView = view.findViewById(R.id.recyclerEpisodio);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);

        carregaLista(listaEpisodio);
        return view;
    }
}
