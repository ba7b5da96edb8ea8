/*
 * GL view for the game screen that, when constructed, records itself in the static mainView and
 * draws through a new GameRender.
 */
package com.ixtaren;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.widget.EditText;

public class GameGLSurfaceView extends GLSurfaceView {

    public static GameGLSurfaceView mainView;
    private EditText textField;

    public GameGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainView = this;
        // isSupportEs2 has to be set before the view is built, because otherwise the context keeps
        // GLSurfaceView's default client version, ES 1.
        if (GameActivity.isSupportEs2) {
            setEGLContextClientVersion(2);
        }
        setRenderer(new GameRender());
    }

    public void setTextField(EditText textField) {
        this.textField = textField;
    }
}
