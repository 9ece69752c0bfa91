package app.net;

import app.device.ui.OnceAction;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import o.o_2;
import o.u;

/**
 * Base for API clients that queue Volley requests on context.requestQueue.
 */
public abstract class ApiClient2 {

    public final NetworkStack context;

    public boolean authorized;

    public ApiClient2(NetworkStack context) {
        this.context = context;
    }

    /**
     * Each subscription builds and sends a new request, subject to the authorized check.
     */
    public <T> o_2<T> observe(RequestFactory<T> request, String requestTag) {
        return o_2.a((o_2.e_2<T>) subscriber -> {
            Request<T> req = bindRequest(request, subscriber);
            deliverIfAuthorized(req, requestTag);
        });
    }

    /**
     * Unlike observe, this path sends the request without checking authorized.
     */
    public void subscribe(RequestFactory request, String requestTag, u subscriber) {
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
            request.cancel();
            final StringBuilder message = new StringBuilder();
            message.append(getClass().getSimpleName()).append(" client is unauthorized");
            request.deliverError(new VolleyError(message.toString()));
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
     * Results reach the subscriber only while subscriber.a_5.b is false. The canceler is
     * registered with a_5 so the request can be cancelled from there.
     */
    public final <T> Request<T> bindRequest(RequestFactory<T> request, u<? super T> subscriber) {
        final Request<T> req = request.createRequest(response -> {
            if (! subscriber.a_5.b) subscriber.a(response);
        }, error -> {
            if (! subscriber.a_5.b) subscriber.a(error);
        });
        final RequestCanceler canceler = new RequestCanceler(req);
        subscriber.a_5.a(canceler);
        return req;
    }

}
