/*
 * Lists user requests fetched from the API together with their total count, and lets the user send
 * new ones. onCreate binds the views, loads two interstitial ads, wires the send and back buttons
 * and the vertical list, then calls CarregaLista. Sending goes through EnviarPedido, which on
 * success clears the input and reloads the list. Each accepted tap also shows one of the two
 * interstitials in turn and reloads the list again. requestCount and useAlternateAd are per-screen
 * state that limit sends and pick the next ad.
 */
package tv.velnevan.teladedesenhos;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.velnevan.teladedesenhos.API.ApiClient;
import tv.velnevan.teladedesenhos.API.ApiInterface;
import tv.velnevan.teladedesenhos.Adapters.AdapterPedidos;
import tv.velnevan.teladedesenhos.Models.Pedido;
import tv.velnevan.teladedesenhos.Models.PedidoJoinQuantidade;
import tv.velnevan.teladedesenhos.Models.Propaganda;
import tv.velnevan.teladedesenhos.Models.Quantidade;

public class PedidosActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ImageButton backButton;
    public AdapterPedidos mAdapter;
    public List<Pedido> listPedidos = new ArrayList<Pedido>();
    public EditText txtPedido;
    public ImageButton btnEnviarPedido;
    public TextView totalPedidosText;
    /**
     * Sends made from this screen; incremented on each accepted tap and never reset in this class,
     * so after four sends the button only shows the blocking toast.
     */
    public int requestCount = 0;
    public InterstitialAd interstitialAdD;
    public InterstitialAd interstitialAdA;
    /**
     * false means the next send shows interstitialAdD, true means interstitialAdA; flipped after
     * each send.
     */
    public boolean useAlternateAd = false;

// metodos

private void Propaganda(){
    // Both interstitials are created and loaded once here, then shown later from the send button.
    interstitialAdD = new InterstitialAd(this);
    interstitialAdD.setAdUnitId(Propaganda.getInterD());
    interstitialAdD.loadAd(new AdRequest.Builder().build());

    interstitialAdA = new InterstitialAd(this);
    interstitialAdA.setAdUnitId(Propaganda.getInterA());
    interstitialAdA.loadAd(new AdRequest.Builder().build());
}
    public void CarregaLista(){
        try{
            // Clearing first means that on a non-200 reply the adapter below is built over an
            // empty list. If listPedidos still refers to the list from the previous response, that
            // same list is emptied.
            listPedidos.clear();
            ApiInterface services = ApiClient.getApiClient().create(ApiInterface.class);
            Call<PedidoJoinQuantidade> obterPedidos = services.obterPedidos("API123KEY");
            obterPedidos.enqueue(new Callback<PedidoJoinQuantidade>() {
                @Override
                public void onResponse(Call<PedidoJoinQuantidade> call, Response<PedidoJoinQuantidade> response) {
                    if(response.code() == 200){
                        PedidoJoinQuantidade join = response.body();
                        // Replaces the field with the list from the body; the count shown comes
                        // from the separate Quantidade part of the same body.
                        listPedidos = join.getPedidos();
                        Quantidade qtd = join.getQuantidade();
                        totalPedidosText.setText("Total de pedidos: "+ qtd.getQuantidade());
                    }else{
                        Toast.makeText(getApplicationContext(), "Parece que seu pedido já existe",Toast.LENGTH_LONG).show();
                    }
                    // The adapter is rebuilt on every response, success or not, so the screen
                    // reflects listPedidos after each call.
                    mAdapter = new AdapterPedidos(listPedidos,getApplicationContext());
                    recyclerView.setAdapter(mAdapter);
                }
                @Override
                public void onFailure(Call<PedidoJoinQuantidade> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "Parece que seu pedido já existe",Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){}
    }
    public void EnviarPedido(String pedido){
        try{
            ApiInterface services = ApiClient.getApiClient().create(ApiInterface.class);
            // The text is sent as typed, including leading or trailing spaces; only the emptiness
            // check in onCreate trims it.
            Call<Void> inserirPedido = services.inserirPedido("API123KEY",pedido);
            inserirPedido.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // Only a 200 reply clears the input and reloads the list; any other status
                    // shows the already-listed toast.
                    if(response.code() == 200){
                        try{
                            Toast.makeText(getApplicationContext(), "Pedido enviado com sucesso!",Toast.LENGTH_LONG).show();
                            txtPedido.setText("");
                            CarregaLista();
                        }catch(Exception e){
                            Toast.makeText(getApplicationContext(), "Este pedido já esta na lista!",Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), "Este pedido já esta na lista!",Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "Falha ao enviar Pedido",Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){}
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedidos);
        txtPedido = findViewById(R.id.txtPedido);
        btnEnviarPedido = findViewById(R.id.btnEnviarPedido);
        totalPedidosText = findViewById(R.id.txtTotalPedidos);
        backButton = findViewById(R.id.btnVoltar);
        Propaganda();
        btnEnviarPedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only text counts as empty and is not sent.
                if(txtPedido.getText().toString().trim().equals("")){
                    Toast.makeText(getApplicationContext(), "Verifique seu pedido",Toast.LENGTH_LONG).show();
                }else{
                    // Allows four sends: requestCount is 0, 1, 2 and 3 before each accepted send,
                    // reaches 4, and from then on this branch is skipped.
                    if(requestCount < 4 ){
                        EnviarPedido(txtPedido.getText().toString()); requestCount++;

                        // Ads alternate starting with D: the first send shows D, the second A, the
                        // third D, the fourth A.
                        if(useAlternateAd){
                            interstitialAdA.show();
                        }else{
                            interstitialAdD.show();
                        }
                        useAlternateAd = !useAlternateAd;
                    }else{
                        Toast.makeText(getApplicationContext(), "Você está mandando muitas mensagens em pouco txtTempo, bloqueamos temporariamente o botão enviar para você",Toast.LENGTH_LONG).show();
                    }
                    // Runs on every non-empty tap, blocked or not, and before the send finishes,
                    // so when EnviarPedido succeeds the list is fetched once more.
                    CarregaLista();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //referencia xml
        recyclerView = findViewById(R.id.recyclerPedidos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        // Initial fetch; the adapter is set only when this asynchronous call answers.
        CarregaLista();
    }
}
