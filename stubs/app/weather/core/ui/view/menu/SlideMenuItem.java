// Stand-in for the menu item of the SlideAndDragListView library (MenuItem and its Builder, here
// under the app's names): one button of a row's swipe menu, with a width, an icon, a background
// colour and a title.
package app.weather.core.ui.view.menu;

import android.graphics.drawable.Drawable;

public class SlideMenuItem {
    public final int width;
    public final Drawable icon;
    public final int backgroundColor;
    public final String title;
    public final int titleSize;
    public final int titleColor;

    private SlideMenuItem(Builder b) {
        width = b.width;
        icon = b.icon;
        backgroundColor = b.backgroundColor;
        title = b.title;
        titleSize = b.titleSize;
        titleColor = b.titleColor;
    }

    public static class Builder {
        private int width;
        private Drawable icon;
        private int backgroundColor;
        private String title;
        private int titleSize;
        private int titleColor;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleSize(int size) {
            this.titleSize = size;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public SlideMenuItem build() {
            return new SlideMenuItem(this);
        }
    }
}
