/*
 * Stand-in for the Wear support library's DismissOverlayView (com.google.android.support:wearable):
 * an overlay, hidden until show(), whose button closes the activity.
 */
package android.support.wearable.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class DismissOverlayView extends FrameLayout {

    public DismissOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        Button button = new Button(context);
        button.setText("Cerrar");
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) getContext()).finish();
            }
        });
        addView(button);
    }

    /** The library's first-run hint; this stand-in shows none. */
    public void showIntroIfNecessary() {
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
