/*
 * Shows an update screen: the Configuracao passed under "obj" supplies the message text and the
 * link that the button opens with ACTION_VIEW.
 */
package tv.velnevan.teladedesenhos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import tv.velnevan.teladedesenhos.Models.Configuracao;

public class AtualizacaoActivity extends AppCompatActivity {
    public Configuracao configuracao;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity, so back leaves the app instead of returning to an earlier screen.
        finishAffinity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atualizacao);

        // The sender must put a Configuracao under "obj"; the message and link are both read from
        // it.
        configuracao = (Configuracao) getIntent().getSerializableExtra("obj");
        TextView txtUpdate = findViewById(R.id.txtAtualiza);
        txtUpdate.setText(configuracao.getMensagem());

        final Button buttonAtualizar = findViewById(R.id.btnAtualizacao);
        buttonAtualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(configuracao.getLink()));
                // resolveActivity returns null when no installed app handles the URI; the tap then
                // does nothing instead of throwing ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });


    }
}
