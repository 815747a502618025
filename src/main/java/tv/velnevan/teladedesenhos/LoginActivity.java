/*
 * Lets the user enter either as a visitor or with a Google account authenticated through Firebase,
 * and stores name, email and photo in the "Usuario" shared preferences. In the Google path, the
 * button calls signIn, which starts Google's sign-in intent with RC_SIGN_IN. onActivityResult then
 * extracts the account, and firebaseAuthWithGoogle exchanges its ID token for a Firebase
 * credential. On success the profile is saved, CadastraUsuario registers the user with the
 * backend, and the screen finishes. The backend call stores "cadastro" = 1 when it gets HTTP 200.
 * Below API 20 the Google button is hidden and visitor login is triggered automatically.
 */
package tv.velnevan.teladedesenhos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.velnevan.teladedesenhos.API.ApiClient;
import tv.velnevan.teladedesenhos.API.ApiInterface;

public class LoginActivity extends AppCompatActivity {

    /**
     * Created in onCreate after the click handlers are attached; the handlers use it only when
     * run, and the automatic visitor click comes after it exists.
     */
    public SharedPreferences.Editor prefsEditor;
    public FirebaseAuth mAuth;
    public static final String TAG = "Login Activity";
    /**
     * The request code that onActivityResult checks to recognise the Google sign-in result.
     */
    public static final int RC_SIGN_IN = 1;
    public GoogleSignInClient mGoogleSignInClient;
    public Button visitorButton;
    public AlertDialog mensagemPrivacidade;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mAuth = FirebaseAuth.getInstance();

        // Must run before the SDK check below, which calls visitorButton.callOnClick and needs the
        // button and its listener in place.
        botoesLogin();

        Button buttonLogin = findViewById(R.id.btnLogin);

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchSignIn(LoginActivity.this);
            }
        });
        //Abaixo conecta arquivo para guardar preferencias
        SharedPreferences prefs = getSharedPreferences("Usuario", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        //Abaixo da API 20 esconde o login Google e entra como visitante
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            buttonLogin.setVisibility(View.INVISIBLE);
            visitorButton.callOnClick();
        }
    }



    public void botoesLogin() {
        visitorButton = findViewById(R.id.btnVisitante);
        visitorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores a fixed visitor profile; "cadastro" is not written in this path. commit
                // writes synchronously, so the values are saved before finish.
                prefsEditor.putString("email", "Visitante@visitante.example");
                prefsEditor.putString("nome", "Visitante");
                prefsEditor.putString("foto", "http://cdn.example/wp-content/uploads/2015/06/mystery-man-avatar_thumb.png");
                prefsEditor.commit();
                Toast.makeText(LoginActivity.this, "Aproveite o teste em nosso aplicativo :>.", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed
                Log.w(TAG, "Google sign in failed", e);
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        // Only the ID token is used; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, save the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            //Requisitando informações do usuário logado
                            String nome = user.getDisplayName();
                            String email = user.getEmail();
                            // Google accounts may have no photo, in which case null is stored
                            // under "foto" and sent to the backend.
                            String foto = user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null;
                            //Abaixo salvando na memória do celular
                            prefsEditor.putString("email", email);
                            prefsEditor.putString("nome", nome);
                            prefsEditor.putString("foto", foto);
                            prefsEditor.commit();
                            // The registration request is enqueued and the activity finishes right
                            // away; the callback's toasts use the application context so they can
                            // still be shown after this screen is gone.
                            CadastraUsuario(nome, email, foto);
                            finish();
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Toast.makeText(LoginActivity.this, "Não conseguimos logar com sua conta, contate o adminstrador!.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Static entry point used by the login button's listener; it simply calls the instance's
     * signIn.
     */
    public static void launchSignIn(LoginActivity loginAct) {
        loginAct.signIn();
    }

    /**
     * Returns false for null or empty input; otherwise it returns true only when the text matches
     * Android's EMAIL_ADDRESS pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    //Cadastra o usuário na API e avisa quando criado
    public void CadastraUsuario(String nome, String email, String foto) {
        // Sends the API key and the profile values as the request parameters; the response has no
        // body, so only the status code is checked.
        Call<Void> usuarioCall = ApiClient.getApiClient().create(ApiInterface.class).inserirUsuario("API123KEY", nome, email, foto);
        usuarioCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    SharedPreferences pref = getSharedPreferences("Usuario", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("cadastro", 1);
                    editor.commit();
                    Toast.makeText(LoginActivity.this.getApplicationContext(), "Bem Vindo(a)", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

                Toast.makeText(LoginActivity.this.getApplicationContext(), "Falha no cadastro!", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes the login screen without storing any user data.
        finish();
    }
}
