package com.zalrelia.mobile;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * List row that reacts to the WearableListView centering it: the centered row is fully opaque and
 * shifted 10 px right, the others fade to 40% opacity with no shift.
 */
public class ChannelItemLayout extends LinearLayout implements WearableListView.OnCenterProximityListener {

    private static final float NO_X_TRANSLATION = 0.0F;
    private static final float X_TRANSLATION = 10.0F;

    private static final float NO_ALPHA = 1.0F;
    private static final float PARTIAL_ALPHA = 0.4F;

    public ChannelItemLayout(Context context) {
        this(context, null);
    }

    public ChannelItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * When the center position changes, animate the alpha and translationX
     *
     * @param animate Icon animation.
     */
    @Override
    public void onCenterPosition(boolean animate) {
        // Without animation (first layout, recycled row) the values are set at once.
        if (animate) {
            animate().alpha(NO_ALPHA).translationX(X_TRANSLATION).start();
        } else {
            setAlpha(NO_ALPHA);
            setTranslationX(X_TRANSLATION);
        }
    }

    /**
     * When the center position changes, animate the alpha and translationX
     */
    @Override
    public void onNonCenterPosition(boolean animate) {
        if (animate) {
            animate().alpha(PARTIAL_ALPHA).translationX(NO_X_TRANSLATION).start();
        } else {
            setAlpha(PARTIAL_ALPHA);
            setTranslationX(NO_X_TRANSLATION);
        }
    }

}
