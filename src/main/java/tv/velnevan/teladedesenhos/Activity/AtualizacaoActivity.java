/*
 * Shows the update message from the Configuracao passed as the "obj" extra and opens its link in
 * any app that handles ACTION_VIEW. Pressing back closes the app's whole activity stack rather
 * than returning to an earlier screen.
 */
package tv.velnevan.teladedesenhos.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import tv.velnevan.teladedesenhos.Models.Configuracao;
import tv.velnevan.teladedesenhos.R;

public class AtualizacaoActivity extends AppCompatActivity {

    Configuracao configuracao;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also finishes the activities below this one in the task, so going back
        // cannot skip the update notice.
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atualizacao);

        configuracao = (Configuracao) getIntent().getSerializableExtra("obj");
        getSupportActionBar().hide();

        TextView txtUpdate =findViewById(R.id.txtAtualiza);

        txtUpdate.setText(configuracao.getMensagem());

        Button btnUpdate = findViewById(R.id.btnAtualizacao);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(configuracao.getLink()));
                // If no app can handle the link, the tap does nothing; this avoids
                // ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }

            }
        });

    }
}
