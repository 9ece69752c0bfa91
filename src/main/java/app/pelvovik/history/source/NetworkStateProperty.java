/*
 * Kotlin property reference to the networkState of PelvovikHistoryDataSource, usable as a function
 * from a source to its MutableLiveData of state. The factory wraps it to feed switchMap, while the
 * owner, signature and name describe that getter to Kotlin reflection.
 */
package app.pelvovik.history.source;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

public final class NetworkStateProperty extends PropertyReference1 {
    /**
     * Single shared instance, since the reference holds no state.
     */
    public static final KProperty1 NETWORK_STATE = new NetworkStateProperty();

    @Override
    public Object get(Object receiver) {
        // The receiver must be a PelvovikHistoryDataSource; any other type fails the cast with
        // ClassCastException.
        return ((PelvovikHistoryDataSource) receiver).networkState;
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PelvovikHistoryDataSource.class);
    }

    @Override
    public String getSignature() {
        return "getNetworkState()Landroidx/lifecycle/MutableLiveData;";
    }

    @Override
    public String getName() {
        return "networkState";
    }
}
