/*
 * Stand-in for the device's part of a SurfaceView, which Robolectric leaves out (see the class
 * comment); the tests and the start command install it through robolectric.properties.
 */
package com.example.jituo.xkzt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's part of a SurfaceView, which Robolectric leaves out: the holder locks a Canvas
 * over a Bitmap of the view's size, keeps the last posted picture, reports a valid Surface and
 * calls surfaceCreated and surfaceDestroyed when the view is attached and detached.
 */
@Implements(SurfaceView.class)
public class LiveSurfaceShadow extends ShadowView {
    @RealObject
    private SurfaceView view;
    private final Holder holder = new Holder();
    /** The surfaces created and not yet destroyed. */
    static final List<LiveSurfaceShadow> live = new CopyOnWriteArrayList<>();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    protected void onAttachedToWindow() {
        live.add(this);
        holder.valid = true;
        for (SurfaceHolder.Callback callback : holder.callbacks) {
            callback.surfaceCreated(holder);
        }
    }

    @Implementation
    protected void onDetachedFromWindow() {
        destroy();
    }

    /** Tells the view its surface is gone, as the device does when the window closes. */
    SurfaceView destroy() {
        live.remove(this);
        holder.valid = false;
        for (SurfaceHolder.Callback callback : holder.callbacks) {
            callback.surfaceDestroyed(holder);
        }
        return view;
    }

    /** The last picture the view posted, or null. */
    public Bitmap getPosted() {
        return holder.posted;
    }

    private class Holder implements SurfaceHolder {
        final List<Callback> callbacks = new CopyOnWriteArrayList<>();
        volatile boolean valid;
        final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return valid;
            }
        };
        volatile Bitmap posted;
        private Bitmap drawing;

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public Canvas lockCanvas() {
            int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
            int height = view.getHeight() > 0 ? view.getHeight() : 400;
            drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            return new Canvas(drawing);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            posted = drawing;
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, view.getWidth(), view.getHeight());
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    }
}
