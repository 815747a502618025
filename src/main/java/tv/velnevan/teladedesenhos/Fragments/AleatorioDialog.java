/*
 * Bottom sheet that shows three series from its arguments as a horizontal list, under a greeting
 * that uses the stored user name. onCreate runs before onCreateView, so seriesList is already
 * filled when onCreateView builds the adapter from it.
 */
package tv.velnevan.teladedesenhos.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import tv.velnevan.teladedesenhos.Adapters.AdapterSerieRec;
import tv.velnevan.teladedesenhos.Models.Series;
import tv.velnevan.teladedesenhos.R;

public class AleatorioDialog extends BottomSheetDialogFragment {
    public Context context;
    public RecyclerView recyclerView;
    public SharedPreferences preferences = null;
    public TextView messageText;
    public AdapterSerieRec mAdapter;
    public List<Series> seriesList = new ArrayList<Series>();
    public AleatorioDialog() {}
    public static AleatorioDialog newInstance() {
        return new AleatorioDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created; if they are not, getArguments
        // returns null and the calls below throw NullPointerException. A missing key adds null to
        // the list.
        Bundle args = getArguments();
        Series series = new Series();

        series = (Series) args.getSerializable("serie1");
        seriesList.add(series);
        series = (Series) args.getSerializable("serie2");
        seriesList.add(series);
        series = (Series) args.getSerializable("serie3");
        seriesList.add(series);
    }

    public void listenersBotoes(){

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_aleatorio, container, false);
        context = getContext();
        // Reads the name saved in the Usuario preferences. When none is saved, the default makes
        // the header read ESPECIALMENTE PARA VOCÊ VISITANTE!.
        preferences = getActivity().getSharedPreferences("Usuario", Context.MODE_PRIVATE);
        messageText = view.findViewById(R.id.txtAleatorio);

        recyclerView = view.findViewById(R.id.recyclerAleatorio);

        // Horizontal and not reversed, so the three series sit side by side in the order serie1,
        // serie2, serie3.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new AdapterSerieRec(seriesList, context);
        recyclerView.setAdapter(mAdapter);

        String nome = preferences.getString("nome","Visitante!");
        messageText.setText("ESPECIALMENTE PARA VOCÊ "+nome.toUpperCase());
        return view;
    }
    public void referenciaXML(View view){

    }
}
