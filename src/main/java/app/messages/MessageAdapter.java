/*
 * Shows inbox rich push messages as swipeable rows in a RecyclerView. Each row shows the title, a
 * listing field from the message extras, the sent date, an unread icon and a button that toggles
 * read state. Taps on the row, the delete button and the read button all go to the holder's
 * onClick, which calls back into the MessagesFragment and then redraws the whole list.
 * selectedPosition is written when a row is tapped and read while binding, so the selected row can
 * be tinted on tablets.
 */
package app.messages;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.ui.DeviceState;

import com.tubb.smrv.SwipeMenuLayout;
import com.tubb.smrv.listener.SwipeSwitchListener;
import com.urbanairship.richpush.RichPushMessage;

import com.pelderix.pulse.R;
import com.tubb.smrv.SwipeHorizontalMenuLayout;
import com.urbanairship.UAirship;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * Declares nothing, yet onClick casts the listener to MessagesFragment, so any listener that
     * is not a MessagesFragment throws ClassCastException on the first click.
     */
    public interface MessageListener {

    }

    public final Context context;
    /**
     * Backs every row. Nothing in this class adds to it, so whoever fills it must also call a
     * notify method before the rows change.
     */
    public final List<RichPushMessage> messages = new ArrayList<>();
    /**
     * Gives the full month name, a two-digit day, the year and a 12-hour time with AM/PM.
     * Locale.US keeps the month names in English whatever the device language is.
     */
    public final SimpleDateFormat dateFormat =
            new SimpleDateFormat("MMMM dd, yyyy - h:mm a", Locale.US);
    public MessageListener listener;
    /**
     * A value of -1 means no row is selected. A row tap sets it, and onBindViewHolder only uses it
     * once it is 0 or more and inside the list.
     */
    public int selectedPosition = -1;

    public final class MessageViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, SwipeSwitchListener {

        public final Button deleteButton;
        public final TextView body;
        public final TextView header;
        public final ImageView icon;
        public final SwipeHorizontalMenuLayout menuLayout;
        public final Button readButton;
        public final TextView date;
        public RichPushMessage message;
        /**
         * True between the open and close callbacks of the swipe menu. onBindViewHolder reads it
         * to close a menu left open on a reused row.
         */
        public boolean swiped;

        /**
         * The row layout, the delete button and the read button share this one click handler, and
         * onClick tells them apart by view id.
         */
        public MessageViewHolder(View root) {
            super(root);
            this.menuLayout = root.findViewById(R.id.sml);
            this.icon = root.findViewById(R.id.iv_custom_messages);
            this.header = root.findViewById(R.id.tv_custom_message_header);
            this.body = root.findViewById(R.id.tv_custom_message_body);
            this.date = root.findViewById(R.id.tv_custom_message_date);
            this.deleteButton = root.findViewById(R.id.delete);
            this.readButton = root.findViewById(R.id.msg_read_status);
            this.menuLayout.setOnClickListener(this);
            this.deleteButton.setOnClickListener(this);
            this.readButton.setOnClickListener(this);
            this.menuLayout.setSwipeListener(this);
        }

        /**
         * An open menu is remembered, so the row closes it when it is bound again.
         */
        @Override
        public void beginMenuOpened(SwipeMenuLayout swipeMenuLayout) {
            swiped = true;
        }

        @Override
        public void endMenuOpened(SwipeMenuLayout swipeMenuLayout) {
            swiped = true;
        }

        @Override
        public void beginMenuClosed(SwipeMenuLayout swipeMenuLayout) {
            swiped = false;
        }

        @Override
        public void endMenuClosed(SwipeMenuLayout swipeMenuLayout) {
            swiped = false;
        }

        @Override
        public void onClick(View view) {
            // If no listener is set, every click does nothing, and that includes the full refresh
            // at the end.
            MessageListener localListener = listener;
            if (localListener == null) {
                return;
            }
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed. It is passed to the fragment unchanged.
            int position = getAdapterPosition();
            switch (view.getId()) {
                case R.id.delete:
                    ((MessagesFragment) localListener).removeMessage(position);
                    break;
                case R.id.msg_read_status:
                    MessagesFragment fragment = (MessagesFragment) listener;
                    // Toggle the read state of the message.
                    boolean unread = !message.isRead();
                    // A read message gives unread false, so it is marked unread both locally and
                    // in the shared inbox, using a one-element id set. An unread message gives
                    // true and is only marked read locally.
                    if (!unread) {
                        if (!unread) {
                            message.markUnread();
                            HashSet<String> ids = new HashSet<>();
                            ids.add(message.getMessageId());
                            UAirship.shared().getInbox().markMessagesUnread(ids);
                        }
                    } else {
                        message.markRead();
                    }
                    // The row is refreshed through the fragment's own adapter, and then the badge
                    // count is updated.
                    RecyclerView.Adapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                    fragment.updateActivityBadge();
                    break;
                // A row tap records the selection in the fragment and in this adapter, opens the
                // message and marks it read.
                case R.id.sml:
                    MessagesFragment messagesFragment = (MessagesFragment) localListener;
                    messagesFragment.selectedIndex = position;
                    messagesFragment.updateSelection(position);
                    messagesFragment.showMessage(position, message);
                    message.markRead();
                    messagesFragment.updateActivityBadge();
                    selectedPosition = position;
                    break;
            }
            // Runs after each of the three cases, rebinding every row so the read state and the
            // selection tint repaint.
            notifyDataSetChanged();
        }
    }

    /**
     * The MessagesFragment is stored as the MessageListener, which is what the casts in onClick
     * depend on.
     */
    public MessageAdapter(MessagesFragment listener, Context context) {
        super();
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        RichPushMessage message = messages.get(position);
        viewHolder.header.setText(message.getTitle());
        Bundle extras = message.getExtras();
        // With no extras the body text is not set, so a reused row keeps the text from its earlier
        // binding.
        if (extras != null) {
            viewHolder.body.setText(extras.getString("com.urbanairship.listing.field1"));
        }
        long timeMillis = message.getSentDateMS();
        String dateStr = dateFormat.format(timeMillis);
        viewHolder.date.setText(dateStr);
        // Unread: the icon is visible and the button offers "mark read". Read: the icon is
        // INVISIBLE, which keeps its space, and the button offers "mark unread".
        if (!message.isRead() == true) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.readButton.setText(context.getResources().getString(R.string.mark_read));
        } else {
            viewHolder.icon.setVisibility(View.INVISIBLE);
            viewHolder.readButton.setText(context.getResources().getString(R.string.mark_unread));
        }
        // Closes a menu left open over 150 ms. The flag itself is cleared by the close callbacks,
        // not here.
        if (viewHolder.swiped) {
            viewHolder.menuLayout.smoothCloseMenu(150);
        }
        // Stored so that onClick acts on this row's message.
        viewHolder.message = message;
        // The tint needs 0 ≤ selectedPosition < size. For example, with selectedPosition 3 and two
        // messages the block is skipped. Off tablets the background is never touched.
        if (selectedPosition >= 0) {
            int messageCount = messages.size();
            if (messageCount > selectedPosition) {
                RichPushMessage selectedMessage = messages.get(selectedPosition);
                if (DeviceState.getInstance().isTablet) {
                    viewHolder.itemView.setBackgroundColor(selectedMessage.equals(viewHolder.message)
                            ? context.getResources().getColor(R.color.colorLightGrey)
                            : context.getResources().getColor(R.color.colorWhite));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, and each holder wires its listeners once,
        // at creation.
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_list_messages, parent, false);
        return new MessageViewHolder(root);
    }
}
