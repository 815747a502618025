/*
 * Callbacks for player creation and cast clicks; the interface extends Serializable, so
 * implementations can be serialized.
 */
package tv.velnevan.teladedesenhos.libraryVideo;

import java.io.Serializable;

public interface HpLib_Listener extends Serializable{
    void player_created(VideoPlayer player);
    void click_cast();
}
