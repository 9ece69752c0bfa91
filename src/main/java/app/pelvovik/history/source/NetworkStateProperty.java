package app.pelvovik.history.source;

import e.a.KDeclarationContainer;
import e.a.KProperty1;
import e.u.c.PropertyReference1;
import e.u.c.u;

public final class NetworkStateProperty extends PropertyReference1 {
    public static final KProperty1 NETWORK_STATE = new NetworkStateProperty();

    @Override
    public Object get(Object receiver) {
        // The receiver must be a PelvovikHistoryDataSource; any other type fails the cast with
        // ClassCastException.
        return ((PelvovikHistoryDataSource) receiver).networkState;
    }

    @Override
    public KDeclarationContainer getOwner() {
        return u.a(PelvovikHistoryDataSource.class);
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
