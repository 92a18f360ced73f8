// Stand-in for the menu of the SlideAndDragListView library (Menu, here under the app's name): the
// buttons a row shows when it is swiped open.
package app.weather.core.ui.view.menu;

import java.util.ArrayList;
import java.util.List;

public class SlideMenu {
    public final List<SlideMenuItem> items = new ArrayList<>();

    /** The buttons always take their own widths (wrapContent is not used). */
    public SlideMenu(boolean wrapContent) {
    }

    public void addMenuItem(SlideMenuItem item) {
        items.add(item);
    }
}
