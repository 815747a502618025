/*
 * Extends the Cast framework's expanded controller screen; the onCreate override only delegates to
 * the superclass, and the public seekbar field is not assigned anywhere in this class.
 */
package tv.velnevan.teladedesenhos.libraryVideo;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.SeekBar;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

public class ExpandedControlsActivity extends ExpandedControllerActivity {
    public SeekBar seekbar;
        @Override
        public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
            super.onCreate(savedInstanceState, persistentState);
        }
}
