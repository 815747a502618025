/*
 * A bottom sheet that offers several ways to open one episode: streaming in the app, the app's own
 * video player behind an interstitial ad, or an outside app behind a rewarded ad. onCreate reads
 * the episode, the episode list and the position from the arguments. onCreateView binds the option
 * rows, wires their clicks, adds a banner and starts loading three ads. Ad callbacks drive what
 * happens next. Closing the player interstitial opens VideoPlayer, while a reward or closing the
 * download interstitial runs telaDownload, which branches on videoMp4Mode as set by the tapped
 * option.
 */
package tv.velnevan.teladedesenhos.Fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import tv.velnevan.teladedesenhos.Models.Episodio;
import tv.velnevan.teladedesenhos.Models.Propaganda;
import tv.velnevan.teladedesenhos.R;
import tv.velnevan.teladedesenhos.StreamingActivity;
import tv.velnevan.teladedesenhos.libraryVideo.VideoPlayer;

public class DialogOpcFragment extends BottomSheetDialogFragment {
    public Context context;
    /**
     * Clickable option rows bound in referenciaXML. They must be set before listenersBotoes runs,
     * or attaching a listener throws a NullPointerException.
     */
    public LinearLayout assistirLayout, assistir2Layout, downloadLayout, castLayout;
    public LinearLayout loadingLayout, erroLayout, telaLayout, opcoesLayout;

    public ArrayList<Episodio> episodeList = new ArrayList<>();
    public Episodio episodio = new Episodio();
    public RewardedVideoAd rewardedVideoAd;
    public InterstitialAd playerInterstitialAd, downloadInterstitialAd;
    /**
     * Chooses the branch taken later in telaDownload. The cast row sets it to true and the
     * download row sets it to false, each just before showing the rewarded ad.
     */
    public boolean videoMp4Mode = false;
    /**
     * Read from the arguments and forwarded unchanged to VideoPlayer with the episode list.
     */
    public int positionIndex;

    public DialogOpcFragment(){

    }

    public static DialogOpcFragment newInstance() {
        return new DialogOpcFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to run before the dialog is created, so it belongs in onCreate rather than
        // onCreateView.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.DialogThemeFragment);

        // The fragment must be created with arguments. A null bundle makes the next line throw.
        Bundle bundle = this.getArguments();
        episodio = (Episodio) bundle.getSerializable("episodio");
        // Raw cast of the serialized list. No element type is checked here.
        episodeList = (ArrayList) bundle.getSerializable("listaEpisodio");
        positionIndex = bundle.getInt("positionIndex");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_opc, container, false);
        // The host activity serves as the context for intents, toasts and the banner. It is null
        // if the fragment is not attached.
        context = getActivity();

        // referenciaXML has to come before listenersBotoes, because the listeners are attached to
        // the fields it fills.
        referenciaXML(view);
        listenersBotoes();
        bannerLoad(view);
        interLoad();

        return view;
    }

    @Override
    public void onDestroy() {
        // The rewarded ad is a shared instance. Destroying it here keeps its later callbacks, such
        // as a failed reload after the reward, from reaching this sheet once it is dismissed.
        rewardedVideoAd.destroy(context);
        super.onDestroy();
    }

    /**
     * Builds the banner in code and adds it to the layout_admob container before requesting an ad,
     * so it appears once the load succeeds.
     */
    private void bannerLoad(View view){
        AdView mAdView;
        mAdView = new AdView(context);
        mAdView.setAdUnitId(Propaganda.getBannerA());
        mAdView.setAdSize(AdSize.SMART_BANNER);
        LinearLayout lay = view.findViewById(R.id.layout_admob);
        lay.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void interLoad(){
        // Two interstitials share one unit ID but keep separate objects, so each can carry its own
        // close action: the player one opens VideoPlayer and the download one runs telaDownload.
        playerInterstitialAd = new InterstitialAd(getActivity());
        downloadInterstitialAd = new InterstitialAd(getActivity());
        // The rewarded ad comes from the MobileAds shared instance and starts loading now. Showing
        // it from a click only works once this load has finished.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        rewardedVideoAd.loadAd(Propaganda.getPremiado(), new AdRequest.Builder().build());

        downloadInterstitialAd.setAdUnitId(Propaganda.getInterA());
        downloadInterstitialAd.loadAd(new AdRequest.Builder().build());
        playerInterstitialAd.setAdUnitId(Propaganda.getInterA());
        playerInterstitialAd.loadAd(new AdRequest.Builder().build());

        playerInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Opens the player only after the ad closes, passing the same three extras this
                // sheet received.
                Intent videoPlayer = new Intent(context, VideoPlayer.class);
                videoPlayer.putExtra("episodio", episodio);
                videoPlayer.putExtra("listaEpisodio", episodeList);
                videoPlayer.putExtra("positionIndex", positionIndex);
                startActivity(videoPlayer);
                dismiss();

                // An interstitial can be shown once per load, so a new one is requested to serve
                // the next tap.
                playerInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });

        downloadInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                telaDownload();
                downloadInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });

        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Reloads after each close so that a later tap on cast or download has an ad
                // ready.
                rewardedVideoAd.loadAd(Propaganda.getPremiado(), new AdRequest.Builder().build());
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Runs telaDownload when the user earns the reward, regardless of whether the ad
                // has closed yet.
                telaDownload();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            // Runs whenever a rewarded load fails while the sheet is open. The download
            // interstitial is shown in its place, and its close handler also calls telaDownload.
            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                downloadInterstitialAd.show();
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
    }

    public void listenersBotoes(){
        assistirLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent streaming = new Intent(context, StreamingActivity.class);
                streaming.putExtra("episodio", episodio);
                startActivity(streaming);

                dismiss();
            }
        });

        assistir2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears whether or not the ad shows. When no interstitial has loaded,
                // no close event follows, so the player does not open from this tap.
                Toast.makeText(context, "Buscando na internet... Aguarde 10 segundos e tente novamente.", Toast.LENGTH_LONG).show();
                playerInterstitialAd.show();
            }
        });

        castLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before show() so that telaDownload, reached through the reward or the
                // fallback interstitial, picks the video/mp4 branch.
                videoMp4Mode = true;

                rewardedVideoAd.show();
                Toast.makeText(context, "Buscando na internet... Aguarde 10 segundos e tente novamente.", Toast.LENGTH_LONG).show();
            }
        });

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoMp4Mode = false;
                rewardedVideoAd.show();
                Toast.makeText(context, "Buscando na internet... Aguarde 10 segundos e tente novamente.", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void referenciaXML(View view){
        assistirLayout = view.findViewById(R.id.linearAssistir);
        assistir2Layout = view.findViewById(R.id.linearAssistir2);
        downloadLayout = view.findViewById(R.id.linearDownload);
        castLayout = view.findViewById(R.id.linearCast);

        loadingLayout = view.findViewById(R.id.linearLoading);
        erroLayout = view.findViewById(R.id.linearErro);
        telaLayout = view.findViewById(R.id.linearTela);
        opcoesLayout = view.findViewById(R.id.linearOpcoes);
    }

    /**
     * Opens the episode link with ACTION_VIEW in another app. Example: with videoMp4Mode true, the
     * intent carries the link with type video/mp4, so only apps declaring that type can resolve
     * it.
     */
    private void telaDownload(){
        Intent intent;
        if(!videoMp4Mode){
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(episodio.getLinkEpisodio()));
            intent.setData(Uri.parse(episodio.getLinkEpisodio()));
            // resolveActivity returns null when no installed app handles the intent. In that case
            // nothing starts, but the sheet is still dismissed below.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        } else{
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(episodio.getLinkEpisodio()));
            // setDataAndType sets both together. Setting the type separately with setType would
            // clear the data URI.
            intent.setDataAndType(Uri.parse(episodio.getLinkEpisodio()),"video/mp4");
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        }
        dismiss();
    }
}
