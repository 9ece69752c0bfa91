package app.device.detail;

/**
 * One thermostat or fan mode: the value the device reports and the command takes, with the icon,
 * text and colour shown for it in the mode list and on the mode button.
 */
public class ModeOption {
    /** Mode value of the device and of the mode command, e.g. "heat" or "auto". */
    public String value;
    /** Icon of the mode in the mode list. */
    public int drawableRes;
    /** Text of the mode in the mode list. */
    public String caption;
    public int colorRes;
    /** Icon of the mode on the mode button. */
    public int iconRes;
    /** Text of the mode on the mode button. */
    public String description;
    public int iconColorRes;

    public ModeOption(String value, int drawableRes, String caption, int colorRes,
                      int iconRes, String description, int iconColorRes) {
        this.value = value;
        this.drawableRes = drawableRes;
        this.caption = caption;
        this.colorRes = colorRes;
        this.iconRes = iconRes;
        this.description = description;
        this.iconColorRes = iconColorRes;
    }

    /** A copy that can be changed without touching the shared option. */
    public ModeOption(ModeOption other) {
        this(other.value, other.drawableRes, other.caption, other.colorRes,
                other.iconRes, other.description, other.iconColorRes);
    }
}
