package app.pelvovik.history.source;

import e.a.e_2;
import e.a.n_2;
import e.u.c.q;
import e.u.c.u;

/**
 * Property reference to a data source's networkState. The factory uses it to follow the state of
 * its current source.
 */
public final class NetworkStateProperty2 extends q {
    public static final n_2 INSTANCE = new NetworkStateProperty2();
    
    public NetworkStateProperty2() {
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
    public e_2 d() {
        return u.a(PelvovikStagingActivityDataSource.class);
    }
    
    @Override
    public String f() {
        return "getNetworkState()Landroidx/lifecycle/MutableLiveData;";
    }
}
