package com.altavan.telescope.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that reports a confirmed single tap anywhere on it, also when a child (such as a
 * pager) handles the touch itself. A double tap or a swipe is not a single tap.
 */
public class ClickFrameLayout extends FrameLayout {
    private OnSingleTapConfirmedListener onSingleTapConfirmedListener;

    private final GestureDetector gestureDetector;

    public ClickFrameLayout(Context context) {
        this(context, null);
    }

    public ClickFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onSingleTapConfirmedListener != null) {
                    onSingleTapConfirmedListener.onSingleTapConfirmed(ClickFrameLayout.this);
                }
                return true;
            }
        });
    }

    public void setOnSingleTapConfirmedListener(OnSingleTapConfirmedListener listener) {
        onSingleTapConfirmedListener = listener;
    }

    /**
     * Every touch is shown to the gesture detector before the children get it, and the layout
     * keeps receiving the whole gesture even when no child takes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    public interface OnSingleTapConfirmedListener {
        void onSingleTapConfirmed(View view);
    }
}
