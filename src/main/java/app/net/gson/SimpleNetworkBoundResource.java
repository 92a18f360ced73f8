package app.net.gson;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Loads from the store, then (when shouldFetch) from the network: emits loading(stored), then on
 * a successful response saves its body and emits success(stored again), or error(stored) when the
 * call fails or the response is unsuccessful or empty. The store and the call run on the io
 * scheduler, so callers need not leave the main thread first.
 */
public abstract class SimpleNetworkBoundResource<ResultType, RequestType> {

    public abstract void saveCallResult(RequestType data);

    public abstract boolean shouldFetch(ResultType data);

    public abstract Flowable<ResultType> loadFromDb();

    public abstract Observable<Response<RequestType>> createCall();

    public Observable<Resource<ResultType>> asFlow() {
        return Observable.<Resource<ResultType>>create(emitter -> {
            ResultType dbValue = loadFromDb().blockingFirst();
            emitter.onNext(Resource.loading(dbValue));
            if (!shouldFetch(dbValue)) {
                emitter.onNext(Resource.success(dbValue));
                emitter.onComplete();
                return;
            }
            try {
                Response<RequestType> response = createCall().blockingFirst();
                if (response != null && response.isSuccessful() && response.body() != null) {
                    saveCallResult(response.body());
                    emitter.onNext(Resource.success(loadFromDb().blockingFirst()));
                } else {
                    emitter.onNext(Resource.error(response == null ? "no response" : response.message(), dbValue));
                }
            } catch (Throwable e) {
                emitter.onNext(Resource.error(String.valueOf(e.getMessage()), dbValue));
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }
}
