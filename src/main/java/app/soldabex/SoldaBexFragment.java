/*
 * Lists the providers the user has authenticated as rows and keeps that list current. onCreateView
 * builds the adapter with an empty mutable list, fills it once and then registers the fragment as
 * a provider listener on PulseUserObject. Each onChanged call rebuilds the list, and onDestroyView
 * removes the registration. The fragment is also the rows' click listener, and each holder casts
 * it back to this class.
 */
package app.soldabex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.model.api.envelope.PcsProviderListObject;
import app.parcel.PulseUserObject;
import app.ui.DividerDecoration;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.List;

public class SoldaBexFragment extends Fragment implements PulseUserObject.OnSensorStateChange, DeviceClickListener {

    public static final String TAG = SoldaBexFragment.class.getSimpleName();

    /**
     * The passed list is ignored; refreshDevices reads the current provider list from
     * PulseUserObject state again.
     */
    @Override
    public void onChanged(final PcsProviderListObject pcsProviderListObject) {
        refreshDevices();
    }

    public DevicesAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_integrated_devices, container, false);

        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // An ArrayList is passed because refreshDevices clears and refills this same list.
        adapter = new DevicesAdapter(new ArrayList<>(), this);
        DividerDecoration divider = new DividerDecoration(view.getContext());
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);

        refreshDevices();

        // Registering after the adapter is set means onChanged never runs before refreshDevices
        // has an adapter to fill.
        PulseUserObject.getInstance().pcsProvidersListeners.add(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops onChanged calls once the view is gone; the next onCreateView
        // registers again with a new adapter.
        PulseUserObject.getInstance().pcsProvidersListeners.remove(this);
        super.onDestroyView();
    }

    /**
     * The order is always Ring, Pelvovik Staging, Pelvovik. With no provider list the result is
     * empty. Call this only after onCreateView, which sets the adapter.
     */
    public final void refreshDevices() {
        final List<String> devices = new ArrayList<>();
        PcsProviderListObject providerList = PulseUserObject.getInstance().state.pcsProviders;
        if(providerList != null) {
            boolean isRingAuthenticated = providerList.isProviderAuthenticated("Ring");
            boolean isPelvovikStagingAuthenticated = providerList.isProviderAuthenticated("Pelvovik Staging");
            boolean isPelvovikAuthenticated = providerList.isProviderAuthenticated("Pelvovik");
            if (isRingAuthenticated) {
                devices.add("Ring");
            }
            if (isPelvovikStagingAuthenticated) {
                devices.add("Pelvovik Staging");
            }
            if (isPelvovikAuthenticated) {
                devices.add("Pelvovik");
            }
        }
        // The adapter keeps the same list object: it is cleared and refilled in place, and then
        // every row is rebound.
        DevicesAdapter adapter = this.adapter;
        adapter.devices.clear();
        adapter.devices.addAll(devices);
        adapter.notifyDataSetChanged();
    }
}
