/*
 * Lists the festival video names in the assets' spring folder, builds asset paths from an index,
 * and points a MediaPlayer at one asset through a descriptor it keeps open; context must be set
 * before setAssetSource.
 */
package app.camera4;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads the spring festival videos from the assets into a MediaPlayer.
 */

public final class SpringVideoPlayer implements Runnable {

    /**
     * Five landscape names, then the portrait forms in the same order, so index i plus 5 is the
     * portrait of i.
     */
    public final ArrayList videoFiles = new ArrayList<>();
    public Context context;
    /**
     * The descriptor opened last, kept so the next call can close it, leaving at most one open.
     */
    public AssetFileDescriptor currentFd;
    
    public SpringVideoPlayer() {
        this.videoFiles.add("EverythingYouWish.mp4");
        this.videoFiles.add("HappyGetMoney.mp4");
        this.videoFiles.add("HappyNewYear.mp4");
        this.videoFiles.add("ReunionDinner.mp4");
        this.videoFiles.add("TigerGreetings.mp4");
        this.videoFiles.add("EverythingYouWishPortrait.mp4");
        this.videoFiles.add("HappyGetMoneyPortrait.mp4");
        this.videoFiles.add("HappyNewYearPortrait.mp4");
        this.videoFiles.add("ReunionDinnerPortrait.mp4");
        this.videoFiles.add("TigerGreetingsPortrait.mp4");
    }

    public final void setAssetSource(MediaPlayer mediaPlayer, String file) {
        try {
            try {
                if (this.currentFd != null) {
                    this.currentFd.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.currentFd = null;
                // Cleared first so a failed open leaves null, not the closed descriptor; any
                // failure, such as a null context or missing asset, is printed and swallowed,
                // leaving the player without a new source.
                this.currentFd = this.context.getAssets().openFd(file);
                // A negative declared length means the length is unknown, so the whole descriptor
                // is passed instead of an offset and length.
                if (this.currentFd.getDeclaredLength() < 0) {
                    mediaPlayer.setDataSource(this.currentFd.getFileDescriptor());
                } else {
                    mediaPlayer.setDataSource(this.currentFd.getFileDescriptor(), this.currentFd.getStartOffset(), this.currentFd.getDeclaredLength());
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    public final String getVideoPath(int index) {
        // Only the upper bound is checked; a negative index reaches get and throws. Index 2 gives
        // spring/HappyNewYear.mp4.
        if (index >= this.videoFiles.size()) {
            return null;
        }
        
        return "spring" + File.separator + this.videoFiles.get(index);
    }


    @Override
    public final void run() {

    }

}
