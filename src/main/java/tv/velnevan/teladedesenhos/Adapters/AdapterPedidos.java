/*
 * Inflates item_pedido rows and fills each with the name and status of the Pedido at that
 * position. The row count follows listPedidos, which the caller owns, so changes to it show only
 * after the adapter is notified. AccountTest reads listPedidos directly to find a newly sent
 * request.
 */
package tv.velnevan.teladedesenhos.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.velnevan.teladedesenhos.Models.Pedido;
import tv.velnevan.teladedesenhos.R;

/**
 * One row per request: what was asked for and its status.
 */
public class AdapterPedidos extends RecyclerView.Adapter {
    public List<Pedido> listPedidos;
    public Context context;

    public AdapterPedidos(List<Pedido> listPedidos, Context context) {
        this.listPedidos = listPedidos;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return listPedidos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Pedido pedido = listPedidos.get(position);
        // The cast holds because onCreateViewHolder only creates ViewHolderPedido.
        ViewHolderPedido holderPedido = (ViewHolderPedido) holder;
        holderPedido.nomePedido.setText(pedido.getNomePedido());
        holderPedido.status.setText(pedido.getStatus());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View item = LayoutInflater.from(context).inflate(R.layout.item_pedido, parent, false);
        return new ViewHolderPedido(item);
    }

    public static class ViewHolderPedido extends RecyclerView.ViewHolder {
        public final TextView nomePedido, status;

        public ViewHolderPedido(View itemView) {
            super(itemView);
            nomePedido = itemView.findViewById(R.id.txtNomePedido);
            status = itemView.findViewById(R.id.txtStatusPedido);
        }
    }
}
