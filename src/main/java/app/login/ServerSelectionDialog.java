/*
 * Presents a non-cancelable single-choice list of servers passed in the arguments and reports the
 * chosen one, with the saved key, to the target fragment. onCreateDialog builds the list and
 * preselects the entry whose name matches the current value; item clicks only record the
 * selection. The Save button is rewired in onResume so it reports and dismisses only when a
 * listener and a selection both exist; otherwise the dialog stays open.
 */
package app.login;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.prefs.SecurePrefs;
import app.device.ui.CollectionsKt;
import app.model.api.envelope.PcsServerObject;

import com.pelderix.pulse.R;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ServerSelectionDialog extends DialogFragment
{
    public static final String TAG = ServerSelectionDialog.class.getSimpleName();

    public ServerSelectionListener listener;
    /**
     * Set by the preselection and by item clicks; stays null until one of them happens, which
     * keeps Save inert.
     */
    public PcsServerObject selectedServer = null;

    public String serverKey;

    public interface ServerSelectionListener
    {
        void onServerSelected(PcsServerObject object, String key);
    }

    public ServerSelectionDialog() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            serverKey = savedInstanceState.getString("STATE_SERVER_KEY");
        // The target fragment must implement ServerSelectionListener or this cast throws; with no
        // target the listener is simply null.
        listener = (ServerSelectionListener)getTargetFragment();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        FragmentActivity activity = getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.server_selection_fragment, null);
        ListView serverList = (ListView)view.findViewById(R.id.server_options);

        Bundle args = getArguments();

        final String title = args.getString("PARAM_TITLE");
        builder.setTitle(title);

        PcsServerObject serverValue = args.getParcelable("PARAM_VALUE");

        final List<PcsServerObject> serverKeys = args.getParcelableArrayList("PARAM_LIST");

        if (serverKeys != null)
        {
            List<CharSequence> names = new ArrayList<>();
            for (PcsServerObject item : serverKeys)
                names.add(item.name);

            ListAdapter adapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_list_item_single_choice, names);

            serverList.setAdapter(adapter);
            serverList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            if (serverValue != null)
            {
                // Matches by name, so with a current value named "B" in a list A, B, C the second
                // row is checked and becomes the selection; if no index comes back nothing is
                // preselected.
                Integer index = CollectionsKt.indexOfFirst(serverKeys, item ->
                    TextUtils.equals(serverValue.name, item.name));
                if (index != null)
                {
                    serverList.setItemChecked(index, true);
                    selectedServer = serverKeys.get(index);
                }
            }

            serverList.setOnItemClickListener((parent, itemView, position, id) ->
            {
                String message = "Item Clicked: " + position + " Label: " + serverKeys.get(position);
                selectedServer = serverKeys.get(position);
            });
        }

        builder.setView(view);

        setCancelable(false);

        // The empty handler only makes the Save button appear; onResume swaps its click listener
        // so a click no longer closes the dialog by default.
        builder.setPositiveButton(R.string.save, (dialog, which) -> { });

        SecurePrefs securePrefs = SecurePrefs.getInstance();
        // Cancel is offered only when a user email is stored; without one the dialog can only be
        // closed by saving a server.
        if (!securePrefs.getUserEmail().isEmpty())
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("STATE_SERVER_KEY", serverKey);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AlertDialog dialog = (AlertDialog)getDialog();

        if (dialog != null)
        {
            // -1 is DialogInterface.BUTTON_POSITIVE, the Save button; the listener is set here
            // because the button exists only once the dialog is shown.
            Button button = dialog.getButton(-1);
            if (button != null)
            {
                button.setOnClickListener(v ->
                {
                    if (listener != null && selectedServer != null)
                    {
                        listener.onServerSelected(selectedServer, serverKey);
                        dismiss();
                    }
                });
            }
        }
    }
}
