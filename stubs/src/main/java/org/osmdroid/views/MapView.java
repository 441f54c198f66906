// Stand-in for osmdroid's MapView: keeps centre and zoom, projects with Web Mercator, draws its overlays and fetches no tiles.
package org.osmdroid.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mapcontrol.MapViewController;
import mapevents.MapEventListener;
import mapevents.MapScrollEvent;
import mapevents.MapZoomEvent;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.DefaultOverlayManager;
import org.osmdroid.views.overlay.Overlay;
import overlay.BaseOverlay;
import tiles.TileSource;

public class MapView extends ViewGroup {
    /** The map listeners (mapevents.MapEventListener), told of every centre and zoom change. */
    public final List listeners = new CopyOnWriteArrayList();

    private final List overlays = new CopyOnWriteArrayList();
    private final DefaultOverlayManager overlayManager = new DefaultOverlayManager(overlays);
    private final MapViewController controller = new MapViewController(this);
    private final int touchSlop;
    private TileSource tileSource;
    private GeoPoint center = new GeoPoint(0.0, 0.0);
    private double zoom = 0.0;
    private float downX, downY;
    private boolean moved;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** One live list, the same on every call; the overlays are drawn in its order. */
    public List getOverlays() {
        return overlays;
    }

    public DefaultOverlayManager getOverlayManager() {
        return overlayManager;
    }

    public MapViewController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public double getZoomLevelDouble() {
        return zoom;
    }

    public int getZoomLevel() {
        return (int) zoom;
    }

    public TileSource getTileSource() {
        return tileSource;
    }

    /** Tiles are drawn this many pixels wide; the tile source says how many. */
    private int tileSize() {
        return tileSource != null ? tileSource.getTileSizePixels() : 256;
    }

    private double worldSize() {
        return tileSize() * Math.pow(2.0, zoom);
    }

    public Projection getProjection() {
        return new Projection(center, worldSize(), getWidth(), getHeight());
    }

    /** Degrees of longitude across the view, at most 360. */
    public double getLongitudeSpanDouble() {
        return Math.min(360.0, getWidth() * 360.0 / worldSize());
    }

    /** Degrees of latitude from the top edge of the view down to the bottom edge. */
    public double getLatitudeSpanDouble() {
        Projection projection = getProjection();
        return projection.fromPixels(0, 0, null, false).latitude - projection.fromPixels(0, getHeight(), null, false).latitude;
    }

    public void setTileSource(TileSource source) {
        tileSource = source;
        setZoomLevel(zoom);
        postInvalidate();
    }

    /**
     * Does nothing, as does setMultiTouchControls; osmdroid's MapView turns zoom buttons and pinch
     * zoom on or off with these.
     */
    public void setBuiltInZoomControls(boolean enabled) {
    }

    public void setMultiTouchControls(boolean enabled) {
    }

    /** Moves the centre and tells the listeners. */
    public void setMapCenter(GeoPoint point) {
        center = point;
        for (Object listener : listeners) {
            ((MapEventListener) listener).onScroll(new MapScrollEvent());
        }
        requestLayout();
        invalidate();
    }

    /** Sets the zoom within the tile source's range, tells the listeners on a change, and returns it. */
    public double setZoomLevel(double zoomLevel) {
        double min = tileSource != null ? tileSource.getMinimumZoomLevel() : 0;
        double max = tileSource != null ? tileSource.getMaximumZoomLevel() : 29;
        double old = zoom;
        zoom = Math.max(min, Math.min(max, zoomLevel));
        if (zoom != old) {
            for (Object listener : listeners) {
                ((MapEventListener) listener).onZoom(new MapZoomEvent());
            }
        }
        requestLayout();
        invalidate();
        return zoom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /** Each child stands with its bottom centre on its geo point, moved by its offsets. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Projection projection = getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || !(child.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Point point = projection.toPixels(lp.geoPoint, null);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left = point.x - w / 2 + lp.offsetX;
            int top = point.y - h + lp.offsetY;
            child.layout(left, top, left + w, top + h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (Object overlay : overlays) {
            ((Overlay) overlay).draw(canvas, this);
        }
        super.dispatchDraw(canvas);
    }

    /** A tap (down and up without moving) goes to the overlays, topmost first, until one takes it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging never moves the map here; osmdroid's MapView pans, flings and pinch-zooms on
        // touch.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop;
                break;
            case MotionEvent.ACTION_UP:
                Object[] list = overlays.toArray();
                for (int i = list.length - 1; i >= 0 && !moved; i--) {
                    // Sent at once on ACTION_UP, so a double tap gives two taps; osmdroid confirms
                    // a single tap only after the double-tap timeout.
                    if (((Overlay) list[i]).onSingleTapConfirmed(event, this)) {
                        break;
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        for (Object overlay : overlays) {
            if (overlay instanceof BaseOverlay) {
                ((BaseOverlay) overlay).cleanup();
            }
        }
        super.onDetachedFromWindow();
    }

    /** Places a child with its bottom centre on a geo point, shifted by offsetX/offsetY pixels. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public final GeoPoint geoPoint;
        public final int offsetX;
        public final int offsetY;

        /**
         * Always WRAP_CONTENT and bottom-centred; osmdroid's LayoutParams also takes a width, a
         * height and an alignment.
         */
        public LayoutParams(GeoPoint geoPoint, int offsetX, int offsetY) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.geoPoint = geoPoint;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }
}
