package app.ui;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Patterns;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.dashboard.model.DeviceItem;
import app.dashboard.model.HistoryEventsList;
import app.device.ui.DisplayConstants;
import app.device.ui.NamedColor;
import app.parcel.PulseUserObject;
import app.util.StringUtils;

import com.pelderix.pulse.R;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Convenience functions for tile management.
 *
 */
public final class TileUtils {
	
	
	/**
	 * Checks whether fingerprint authentication can be used: the device has a secure lock,
	 * the fingerprint/biometric permission is granted, and fingerprint hardware with
	 * enrolled fingerprints is present.
	 * 
	 * @param context the context to perform the check
	 * @return true if all the conditions hold, false otherwise
	 */
	public static boolean hasSecureLock(final Context context)
	{
		final KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		// A missing KeyguardManager passes this step. Each later check can still only turn the
		// result false.
		boolean canUseLock = keyguardManager == null || keyguardManager.isKeyguardSecure();
		// API 28 and newer check USE_BIOMETRIC. Older releases check USE_FINGERPRINT.
		final String permission = (Build.VERSION.SDK_INT >= 28) ? Manifest.permission.USE_BIOMETRIC :
			Manifest.permission.USE_FINGERPRINT;
		if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
		{
			canUseLock = false;
		}
		// A null FingerprintManager counts as no hardware, so the result is false.
		final FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
		if (!(fingerprintManager != null && fingerprintManager.isHardwareDetected()))
		{
			canUseLock = false;
		}
		final FingerprintManager enrolledManager = context.getSystemService(FingerprintManager.class);
		// Enrolled fingerprints are required as well as hardware. A null manager fails this check
		// too.
		if (!(enrolledManager != null && enrolledManager.hasEnrolledFingerprints()))
		{
			canUseLock = false;
		}
		return canUseLock;
	}

	/**
	 * Checks whether or not the email passed in is a valid email address.
	 *
	 * @param email the email to check
	 * @return returns true if the string passed in is in a valid email format.
	 */
	public static boolean isValidEmail(CharSequence email)
	{
		// Null and empty input return false before the pattern is tried.
		return ((email != null) && !TextUtils.isEmpty(email)) &&
				Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Queries whether the passed history event is a video clip.
	 *
	 * @param eventModel The event to check.
	 * @return True if this is a video clip, false otherwise.
	 */
	public static boolean isVideoClip(@NonNull HistoryEventsList eventModel) {
		// Exact, case-sensitive match. A null variable returns false.
		return "video-clip".equals(eventModel.variable);
	}

	/**
	 * Queries whether the passed history event is available: it has a media URL
	 * and is not tagged unavailable.
	 *
	 * @param eventModel The event to check.
	 * @return True if the event is available, false otherwise.
	 */
	public static boolean isAvailable(@NonNull HistoryEventsList eventModel) {
		// Requires a media URL. Any tags string containing "unavailable" as a substring, e.g.
		// "a,unavailable", marks the event unavailable.
		boolean variable = (eventModel.mediaUrl != null);
		String tags = eventModel.tags;
		boolean unavailable = tags != null && tags.contains("unavailable");
		return variable && !unavailable;
	}

	/**
	 * Queries whether a tile's contents can be clicked on depending on whether
	 * or not the media is available.
	 *
	 * @param tile The tile to query on.
	 * @return return true if this history item is a snapshot or a video clip,
	 * where the item is also available (not tagged unavailable.)
	 */
	public static boolean isMediaItem(@NonNull HistoryEventsList tile) {
		// Only snapshots and video clips that are also available count as media.
		return isAvailable(tile) && ("snapshot".equals(tile.variable) ||
				"video-clip".equals(tile.variable));
	}

	/**
	 * Launch an intent to open a link in a browser.
	 *
	 * @param context the context to start the browser from.
	 * @param url     the URL to start
	 */
	public static void openUrl(Context context, String url) {
		// Open the intent in a browser window (external to us)
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

		// If no browser found, user notification.  Else, launch the intent.
		if (i.resolveActivity(context.getPackageManager()) != null) {
			// Checking resolveActivity first avoids ActivityNotFoundException when no app handles
			// the URL. The user gets a toast instead.
			context.startActivity(i);
		} else {
			Toast.makeText(context, R.string.no_browser, Toast.LENGTH_SHORT).show();
		}
	}

	/** Returns the key built from the CadetBlue, Brick and Cyan named colors.
	 *
	 * @return Dark theme key, or an empty string if any of the colors is missing
	 */
	public static String getThemeKeyDark() {
		NamedColor backColor = findColorByName(DisplayConstants.NAMED_COLORS, "CadetBlue");
		NamedColor textColor = findColorByName(DisplayConstants.NAMED_COLORS, "Brick");
		NamedColor accentColor = findColorByName(DisplayConstants.NAMED_COLORS, "Cyan");
		if (backColor != null && textColor != null && accentColor != null) {
			// The key is the three firstChar() values joined in back, text, accent order. Any
			// missing color gives an empty string.
			return String.valueOf(backColor.firstChar()) + textColor.firstChar() + accentColor.firstChar();
		} else {
			return "";
		}
	}

	/** Returns the key built from the AntiqueWhite, Ecru and Silver named colors.
	 *
	 * @return Light theme key, or an empty string if any of the colors is missing
	 */
	public static String getThemeKeyLight() {
		NamedColor backColor = findColorByName(DisplayConstants.NAMED_COLORS, "AntiqueWhite");
		NamedColor textColor = findColorByName(DisplayConstants.NAMED_COLORS, "Ecru");
		NamedColor accentColor = findColorByName(DisplayConstants.NAMED_COLORS, "Silver");
		// Same build rule as the dark key, with the light color names.
		if (backColor != null && textColor != null && accentColor != null) {
			return String.valueOf(backColor.firstChar()) + textColor.firstChar() + accentColor.firstChar();
		} else {
			return "";
		}
	}

	/**
	 * Find the named color (whose display text matches the parameter).
	 *
	 * @param namedColors  Collection of candidates to check.
	 * @param parameterVal Text name to verify.
	 * @return Returns first color that matches the parameter, or else null if no match is found.
	 */
	@Nullable
	public static NamedColor findColorByName(Iterable<NamedColor> namedColors, String parameterVal) {
		// A null collection returns null. Names are compared ignoring case, and the first match
		// wins.
		if (namedColors != null) {
			for (NamedColor color : namedColors) {
				if (StringUtils.equalsIgnoreCaseNullSafe(parameterVal, color.text)) {
					return color;
				}
			}
		}
		return null;
	}


	/**
	 * We append a blank space to the end of the text string, and then apply the icon span to
	 * the blank space.
	 *
	 * @param context   Any context.
	 * @param textView  Text view holding the text.
	 * @param iconResId Resource id pointing to the icon drawable resource.
	 * @param text      The original text
	 */
	public static void setTextWithIcon(Context context, TextView textView, int iconResId, String text) {

		//append the icon
		//we assign this to a temp string so we can set the span
		String tmpCopy = text + " ";

		final SpannableStringBuilder sb = new SpannableStringBuilder(tmpCopy);

		//decode the icon to a bitmap
		final Bitmap iconResDecoded = BitmapFactory.decodeResource(context.getResources(), iconResId);

		ImageSpan
				imageSpan = new ImageSpan(context, iconResDecoded, ImageSpan.ALIGN_BASELINE);
		//we use the temp length to position the span to the blank space
		sb.setSpan(imageSpan, tmpCopy.length() - 1, tmpCopy.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		//set the full string into the text view
		textView.setText(sb, TextView.BufferType.SPANNABLE);
	}


	/**
	 * We use this to capitalize the first letter of a word
	 * @param string The string to be capitalized.
	 * @return The capitalized string.
	 */
	public static String capitalize(String string) {
		// Only the first character is uppercased, in the default locale. The rest is untouched,
		// e.g. "garage door" becomes "Garage door". Null or empty input returns "".
		if (!TextUtils.isEmpty(string)) {
			return string.substring(0, 1).toUpperCase() + string.substring(1);
		}
		return "";
	}

	/**
	 * Builds and shows a two-button dialog whose title, message and button labels come from string
	 * resource ids.
	 */
	public static void showAlertDialog(@NonNull Context context,
									   int titleStringId,
									   int messageStringId,
									   int positiveStringId,
									   int negativeStringId,
									   DialogInterface.OnClickListener positiveListener,
									   DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleStringId);
		builder.setMessage(messageStringId);
		builder.setPositiveButton(positiveStringId, positiveListener);
		builder.setNegativeButton(negativeStringId, negativeListener);
		builder.create().show();
	}

	/**
	 * Queries whether the device reports an offline or unknown status.
	 *
	 * @param device The device to check.
	 * @return True if the device status is offline or unknown.
	 */
	public static boolean isOfflineDevice(DeviceItem device) {
		// The devStat* status is carried in the item's icon. Exact strings; a null icon (or
		// device) returns false.
		String status = device == null ? null : device.icon;
		return "devStatOffline".equals(status) || "devStatUnknown".equals(status);
	}

	/**
	 * Same dialog as showAlertDialog but with literal strings. Button texts and listeners may be
	 * null.
	 */
	public static void showDialog(@NonNull Context context,
								  @NonNull String titleString,
								  @NonNull String messageString,
								  @Nullable String positiveButtonText,
								  @Nullable String negativeButtonText,
								  @Nullable DialogInterface.OnClickListener positiveListener,
								  @Nullable DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleString);
		builder.setMessage(messageString);
		builder.setPositiveButton(positiveButtonText, positiveListener);
		builder.setNegativeButton(negativeButtonText, negativeListener);
		builder.create().show();
	}

	/**
	 * Safely replace the fragment, by first ensuring that the state has not been saved.
	 *
	 * @param parentActivity parent activity that has the fragment manager.
	 * @param id             container holding the fragment
	 * @param replacement    replacement fragment
	 * @param tag            string identifying the current fragment
	 */
	public static void replaceFragment(@NonNull FragmentActivity parentActivity, int id, @NonNull Fragment replacement,
									   @NonNull String tag) {
		FragmentManager fragmentManager = parentActivity.getSupportFragmentManager();
		// Once state is saved the replacement is dropped without retry. Callers get no signal that
		// nothing changed.
		if (!fragmentManager.isStateSaved()) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(id, replacement, tag);
			fragmentTransaction.disallowAddToBackStack();
			fragmentTransaction.commit();
		}
	}

	/**
	 * Interpret a string as an HTML string and return in a displayable format.  That uses
	 * the deprecated method for versions less than Nougat, and the updated method
	 * for Nougat and newer.
	 *
	 * @param htmlString HTML string to interpret
	 * @return Return HTML string as a formatted string object (Spanned)
	 */
	@SuppressWarnings("deprecation")
	@Nullable
	public static Spanned parseHtml(@Nullable String htmlString) {
		// Null or empty input returns null, not an empty Spanned.
		if (TextUtils.isEmpty(htmlString)) {
			return null;
		}

		Spanned formattedString;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// FROM_HTML_MODE_LEGACY keeps the parsing the same as the pre-N call below.
			formattedString = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
		} else {
			formattedString = Html.fromHtml(htmlString);
		}

		return formattedString;

	}


	/**
	 * We write the bitmap to the storage and save the file path in our shared preferences.
	 * @param context Any context.
	 * @param tileBgImg The background image of the tile.
	 * @param navDrawableImg The icon image of the tile.
	 * @return Whether the images were saved successfully.
	 */
	public static Boolean saveTileImages(@NonNull Context context, @NonNull Bitmap tileBgImg, @NonNull Bitmap navDrawableImg) {
		final PulseUserObject appStateSingleton = PulseUserObject.getInstance();
		// The preference file name and the key suffixes below must match wherever these paths are
		// read back.
		SharedPreferences prefs = context.getSharedPreferences("1000001", Context.MODE_PRIVATE);
		SharedPreferences.Editor    editor = prefs.edit();

		//the file names are prefixed with the account key and the current site id
		String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator
				+ appStateSingleton.state.username + appStateSingleton.getCurrentSiteId();
		File imgFile = new File(path + "orb_tile_bg.jpeg");
		File drawableImgFile = new File(path + "nav_drawer_icon.jpeg");

		// false truncates any existing file. try-with-resources closes both streams even when a
		// write fails.
		try (FileOutputStream fos       = new FileOutputStream(imgFile, false);
			 FileOutputStream drawableOs = new FileOutputStream(drawableImgFile, false)) {
			// Both images are PNG encoded. The quality value 100 has no effect for PNG.
			tileBgImg.compress(Bitmap.CompressFormat.PNG, 100, fos);
			navDrawableImg.compress(Bitmap.CompressFormat.PNG, 100, drawableOs);
			fos.flush();
			drawableOs.flush();

			// The paths are stored only after both images are written and flushed. An IOException
			// skips both entries and returns false.
			editor.putString(appStateSingleton.state.username + appStateSingleton.getCurrentSiteId() + "1101010",
					imgFile.getPath()).apply();
			editor.putString(appStateSingleton.state.username + appStateSingleton.getCurrentSiteId() + "1101101",
					drawableImgFile.getPath()).apply();


			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Gets the element at the specified index from a list, but will return null rather than
	 * causing an index out of bounds exception.
	 *
	 * @param index    The index of the element.
	 * @param elements The list we want to grab the element from.
	 * @return The specified element, if it exists, otherwise null.
	 */
	@SuppressWarnings("unused")
	@Nullable
	public static <T> T getItemOrNull(final int index, @Nullable final List<T> elements) {
		// Indexes past the end return null, e.g. size 3 accepts 0 to 2 and returns null for 3. A
		// null list also returns null.
		if (elements != null && index >= 0 && elements.size() - 1 >= index) {
			return elements.get(index);
		} else {
			return null;
		}
	}

}
