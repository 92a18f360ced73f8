// Stand-in for the menu of the SlideAndDragListView library (Menu, here under the app's name): the
// buttons a row shows when it is swiped open.
package app.weather.core.ui.view.menu;

import java.util.ArrayList;
import java.util.List;

public class SlideMenu {
    public final boolean wrapContent;
    public final List<SlideMenuItem> items = new ArrayList<>();

    public SlideMenu(boolean wrapContent) {
        this.wrapContent = wrapContent;
    }

    public void addMenuItem(SlideMenuItem item) {
        items.add(item);
    }
}
