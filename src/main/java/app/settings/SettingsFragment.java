/*
 * Builds the settings screen once its layout has been lazily inflated. It fills in the site header
 * and device details, creates one helper per settings block, and passes user actions to the
 * hosting activity when that activity implements SettingsListeners. Activity results are not
 * handled where they arrive: onActivityResult posts them into the view model's sitesLiveData. The
 * observer then dispatches them by request code. For code 1000, a picked photo is decoded, scaled
 * to a thumbnail off the main thread, shown in the site image and saved. Section fields exist only
 * between view creation and onDestroyView, which removes sections from PulseUserObject listener
 * lists and nulls every view reference.
 */
package app.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.AsyncInflateFragment;
import app.ui.PulseBaseActivity;
import app.ui.TileUtils;
import app.dashboard.model.SiteDetails;
import app.device.ui.AttachmentPicker;
import app.device.ui.CachedPicture;
import app.device.ui.DeviceState;
import app.device.ui.DisplayConstants;
import app.parcel.ActivityResult;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

import androidx.lifecycle.ViewModelProvider;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import rx.schedulers.Schedulers;

/**
 * Simple fragment that displays settings options
 */
public final class SettingsFragment extends AsyncInflateFragment {

   public static final String TAG = SettingsFragment.class.getSimpleName();

   /**
    * Shared app-wide state. The view model is added to and removed from its cameraGroupListeners.
    */
   public PulseUserObject appState = PulseUserObject.getInstance();

   /**
    * Null unless the attached context implements SettingsListeners. It is handed to every section
    * as its listener, and CameraSection and HelpSection ignore clicks while it is null.
    */
   public SettingsListeners host;
   public ProfileView profileSection;
   public LoginMethodView aboutSection;
   public CameraSection cameraSection;
   public ManageSystemView legalSection;
   public PartnerListView privacySection;
   public HelpSection helpSection;
   public PrivacyLinksView feedbackSection;
   public SystemInfoView versionSection;
   public ImageView siteImage;
   public TextView siteNameView;
   public View contentView;

   public AttachmentPicker picker;
   public SettingsViewModel viewModel;

   public Subscription imageTask;

   @Override
   public void onCreate(Bundle state) {
      super.onCreate(state);
      // The value 1000 given here is the same one the results observer switches on to decode a
      // picked image.
      picker = new AttachmentPicker(requireContext(), 1000, DisplayConstants.LARGE_BOUNDS);
      if (null != state) {
         // Restores the picker's image URI saved by onSaveInstanceState under the same key, so it
         // survives fragment recreation.
         picker.imageUri = state.getParcelable("CAMERA_FILE_URI");
      }
      // Scoped to this fragment, so its LiveData values survive view recreation but not the
      // fragment itself.
      viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
   }

   @Override
   public void onStart() {
      super.onStart();
      // Each start posts a refresh. Its observer exists only once the view has been created.
      reload();
      // The view model stays in cameraGroupListeners only between onStart and onStop.
      appState.cameraGroupListeners.add(viewModel);
   }

   @Override
   public void onStop() {
      appState.cameraGroupListeners.remove(viewModel);

      // Dismisses the picker's dialog if it is still showing when the fragment stops.
      Dialog bottomSheet = picker.bottomSheet;
      if (bottomSheet != null && bottomSheet.isShowing()) {
         bottomSheet.dismiss();
      }
      super.onStop();
   }

   @Override
   public int getLayoutResId() {
      return R.layout.fragment_settings;
   }

   public void reload() {
      // postValue can be called from any thread and delivers on the main thread. Several posts
      // made before delivery collapse into one, which is enough here because each post only
      // triggers a refresh.
      viewModel.refreshLiveData.postValue(new Object());
   }

   /**
    * Must be called only while the view exists. The section fields are null before
    * onViewLazilyCreated and after onDestroyView.
    */
   public final SettingsCallbacks callbacks = new SettingsCallbacks() {

      @Override
      public void clearSelection() {
         profileSection.clearSelection();
         aboutSection.clearSelection();
         cameraSection.resetSelection();
         legalSection.clearSelection();
         privacySection.clearSelection();
         helpSection.resetSelection();
         feedbackSection.clearSelection();
      }

      @Override
      public SettingsFragment getSettingsFragment() {
         return SettingsFragment.this;
      }
   };

   public void launchCameraPicker() {
      // Uses the same preferences file name and key suffix as PrefsStore, keyed by username plus
      // current site id. For example, username "ann" and site "7" look up "ann7" followed by the
      // suffix.
      SharedPreferences prefs = requireContext().getSharedPreferences("1000001", Context.MODE_PRIVATE);
      prefs.edit();
      String currentIdKey = appState.state.username + appState.getCurrentSiteId();
      String newKey = currentIdKey + "1101010";
      String encoded = prefs.getString(newKey, null);

      // A stored value for this user and site makes the dialog's second argument true; an absent
      // key makes it false.
      boolean clearSelection = encoded != null;
      // onImageRemoved restores the same placeholder used when no local file exists. Starting the
      // activity through requireActivity delivers the result to the activity rather than to this
      // fragment directly.
      AttachmentPicker.AttachmentListener listener = new AttachmentPicker.AttachmentListener() {
         @Override
         public void onImageRemoved() {
            siteImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            siteImage.setImageResource(R.drawable.customize_camera);
         }

         @Override
         public void startActivityForResult(Intent intent, int requestCode) {
            requireActivity().startActivityForResult(intent, requestCode);
         }
      };
      picker.showSourceDialog(listener, clearSelection);
   }

   @Override
   public void dispatchViewCreatedCallback(LayoutInflater inflater, View rootView, Bundle savedInstanceState) {
      // Solid white is shown while the view inflates. onViewLazilyCreated removes it once the
      // content is ready.
      rootView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorWhite));
   }

   @Override
   public void onViewLazilyCreated(View rootView, ViewGroup container, Bundle savedInstanceState) {
      rootView.setBackground(null);

      siteImage = rootView.findViewById(R.id.sett_current_site_img);
      PulseBaseActivity activity = (PulseBaseActivity) getActivity();
      // Loads the saved photo whenever a local file exists, and always on phones. Only a tablet
      // with no file gets the placeholder.
      if ((activity.findLocalFile() != null) || (!DeviceState.getInstance().isTablet)) {
         activity.loadPhoto(siteImage);
      } else {
         siteImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
         siteImage.setImageResource(R.drawable.customize_camera);
      }
      TextView footer = rootView.findViewById(R.id.sett_footer);

      // The year is read from the device clock each time the view is created.
      String copyRightText = getString(R.string.settings_copyright_placeholder,Calendar.getInstance().get(Calendar.YEAR));
      footer.setText(copyRightText);

      contentView = rootView.findViewById(R.id.settingsContent);

      siteNameView = rootView.findViewById(R.id.sett_current_site);

      SiteDetails siteDetails = appState.state.site;
      // A missing site or a missing site name leaves the text view as the layout defines it.
      if (siteDetails != null) {
         String displayName = siteDetails.name;

         if (displayName != null) {
            siteNameView.setText(displayName);
         }
      }

      // Every section shares the same content view and host. The host may be null.
      androidx.fragment.app.FragmentActivity context = getActivity();
      profileSection = new ProfileView(context, contentView, host);
      aboutSection = new LoginMethodView(contentView, host);
      cameraSection = new CameraSection(contentView, host);
      legalSection = new ManageSystemView(contentView, host);
      privacySection = new PartnerListView(context,contentView, host);
      helpSection = new HelpSection(contentView, host);
      feedbackSection = new PrivacyLinksView(contentView, host);

      TextView deviceInfo = contentView.findViewById(R.id.grp_phone_device_info);
      TextView androidVersion = contentView.findViewById(R.id.grp_phone_android_version_info);
      TextView appVersion = contentView.findViewById(R.id.grp_phone_app_version_info);
      deviceInfo.setText(TileUtils.capitalize(Build.MANUFACTURER + " " + Build.MODEL));
      androidVersion.setText(Build.VERSION.RELEASE);
      appVersion.setText("8.9.4");

      versionSection = new SystemInfoView(contentView);

      // Only tablets get a tappable site image, which opens the picker.
      if (DeviceState.getInstance().isTablet) {
         siteImage.setOnClickListener(clickedView -> launchCameraPicker());
      }

      // Observers are bound to the view lifecycle, so they stop at onDestroyView and are added
      // again on the next view creation. The section fields they use are non-null whenever they
      // run.
      viewModel.refreshLiveData.observe(getViewLifecycleOwner(),
         o -> {
            cameraSection.refreshDefaultCamera();
         }
      );

      // Dispatches each delivered result by request code; any other code is ignored.
      viewModel.sitesLiveData.observe(getViewLifecycleOwner(),
         result -> {
            // The code-1000 branch writes null back after handling, so a delivered null does
            // nothing.
            if (result == null) return;
            switch (result.requestCode) {
               case 5000:
                  aboutSection.updateLoginMethod();
                  break;
               case 4003:
                  reload();
                  break;
               case 1000:
                  int resultCode = result.resultCode;
                  Intent data = result.data;
                  if (resultCode == Activity.RESULT_OK) {
                     // Cancels a decode that is still running, so two quick picks do not both set
                     // the image.
                     if (imageTask != null && !imageTask.isUnsubscribed()) imageTask.unsubscribe();
                     // deleteFile runs on each decoded picture before its bitmap is taken.
                     // Decoding and scaling run on the computation scheduler, and the result is
                     // handled on the main thread. imageTask keeps the subscription so it can be
                     // cancelled.
                     imageTask = picker
                           .decodeResult(data)
                           .doOnNext((Action1<CachedPicture>) CachedPicture::deleteFile)
                           .map(ImageExtractor.instance)
                           .map(bitmap -> {
                              // Fits the bitmap inside THUMBNAIL_BOUNDS and keeps its aspect
                              // ratio. For example, 200x100 bounds and a 400x400 image give
                              // min(0.5, 0.25) = 0.25, so the result is 100x100. Smaller images
                              // are scaled up, and Math.max keeps each side at least one pixel.
                              float scale = Math.min((float) DisplayConstants.THUMBNAIL_BOUNDS.width() / bitmap.getWidth(), (float) DisplayConstants.THUMBNAIL_BOUNDS.height() / bitmap.getHeight());
                              Bitmap thumbnailBitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                              return new Pair<>(bitmap, thumbnailBitmap);
                           }).subscribeOn(Schedulers.computation())
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(pair -> {
                                 String message = "message: " + pair;

                                 // Only the thumbnail is displayed. Both the full bitmap and the
                                 // thumbnail go to saveTileImages.
                                 Bitmap tileBitmap = pair.second;
                                 siteImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                 siteImage.setImageBitmap(tileBitmap);

                                 // The context is captured on the main thread, so the io work
                                 // never calls requireContext, which throws once the fragment has
                                 // detached.
                                 Context saveContext = requireContext();
                                 // saveTileImages returns false when a write fails; that is
                                 // reported as an error too.
                                 Observable.fromCallable((Callable<Boolean>) () -> {
                                          if (!TileUtils.saveTileImages(saveContext, pair.first, pair.second)) {
                                             throw new IOException("Tile images not stored");
                                          }
                                          return true;
                                       })
                                       .subscribeOn(Schedulers.io())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(saved -> {
                                          String savedMessage = "Bitmap stored into files: " + saved;
                                       }, throwable -> {
                                          throwable.getMessage();
                                          // Null-checked because the save can finish after the
                                          // fragment has detached.
                                          Context con = getContext();
                                          if (con != null) {
                                             TileUtils.showDialog(con, con.getString(R.string.error), con.getString(R.string.cannot_retrieve_image),
                                                   con.getString(R.string.ok), null, null, null);
                                          }
                                       });
                              },
                              throwable -> {
                                 throwable.getMessage();

                                 Context con = getContext();
                                 TileUtils.showDialog(con, con.getString(R.string.error), con.getString(R.string.cannot_retrieve_image),
                                       con.getString(R.string.ok), null, null, null);
                              });
                  }
                  // Clears the handled result so that a later observer, for example after view
                  // recreation, does not decode the same image again.
                  viewModel.sitesLiveData.setValue(null);
                  break;
            }
         }
      );

      viewModel.statusLiveData.observe(getViewLifecycleOwner(),
         integer -> {
            cameraSection.refreshDefaultCamera();
         }
      );
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Any result for request code 0, granted or not, reopens the picker.
      if (requestCode == 0) {
         launchCameraPicker();
      }
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // For any other activity, host stays null and the sections get no listener.
      if (context instanceof SettingsListeners) {
         host = (SettingsListeners) context;
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Routes every result through the view model, so it is handled by the view's observer on the
      // main thread. Results arriving while no view is observing are kept until one is.
      viewModel.sitesLiveData.postValue(new ActivityResult(requestCode, resultCode, data));
   }

   @Override
   public void onSaveInstanceState(Bundle state) {
      super.onSaveInstanceState(state);
      // Pairs with the restore in onCreate and uses the same key.
      state.putParcelable("CAMERA_FILE_URI", picker.imageUri);
   }

   @Override
   public void onDetach() {
      host = null;
      super.onDetach();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Cancels a decode still in flight so that its subscriber does not touch siteImage after it
      // is nulled below.
      if (imageTask != null && !imageTask.isUnsubscribed()) imageTask.unsubscribe();
      // The null checks cover a view destroyed before onViewLazilyCreated created the sections.
      if (profileSection != null) {
         PulseUserObject.getInstance().siteListeners.remove(profileSection);
         PulseUserObject.getInstance().userListeners.remove(profileSection);
      }

      if (versionSection != null) {
         PulseUserObject.getInstance().siteListeners.remove(versionSection);
         PulseUserObject.getInstance().panelListeners.remove(versionSection);
      }

      if (privacySection != null) {
         PulseUserObject.getInstance().partnerListeners.remove(privacySection);
         PulseUserObject.getInstance().pcsProvidersListeners.remove(privacySection);
      }

      // Dropping these references lets the old view hierarchy be collected while the fragment
      // itself lives on.
      siteImage = null;
      contentView = null;
      siteNameView = null;

      profileSection = null;
      aboutSection = null;
      cameraSection = null;
      legalSection = null;
      privacySection = null;
      helpSection = null;
      feedbackSection = null;
      versionSection = null;
   }
}
