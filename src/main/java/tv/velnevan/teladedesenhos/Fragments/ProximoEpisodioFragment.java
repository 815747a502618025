/*
 * A dialog fragment with the DialogThemeFragment style that shows the fragment_dialog_proximo
 * layout. View binding and click setup go through referenciaXML and listenersBotoes, called in
 * that order from onCreateView.
 */
package tv.velnevan.teladedesenhos.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import tv.velnevan.teladedesenhos.R;

public class ProximoEpisodioFragment extends DialogFragment {
    public Context context;

    public ProximoEpisodioFragment(){

    }

    public static ProximoEpisodioFragment newInstance() {
        return new ProximoEpisodioFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, hence in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogThemeFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_proximo, container, false);
        context = getActivity();

        referenciaXML(view);
        listenersBotoes();

        return view;
    }

    public void listenersBotoes(){

    }

    public void referenciaXML(View view){

    }

}
