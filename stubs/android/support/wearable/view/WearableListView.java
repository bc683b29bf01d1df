/*
 * Stand-in for the Wear support library's WearableListView (com.google.android.support:wearable): a
 * RecyclerView with a vertical LinearLayoutManager. A tap on an item view goes to the click
 * listener; scrolls go to the scroll listeners; the item view nearest the centre hears
 * onCenterPosition and the others onNonCenterPosition (animated after a scroll, not after layout).
 */
package android.support.wearable.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WearableListView extends RecyclerView {

    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private ClickListener clickListener;
    private int centralPosition = NO_POSITION;

    public WearableListView(Context context, AttributeSet attrs) {
        // RecyclerView reads its own styleable from the attributes, and the support AAR's R is not
        // on the class path here: from the layout this view takes its id only.
        super(context);
        if (attrs != null) {
            setId(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", View.NO_ID));
        }
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick((ViewHolder) getChildViewHolder(view));
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        notifyCentre(false);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        for (OnScrollListener listener : scrollListeners) {
            listener.onScroll(dy);
            listener.onAbsoluteScrollChange(computeVerticalScrollOffset());
        }
        notifyCentre(true);
    }

    /**
     * The library's list also settles the nearest item into the centre when a scroll ends; this
     * stub only passes the state on.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        for (OnScrollListener listener : scrollListeners) {
            listener.onScrollStateChanged(state);
        }
    }

    private void notifyCentre(boolean animate) {
        View central = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
        if (central == null && getChildCount() > 0) {
            central = getChildAt(getChildCount() - 1);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof OnCenterProximityListener) {
                if (child == central) {
                    ((OnCenterProximityListener) child).onCenterPosition(animate);
                } else {
                    ((OnCenterProximityListener) child).onNonCenterPosition(animate);
                }
            }
        }
        int position = central == null ? NO_POSITION : getChildAdapterPosition(central);
        if (position != centralPosition) {
            centralPosition = position;
            for (OnScrollListener listener : scrollListeners) {
                listener.onCentralPositionChanged(position);
            }
        }
    }

    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ClickListener {
        void onClick(ViewHolder viewHolder);

        /**
         * This stub never calls onTopEmptyRegionClick, unlike the library's list, which calls it
         * for a tap in the empty top region when no item is there.
         */
        void onTopEmptyRegionClick();
    }

    public interface OnScrollListener {
        void onScroll(int scroll);

        void onAbsoluteScrollChange(int scroll);

        void onScrollStateChanged(int scrollState);

        void onCentralPositionChanged(int centralPosition);
    }

    public interface OnCenterProximityListener {
        void onCenterPosition(boolean animate);

        void onNonCenterPosition(boolean animate);
    }
}
