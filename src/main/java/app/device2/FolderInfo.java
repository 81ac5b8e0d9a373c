package app.device2;

import com.velronor.moudle.photo.bean.PhotoItem;

import java.io.File;
import java.util.List;

/**
 * A media folder of the album: its path, the cover (first photo found), the number of photos and
 * the photos themselves. The name shown is the folder's last path segment.
 */
public class FolderInfo {
    private String folderPath;
    private String coverPath;
    private int count;
    private List<PhotoItem> photos;

    public String getName() {
        return folderPath == null ? "" : new File(folderPath).getName();
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<PhotoItem> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoItem> photos) {
        this.photos = photos;
    }
}
