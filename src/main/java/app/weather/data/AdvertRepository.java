/*
 * Provides a lazily created shared instance that builds advert requests for the life slots. Each
 * slot request is wrapped in an RxJava stream, so the network call runs only when a subscriber
 * attaches, and it runs on that subscriber's thread.
 */
package app.weather.data;

import android.content.Context;


import advert.comm.AdvertRequest;
import advert.comm.AdvertResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

public class AdvertRepository {

    public static volatile AdvertRepository instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads that both saw null
     * from each creating one.
     */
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
     * position 0 to 3 selects one life slot; any other value sends an empty slot list. Every
     * answer is emitted, also an empty one, and the stream then completes.
     */
    public Observable<AdvertResponse> loadAdvert(final Context context, final int position) {
        // A fresh AdvertRequest and slot list are built on each subscription, so subscribing again
        // repeats the request.
        return Observable.create(new ObservableOnSubscribe<AdvertResponse>() {
            @Override
            public void subscribe(ObservableEmitter<AdvertResponse> emitter) {
                try {
                    AdvertRequest request = new AdvertRequest();
                    ArrayList<AdvertResponse.AdSlot> slotList = new ArrayList<>();
                    if (position == 0) {
                        slotList.add(AdvertResponse.AdSlot.LIFE_ADVDRT1);
                    } else if (position == 1) {
                        slotList.add(AdvertResponse.AdSlot.LIFE_ADVDRT2);
                    } else if (position == 2) {
                        slotList.add(AdvertResponse.AdSlot.LIFE_ADVDRT3);
                    } else if (position == 3) {
                        slotList.add(AdvertResponse.AdSlot.LIFE_ADVDRT4);
                    }

                    AdvertResponse advertResp = request.requestSlots(context, slotList);
                    emitter.onNext(advertResp);
                    emitter.onComplete();
                } catch (Exception e) {
                    // Any failure, including one thrown by requestSlots, is printed and then
                    // passed to the subscriber through onError, so nothing escapes subscribe.
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });
    }

}
