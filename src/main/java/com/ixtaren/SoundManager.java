package com.ixtaren;

// The native game plays the sound.
public class SoundManager {

    public static native void OnPause();

    public static native void OnResume();
}
