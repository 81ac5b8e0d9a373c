package app.gallery2;

import com.velronor.moudle.photo.bean.GalleryItem;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.List;

/**
 * Shared gallery state: the weekday names of the date headers (index 0 is Sunday, as
 * Calendar.DAY_OF_WEEK - 1) and the item list handed from the gallery to its preview screen.
 */
public final class WeekNames {

    /** Short weekday names of the default locale, Sunday first. */
    public static final String[] names = Arrays.copyOfRange(DateFormatSymbols.getInstance().getShortWeekdays(), 1, 8);

    public static final WeekNames instance = new WeekNames();

    /** The items the preview pages through; set by the gallery before it opens the preview. */
    public List<GalleryItem> list;

    private WeekNames() {
    }
}
