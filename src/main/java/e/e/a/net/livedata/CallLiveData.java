package e.e.a.net.livedata;

import androidx.lifecycle.LiveData;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

public class CallLiveData extends LiveData {
    public final Call call;

    public CallLiveData(LiveDataCallAdapter adapter, Call call) {
        this.call = call;
    }

    public AtomicBoolean started = new AtomicBoolean(false);

    // Lets the callback post a result, since postValue is protected.
    void deliver(Object value) {
        // postValue may be called from any thread, so Retrofit's callback thread can deliver the
        // result here.
        postValue(value);
    }

    /**
     * Called when the number of active observers change to 1 from 0.
     * <p>
     * This callback can be used to know that this LiveData is being used thus should be updated
     * if necessary.
     */
    @Override
    public void onActive() {
        super.onActive();
        // compareAndSet makes the request go out only once, even when observers leave and come
        // back. Later observers get the value already posted.
        if (started.compareAndSet(false, true)) {
            call.enqueue(new CallCallback(this));
        }
    }
}
