/*
 * Feeds a paged list of history events to a RecyclerView and appends one extra trailing row that
 * shows either a loading spinner or an error message. Two flags, showingLoading and showingError,
 * decide through hasNetworkState whether that row exists, and that shifts both getItemCount and
 * getItemViewType. The state callbacks change the flags first and then send the matching insert,
 * change or remove notification, so the indexes they pass depend on that order. Row clicks go
 * through one shared clickHandler that drops stale positions and forwards the rest to
 * clickDelegate.
 */
package app.device.detail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.HistoryEventsList;
import app.dashboard.tiles.EventHolderBase;
import app.dashboard.tiles.EventViewHolder;
import app.dashboard.tiles.NetworkStateItemViewHolder;
import app.device.ui.CollectionsKt;
import app.ui.IntCallback;
import app.ui.Refreshable;

import com.pelderix.pulse.R;

import androidx.paging.AsyncPagedListDiffer;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;

import java.util.List;

public final class HistoryAdapter extends PagedListAdapter<HistoryEventsList,RecyclerView.ViewHolder> implements ItemList{
    public final IntCallback clickHandler=new IntCallback(){
        public final void accept(int position){
            // NO_POSITION is reported for a holder that is no longer bound; such clicks are
            // dropped.
            if(position!=RecyclerView.NO_POSITION){
                IntCallback intCallback=HistoryAdapter.this.clickDelegate;
                if(intCallback!=null){
                    intCallback.accept(position);
                }
            }
        }
    };
    public IntCallback clickDelegate;
    public final Refreshable stateSink;
    public boolean showingLoading;
    public boolean showingError;
    public String errorMessage;
    public HistoryAdapter(Refreshable refreshable){
        super(ItemList.DIFF_CALLBACK);
        this.stateSink=refreshable;
    }
    @Override
    public void submitList(PagedList<HistoryEventsList> list){
        super.submitList(list);
    }
    @Override
    public boolean isEmpty(){
        PagedList<HistoryEventsList> list=getCurrentList();
        return CollectionsKt.isNotEmpty(list);
    }
    @Override
    public int getItemCount(){
        // Example: 20 loaded events while loading gives 21 rows, the last of which is the state
        // row.
        return hasNetworkState()?super.getItemCount()+1:super.getItemCount();
    }
    @Override
    public int getItemViewType(int i){
        // Layout ids double as view types; with 20 events and an error shown, position 20 gets
        // network_state_item and positions 0 to 19 get history_row.
        return hasNetworkState()&&i==getItemCount()-1?R.layout.network_state_item:R.layout.history_row;
    }
    public final boolean hasNetworkState(){
        return this.showingLoading||this.showingError;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int i){
        if(getItemViewType(i)==R.layout.network_state_item){
            NetworkStateItemViewHolder networkStateViewHolder=(NetworkStateItemViewHolder)holder;
            // An error takes precedence over loading if both flags are set.
            if(this.showingError){
                networkStateViewHolder.showError(this.errorMessage);
                return;
            }else if(this.showingLoading){
                networkStateViewHolder.showProgress();
                return;
            }
            return;
        }
        HistoryEventsList historyEventsList=getItem(i);
        // getItem returns null for positions past the current list, and such a row is left
        // unbound.
        if(historyEventsList!=null){
            EventHolderBase eventHolderBase=(EventHolderBase)holder;
            eventHolderBase.clickHandler=this.clickHandler;
            eventHolderBase.bind(historyEventsList);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,int i){
        LayoutInflater inflater=LayoutInflater.from(viewGroup.getContext());
        EventHolderBase eventHolderBase;
        if(i==R.layout.network_state_item){
            return new NetworkStateItemViewHolder(inflater.inflate(R.layout.network_state_item,viewGroup,false),this.stateSink);
        }
        eventHolderBase=new EventViewHolder(inflater.inflate(R.layout.history_row,viewGroup,false));
        eventHolderBase.clickHandler=this.clickHandler;
        return eventHolderBase;
    }
    @Override
    public void onHide(){
        if(this.showingLoading){
            this.showingLoading=false;
            // The flag is cleared first, so getItemCount now equals the list size, which is the
            // old index of the trailing row: with 20 events, the row at 20 is removed.
            notifyItemRemoved(getItemCount());
        }
    }
    @Override
    public void onRefresh(){
        if(this.showingError){
            this.errorMessage=null;
            this.showingError=false;
            this.showingLoading=true;
            // The row stays in place and only switches from error to progress, so it is reported
            // as changed rather than inserted.
            notifyItemChanged(getItemCount()-1);
            return;
        }else if(!hasNetworkState()){
            this.showingLoading=true;
            // The flag is already set, so getItemCount includes the new row and count minus one is
            // its index.
            notifyItemInserted(getItemCount()-1);
            return;
        }
    }
    @Override
    public void onShow(){
        this.errorMessage=null;
        if(this.showingError){
            this.showingError=false;
            notifyItemRemoved(getItemCount());
        }
    }
    @Override
    public void onTagSelected(String message){
        // Captured before the flags change, because afterwards hasNetworkState is always true and
        // could no longer tell an insert from a change.
        boolean hasNetworkState=hasNetworkState();
        this.errorMessage=message;
        this.showingError=true;
        this.showingLoading=false;
        if(hasNetworkState){
            notifyItemChanged(getItemCount()-1);
        }else{
            notifyItemInserted(getItemCount()-1);
        }
    }
    @Override
    public void refresh(){
        // Clears the paged list first, then drops any state row using the same
        // count-after-clearing index as onHide.
        super.submitList(null);
        if(this.showingLoading){
            this.showingLoading=false;
            notifyItemRemoved(getItemCount());
        }
        this.errorMessage=null;
        if(this.showingError){
            this.showingError=false;
            notifyItemRemoved(getItemCount());
        }
    }
    @Override
    public HistoryEventsList getItem(int i){
        List<HistoryEventsList> list=getCurrentList();
        // The bounds check turns a missing list or an index past the end into null instead of an
        // exception.
        if(list!=null&&i<list.size()){
            return list.get(i);
        }
        return null;
    }
    @Override
    public boolean isLoading(){
        return ListStateHelper.isNotEmpty(this);
    }
}
