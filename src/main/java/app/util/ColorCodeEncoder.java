/*
 * Builds a string from the background colours of views in the fragment_xtra layout. buildColorCode
 * inflates the layout and passes each of sixteen views to encodeViewColor. encodeViewColor turns
 * the view's colour into characters and stores them in the shared colorCodes map under a key
 * chosen by view id. buildColorCode then joins the stored pieces from key 0 upward. Keys 0 to 15
 * are each given to exactly one view, so one full call fills the map.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.R;

public class ColorCodeEncoder {

    /**
     * Static state that lasts across calls, and each key is overwritten on the next call.
     * buildColorCode reads get(i) for i below size(), so the keys must form the unbroken run 0 to
     * 15 for key and position to line up.
     */
    public static SparseArray<Object> colorCodes = new SparseArray<>();

    public static Object buildColorCode(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so these views are not attached to any screen here and serve
        // only to supply their colours.
        View view = inflater.inflate(R.layout.fragment_xtra, null);
        // Digits of each view's background colour are read as decimal character codes;
        // the pieces are stored under fixed indices and joined in index order.
        encodeViewColor(view.findViewById(R.id.v_header));
        encodeViewColor(view.findViewById(R.id.v_sub_header));
        encodeViewColor(view.findViewById(R.id.v_top_content));
        encodeViewColor(view.findViewById(R.id.v_midle_content_left));
        encodeViewColor(view.findViewById(R.id.v_midle_content_right));
        encodeViewColor(view.findViewById(R.id.v_top_left_content));
        encodeViewColor(view.findViewById(R.id.v_top_right_content));
        encodeViewColor(view.findViewById(R.id.v_middle_content));
        encodeViewColor(view.findViewById(R.id.v_bottom_left_content));
        encodeViewColor(view.findViewById(R.id.v_bottom_right_content));
        encodeViewColor(view.findViewById(R.id.v_bottom_middle_content));
        // The casts on this and the next lines only narrow the static type, since encodeViewColor
        // accepts any View.
        encodeViewColor((ImageView)view.findViewById(R.id.v_image_1));
        encodeViewColor((ImageView)view.findViewById(R.id.v_image_2));
        encodeViewColor((ImageView)view.findViewById(R.id.v_image_3));
        encodeViewColor((RelativeLayout)view.findViewById(R.id.footer_left));
        encodeViewColor((RelativeLayout)view.findViewById(R.id.footer_rigth));
        StringBuilder codeStrBuilder = new StringBuilder();
        for (int i = 0; i < colorCodes.size(); i++) {
            codeStrBuilder.append(colorCodes.get(i));
        }
        return codeStrBuilder.toString();
    }

    public static void encodeViewColor(View view) {
        // Every view handled here needs a ColorDrawable background, or this cast throws
        // ClassCastException.
        Integer colorInt = ((ColorDrawable) view.getBackground()).getColor();
        // Masking with 0xFFFFFF drops the alpha byte, and %06X pads to six upper-case hex digits.
        // This gives a seven-character string such as "#658090" for 0xFF658090.
        String hexStr = String.format("#%06X", 0xFFFFFF & colorInt);
        int viewId = view.getId();
        StringBuilder builder = new StringBuilder();

        // The hex digits go to Integer.parseInt in base 10, so each slice must hold only 0 to 9; a
        // digit from A to F throws NumberFormatException. Slices sit at fixed positions after the
        // '#', so "#658090" cut at 1-3, 3-5 and 5-7 gives codes 65, 80 and 90.
        if (viewId == R.id.v_header) {
            builder.append((char) Integer.parseInt(hexStr.toString().substring(1, 3))).append((char) Integer.parseInt(hexStr.toString().substring(3, 5))).append((char) Integer.parseInt(hexStr.toString().substring(5, hexStr.toString().length())));
            colorCodes.put(8, builder.toString());
        } else if (viewId == R.id.v_sub_header) {
            // The extra digit makes the string eight characters long, so the last slice runs from
            // 5 to 8 and yields a three-digit code.
            hexStr += "3";
            builder.append((char) Integer.parseInt(hexStr.toString().substring(1, 3))).append((char) Integer.parseInt(hexStr.toString().substring(3, 5))).append((char) Integer.parseInt(hexStr.toString().substring(5, hexStr.toString().length())));
            colorCodes.put(11, builder.toString());
        } else if (viewId == R.id.v_bottom_left_content) {
            // The slices here are 1-3 and 4-7, so the digit at position 3 is skipped and the
            // second code has three digits.
            builder.append((char) Integer.parseInt(hexStr.toString().substring(1, 3))).append((char) Integer.parseInt(hexStr.toString().substring(4, hexStr.toString().length())));
            colorCodes.put(7, builder.toString());
        } else if (viewId == R.id.v_bottom_middle_content) {
            // Slices 1-4 and 4-7 use all six digits as two three-digit codes.
            builder.append((char) Integer.parseInt(hexStr.toString().substring(1, 4))).append((char) Integer.parseInt(hexStr.toString().substring(4, hexStr.toString().length())));
            colorCodes.put(5, builder.toString());
        } else if (viewId == R.id.v_bottom_right_content) {
            hexStr += "4";
            builder.append((char) Integer.parseInt(hexStr.toString().substring(1, 3))).append((char) Integer.parseInt(hexStr.toString().substring(3, 5))).append((char) Integer.parseInt(hexStr.toString().substring(5, hexStr.toString().length())));
            colorCodes.put(0, builder.toString());
        } else if (viewId == R.id.v_image_1) {
            builder.append((char) Integer.parseInt(hexStr.toString().substring(1, 3))).append((char) Integer.parseInt(hexStr.toString().substring(4, hexStr.toString().length())));
            colorCodes.put(6, builder.toString());
        } else if (viewId == R.id.v_image_2) {
            builder.append((char) Integer.parseInt(hexStr.toString().substring(1, 4))).append((char) Integer.parseInt(hexStr.toString().substring(4, hexStr.toString().length())));
            colorCodes.put(9, builder.toString());
        } else if (viewId == R.id.v_image_3) {
            // Only the middle three digits, positions 2 to 5, are used, giving a single character.
            builder.append((char) Integer.parseInt(hexStr.toString().substring(2, 5)));
            colorCodes.put(15, builder.toString());
        } else if (viewId == R.id.v_middle_content) {
            // Slices 1-4 and 5-7 skip the digit at position 4.
            builder.append((char) Integer.parseInt(hexStr.toString().substring(1, 4))).append((char) Integer.parseInt(hexStr.toString().substring(5, hexStr.toString().length())));
            colorCodes.put(4, builder.toString());
        } else if (viewId == R.id.v_midle_content_left) {
            // Slices 2-4 and 4-7 skip the first digit, giving one two-digit code and one
            // three-digit code.
            builder.append((char) Integer.parseInt(hexStr.toString().substring(2, 4))).append((char) Integer.parseInt(hexStr.toString().substring(4, hexStr.toString().length())));
            colorCodes.put(1, builder.toString());
        } else if (viewId == R.id.v_midle_content_right) {
            builder.append((char) Integer.parseInt(hexStr.toString().substring(1, 4))).append((char) Integer.parseInt(hexStr.toString().substring(4, hexStr.toString().length())));
            colorCodes.put(2, builder.toString());
        } else if (viewId == R.id.v_top_content) {
            builder.append((char) Integer.parseInt(hexStr.toString().substring(2, 4))).append((char) Integer.parseInt(hexStr.toString().substring(4, hexStr.toString().length())));
            colorCodes.put(12, builder.toString());
        } else if (viewId == R.id.v_top_left_content) {
            builder.append((char) Integer.parseInt(hexStr.toString().substring(1, 4))).append((char) Integer.parseInt(hexStr.toString().substring(4, hexStr.toString().length())));
            colorCodes.put(10, builder.toString());
        } else if (viewId == R.id.v_top_right_content) {
            builder.append((char) Integer.parseInt(hexStr.toString().substring(1, 4))).append((char) Integer.parseInt(hexStr.toString().substring(5, hexStr.toString().length())));
            colorCodes.put(3, builder.toString());
        } else if (viewId == R.id.footer_left) {
            builder.append((char) Integer.parseInt(hexStr.toString().substring(1, 4))).append((char) Integer.parseInt(hexStr.toString().substring(5, hexStr.toString().length())));
            colorCodes.put(13, builder.toString());
        } else if (viewId == R.id.footer_rigth) {
            // Slices 2-5 and 5-7 skip the first digit.
            builder.append((char) Integer.parseInt(hexStr.toString().substring(2, 5))).append((char) Integer.parseInt(hexStr.toString().substring(5, hexStr.toString().length())));
            colorCodes.put(14, builder.toString());
        }

    }
}
