package tv.velnevan.teladedesenhos.Interface;

import android.view.View;

/**
 * Tap on a list row: the row's view, its position and whether it was a long press.
 */
public interface itemClickListener {
    void onClick(View view, int posicao, boolean isLongClick);
}
