/*
 * Kotlin property reference that reads the networkState LiveData of a RendaRelDataSource; its
 * single INSTANCE goes through FunctionAdapter into the factory's switchMap, and the owner,
 * signature and name describe that property for Kotlin reflection.
 */
package app.rendarel;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

public final class NetworkStateProperty extends PropertyReference1 {
    public static final KProperty1 INSTANCE = new NetworkStateProperty();

    @Override
    public Object get(Object receiver) {
        // The receiver must be a RendaRelDataSource; any other type fails the cast.
        return ((RendaRelDataSource) receiver).networkState;
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(RendaRelDataSource.class);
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
