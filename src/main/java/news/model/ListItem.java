/*
 * Abstract base that every list row type here extends; a row starts visible and not selectable.
 */
package news.model;

public abstract class ListItem {
    // 是否展示
    public boolean visible = true;

    // 是否可点击
    public boolean selectable = false;
}
