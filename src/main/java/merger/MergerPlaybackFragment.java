/*
 * A fragment that previews merged clips with discard and save buttons and passes playback
 * callbacks on to an optional editor listener. onViewCreated finds the views, gives the preview a
 * new player, and loads any project and clips already stored by loadTemplate. When the view
 * exists, loadTemplate loads into it directly. A layout callback with kind 6 is registered on the
 * preview. adjustPlayerLayout sizes and places the preview and the bottom bar from containerSize,
 * orientation, bottomBarHeight and margin. onResume starts playback and onPause pauses it.
 */
package merger;

import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.internal.AppHelpers;
import com.velronor.moment.bean.MergerProject;
import com.velronor.moment.view.MergerPlaybackView;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PatternType;

import app.camera4.SyncLock;
import app.common2.CommonUtils;
import app.core.MergerPlaybackPlayer;
import app.core.VideoMergerRunnable;

import dispatch.LayoutCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MergerPlaybackFragment extends Fragment implements View.OnClickListener, MergerPlaybackCallback {
    /**
     * The clip list last given to loadTemplate, loaded into the preview and handed back through
     * onDiscard.
     */
    public List clips;
    public FrameLayout bottomLayout;
    public TextView discardView;
    public TextView saveView;
    public MergerPlaybackView playbackView;
    /**
     * 0 selects the portrait layout in adjustPlayerLayout, and any other value selects the rotated
     * landscape layout.
     */
    public int orientation = 0;
    public int bottomBarHeight;
    /**
     * Set in onCreateView to the dp_16 dimension in pixels.
     */
    public int margin;
    public MergerProject project;
    /**
     * Starts at 0x0, so a layout pass before it is set gives the player a non-positive size.
     */
    public Size containerSize = new Size(0, 0);
    public MergerEditorListener listener;
    /**
     * Root view width from onViewCreated, or the screen width when the root has not been laid out
     * yet.
     */
    public int viewWidth;

    @Override
    public void onProgress(float value) {
        if (listener != null) {
            listener.onProgress(value);
        }
    }

    @Override
    public void onTemplateSelected(String project) {
        if (listener != null) {
            listener.onTemplateSelected(project);
        }
    }

    @Override
    public void onReset() {
        if (listener != null) {
            listener.onReset();
        }
    }

    @Override
    public void onClick(View v) {
        // On discard, the player is flagged and stopped before the listener hears about it, so
        // playback has already ended when onDiscard runs.
        if (v.getId() == R.id.fragment_merger_playback_tv_discard) {
            MergerPlaybackPlayer player = playbackView.player;
            if (player != null) {
                player.discarded = true;
                player.stop();
                synchronized (SyncLock.class) {

                }

            }

            if (listener != null) {
                listener.onDiscard(clips);
            }
        } else if (v.getId() == R.id.fragment_merger_playback_tv_save) {
            // On save, the listener is told first. The player is then stopped, flagged, and given
            // a VideoMergerRunnable of kind 1 on its handler, so that runnable runs after this
            // click returns.
            if (listener != null) {
                listener.onSave();
            }

            MergerPlaybackPlayer player = playbackView.player;
            if (player != null) {
                player.stop();
                player.saveRequested = true;
                player.handler.post(new VideoMergerRunnable(player, 1));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        synchronized (SyncLock.class) {
        }
        // false keeps the inflater from attaching the view, since the fragment manager adds it to
        // the container itself.
        View parent = inflater.inflate(R.layout.fragment_merger_playback, container, false);
        margin = inflater.getContext().getResources().getDimensionPixelSize(R.dimen.dp_16);

        return parent;
    }

    @Override
    public void onPause() {
        super.onPause();
        synchronized (SyncLock.class) {
        }

        if (playbackView != null) {
            // The null check covers calls made before onViewCreated has assigned the view.
            playbackView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        synchronized (SyncLock.class) {

        }
        if (playbackView != null) {
            playbackView.startPlayback();
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        synchronized (SyncLock.class) {

        }
        viewWidth = rootView.getWidth();
        int viewHeight = rootView.getHeight();
        // Before the first layout pass the root usually measures 0. The screen size is used
        // instead, with height taken as the smaller side: a 1080x2340 screen gives width 1080 and
        // height 1080.
        if (viewWidth == 0 || viewHeight == 0) {
            Size size = CommonUtils.getScreenSize(rootView.getContext());
            viewWidth = size.getWidth();

            int viewHeight2x = size.getHeight();
            viewHeight = Math.min(viewWidth, viewHeight2x);
        }

        RelativeLayout mParent = rootView.findViewById(R.id.fragment_merger_parent);
        playbackView = rootView.findViewById(R.id.fragment_merger_playback_mpv_preview);
        bottomLayout = rootView.findViewById(R.id.fragment_merger_playback_fl_bottom);
        discardView = rootView.findViewById(R.id.fragment_merger_playback_tv_discard);
        saveView = rootView.findViewById(R.id.fragment_merger_playback_tv_save);

        discardView.setOnClickListener(this);
        saveView.setOnClickListener(this);

        // The fragment listens to the preview, so progress, template and reset events arrive in
        // the callback methods above.
        playbackView.setListener(this);
        MergerPlaybackView newView = playbackView;
        MergerPlaybackPlayer player = new MergerPlaybackPlayer(newView.getContext());
        // The player takes the view's callback, and it must be in place before load below uses the
        // view.
        newView.player = player;
        player.callback = newView.callback;
        MergerProject project = this.project;
        // Only when loadTemplate ran before the view existed. Otherwise loading waits for
        // loadTemplate.
        if (project != null && clips != null) {
            playbackView.load(project, clips);
        }

        newView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutCallback(this, 6));

    }

    /**
     * Returns without change if the preview, the root view or the preview's layout params are
     * missing. A wrong orientation value swaps the whole layout.
     */
    public final void adjustPlayerLayout() {
        if (playbackView == null) {
            return;
        }
        if (getView() == null) {
            return;
        }

        ViewGroup.LayoutParams playerLayoutParams = playbackView.getLayoutParams();
        // 1. adjust player size
        if (playerLayoutParams == null) {
            return;
        }

        int width = containerSize.getWidth();
        int height = containerSize.getHeight();

        // Half of each container side (a right shift by one), used to offset from the centre.
        int widthMid = width >> 1;
        int heightMid = height >> 1;
        synchronized (SyncLock.class) {

        }

        // Portrait example with height 2000, bottomBarHeight 200 and margin 48. The player is 1656
        // tall and 931 wide (1656 × 0.5625, truncated). Its translationY is min(0, -(1000 - 828 -
        // 48)) = -124, so the player only ever moves up. The bar moves down by min(1000, 1000 -
        // 100 - 48) = 852.
        if (orientation == 0) {
            // phone portrait

            int bottomBarY = heightMid - bottomBarHeight / 2 - margin;
            int playerWidth, playerHeight;

            playerHeight = height - bottomBarHeight - margin * 3;
            SyncLock.trace();

            // 16:9
            playerWidth = (int) (playerHeight * 0.5625);
            float playerRotate = 0;
            float rotatePlayX = 0;
            float rotatePlayY = Math.min(0, -(heightMid - playerHeight / 2 - margin));
            playerLayoutParams.width = playerWidth;
            playerLayoutParams.height = playerHeight;
            playbackView.setLayoutParams(playerLayoutParams);
            playbackView.setRotation(playerRotate);
            playbackView.setTranslationX(rotatePlayX);
            playbackView.setTranslationY(rotatePlayY);

            float rotateBarX = 0;
            float rotateBarY = Math.min(heightMid, bottomBarY);
            float rotateBarRotate = 0;
            ViewGroup.LayoutParams bottomLayoutLayoutParams = bottomLayout.getLayoutParams();
            bottomLayout.setLayoutParams(bottomLayoutLayoutParams);
            bottomLayout.setRotation(rotateBarRotate);
            bottomLayout.setTranslationX(rotateBarX);
            bottomLayout.setTranslationY(rotateBarY);

        } else {
            // phone landscape
            int dstPlayerWidth, dstPlayerHeight;
            // Landscape example with height 1000, width 2000, bottomBarHeight 200 and margin 48.
            // The player is 900 × 506 before rotation. Rotation by 270 about its centre makes it
            // stand 506 wide and 900 tall. translationX is -253, and the bar sits at 1000 - 100 -
            // 48 - 253 = 599, also rotated 270.
            dstPlayerWidth = (int) (height * 0.9);
            // 16:9
            dstPlayerHeight = (int) (dstPlayerWidth * 0.5625);
            SyncLock.trace();

            float playerRotationRotate;
            playerRotationRotate = 270;
            float rotatePlayX2 = -dstPlayerHeight / 2;
            float rotatePlayY2 = 0;
            int dstPlayerBarX = widthMid - bottomBarHeight / 2 - margin - dstPlayerHeight / 2;
            int dstPlayerBarY = 0;
            float rotateBarRotate = 270;
            playerLayoutParams.width = dstPlayerWidth;
            playerLayoutParams.height = dstPlayerHeight;
            playbackView.setLayoutParams(playerLayoutParams);
            playbackView.setRotation(playerRotationRotate);
            playbackView.setTranslationX(rotatePlayX2);
            playbackView.setTranslationY(rotatePlayY2);

            float rotateBarX = dstPlayerBarX;
            float rotateBarY = dstPlayerBarY;
            ViewGroup.LayoutParams bottomLayoutLayoutParams = bottomLayout.getLayoutParams();
            bottomLayout.setLayoutParams(bottomLayoutLayoutParams);
            bottomLayout.setRotation(rotateBarRotate);
            bottomLayout.setTranslationX(rotateBarX);
            bottomLayout.setTranslationY(rotateBarY);
        }
    }

    /**
     * Maps the pattern type to a template script. Any type not listed leaves templateFile null,
     * and the method then changes nothing.
     */
    public final void loadTemplate(ContextWrapper context, PatternType type, ArrayList allList) {
        String templateFile = null;

        if (type == PatternType.MOMENT_CLASSIC_MOVIE) {
            templateFile = AppHelpers.scriptPath("RetroStyleFilm.json");
        } else if (type == PatternType.MOMENT_SEASIDE) {
            templateFile = AppHelpers.scriptPath("SeasideRelaxation.json");
        } else if (type == PatternType.MOMENT_CONTROL_RAIN) {
            templateFile = AppHelpers.scriptPath("ControlWaterDroplets.json");
        } else if (type == PatternType.MOMENT_NIGHT_RAIN) {
            templateFile = AppHelpers.scriptPath("WindowRaindrops.json");
        } else if (type == PatternType.MOMENT_TRAVEL) {
            templateFile = AppHelpers.scriptPath("HaveANiceTravel.json");
        } else if (type == PatternType.MOMENT_MAGIC_CLONE_VIDEO) {
            templateFile = AppHelpers.scriptPath("MagicClone.json");
        }

        synchronized (SyncLock.class) {

        }
        if (templateFile != null) {
            MergerProject templateProject = AppHelpers.loadMergerProject(context, templateFile);
            Objects.toString(templateProject);
            SyncLock.trace();

            // Project and clips are stored so that onViewCreated can load them if the view does
            // not exist yet.
            project = templateProject;
            clips = allList;

            if (playbackView != null) {
                playbackView.load(templateProject, allList);
            }
        }
    }
}
