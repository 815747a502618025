/*
 * Binds each Episodio's name into item_episodio rows, setting the click listener anew on every
 * bind. On a tap it merges the pause flag and time that BancoController holds for this season into
 * the episodes of the list in place. It then passes the tapped episode, a copy of the list and the
 * holder's current position to DialogOpcFragment. The context must be an AppCompatActivity,
 * because the dialog is shown on its support fragment manager.
 */
package tv.velnevan.teladedesenhos.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tv.velnevan.teladedesenhos.Banco.BancoController;
import tv.velnevan.teladedesenhos.Fragments.DialogOpcFragment;
import tv.velnevan.teladedesenhos.Models.Episodio;
import tv.velnevan.teladedesenhos.Models.Temporada;
import tv.velnevan.teladedesenhos.R;

/**
 * The episodes of one season. A tap opens the episode options with the whole season, so the player
 * can go on to the next episode, each episode carrying the progress saved on the device.
 */
public class AdapterEpisodio extends RecyclerView.Adapter {
    /**
     * The caller owns this list, and the click handler writes saved pause and time into these same
     * objects.
     */
    public List<Episodio> listEpisodio;
    public Temporada temporada;
    public Context context;

    public AdapterEpisodio(List<Episodio> listEpisodio, Temporada temporada, Context context) {
        this.listEpisodio = listEpisodio;
        this.temporada = temporada;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return listEpisodio.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Captured for the listener as the item at bind time, while the index passed on is read
        // when the tap happens.
        final Episodio episodio = listEpisodio.get(position);
        ((ViewHolderEpisodio) holder).nomeEpisodio.setText(episodio.getNomeEpisodio());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The episodes carry the progress saved on the device, so the player resumes there.
                for (Episodio salvo : new BancoController(context).consultaEpisodiosTemporada(temporada.getIdTemporada())) {
                    // Matching is by idEpisodio text: saved rows with no match are ignored, and
                    // episodes with no saved row keep their current pause and time.
                    for (Episodio ep : listEpisodio) {
                        if (ep.getIdEpisodio().equals(salvo.getIdEpisodio())) {
                            ep.setPause(salvo.getPause());
                            ep.setTempo(salvo.getTempo());
                        }
                    }
                }
                Bundle args = new Bundle();
                args.putSerializable("episodio", episodio);
                // A fresh ArrayList because putSerializable needs a Serializable and the field is
                // typed as List; it holds the same episode objects updated above.
                args.putSerializable("listaEpisodio", new ArrayList<>(listEpisodio));
                // getAdapterPosition returns NO_POSITION (-1) if the row is being removed at the
                // moment of the tap.
                args.putInt("positionIndex", holder.getAdapterPosition());
                DialogOpcFragment dialogOpcFragment = DialogOpcFragment.newInstance();
                dialogOpcFragment.setArguments(args);
                dialogOpcFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "opcoes");
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_episodio, parent, false);
        return new ViewHolderEpisodio(item);
    }

    public static class ViewHolderEpisodio extends RecyclerView.ViewHolder {
        public final TextView nomeEpisodio;

        public ViewHolderEpisodio(View itemView) {
            super(itemView);
            nomeEpisodio = itemView.findViewById(R.id.txtNomeEpisodio);
        }
    }
}
