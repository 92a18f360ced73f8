/*
 * List row holding a list of ExpBean entries and an array of advert responses.
 */
package news.model;

import advert.comm.AdvertResponse;

import com.android.fyweather.common.bean.ExpBean;

import java.util.ArrayList;
import java.util.List;

public class ExpItem extends ListItem {
    static {
        int[] ids = new int[] {9, 1, 10, 4, 3, 7};
    }

    public List<ExpBean> exps = new ArrayList<>();
    public AdvertResponse[] responses;
}
