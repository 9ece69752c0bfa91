package app.net;

import b.b.b.j_2;
import b.b.b.l_2;

/**
 * Builds a request that sends its result to listener and its failures to errorListener.
 */
public interface RequestFactory<T>
{
    j_2<T> createRequest(final l_2.b_2<T> listener, final l_2.a errorListener);
}
