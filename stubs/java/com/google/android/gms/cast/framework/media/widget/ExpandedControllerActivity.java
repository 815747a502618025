// Stand-in for the Cast framework's expanded controller (a device host, not rebuilt): a plain screen.
package com.google.android.gms.cast.framework.media.widget;

import androidx.appcompat.app.AppCompatActivity;

public class ExpandedControllerActivity extends AppCompatActivity {
}
