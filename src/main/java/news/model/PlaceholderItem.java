package news.model;

/**
 * 占位
 */
public class PlaceholderItem extends ListItem{
}
