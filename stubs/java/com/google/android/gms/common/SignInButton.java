// Stand-in for Google Sign-In (a sign-in service, not rebuilt): a plain button with a word on it.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {
    public static final int SIZE_STANDARD = 0;
    private int size = SIZE_STANDARD;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Entrar com Google");
    }

    public void setSize(int size) {
        this.size = size;
    }
}
