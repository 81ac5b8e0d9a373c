package selection;

import com.velronor.moudle.photo.bean.PhotoItem;

/**
 * Told about each photo whose selected flag a drag over the photo grid changed.
 */
public interface PhotoSelectListener {

    void onSelectChanged(PhotoItem item);
}
