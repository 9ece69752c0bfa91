package app.messages;

import androidx.fragment.app.FragmentActivity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.airship.deeplink.DeepLink;
import app.device.ui.CollectionsKt;
import app.device.ui.DeviceState;
import app.ui.BaseTileFragment;
import app.ui.DashboardBaseActivity;
import app.ui.DividerDecoration;

import com.pelderix.pulse.AdtProgressView;
import com.pelderix.pulse.R;
import com.urbanairship.UAirship;
import com.urbanairship.richpush.RichPushInbox;
import com.urbanairship.richpush.RichPushMessage;
import com.urbanairship.widget.UAWebViewClient;
import com.urbanairship.widget.UAWebView;

import java.util.HashSet;
import java.util.List;

/**
 * Display list of messages and allow the user to interact with message list and
 * show message detail.
 * Large devices: Show two panes, the message list and the selected message.
 * Small devices: Show one pane depending on state, list or message.
 */
public class MessagesFragment extends BaseTileFragment implements MessageAdapter.MessageListener, View.OnClickListener {

    public static final String TAG = MessagesFragment.class.getSimpleName();

    /** store messages */
    public List<RichPushMessage> messages;
    /** display and update message list (master) */
    public RecyclerView messageList;
    public MessageAdapter adapter;

    /** full message view (detail) */
    public UAWebView webView;
    /** scroll view holding the message body */
    public ScrollView scrollView;
    /** no messages view */
    public LinearLayout noMessagesLayout;

    public TextView noWebViewText;

    /**
     * A deep link with no matching id sets this to -1. Delete acts only when the value is 0 or
     * more and below messages.size().
     */
    public int selectedIndex;
    public Button deleteButton;

    /**
     * Read once when the fragment is constructed, so a later change in DeviceState has no effect
     * on this instance. This flag decides whether showMessage keeps the list visible next to the
     * body.
     */
    public final boolean useSideBySide = DeviceState.getInstance().isTablet;
    /**
     * This flag decides whether back and delete close the body and bring the list back. When it is
     * false, hideMessageDetail always returns false.
     */
    public final boolean hasDetailPane = DeviceState.getInstance().isPhone;

    /**
     * shared message store
     */
    public MessageCenter msgStore;

    /**
     * track which message is visibly selected in master list
     */
    public int lastPosition = -1;

    // Create a single UAirship message center listener
    public final RichPushInbox.Listener msgListener = new RichPushInbox.Listener() {
        // This fires only between onResume and onPause. messages is reloaded only once
        // onCreateView has set msgStore, but the refresh and badge update run either way.
        @Override
        public void onInboxUpdated() {
            // reload messages
            if ( msgStore != null ) {
                RichPushInbox msgCenter = UAirship.shared().getInbox();
                messages = msgCenter.getMessages();
            }
            refreshMessages();
            updateActivityBadge();
        }
    };

    public AdtProgressView progressView;


    /**
     * Show messages list and set button.
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View rtnView = inflater.inflate( R.layout.fragment_messages, container, false );

        noMessagesLayout = rtnView.findViewById( R.id.layout_no_messages );
        scrollView = rtnView.findViewById( R.id.sv_message_body );
        messageList = rtnView.findViewById( R.id.rv_messages );

        noWebViewText = rtnView.findViewById( R.id.no_webview );

        progressView = rtnView.findViewById( R.id.adt_progress_view );

        ( ( Button ) rtnView.findViewById( R.id.btnMessagesBack ) ).setOnClickListener( this );
        deleteButton = rtnView.findViewById( R.id.btn_message_delete );
        deleteButton.setOnClickListener( this );

        adapter = new MessageAdapter( this, getContext() );
        if ( messageList != null ) {
            messageList.setAdapter( adapter );
        }

        // The spinner stays visible until the first refresh or a page finish hides it.
        if ( progressView != null ) {
            progressView.setVisibility( View.VISIBLE );
        }

        LinearLayout webBody = rtnView.findViewById( R.id.ua_webview_container );
        webView = new UAWebView( getContext() );
        // The id lets the lookup after addView find this same web view inside its container.
        webView.setId( R.id.webview_full_msg );
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
        webView.setLayoutParams( layoutParams );
        webBody.addView( webView );
        // keep reference for easier messing with
        webView = webBody.findViewById( R.id.webview_full_msg );

        // get the shared message store
        if ( MessageCenter.instance == null ) {
            MessageCenter.instance = new MessageCenter();
        }
        msgStore = MessageCenter.instance;

        // refresh the list and handle a pending deep link when the message center call completes
        RichPushInbox inbox = UAirship.shared().getInbox();
        // onResume runs this same block, so on first display the callback can arrive twice. View
        // fields are null-checked because onDestroyView may clear them before the callback
        // arrives.
        inbox.fetchMessages(
                success -> {
                    messages = inbox.getMessages();
                    if ( noWebViewText != null ) {
                        noWebViewText.setVisibility( View.GONE );
                    }
                    refreshMessages();
                    // handle deep link
                    Activity hostingActivity = getActivity();
                    if ( hostingActivity != null ) {
                        Intent intent = hostingActivity.getIntent();
                        if ( intent != null ) {
                            // This key must match the one removed after a match below.
                            DeepLink deepLink = intent.getParcelableExtra( "deep_link_argument" );
                            if ( deepLink != null ) {
                                String messageID = deepLink.messageCenterId;
                                if ( !TextUtils.isEmpty( messageID ) ) {
                                    MessageCenter messageCenter = msgStore;
                                    if ( messageCenter != null ) {
                                        // get the latest messages from UA
                                        messageCenter.messages.clear();
                                        messageCenter.messages.addAll( UAirship.shared().getInbox().getMessages() );
                                        int messageIndex = -1;
                                        if ( !CollectionsKt.isNullOrEmpty( messageCenter.messages ) ) {
                                            for ( int i = 0; i < messageCenter.messages.size(); i++ ) {
                                                RichPushMessage message = messageCenter.messages.get( i );
                                                // messageID is non-empty here, so calling equals on
                                                // it cannot throw even when the message id is null. The
                                                // first match wins.
                                                if ( messageID.equals( message.getMessageId() ) ) {
                                                    messageIndex = i;
                                                    break;
                                                }
                                            }
                                        }
                                        selectedIndex = messageIndex;
                                        if ( selectedIndex >= 0 && messages.size() >= selectedIndex ) {
                                            RichPushMessage message = messages.get( selectedIndex );
                                            if ( message != null ) {
                                                message.markRead();
                                                // Passing lastPosition itself refreshes no row and
                                                // leaves lastPosition unchanged. On tablets,
                                                // showMessage redraws the chosen row.
                                                updateSelection( lastPosition );
                                                showMessage( selectedIndex, message );
                                            }
                                            // The extra is removed only after a matching index was
                                            // found. A later callback therefore will not reopen
                                            // the message, while an id with no match is retried on
                                            // each callback.
                                            intent.removeExtra( "deep_link_argument" );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, null
        );

        return rtnView;
    }


    /**
     * Release view references.
     */
    @Override
    public void onDestroyView() {
        // Views are released so the fragment does not hold the old hierarchy. Late callbacks then
        // see null and skip their view work.
        messageList = null;
        scrollView = null;
        noMessagesLayout = null;
        webView = null;
        progressView = null;
        noWebViewText = null;
        deleteButton = null;
        super.onDestroyView();
    }


    /**
     * Handle the back button and removal of the selected message.
     *
     * @param view - clicked button
     */
    @Override
    public void onClick( View view ) {
        switch ( view.getId() ) {

            case R.id.btnMessagesBack:
                // Back does nothing unless the host is a DashboardBaseActivity.
                if ( getActivity() instanceof DashboardBaseActivity ) {
                    ( ( DashboardBaseActivity ) getActivity() ).initDashboardContent();
                }
                break;

            case R.id.btn_message_delete:
                // These guards keep removeMessage from being given an index outside messages.
                if ( selectedIndex >= 0 ) {
                    if ( messages != null && selectedIndex < messages.size() ) {
                        removeMessage( selectedIndex );
                        // On phones, hideMessageDetail also brings the list back. Elsewhere only
                        // the body is hidden and the list stays in place.
                        if ( hasDetailPane ) {
                            hideMessageDetail();
                        } else if ( scrollView != null ) {
                            scrollView.setVisibility( View.INVISIBLE );
                        }
                    }
                }
                break;
        }
    }


    /**
     * Update message list visuals using last and new selection positions.
     * @param selectedPosition - currently selected
     */
    public final void updateSelection( int selectedPosition ) {
        // Refresh where the last item was selected
        if ( lastPosition != -1 && lastPosition != selectedPosition ) {
            // The previously selected row is redrawn so it no longer looks selected. -1 means
            // nothing has been selected yet.
            adapter.notifyItemChanged( lastPosition );
        }

        lastPosition = selectedPosition;
    }


    /**
     * Register the message center listener and refresh messages.
     */
    @Override
    public void onResume() {
        // listen for message center updates
        UAirship.shared().getInbox().addListener( msgListener );

        // refresh the list and handle a pending deep link when the message center call completes
        RichPushInbox inbox = UAirship.shared().getInbox();
        inbox.fetchMessages(
                success -> {
                    messages = inbox.getMessages();
                    if ( noWebViewText != null ) {
                        noWebViewText.setVisibility( View.GONE );
                    }
                    refreshMessages();
                    // handle deep link
                    Activity hostingActivity = getActivity();
                    if ( hostingActivity != null ) {
                        Intent intent = hostingActivity.getIntent();
                        if ( intent != null ) {
                            DeepLink deepLink = intent.getParcelableExtra( "deep_link_argument" );
                            if ( deepLink != null ) {
                                String messageID = deepLink.messageCenterId;
                                if ( !TextUtils.isEmpty( messageID ) ) {
                                    MessageCenter messageCenter = msgStore;
                                    if ( messageCenter != null ) {
                                        // get the latest messages from UA
                                        messageCenter.messages.clear();
                                        messageCenter.messages.addAll( UAirship.shared().getInbox().getMessages() );
                                        int messageIndex = -1;
                                        if ( !CollectionsKt.isNullOrEmpty( messageCenter.messages ) ) {
                                            for ( int i = 0; i < messageCenter.messages.size(); i++ ) {
                                                RichPushMessage message = messageCenter.messages.get( i );
                                                if ( messageID.equals( message.getMessageId() ) ) {
                                                    messageIndex = i;
                                                    break;
                                                }
                                            }
                                        }
                                        selectedIndex = messageIndex;
                                        if ( selectedIndex >= 0 && messages.size() >= selectedIndex ) {
                                            RichPushMessage message = messages.get( selectedIndex );
                                            if ( message != null ) {
                                                message.markRead();
                                                updateSelection( lastPosition );
                                                showMessage( selectedIndex, message );
                                            }
                                            intent.removeExtra( "deep_link_argument" );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, null
        );
        // The badge is updated now, and again whenever the listener fires.
        updateActivityBadge();

        super.onResume();
    }


    /**
     * Unregister the message center listener.
     */
    @Override
    public void onPause() {
        // This matches the registration in onResume, so no update reaches the fragment while it is
        // paused.
        UAirship.shared().getInbox().removeListener( msgListener );
        hideProgress();
        // drop the cached messages
        messages = null;
        super.onPause();
    }

    
    /**
     * Update the badge and hide the progress view spinner.
     */
    @Override
    public void onStop() {
        updateActivityBadge();
        hideProgress();
        super.onStop();
    }

    /**
     * Check if there is a selected message and remove.
     * 
     * @return true if we handled, false if not, e.g. was not showing
     */
    @Override
    public boolean isOpen() {
        // The detail is closed as a side effect. This returns true only when a phone was showing
        // the body.
        return hideMessageDetail();
    }

    /**
     * Hide the message detail if it is showing.
     *
     * @return true if we removed message detail, false if not, e.g. was not showing
     */
    public final boolean hideMessageDetail() {
        // isShown is true only when the view and all its ancestors are visible and attached.
        if ( scrollView != null && scrollView.isShown() && hasDetailPane ) {
            if ( webView != null ) {
                // Blanking the page drops the old message and, through onPageFinished, hides the
                // delete button.
                webView.loadUrl( "about:blank" );
            }
            scrollView.setVisibility( View.INVISIBLE );
            if ( messageList != null ) {
                messageList.setVisibility( View.VISIBLE );
            }
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }
    


    /**
     * Hide the progress view spinner.
     */
    public final void hideProgress() {
        if ( progressView != null ) {
            progressView.setVisibility( View.GONE );
        }
    }


    /**
     * Show the no messages view and hide the list and, side by side, the message pane.
     */
    public final void showEmptyState() {
        // The body pane is hidden only side by side. On phones its visibility is left unchanged.
        if ( noMessagesLayout != null ) {
            noMessagesLayout.setVisibility( View.VISIBLE );
        }
        if ( messageList != null ) {
            messageList.setVisibility( View.GONE );
        }
        if ( useSideBySide ) {
            if ( scrollView != null ) {
                scrollView.setVisibility( View.GONE );
            }
        }
    }


    /**
     * Refresh the message list view.
     */
    public final void refreshMessages() {
        hideProgress();
        if ( CollectionsKt.isNotEmpty( messages ) ) {
            if ( noMessagesLayout != null ) {
                noMessagesLayout.setVisibility( View.GONE );
            }
            // The list is rebuilt only while the body is not VISIBLE; INVISIBLE and GONE both
            // allow it. If scrollView is null, nothing in the list is updated.
            if ( scrollView != null && scrollView.getVisibility() != View.VISIBLE ) {
                if ( messageList != null ) {
                    messageList.setVisibility( View.VISIBLE );
                }
                if ( getActivity() != null && messageList != null && messageList.getItemDecorationCount() == 0 ) {
                    messageList.addItemDecoration( new DividerDecoration( getActivity() ) );
                }
                // The adapter keeps its own list, so changes to messages show only after they are
                // copied in again.
                adapter.messages.clear();
                adapter.messages.addAll( messages );
                adapter.notifyDataSetChanged();
            } // else the message pane is showing, do nothing
        }
        else {
            showEmptyState();
        }
    }


    /**
     * Instruct host activity to recalculate the message badge count.
     * Note: Implemented in Dashboard activities. Ignore this call if not a dashboard.
     */
    public final void updateActivityBadge() {
        // Only DashboardBaseActivity hosts are asked to update; other hosts are left as they are.
        FragmentActivity fragmentActivity = getActivity();
        if ( fragmentActivity instanceof DashboardBaseActivity ) {
            ( ( DashboardBaseActivity ) fragmentActivity ).refreshBadgeCount();
        }
    }


    /**
     * Display the selected message in the provided webview.
     * Enable user interaction.
     * 
     * @param position - selected message in list
     * @param message  - selected message
     */
    public final void showMessage( int position, RichPushMessage message ) {
        // make sure message detail pane is active
        if ( scrollView != null ) {
            scrollView.setVisibility( View.VISIBLE );
        }
        // Tablets keep the list beside the body, so only the chosen row is redrawn. Phones use
        // INVISIBLE rather than GONE, so the list keeps its layout space.
        if ( useSideBySide ) {
            adapter.notifyItemChanged( position );
        }
        else if ( messageList != null ) {
            // hide list if only one pane active
            messageList.setVisibility( View.INVISIBLE );
        }
        if ( webView != null ) {
            // load the message into the web view
            webView.loadRichPushMessage( message );
            // get result of loaded url
            webView.setWebViewClient( new UAWebViewClient() {
                @Override
                public void onPageFinished( WebView view, String url ) {
                    super.onPageFinished( view, url );
                    // A page that finishes below 100 percent counts as a failure. The web view is
                    // hidden and the no webview text is shown in its place.
                    if ( view.getProgress() == 100 ) {
                        // hideMessageDetail loads about:blank, so clearing the body also hides the
                        // delete button here.
                        if ( TextUtils.equals("about:blank", url ) ) {
                            hideDeleteButton( MessagesFragment.this );
                        } else {
                            if ( deleteButton != null ) {
                                deleteButton.setVisibility( View.VISIBLE );
                            }
                        }
                        hideProgress();
                        if ( noWebViewText != null ) {
                            noWebViewText.setVisibility( View.GONE );
                        }
                        if ( webView != null ) {
                            webView.setVisibility( View.VISIBLE );
                        }
                    }
                    else {
                        // the error text is built but not logged
                        String errorMessage = "error: " + view;
                        hideProgress();
                        if ( webView != null ) {
                            webView.setVisibility( View.INVISIBLE );
                        }
                        hideDeleteButton( MessagesFragment.this );
                        if ( noWebViewText != null ) {
                            noWebViewText.setVisibility( View.VISIBLE );
                        }
                    }
                }

                @Override
                public void onPageStarted ( WebView view, String url, Bitmap favicon ){
                    super.onPageStarted(view, url, favicon );
                    // The spinner shows and delete stays hidden until onPageFinished decides the
                    // outcome.
                    if ( progressView != null ) {
                        progressView.setVisibility( View.VISIBLE );
                    }
                    hideDeleteButton( MessagesFragment.this );
                }
            } );
        }
    }


    /**
     * Hide delete button.
     *
     * @param instance - messages fragment with delete button
     */
    public static void hideDeleteButton( MessagesFragment instance ) {
        // The null check covers calls that arrive after onDestroyView has cleared the button.
        if ( instance.deleteButton != null ) {
            instance.deleteButton.setVisibility( View.GONE );
        }
    }


    /**
     * Mark the message at the index as read and remove it from the displayed list.
     *
     * @param index - index of item to be updated
     */
    public final void removeMessage( int index ) {
        // When messages is null, only the badge is updated.
        if ( messages != null ) {
            if ( messages.isEmpty() ) {
                // no messages to manipulate
                showEmptyState();
            }
            else {
                // delete selected message
                RichPushMessage message = messages.get( index );
                // The message is deleted only when it is not deleted yet; the flag is set first, so the list copy below
                // already carries the new value.
                if ( !message.isDeleted() ) {
                    message.delete();
                    HashSet<String> readMessage = new HashSet<>();
                    readMessage.add( message.getMessageId() );
                    UAirship.shared().getInbox().deleteMessages( readMessage );
                }

                // An int argument selects List.remove(int), so the item is removed by position and
                // not by value.
                messages.remove( index );

                adapter.messages.clear();
                adapter.messages.addAll( messages );
                adapter.notifyDataSetChanged();
            }
        }

        // update the menu badge
        updateActivityBadge();
    }
}
