/*
 * Overlay whose cleanup() releases everything it holds: the line path's vertices, its drawn Path
 * and tracker count, both point lists, and any open popup together with that popup's view tag and
 * related object.
 */
package app.map;

import android.graphics.Path;
import android.view.View;

import overlay.BaseOverlay;
import overlay.LinePath;
import popup.OverlayPopup;
import settings.MapSettings;

public final class OverlayCleaner extends BaseOverlay {
    @Override
    public final void cleanup() {
        LinePath currentPath = this.linePath;
        if (currentPath != null) {
            // Emptying the path before dropping the reference means any other holder of this
            // LinePath also sees it empty.
            currentPath.vertices.clear();
            Path path = currentPath.path;
            if (path != null) {
                path.reset();
            }
            currentPath.tracker.count = 0;
            this.linePath = null;
        }

        points.clear();
        projectedPoints.clear();

        OverlayPopup currentPopup = popup;
        if (currentPopup != null) {
            // The popup is closed through both references before its view tag, view and related
            // object are cleared and the field is set to null.
            currentPopup.close();
            OverlayPopup closingPopup = popup;
            closingPopup.close();
            View view = closingPopup.view;
            if (view != null) {
                view.setTag(null);
            }
            closingPopup.view = null;
            closingPopup.relatedObject = null;
            MapSettings.getInstance();
            popup = null;
        }
    }
}
