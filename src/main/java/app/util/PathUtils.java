package app.util;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

/**
 * Builds the smooth chart curves the weather views draw.
 */
public class PathUtils {

    /**
     * Appends to path a smooth curve through the points: a move to the first point, then one cubic
     * Bézier per segment whose control points sit at the segment's middle x, at the heights of its
     * two ends. The curve never overshoots the points. No points adds nothing.
     */
    public static void buildPath(Path path, List<PointF> points) {
        if (points == null || points.isEmpty()) {
            return;
        }
        PointF prev = points.get(0);
        path.moveTo(prev.x, prev.y);
        for (int i = 1; i < points.size(); i++) {
            PointF cur = points.get(i);
            float midX = (prev.x + cur.x) / 2f;
            path.cubicTo(midX, prev.y, midX, cur.y, cur.x, cur.y);
            prev = cur;
        }
    }
}
