/*
 * Exposes a data source's networkState as a Kotlin property reference, which the factory wraps in
 * FunctionAdapter for its switchMap. The name and signature identify the getter for reflection.
 */
package app.detail.history;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

public final class NetworkStateProperty extends PropertyReference1 {

    /**
     * It holds no state, so one shared instance serves every factory.
     */
    public static final KProperty1 INSTANCE = new NetworkStateProperty();

    @Override
    public Object get(Object source) {
        return ((HistoryEventsDataSource) source).networkState;
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(HistoryEventsDataSource.class);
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
