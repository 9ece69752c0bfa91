package app.net;

import app.device.ui.OnceAction;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import rx.Single;
import rx.SingleSubscriber;

/**
 * Base for API clients that queue Volley requests on context.requestQueue.
 */
public abstract class BaseApiClient {

    public final NetworkStack context;

    public boolean authorized;

    public BaseApiClient(NetworkStack context) {
        this.context = context;
    }

    /**
     * Each subscription builds and sends a new request, subject to the authorized check.
     */
    public <T> Single<T> observe(RequestFactory<T> request, String requestTag) {
        return Single.create((Single.OnSubscribe<T>) subscriber -> {
            Request<T> req = bindRequest(request, subscriber);
            deliverIfAuthorized(req, requestTag);
        });
    }

    /**
     * Unlike observe, this path sends the request without checking authorized.
     */
    public void subscribe(RequestFactory request, String requestTag, SingleSubscriber subscriber) {
        final Request req = bindRequest(request, subscriber);
        deliverResult(req, requestTag);
    }

    public void deliverResult(Request request, String requestTag) {
        RequestQueue queue = context.requestQueue;
        // With a null queue the request is dropped, and no listener is called.
        if (queue != null) {
            queue.add(request);
        }
    }

    /**
     * An unauthorized request is cancelled, and its error is delivered directly instead of being
     * queued.
     */
    public void deliverIfAuthorized(Request request, String requestTag) {
        if (authorized) {
            RequestQueue queue = context.requestQueue;
            if (queue != null) {
                queue.add(request);
            }
        } else {
            final StringBuilder message = new StringBuilder();
            message.append(getClass().getSimpleName()).append(" client is unauthorized");
            // Delivered before the cancel, which drops the request's error listener.
            request.deliverError(new VolleyError(message.toString()));
            request.cancel();
        }
    }

    public static final class RequestCanceler extends OnceAction {
        public Request<?> request;

        public RequestCanceler(Request<?> request) {
            this.request = request;
        }

        @Override
        public void run() {
            request.cancel();
            // The reference is cleared after cancelling, so the request is released.
            request = null;
        }
    }

    /**
     * Results reach the subscriber only while it is subscribed. The canceler is
     * registered with it so the request can be cancelled from there.
     */
    public final <T> Request<T> bindRequest(RequestFactory<T> request, SingleSubscriber<? super T> subscriber) {
        final Request<T> req = request.createRequest(response -> {
            if (! subscriber.isUnsubscribed()) subscriber.onSuccess(response);
        }, error -> {
            if (! subscriber.isUnsubscribed()) subscriber.onError(error);
        });
        final RequestCanceler canceler = new RequestCanceler(req);
        subscriber.add(canceler);
        return req;
    }

}
