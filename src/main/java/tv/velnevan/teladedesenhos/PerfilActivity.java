/*
 * Profile screen that shows the signed-in user's name, photo, points and coins, a ranking list,
 * and a toggle for joining the ranking. onCreate prepares the list, requests the ranking, binds
 * the views, requests the profile and wires the buttons. Every API call identifies the user by the
 * "email" entry in the private "Usuario" preferences. A tap on the ranking toggle calls
 * ativaRanking, which reloads the profile through obterPonto on success. That reload refreshes the
 * labels and rebinds the toggle with the status the server now reports.
 */
package tv.velnevan.teladedesenhos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.velnevan.teladedesenhos.API.ApiClient;
import tv.velnevan.teladedesenhos.API.ApiInterface;
import tv.velnevan.teladedesenhos.Adapters.AdapterRanking;
import tv.velnevan.teladedesenhos.Models.User;

public class PerfilActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; the callbacks use it for toasts, the popup menu and the
     * adapter.
     */
    public Context context;
    public TextView txtDcoin;
    public TextView txtPontos;
    public TextView txtUsuario;
    public TextView txtParticipar;
    public ImageView imgUsuario;
    public ImageButton btnVoltar;
    public ImageButton btnPopupMenu;

    public RecyclerView recyclerView;
    public AdapterRanking mAdapter;
    /**
     * Holds the last ranking received and stays empty until the first successful reply.
     */
    public List<User> listUser = new ArrayList<>();

    /**
     * Null until onCreate opens the preferences, so the requests that read it depend on onCreate
     * having run.
     */
    public SharedPreferences userPrefs = null;


    /*Obtém a lista de usuários do ranking*/
    public void CarregaUsuarios() {

        // Retrofit runs the request in the background and delivers the callback on the main
        // thread, so the callback can touch the RecyclerView.
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<User>> call = apiInterface.obterUser("API123KEY");
        call.enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                // Only the assignment depends on the 200 check, and the adapter is rebuilt on any
                // response. A non-200 reply therefore shows the previous list, which is empty at
                // first.
                if(response.code()==200)
                listUser = response.body();
                mAdapter = new AdapterRanking(listUser, context);
                recyclerView.setAdapter(mAdapter);

            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {

            }
        });
    }


    /*Participa ou não do Ranking*/
    public void ativaRanking(final String status) {
        try {

            // With no stored email, the literal "default" is sent as the address.
            String email = userPrefs.getString("email", "default");
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            // The status is "1" to join and "0" to leave, as chosen by the click listener set in
            // obterPonto.
            Call<Void> call = apiInterface.ativarRanking("API123KEY", email, status);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.code() == 200) {

                        Toast.makeText(context, "Atualizando informações...", Toast.LENGTH_LONG).show();
                        // The label names the action the next tap performs, so after leaving with
                        // "0" it offers to activate.
                        if ("0".equals(status)) {
                            txtParticipar.setText("Ativar Ranking");
                        } else {
                            txtParticipar.setText("Desativar Ranking");
                        }
                        // Reloads the profile, which also replaces the toggle listener. Without
                        // it, the old listener would compute from the old status and send the same
                        // value again.
                        obterPonto();

                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });
        } catch (Exception e) {
        }
    }

    /*Configura o botão de voltar e o menu de opções*/
    public void listenersBotoes() {

        btnVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnPopupMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, v);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.opcao_perfil);


                popup.show();

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {

                            case R.id.menu_atualizar:
                                // menu_atualizar reloads the profile fields from the server.
                                obterPonto();
                                Toast.makeText(getApplicationContext(), "Atualizando...", Toast.LENGTH_LONG).show();
                                return true;
                            case R.id.menu_sair:

                                Toast.makeText(getApplicationContext(), "Saindo...", Toast.LENGTH_LONG).show();

                                // Each key is removed with its own synchronous commit, so no
                                // stored user data is left for the next sign-in.
                                userPrefs.edit().remove("email").commit();
                                userPrefs.edit().remove("nome").commit();
                                userPrefs.edit().remove("foto").commit();
                                userPrefs.edit().remove("cadastro").commit();
                                userPrefs.edit().remove("participa").commit();

                                // Also signs out of Firebase before opening the login screen.
                                // finish removes this screen so that back cannot return to it.
                                FirebaseAuth.getInstance().signOut();
                                Intent loginIntent = new Intent(context, LoginActivity.class);
                                startActivity(loginIntent);
                                finish();
                                Toast.makeText(getApplicationContext(), "saindo", Toast.LENGTH_LONG).show();
                                return true;
                        }
                        return false;
                    }

                });

            }
        });
    }

    /*Captura pontuação do sujeito*/
    public void obterPonto() {

        try {
            // Falls back to the literal "default" when no email is stored.
            String email = userPrefs.getString("email", "default");

            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Call<List<User>> call = apiInterface.obterPontos("API123KEY", email);
            call.enqueue(new Callback<List<User>>() {
                @Override
                public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                    // An email the server does not know gives an empty list, and the fields stay
                    // as they are.
                    if (response.code() == 200 && !response.body().isEmpty()) {

                        // Only the first user in the reply fills every field.
                        final List<User> users = response.body();
                        txtUsuario.setText(users.get(0).getNome());
                        Picasso.get().load(users.get(0).getFoto()).into(imgUsuario);
                        txtPontos.setText("Pontos: " + users.get(0).getPontos());
                        txtDcoin.setText("" + users.get(0).getDcoins());



                        // Status "0" means not in the ranking, so the label offers to activate;
                        // any other value offers to deactivate.
                        if (users.get(0).getRankingStatus().equals("0")) {
                            txtParticipar.setText("Ativar Ranking");
                        } else {
                            txtParticipar.setText("Desativar Ranking");
                        }

                        // The listener is replaced on every successful fetch and captures this
                        // reply's users. A tap toggles the status as last loaded: "0" sends "1",
                        // and anything else sends "0".
                        txtParticipar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String statusR = "0";
                                if (users.get(0).getRankingStatus().equals("0")) {
                                    statusR = "1";
                                } else {
                                    statusR = "0";
                                }

                                ativaRanking(statusR);

                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<List<User>> call, Throwable t) {

                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil);

        // context has to be set before the requests below, whose callbacks use it.
        context = this;
        userPrefs = context.getSharedPreferences("Usuario", Context.MODE_PRIVATE);

        // The RecyclerView is bound here rather than in referenciaXML because the CarregaUsuarios
        // reply sets its adapter.
        this.recyclerView = findViewById(R.id.recyclerRanking);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);


        // referenciaXML must run before listenersBotoes, which uses the buttons, and before any
        // reply writes to the text views.
        CarregaUsuarios();
        referenciaXML();
        obterPonto();
        listenersBotoes();
    }

    /*Referência aos atributos XML*/
    public void referenciaXML() {
        txtDcoin = findViewById(R.id.txtDcoin);
        txtPontos = findViewById(R.id.txtPontos);
        txtUsuario = findViewById(R.id.txtNomeUsuario);
        txtParticipar = findViewById(R.id.txtParticiparRanking);
        imgUsuario = findViewById(R.id.imgUsuario);
        btnVoltar = findViewById(R.id.btnVoltar);
        btnPopupMenu = findViewById(R.id.imgMenu);
    }
}
