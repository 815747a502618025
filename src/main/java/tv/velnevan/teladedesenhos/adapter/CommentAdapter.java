/*
 * Inflates item_comentario rows and writes the author name and text of each Comentario into them.
 * The list is held by reference, so changes the caller makes appear only after the adapter is
 * notified.
 */
package tv.velnevan.teladedesenhos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.velnevan.teladedesenhos.Models.Comentario;
import tv.velnevan.teladedesenhos.R;

/**
 * One row per comment: its author and its text.
 */
public class CommentAdapter extends RecyclerView.Adapter {
    public List<Comentario> comments;
    public Context context;

    public CommentAdapter(List<Comentario> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Comentario comentario = comments.get(position);
        // The cast holds because onCreateViewHolder only creates CommentHolder.
        CommentHolder commentHolder = (CommentHolder) holder;
        commentHolder.author.setText(comentario.getNomeUsuario());
        commentHolder.text.setText(comentario.getComentario());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View item = LayoutInflater.from(context).inflate(R.layout.item_comentario, parent, false);
        return new CommentHolder(item);
    }

    public static class CommentHolder extends RecyclerView.ViewHolder {
        public final TextView author, text;

        public CommentHolder(View itemView) {
            super(itemView);
            author = itemView.findViewById(R.id.txtAutorComentario);
            text = itemView.findViewById(R.id.txtTextoComentario);
        }
    }
}
