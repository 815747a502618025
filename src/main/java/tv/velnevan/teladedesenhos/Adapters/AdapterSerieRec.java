/*
 * Shows a searchable list of series as rows and opens a detail screen for the tapped one.
 * mArrayList is what the Filter searches, and listaFiltrada is what is shown. The row count,
 * binding and taps all read listaFiltrada, and the Filter's publishResults swaps its result into
 * it. addSeries and setFilter also change listaFiltrada and redraw. Only the two-argument
 * constructor sets listaFiltrada and context, and both row creation and taps need context.
 */
package tv.velnevan.teladedesenhos.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import tv.velnevan.teladedesenhos.DetalheSerieActivity;
import tv.velnevan.teladedesenhos.Holders.ViewHolderSerie;
import tv.velnevan.teladedesenhos.Interface.itemClickListener;
import tv.velnevan.teladedesenhos.Models.Series;
import tv.velnevan.teladedesenhos.R;

/**
 * Holders are plain RecyclerView.ViewHolder, so binding casts each one to ViewHolderSerie, the
 * only kind onCreateViewHolder makes.
 */
public class AdapterSerieRec extends RecyclerView.Adapter implements Filterable {
    public List<Series> mArrayList;
    public List<Series> listaFiltrada;
    public Context context;
    public View.OnClickListener listener;

    public AdapterSerieRec(List<Series> mArrayList) {
        this.mArrayList = mArrayList;
    }

    /**
     * Both list fields start as the same object, so until a non-empty search or setFilter replaces
     * listaFiltrada, a change to one shows in the other.
     */
    public AdapterSerieRec(List<Series> listaFiltrada, Context context) {
        this.listaFiltrada = listaFiltrada;
        this.mArrayList = listaFiltrada;
        this.context = context;
    }

    /**
     * Appends to listaFiltrada and redraws every row. While listaFiltrada is still mArrayList, the
     * new series also become searchable. After a non-empty search or setFilter, they go only into
     * the shown list.
     */
    public void addSeries(List<Series> listarecebida){
        for(Series serie : listarecebida){
            listaFiltrada.add(serie);

        }
        notifyDataSetChanged();

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // An empty query shows the full list again, the same object and not a copy. This runs
                // off the main thread, so the shown list is left to publishResults.
                String stringBusca = constraint.toString().toLowerCase();
                List<Series> resultado;
                if (stringBusca.isEmpty()) {
                    resultado = mArrayList;
                } else {
                    List<Series> models = new ArrayList<>();

                    for (Series series : mArrayList) {
                        // Name and query are both lowercased, so "ben" and "Ben" both match "Ben 10".
                        if (series.getNomeSerie().toLowerCase().contains(stringBusca)) {
                            models.add(series);
                        }
                    }
                    resultado = models;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultado;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The result is either a new list or, for an empty query, mArrayList itself.
                listaFiltrada = (List<Series>) results.values;
                notifyDataSetChanged();

            }
        };

    }

    @Override
    public int getItemCount() {
        return listaFiltrada.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolderSerie viewHolderSerie = (ViewHolderSerie) holder;
        // A new listener is set on every bind. It reads listaFiltrada at tap time, at the position
        // the holder reports. It sends the series as the "obj" extra, which putExtra accepts only
        // because Series is Serializable or Parcelable.
        viewHolderSerie.setItemClickListener(new itemClickListener() {
            @Override
            public void onClick(View view, int posicao, boolean isLongClick) {
                Intent intent = new Intent(context, DetalheSerieActivity.class);
                Series series = listaFiltrada.get(posicao);
                intent.putExtra("obj", series);
                context.startActivity(intent);
            }
        });
        Series series = listaFiltrada.get(position);
        viewHolderSerie.nomeSerie.setText(series.getNomeSerie());
        viewHolderSerie.ano.setText(series.getAno());
        //*********** Tratando Status *********//
        switch (series.getStatus()) {
            default:
                viewHolderSerie.status.setVisibility(View.INVISIBLE);
                break;
            case 1:
                viewHolderSerie.status.setVisibility(View.VISIBLE);
                viewHolderSerie.status.setTextSize(10.0f);
                viewHolderSerie.status.setText("NOVO");
                break;
            case 2:
                viewHolderSerie.status.setVisibility(View.VISIBLE);
                viewHolderSerie.status.setTextSize(8.0f);
                viewHolderSerie.status.setText("NOVOS EPISÓDIOS");
                break;
            case 3:
                viewHolderSerie.status.setVisibility(View.VISIBLE);
                viewHolderSerie.status.setTextSize(10.0f);
                viewHolderSerie.status.setText("RECOMENDADO");
                break;
        }
        //*********** Tratando classificação *********//
        switch (series.getClassificacao()) {
            case "LIVRE":
                viewHolderSerie.imgClassificacao.setImageResource(R.drawable.cl_livre);
                break;
            case "10":
                viewHolderSerie.imgClassificacao.setImageResource(R.drawable.cl_10);
                break;
            case "12":
                viewHolderSerie.imgClassificacao.setImageResource(R.drawable.cl_12);
                break;
            case "14":
                viewHolderSerie.imgClassificacao.setImageResource(R.drawable.cl_14);
                break;
            case "16":
                viewHolderSerie.imgClassificacao.setImageResource(R.drawable.cl_16);
                break;
            case "18":
                viewHolderSerie.imgClassificacao.setImageResource(R.drawable.cl_18);
                break;
            default:
                viewHolderSerie.imgClassificacao.setImageResource(R.drawable.cl_12);
                break;
        }

        // Picasso fetches the image in the background and sets it into imagemS when it arrives.
        Picasso.get().load(series.getImagemSerie()).into(viewHolderSerie.imagemS);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflater = LayoutInflater.from(context).inflate(R.layout.item_serie_rec, parent, false);
        return new ViewHolderSerie(inflater);
    }

    /**
     * Shows a copy of serieBusca and leaves mArrayList alone. A later Filter search still runs
     * over mArrayList, and addSeries after this adds only to the copy.
     */
    public void setFilter(List<Series> serieBusca) {
        listaFiltrada = new ArrayList<>();
        listaFiltrada.addAll(serieBusca);
        notifyDataSetChanged();

    }
}
