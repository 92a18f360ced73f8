package app.weather.data;

import android.content.Context;

import com.selrelia.android.weatheradvert.ZMWAdvertRespBean;

import lib.advert.AdvertRequest;
import advert.comm.AdvertResponse;

import f.a.g_2;
import f.a.h_2;

import java.util.ArrayList;

/**
 * Loads advert content for the life slots.
 */
public class AdvertRepository {

    public static volatile AdvertRepository instance;

    public static AdvertRepository getInstance() {
        if (instance == null) {
            synchronized (WeatherRepository.class) {
                if (instance == null) {
                    instance = new AdvertRepository();
                }
            }
        }
        return instance;
    }


    /**
     * position 0 to 3 selects one life slot; any other value sends an empty slot list. Nothing is
     * emitted when the response has no details or the request throws, so subscribers receive no
     * value in those cases.
     */
    public f.a.f_2<AdvertResponse> loadAdvert(final Context context, final int position) {
        return f.a.f_2.d(new h_2<AdvertResponse>() {
            @Override
            public void a(g_2<AdvertResponse> emitter) {
                try {
                    AdvertRequest request = new AdvertRequest();
                    ArrayList<ZMWAdvertRespBean.ZMW_ADVERT_SLOT> slotList = new ArrayList<>();
                    if (position == 0) {
                        ((ArrayList) slotList).add(AdvertResponse.AdSlot.LIFE_ADVDRT1);
                    } else if (position == 1) {
                        ((ArrayList) slotList).add(AdvertResponse.AdSlot.LIFE_ADVDRT2);
                    } else if (position == 2) {
                        ((ArrayList) slotList).add(AdvertResponse.AdSlot.LIFE_ADVDRT3);
                    } else if (position == 3) {
                        ((ArrayList) slotList).add(AdvertResponse.AdSlot.LIFE_ADVDRT4);
                    }

                    AdvertResponse advertResp = request.requestSlots(context, (ArrayList) slotList);
                    if (advertResp.details != null) {
                        if (advertResp.details.size() > 0) {
                            try {
                                ((f.a.q.e.b.b_2.a) emitter).d(advertResp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
