/*
 * Plain holder for one rule tile's container, its status and two other icons, and its title,
 * value, subtitle and footer texts; fields start null until assigned.
 */
package app.security.tile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RuleItemViews {
        public View container;
        public ImageView statusIcon;
        public TextView titleText;
        public TextView valueText;
        public ImageView primaryIcon;
        public ImageView secondaryIcon;
        public TextView subtitleText;
        public TextView footerText;
    }
