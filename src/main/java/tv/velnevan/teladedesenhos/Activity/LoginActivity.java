/*
 * Sign-in screen offering Google sign-in through Firebase Auth or a guest entry; both paths store
 * a name, email and photo in the "Usuario" preferences and then finish. The Google path starts the
 * sign-in intent with RC_SIGN_IN, and onActivityResult extracts the account.
 * firebaseAuthWithGoogle exchanges its ID token for a Firebase credential; on success it saves the
 * profile, registers the user on the server through registerUser and finishes. The loading
 * animation shows from launching the sign-in until success or failure. The guest path stores a
 * fixed placeholder identity and skips the server.
 */
package tv.velnevan.teladedesenhos.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cunoraz.gifview.library.GifView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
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

import tv.velnevan.teladedesenhos.API.IServerApi;
import tv.velnevan.teladedesenhos.R;

public class LoginActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to recognise the Google sign-in result.
     */
    private static final int RC_SIGN_IN = 1;
    private ImageView logoImage;
    Animation logoAnimation ;
    /**
     * Shared editor for the "Usuario" preferences, used by both the Google and the guest path.
     */
    SharedPreferences.Editor prefsEditor;
    private FirebaseAuth firebaseAuth;



    TextView policyLink;

    private GifView loadingGif;
    private GoogleSignInClient googleSignInClient;
    Button guestLoginButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        this.getSupportActionBar().hide();
        this.logoImage = findViewById(R.id.imgLogoId);
        logoAnimation  = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        // Each tap on the logo replays the rotate animation.
        this.logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoImage.setVisibility(View.VISIBLE);
                logoImage.startAnimation(logoAnimation);
            }
        });
        firebaseAuth = FirebaseAuth.getInstance();
        loadingGif = this.findViewById(R.id.prg_login);
        setupGuestLogin();
        final SignInButton button = findViewById(R.id.sign_in_button);
        button.setSize(SignInButton.SIZE_STANDARD);
        // The ID token request with the web client id is what lets firebaseAuthWithGoogle build a
        // credential, and requestEmail makes the email available for saving.
        final GoogleSignInOptions gso =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build();

        this.googleSignInClient = GoogleSignIn.getClient(this, gso);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                signInWithGoogle();
            }
        });
        // Assigned after setupGuestLogin registered its listener, which is safe because that
        // listener reads the field only when tapped.
        this.prefsEditor = this.getSharedPreferences("Usuario",MODE_PRIVATE).edit();


        // Below API level 20 the Google button is hidden but keeps its space, leaving only the
        // guest entry.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH){
            button.setVisibility(View.INVISIBLE);

        }

        policyLink = this.findViewById(R.id.txtPoliticas);
        policyLink.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policies.example/privacy.html"));
                                              // With no app able to open the policy page the tap
                                              // does nothing, instead of startActivity throwing.
                                              if (i.resolveActivity(getPackageManager()) != null) {
                                                  startActivity(i);
                                              }
                                          }
                                      }
        );

    }

    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {

        Log.d("Login Activity", "firebaseAuthWithGoogle:" + acct.getId());

        // Only the ID token is passed; the access token argument is null.
        final AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {

                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("Login Activity", "signInWithCredential:success");
                            FirebaseUser user = firebaseAuth.getCurrentUser();

                            String nome = user.getDisplayName();
                            String email = user.getEmail();
                            // Null when the account has no photo; putString with null removes the
                            // "foto" key.
                            String foto = user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null;
                            prefsEditor.putString("email",email);
                            prefsEditor.putString("nome", nome);
                            prefsEditor.putString("foto", foto);
                            // commit writes synchronously, so the profile is stored before finish
                            // runs.
                            prefsEditor.commit();
                            // Registration runs asynchronously and usually completes after this
                            // screen has finished, hence its use of the application context.
                            registerUser(nome,email,foto);
                            loadingGif.setVisibility(View.INVISIBLE);
                            finish();

                        } else {

                            Log.w("Login Activity", "signInWithCredential:failure", task.getException());
                            loadingGif.setVisibility(View.INVISIBLE);
                            Toast.makeText(LoginActivity.this, "Não conseguimos logar com sua conta, contate o adminstrador!.", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }
    private void signInWithGoogle() {
        final Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
        // Shown after launching the sign-in; it is hidden again in onActivityResult on failure or
        // in firebaseAuthWithGoogle.
        loadingGif.setVisibility(View.VISIBLE);
    }
    public void registerUser(String nome, String email, String foto) {

        final IServerApi api = IServerApi.retrofit.create(IServerApi.class);
        final Call<Void> call = api.inserirUsuario("API123KEY",nome, email, foto);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"Falha no cadastro!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only a 200 answer stores the "cadastro" flag and welcomes the user; other codes
                // pass silently.
                if(response.code() == 200) {
                    final SharedPreferences prefs = getSharedPreferences("Usuario", MODE_PRIVATE);
                    final SharedPreferences.Editor editor =prefs.edit();
                    editor.putInt("cadastro",1);
                    editor.commit();
                    Toast.makeText(getApplicationContext(),"Bem Vindo(a)", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    // Entra como visitante, sem conta Google
    public void setupGuestLogin(){
        guestLoginButton = this.findViewById(R.id.btnLoginEmail);
        guestLoginButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The guest path stores a fixed placeholder
                                                    // identity, makes no server call and never sets
                                                    // "cadastro".
                                                    prefsEditor.putString("email", "Visitante@guest.example");
                                                    prefsEditor.putString("nome", "Visitante");
                                                    prefsEditor.putString("foto", "http://1remva49c8bs3jvwod2dqqqs.wpengine.netdna-cdn.com/wp-content/uploads/2015/06/mystery-man-avatar_thumb.png");
                                                    prefsEditor.commit();
                                                    Toast.makeText(LoginActivity.this, "Aproveite o teste em nosso aplicativo :>.", Toast.LENGTH_SHORT).show();
                                                    finish();

                                                }
                                            }
        );
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Results for any other request code are ignored here.
        if (requestCode == RC_SIGN_IN) {
            final Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the sign-in was cancelled or failed, which
                // the catch below handles.
                final GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // A cancelled or failed Google sign-in is logged and the spinner hidden, and the
                // user stays on this screen.
                Log.w("Login Activity", "Google sign in failed", e);
                loadingGif.setVisibility(View.INVISIBLE);
            }
        }
    }
}
