package presenter;

import com.velronor.moudle.photo.bean.PhotoItem;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Receives the photos grouped by date label once a scan has finished.
 */
public interface PhotoLoadListener {
    void updateGroupedData(LinkedHashMap<String, List<PhotoItem>> groupedData);
}
