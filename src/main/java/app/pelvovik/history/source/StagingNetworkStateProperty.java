package app.pelvovik.history.source;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

/**
 * Property reference to a data source's networkState. The factory uses it to follow the state of
 * its current source.
 */
public final class StagingNetworkStateProperty extends PropertyReference1 {
    public static final KProperty1 INSTANCE = new StagingNetworkStateProperty();
    
    public StagingNetworkStateProperty() {
    }
    
    @Override
    public Object get(final Object receiver) {
        return ((PelvovikStagingActivityDataSource) receiver).networkState;
    }
    
    @Override
    public String getName() {
        return "networkState";
    }
    
    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PelvovikStagingActivityDataSource.class);
    }
    
    @Override
    public String getSignature() {
        return "getNetworkState()Landroidx/lifecycle/MutableLiveData;";
    }
}
