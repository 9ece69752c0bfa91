/*
 * Kotlin property reference to the networkState field of the paging data source in this package,
 * giving the owner class, property name and getter signature that Kotlin reflection reads. get
 * casts the receiver and reads the field directly, and INSTANCE is the one shared reference.
 */
package app.data.store.dispatch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

public final class NetworkStateReference extends PropertyReference1 {

    public static final KProperty1 INSTANCE = new NetworkStateReference();

    @Nullable
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(RingActivityDataSource.class);
    }

    @NonNull
    public String getName() {
        return "networkState";
    }

    @NonNull
    public String getSignature() {
        return "getNetworkState()Landroidx/lifecycle/MutableLiveData;";
    }

    @Override
    public Object get(@Nullable Object receiver) {
        // A receiver of any other type throws ClassCastException.
        return ((RingActivityDataSource)receiver).networkState;
    }
}
