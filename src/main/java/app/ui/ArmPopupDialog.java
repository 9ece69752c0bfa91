package app.ui;

import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import app.security.tile.SecurityTile;
import app.device.ui.BaseDialogFragment;
import app.device.ui.CollectionsKt;
import app.parcel.PulseUserObject;
import app.command.parameter.ActionCommand;
import app.dashboard.model.Security;
import app.dashboard.model.SecurityItem;
import app.dashboard.model.Summary;

import com.pelderix.pulse.R;

import app.device.ui.ViewObservables;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog offering the available arm actions, with
 * any protests for the current arm state.
 */

public class ArmPopupDialog extends BaseDialogFragment {

  public final static String TAG = ArmPopupDialog.class.getName();

  /**
   * ArmPopupDialog listener interface.
   */
  public interface ArmPopupListener {
  }

  // Click listener of orb button.
  public final View.OnClickListener orbClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         // After button clicked, popup dialog goes away.
         dismiss();
         // dismiss runs before the null check, so the dialog closes even when the click carries no
         // view.
         if( view == null ) return;

        String action = null;
            // Only orb and ghost views carry a SecurityItem tag; a click on any other view sends
            // nothing.
            if( view.getTag() instanceof SecurityItem ) {
            SecurityItem securityItem = (SecurityItem) view.getTag();
            List<ActionCommand> commandList = securityItem.commandList;
            if (CollectionsKt.isNullOrEmpty(commandList)) {
            return;
          }
          // Only the first command is used. An empty list or a null first command ends the click
          // without sending.
          ActionCommand command = commandList.get(0);
          if (command == null) {
            return;
          }
          action = command.action;
          if (listener != null) {
              ((SecurityTile) listener).sendCommand(securityItem, action);
          }
        }
      }
   };

   // Click listener of Cancel button.
   public final View.OnClickListener cancelClickListener = new View.OnClickListener() {
     public void onClick(View view) {
               // Cancel still sends a command. It sends the default item's action, or the literal
               // "ACTIVATE_BUTTON" when the default target is that string.
               Object defaultTarget = getDefaultTarget();
               SecurityItem securityItem;
               String action;
               if (defaultTarget instanceof SecurityItem) {
                 securityItem = (SecurityItem) defaultTarget;
           // Requires a non-empty command list. getDefaultTarget only returns an item taken from
           // futureStates at index 1.
           action = securityItem.commandList.get(0).action;
         } else {
           action = (String) defaultTarget;
           securityItem = null;
         }
               notifyListener(securityItem, action);
               // After button clicked, popup dialog goes away.
               dismiss();
     }
   };

   // Click listener of the arm container.
   public final View.OnClickListener armClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
         // Uses the same default target as Cancel. It sends only when the action is non-null, and
         // it always dismisses afterwards.
         SecurityItem securityItem = null;
         String action = null;
         if (getDefaultTarget() instanceof SecurityItem) {
           securityItem = (SecurityItem) getDefaultTarget();
           action = securityItem.commandList.get(0).action;
     }
         else action = (String) getDefaultTarget();
         if (action != null) {
           if (listener != null) {
               ((SecurityTile) listener).sendCommand(securityItem, action);
       }
     }

      // After button clicked, popup dialog goes away.
      dismiss();
      }
    };

  // The current arm state
  public Security armState;

  // The next available arm states.
  public List<SecurityItem> futureStates;

  // The count of the number of arm states.
  public int futureStateCount;

  public String title = "";

  public String description = "";

  public View rootView;

  // The listener instance
  public ArmPopupListener listener;

  // The entire layout, carries the popup's speech text.
  public RelativeLayout layout;

  // The arm container, clicking it sends the default arm action.
  public LinearLayout container;

  // Separator line view.
  public View separatorLine;

  /**
   * {@inheritDoc}
   */
  @Override public void dismiss()
  {
     // Without an activity the dialog can't be dismissed now.
     // The flag tells us we should try to dismiss later when the dialog is valid.
     if( getActivity() != null )
     {
       // Clearing the flag keeps onStart from dismissing a second time.
       dismissPending = false;
       super.dismiss();
     }
     else
     {
       // Deferred: onStart repeats the call once the dialog has a window, using the state-loss
       // mode stored here.
       dismissPending = true;
       allowStateLoss = false;
     }
  }

  @Override public void dismissAllowingStateLoss()
  {
     // See dismiss for explanation.
     if( getActivity() != null )
     {
        dismissPending = false;
        super.dismissAllowingStateLoss();
     }
     else
     {
        dismissPending = true;
        // The deferred call in onStart then goes through dismissAllowingStateLoss.
        allowStateLoss = true;
     }
  }

  @Override public void onCreate( Bundle savedInstanceState )
  {
     super.onCreate( savedInstanceState );
    // futureStateCount is computed only here. It stays 0 when armState or its item list is null,
    // and populateButtons then marks the dialog for dismissal.
    armState = PulseUserObject.getInstance().state.security;
      if( armState != null ) {
        futureStates = armState.itemList;
     }

      if( futureStates != null ) {
         futureStateCount = futureStates.size();
     }
  }

  @Override public Dialog onCreateDialog( Bundle savedInstanceState )
  {
     Dialog dialog = super.onCreateDialog( savedInstanceState );
     // Disable inherited behavior and define our own modal popup behavior.
     dialog.setCancelable( true );
     // Must run before the dialog's content is set. It removes the title bar for the full-screen
     // popup.
     dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
     return dialog;
  }

  @Override public View onCreateView( LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState )
  {
      rootView = inflater.inflate( R.layout.arm_popup_dialog, container, false );
      // populateButtons needs rootView already assigned, since every view lookup goes through it.
      populateButtons();
     return rootView;
  }

  @Override
  public void onStart()
  {
     super.onStart();
     // Keep size of popup and make its background transparent.
     Dialog dialog = getDialog();
     if( dialog != null && dialog.getWindow() != null )
     {
      // A full-screen window with a transparent background, so only the layout's own drawing
      // shows.
      dialog.getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT );
      dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        // Carries out a dismiss requested while no activity was attached, or the one set by
        // populateButtons for zero or one state.
        if( dismissPending )
        {
           if( allowStateLoss )
           {
              dismissAllowingStateLoss();
           }
           else
           {
              dismiss();
           }
        }
     }
  }

    /**
     * Calculate the default button for the arm disarm action.
     * @return a SecurityItem object, or "ACTIVATE_BUTTON"
     */
    public final Object getDefaultTarget() {
        // Returns an item only when there are at least two states and the current state has
        // protests; the item is then index 1. Every other case yields the string
        // "ACTIVATE_BUTTON", which the click handlers send as the action.
        if( armState == null ) return "ACTIVATE_BUTTON";

        if( CollectionsKt.isNullOrEmpty(futureStates) ) return "ACTIVATE_BUTTON";
        if( futureStates.size() < 2)  return "ACTIVATE_BUTTON";

        // With protests, the default is the first alternate state.
        if( !CollectionsKt.isNullOrEmpty(armState.protestList) )
      {
            // Get First alternate state.
            SecurityItem securityItem = futureStates.get(1);
            return securityItem;
        }
        return "ACTIVATE_BUTTON";
    }

    /**
     * Utility method to sort the items in the arm hub:
     * the other states first, then disarm, then the rest.
     * @return a list of Security Items.
     */
    public final List<SecurityItem> orderButtons() {
        // The order is stable. Items tagged neither disarm nor cancelArm come first, then the
        // first disarm, then the remaining disarm and cancelArm items in their original order. For
        // example, [disarm, armStay, cancelArm] becomes [armStay, disarm, cancelArm].
        List<SecurityItem> orderedList = new ArrayList<>();
        List<SecurityItem> retainList = new ArrayList<>();
        // futureStates must be non-null. The result has the same size as the input.
        for (SecurityItem item: futureStates) {
            if ("disarm".equals(item.getTags()) || "cancelArm".equals(item.getTags())) {
                retainList.add(item);
            } else {
                orderedList.add(item);
            }
        }

        // Now move the disarm right after the other states...
        if (retainList.size() > 0) {
          Integer disarmIdx = CollectionsKt.indexOfFirst(retainList, q -> "disarm".equals(q.getTags()));
          SecurityItem disarmItem = disarmIdx == null ? null : retainList.get(disarmIdx);
            if (disarmItem != null) {
              orderedList.add(disarmItem);
                retainList.remove(disarmItem);
            }
            // Re-add back the rest...
            orderedList.addAll(retainList);
        }

        return orderedList;
    }

   /**
    * Generate arm buttons according to available arm state items.
    */
  public final void populateButtons() {
     // Find views
     this.layout = rootView.findViewById( R.id.rl_arm_popup );
     this.container = rootView.findViewById( R.id.arm_container );
     this.container.setOnClickListener( armClickListener );
     separatorLine = rootView.findViewById( R.id.separator_line );
     ImageButton btnCancel = rootView.findViewById( R.id.imgbtn_cancel_popup );
     btnCancel.setOnClickListener( cancelClickListener );
     ViewGroup buttonsContainer = rootView.findViewById( R.id.buttons_container );
     LayoutInflater layoutInflater = LayoutInflater.from( getContext() );
     // The three-button layout supplies the upper and lower containers looked up next.
     layoutInflater.inflate( R.layout.arm_three_buttons_container, buttonsContainer );
     LinearLayout upperContainer = buttonsContainer.findViewById( R.id.upperContainer );
     LinearLayout lowerContainer = buttonsContainer.findViewById( R.id.lowerContainer );

     // Variables used according to futureStateCount
     String firstLabel = "", secondLabel = "", thirdLabel = "";

     title = getString( R.string.arm_options );
    // Zero states: there is nothing to offer, so the dialog is dismissed in onStart.
    if (futureStateCount <= 0) {
      dismissPending = true;
    } else if( futureStateCount == 1 ) {
       dismissPending = true;
       // One state: its command goes out immediately with no choice shown, and onStart dismisses
       // the dialog.
       SecurityItem securityItem = futureStates.get( 0 );
       // Send the command for the first and only arm state with no need to let dialog pop up. Dismiss.
       String action = securityItem.commandList.get(0).action;
       // listener must be set before onCreateView, or this single command is never sent.
       if( listener != null ) {
           ((SecurityTile) listener).sendCommand(securityItem, action);
       }
    } else if( futureStateCount == 2 ) {
       upperContainer.setOrientation( LinearLayout.VERTICAL );
       // Special: an orb and a disarm ghost button.
       boolean anyDisarmItem = CollectionsKt.any(futureStates, q -> "disarm".equals(q.getTags()));
       if( anyDisarmItem ) {
         // After ordering, a state other than disarm or cancelArm sits at index 0 and becomes the
         // orb. Index 1 becomes the ghost button.
         futureStates = orderButtons();

         for( int i = 0; i < futureStateCount; i++ ) {
            SecurityItem item = futureStates.get(i);
            if( i == 0 ) {
               View upperOrbView = createOrbView( layoutInflater, item );
               upperContainer.addView( upperOrbView );

               // Add a space view between 2 orbs.
               Context context = getContext();
               View spaceView = new View( context );
               int height = getResources().getDimensionPixelSize( R.dimen.orb_vertical_space_view_height );
               int width = getResources().getDimensionPixelSize( R.dimen.orb_vertical_space_view_width );
               spaceView.setLayoutParams( new ViewGroup.LayoutParams( width, height ) );
               upperContainer.addView( spaceView );
            } else {
               upperContainer.addView( createGhostButton( layoutInflater, item, upperContainer ) );
             }
          }
       } else {
          // Normal case
          upperContainer.setOrientation( LinearLayout.HORIZONTAL );
          for( int i = 0; i < futureStateCount; i++ ) {
              SecurityItem item = futureStates.get(i);
              View orbView = createOrbView( layoutInflater, item );
              upperContainer.addView( orbView );
              // Add a space view between 2 orbs.
              if( i == 0 ) {
                  Context context = getContext();
                  View spaceView = new Space( context );
                  int width = getResources().getDimensionPixelSize( R.dimen.arm_popup_upper_container_space_width_2_future_states );
                  int height = getResources().getDimensionPixelSize( R.dimen.arm_popup_upper_container_space_height_2_future_states );
                  spaceView.setLayoutParams( new ViewGroup.LayoutParams( width, height ) );
                  upperContainer.addView( spaceView );
              }
          }
       }
       // These labels feed the spoken popup text. With two states, firstLabel stays empty.
       secondLabel = futureStates.get( 0 ).label;
       thirdLabel = futureStates.get( 1 ).label;
    } else if( futureStateCount == 3 ) {
        // Special: 3 arm states including 1 disarm
        boolean anyDisarmItem = CollectionsKt.any(futureStates, q -> "disarm".equals(q.getTags()));
        if( anyDisarmItem ) {
         // For example, [disarm, armAway, armStay] becomes [armAway, armStay, disarm]. Indexes 0
         // and 1 become orbs and index 2 the ghost button below.
         futureStates = orderButtons();
          // Special: 2 orbs, then a ghost button
          upperContainer.setOrientation( LinearLayout.HORIZONTAL );
          for( int i = 0; i < 2; i++ ) {
              SecurityItem item = futureStates.get(i);
              View orbView = createOrbView( layoutInflater, item );
              upperContainer.addView( orbView );
              // Add a space view between 2 orbs.
              if( i == 0 ) {
                  Context context = getContext();
                  View spaceView = new Space( context );
                  int width = getResources().getDimensionPixelSize( R.dimen.arm_popup_upper_container_space_width_3_future_states );
                  int height = getResources().getDimensionPixelSize( R.dimen.arm_popup_upper_container_space_height_3_future_states );
                  spaceView.setLayoutParams( new ViewGroup.LayoutParams( width, height ) );
                  upperContainer.addView( spaceView );
              }
          }
          lowerContainer.setOrientation( LinearLayout.VERTICAL );

          {
              Context context = requireContext();
              TextView tvPressToArm = new TextView( context );
              tvPressToArm.setText( R.string.press_to_arm );
              tvPressToArm.setTextColor( ContextCompat.getColor( context, R.color.colorWhite ) );
              tvPressToArm.setTypeface( tvPressToArm.getTypeface(), Typeface.BOLD );
              tvPressToArm.setTextSize( TypedValue.COMPLEX_UNIT_SP, 16 );
              LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
              textParams.gravity = Gravity.CENTER_HORIZONTAL;
              tvPressToArm.setLayoutParams( textParams );
              lowerContainer.addView( tvPressToArm );
          }

          View ghostButton = createGhostButton( layoutInflater, futureStates.get( 2 ), lowerContainer );

          // Once the button is laid out, push it down when it ends above the window bottom.
        ViewObservables.layouts(ghostButton).mergeWith(Observable.empty()).take(1).takeUntil(ViewObservables.detaches(ghostButton)).subscribe(v-> {
                  // Example: with heightPixels 2000, a button top at 1700 and a height of 100,
                  // bottom is 1800. The top margin becomes 2000 - 1800 - 50 = 150. A bottom at or
                  // past heightPixels leaves the params unchanged.
                  int[] pos = new int[2];
                  v.getLocationInWindow(pos);
                  int bottom = pos[1] + v.getHeight();
                  int windowHeight = getResources().getDisplayMetrics().heightPixels;
                  if(bottom < windowHeight) {
                      // The copy keeps the current width and height; only the top margin changes.
                      LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(v.getLayoutParams());
                      newParams.topMargin = Math.round(windowHeight - bottom - (v.getHeight()/2.0f));
                      v.setLayoutParams(newParams);
                  }
              });
          lowerContainer.addView( ghostButton );
        } else {
          // Three states without disarm: one orb on top and the other two side by side below.
          upperContainer.setOrientation( LinearLayout.VERTICAL );
          // Add the first orb on top.
          View orbView = createOrbView( layoutInflater, this.futureStates.get( 0 ) );
          upperContainer.addView( orbView );

          lowerContainer.setOrientation( LinearLayout.HORIZONTAL );
          for( int i = 1; i < this.futureStateCount; i++ ) {
              orbView = createOrbView( layoutInflater, this.futureStates.get( i ) );
              lowerContainer.addView( orbView );
          }
       }
       firstLabel = this.futureStates.get( 0 ).label;
       secondLabel = this.futureStates.get( 1 ).label;
       thirdLabel = this.futureStates.get( 2 ).label;
    } else if( futureStateCount == 4 ) {
       // Four states: two rows of two orbs, and the spoken text holds no labels. Counts above four
       // match no branch, so no buttons are added and no dismiss is pending.
       upperContainer.setOrientation( LinearLayout.HORIZONTAL );
       // Show orbs on upper container when futureStateCount is 4.
       for( int i = 0; i < 2; i++ ) {
           View orbView = createOrbView( layoutInflater, this.futureStates.get( i ) );
           upperContainer.addView( orbView );
           // Add a space view between 2 orbs.
           if( i == 0 ) {
               Context context = getContext();
               View spaceView = new Space( context );
               int width = getResources().getDimensionPixelSize( R.dimen.arm_popup_upper_container_space_width_4_future_states );
               int height = getResources().getDimensionPixelSize( R.dimen.arm_popup_upper_container_space_height_4_future_states );
               spaceView.setLayoutParams( new ViewGroup.LayoutParams( width, height ) );
               upperContainer.addView( spaceView );
           }
       }
       lowerContainer.setOrientation( LinearLayout.HORIZONTAL );
       // Add other 2 orb views on lower container
       for( int i = 2; i < this.futureStateCount; i++ ) {
           View orbView = createOrbView( layoutInflater, this.futureStates.get( i ) );
           lowerContainer.addView( orbView );
      }
    }

     // Contents of the protests.
    Security currentArmState = this.armState;
     // With no arm state, the warning, separator and list keep their layout defaults, and the
     // title stays arm_options.
     if( currentArmState != null ) {
      List<String> protests = currentArmState.protestList;
         // Warning text and the list of protests.
       TextView warning = rootView.findViewById( R.id.warning );
       ListView lvArmStayAwayPopup = rootView.findViewById( R.id.lv_arm_stay_away_popup );
         // Protests switch the title to the bypass options and add the note as the description;
         // both go into the spoken text below.
         if( CollectionsKt.isNotEmpty(protests) )
         {
            title = getString( R.string.arm_bypass_options );
            String msg =
                getResources().getQuantityString( R.plurals.arm_anyway_number_issues_warning,
                    protests.size(), protests.size() );
            warning.setText( msg );
            warning.setVisibility( View.VISIBLE );
            separatorLine.setVisibility( View.VISIBLE );
            description = getString( R.string.arm_anyway_note );
            // The adapter is built on the Activity. Without one, the list keeps its layout
            // visibility.
            if( getActivity() != null ) {
              ArrayAdapter<String> arrayAdapter =
                  new ArrayAdapter<>( getActivity(), R.layout.custom_lv_amp_popup,
                      R.id.issue_name, armState.protestList );
              lvArmStayAwayPopup.setAdapter( arrayAdapter );
              lvArmStayAwayPopup.setVisibility( View.VISIBLE );
            }
         }
       else
         {
            // Make lines hidden when protests array is empty.
            warning.setVisibility( View.GONE );
            separatorLine.setVisibility( View.GONE );
            lvArmStayAwayPopup.setVisibility( View.GONE );
         }
      }

      // Add speech text to the popup.
      String armStates = firstLabel + secondLabel + thirdLabel;
      StringBuilder sb = new StringBuilder();
      sb.append(title).append(" ").append(armStates).append(", ").append(description);
      String popupText = sb.toString();
      // Set general popup speech text.
      layout.setContentDescription( popupText );

      // Add speech text to the popup's accessibility events.
      if( layout != null ) {
         // The same text is added to the window state change event, besides the content
         // description.
         layout.setAccessibilityDelegate( new AccessibilityTextDelegate( popupText ) );
      }
   }

  public final View createOrbView( LayoutInflater layoutInflater, SecurityItem securityItem ) {
    // Inflated without a parent, so the orb root's layout params are dropped. The container's
    // defaults apply when the orb is added.
    View orbView = layoutInflater.inflate( R.layout.orb, null );
    TextView label = orbView.findViewById( R.id.label );
    String securityItemLabel = securityItem.label;
    // The orb label goes through the security_button_name format, while the ghost button shows the
    // raw label.
    label.setText( getString( R.string.security_button_name,
        securityItemLabel ) );
      ImageView imgOrb = orbView.findViewById( R.id.imgv_orb );
    String tags = securityItem.getTags();
    Summary summary = PulseUserObject.getInstance().state.summary;
    String state = summary != null ? summary.systemIcon : "";
    // res stays -1 when no tag matches. It also stays -1 for disarm unless the summary state is
    // exactly "disarmed,disarmedWithAlarm".
    int res = -1;
    if( "armAway".equals( tags ) ) {
      res = R.drawable.orb_arm_away;
    } else if( "armStay".equals( tags ) ) {
      res = R.drawable.orb_arm_stay;
    } else if( tags.contains( "forceArm" ) ) {
      res = R.drawable.orb_armed;
    } else if( tags.equals( "disarm" ) ) {
      // Check the Summary state here to see if disarm is an unclear alarm.
      if( "disarmed,disarmedWithAlarm".equals( state ) ) {
        res = R.drawable.orb_unclear_alarm;
      }
    } else if( "cancelArm".equals( tags ) ) {
      res = R.drawable.orb_cancel;
    }
    imgOrb.setImageResource( res );
    // orbClickListener reads this tag to pick the item and its first command.
    orbView.setTag( securityItem );
      orbView.setOnClickListener( orbClickListener );
    return orbView;
  }

  public final View createGhostButton( LayoutInflater layoutInflater, SecurityItem securityItem,
      ViewGroup parent ) {
    // Inflated against the parent without attaching, so the layout params resolve for that parent;
    // the caller adds the view.
    View ghostView = layoutInflater.inflate( R.layout.ghost_button, parent, false );
     TextView label = ghostView.findViewById( R.id.label );
    String securityItemLabel = securityItem.label;
    label.setText( securityItemLabel );
    ghostView.setTag( securityItem );
      ghostView.setOnClickListener( orbClickListener );
    return ghostView;
  }

// Notify the listener after button clicked
  public final void notifyListener( SecurityItem securityItem, String action )
  {
     // This uses the same cast as the click listeners, so any listener set here must be a
     // SecurityTile.
     if( listener != null ) {
         ((SecurityTile) listener).sendCommand(securityItem, action);
     }
  }
}
