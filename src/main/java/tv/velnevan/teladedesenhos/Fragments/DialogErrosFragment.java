/*
 * Bottom sheet where the user types a suggestion or correction about one series and sends it to
 * the server. onCreate takes the series from the arguments, and onCreateView finds the views and
 * wires the buttons. The send button posts the text, with the series id and name, through the
 * Retrofit ApiInterface. The sheet closes after any reply or network failure, or when the close
 * button is tapped.
 */
package tv.velnevan.teladedesenhos.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.velnevan.teladedesenhos.API.ApiClient;
import tv.velnevan.teladedesenhos.API.ApiInterface;
import tv.velnevan.teladedesenhos.Models.Series;
import tv.velnevan.teladedesenhos.R;

public class DialogErrosFragment extends BottomSheetDialogFragment {
    public Context context;
    public TextView serieNameText;
    public EditText suggestionInput;
    public Series serie = new Series();
    /**
     * Sent as the first argument of inserirSugestao with every suggestion.
     */
    public String apiKey = "API123KEY";
    public String suggestion;
    public Button sendButton;
    public ImageButton closeButton;
    public DialogErrosFragment() {
    }

    public static DialogErrosFragment newInstance() {
        return new DialogErrosFragment();
    }

    /**
     * The call runs asynchronously, and on Android Retrofit delivers its callbacks on the main
     * thread, so dismiss can be called from them. An HTTP error status still reaches onResponse,
     * so the sheet closes whether or not the server accepted the text. Exceptions thrown while
     * building or enqueuing the call are caught and ignored, and the sheet then stays open.
     */
    public void enviarSugestao(){
        try{
            ApiInterface service = ApiClient.getApiClient().create(ApiInterface.class);
            Call<Void> call = service.inserirSugestao(apiKey,suggestion, serie.getIdSerie(), serie.getNomeSerie());
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    dismiss();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    dismiss();
                }
            });
        }catch (Exception e){

        }
    }

    public void listenersBotoes(){
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is not sent, and the sheet stays open for another try.
                suggestion = suggestionInput.getText().toString();
                if(!suggestion.equals("") && !suggestion.equals(null)){
                    enviarSugestao();
                }
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogThemeFragment);
        Bundle args = getArguments();

        // Expects the Series under the key series; without arguments getArguments returns null and
        // this line throws.
        this.serie = (Series) args.getSerializable("series");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_opc_erros, container, false);
        this.context = getActivity();
        // referenciaXML must run first, because listenersBotoes and the setText below use the view
        // fields it fills.
        referenciaXML(view);
        listenersBotoes();
        this.serieNameText.setText(serie.getNomeSerie());
        return view;
    }

    public void referenciaXML(View view){
        this.sendButton = view.findViewById(R.id.btnEnviarSugestao);
        this.suggestionInput = view.findViewById(R.id.edtSugestao);
        this.closeButton = view.findViewById(R.id.imgClose);
        this.serieNameText = view.findViewById(R.id.txtNomeSerie);
    }
}
