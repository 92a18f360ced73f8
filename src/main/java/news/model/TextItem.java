/*
 * List row with a title, a subtitle and a url string.
 */
package news.model;

public class TextItem extends ListItem {

    public String title;
    public String subtitle;
    public String url;
}
