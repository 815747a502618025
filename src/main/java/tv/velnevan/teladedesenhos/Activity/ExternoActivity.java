package tv.velnevan.teladedesenhos.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import tv.velnevan.teladedesenhos.Models.Episodio;

/**
 * Hands the "obj" episode's link to an outside app, when one can open it, and closes.
 */
public class ExternoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Episodio episodio = (Episodio) getIntent().getSerializableExtra("obj");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(episodio.getLinkEpisodio()));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
        finish();
    }
}
