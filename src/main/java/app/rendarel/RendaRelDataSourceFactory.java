/*
 * Paging DataSource factory that creates a fresh RendaRelDataSource on each create call and
 * publishes it through dataSource. networkState uses switchMap over the networkState property to
 * follow whichever source was posted last, so observers keep one LiveData when the data source is
 * replaced.
 */
package app.rendarel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.DataSource;

import app.detail.history.PageKey;
import app.detail.history.State;


import kotlin.reflect.KProperty1;

public final class RendaRelDataSourceFactory extends DataSource.Factory<PageKey, NotableEvent> {
    public final MutableLiveData<RendaRelDataSource> dataSource = new MutableLiveData<>();
    public final MutableLiveData<State> networkState;

    public RendaRelDataSourceFactory() {
        KProperty1 property = NetworkStateProperty.INSTANCE;
        Object propertyObject = property;
        // follows the network state of the current data source
        this.networkState = (MutableLiveData) Transformations.switchMap(this.dataSource, (Function) (propertyObject != null ? new FunctionAdapter(property) : propertyObject));
    }

    @Override
    public DataSource<PageKey, NotableEvent> create() {
        RendaRelDataSource source = new RendaRelDataSource();
        // postValue delivers on the main thread later, so networkState switches to this source
        // only after that dispatch.
        this.dataSource.postValue(source);
        return source;
    }
}
