package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Views of activity_take_sample_style_export (the take-same-style export screen) that
 * TakeSameStyleExportActivity keeps.
 */
public final class TakeSameStyleExportBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout clTsseExportingParent;
    public final CircularProgressIndicator indicatorTsseProgress;
    public final ImageView ivTsseBack;
    public final ImageView ivTsseDelete;
    public final TextView ivTsseExport;
    public final ImageView ivTsseProcessSuccess;
    public final ImageView ivTsseTemplate;
    public final LinearLayout llTsseShare;
    public final RelativeLayout rlTsseToolbar;
    public final StyledPlayerView spvTssePlayer;
    public final TextView tvTsseExportingInfo;
    public final TextView tvTsseExportingProcessTip;
    public final TextView tvTsseProgressText;

    public TakeSameStyleExportBinding(ConstraintLayout root, ConstraintLayout clTsseExportingParent,
                                      CircularProgressIndicator indicatorTsseProgress, ImageView ivTsseBack,
                                      ImageView ivTsseDelete, TextView ivTsseExport,
                                      ImageView ivTsseProcessSuccess, ImageView ivTsseTemplate,
                                      LinearLayout llTsseShare, RelativeLayout rlTsseToolbar,
                                      StyledPlayerView spvTssePlayer, TextView tvTsseExportingInfo,
                                      TextView tvTsseExportingProcessTip, TextView tvTsseProgressText) {
        this.root = root;
        this.clTsseExportingParent = clTsseExportingParent;
        this.indicatorTsseProgress = indicatorTsseProgress;
        this.ivTsseBack = ivTsseBack;
        this.ivTsseDelete = ivTsseDelete;
        this.ivTsseExport = ivTsseExport;
        this.ivTsseProcessSuccess = ivTsseProcessSuccess;
        this.ivTsseTemplate = ivTsseTemplate;
        this.llTsseShare = llTsseShare;
        this.rlTsseToolbar = rlTsseToolbar;
        this.spvTssePlayer = spvTssePlayer;
        this.tvTsseExportingInfo = tvTsseExportingInfo;
        this.tvTsseExportingProcessTip = tvTsseExportingProcessTip;
        this.tvTsseProgressText = tvTsseProgressText;
    }
}
