package app.tutorial;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.pelderix.pulse.R;

/**
 * The pages of the tutorial pager, in display order. The pager shows one page per constant and
 * the last one turns the pager button into "Done" (TutorialFragment), so the order and count of
 * the constants is the order and count of the pages (4).
 * <p>
 * Each page has a picture for phones and one for tablets, a header and a description.
 */
public enum TutorialPage {
    PAGE_1(R.drawable.tutorial_page1_phone, R.drawable.tutorial_page1_tablet,
            R.string.tutorial_page1_header, R.string.tutorial_page1_desc),
    PAGE_2(R.drawable.tutorial_page2_phone, R.drawable.tutorial_page2_tablet,
            R.string.tutorial_page2_header, R.string.tutorial_page2_desc),
    PAGE_3(R.drawable.tutorial_page3_phone, R.drawable.tutorial_page3_tablet,
            R.string.tutorial_page3_header, R.string.tutorial_page3_desc),
    PAGE_4(R.drawable.tutorial_page4_phone, R.drawable.tutorial_page4_tablet,
            R.string.tutorial_page4_header, R.string.tutorial_page4_desc);

    @DrawableRes
    private final int phoneImage;
    @DrawableRes
    private final int tabletImage;
    @StringRes
    private final int header;
    @StringRes
    private final int description;

    TutorialPage(@DrawableRes int phoneImage, @DrawableRes int tabletImage,
                 @StringRes int header, @StringRes int description) {
        this.phoneImage = phoneImage;
        this.tabletImage = tabletImage;
        this.header = header;
        this.description = description;
    }

    @DrawableRes
    public int phoneImageRes() {
        return phoneImage;
    }

    @DrawableRes
    public int tabletImageRes() {
        return tabletImage;
    }

    @StringRes
    public int headerText() {
        return header;
    }

    @StringRes
    public int descriptionText() {
        return description;
    }
}
