/*
 * List row carrying a titled group of advert details.
 */
package news.model;

import advert.comm.AdvertResponse;

import java.util.List;

public class DetailItem extends ListItem {
    public List<AdvertResponse.AdvertDetail> details;
    public String title;
}
