/*
 * Collects views of the tutorial layout into final fields that the single constructor fills, one
 * argument to each field of the same name, with no inflating, lookup or null checking here.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.calvetec.hohempro.baselib.view.RoundRelativeLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.velronor.moment.takesame.TakeSameCircleIndicator;

/**
 * Views of view_take_same_style_tutorial that TakeSameStyleTutorialView keeps, in layout order.
 */
public final class TutorialViewBinding {
    public final TakeSameCircleIndicator indicator;
    public final ImageView ivSideInfoArrow;
    public final ImageView ivTsstBack;
    public final ImageView ivTsstClose;
    public final ImageView ivTsstInfo;
    public final ImageView ivTsstPlayback;
    public final LinearLayout llTsstSideInfo;
    public final RoundRelativeLayout rlTsstPlayerViewParent2;
    /**
     * Both player views share the StyledPlayerView type, so only their position in the constructor
     * call tells them apart.
     */
    public final StyledPlayerView spvTsstPlayerView;
    public final StyledPlayerView spvTsstPlayerView2;
    public final TextView tvTipBestDuration;
    public final TextView tvTsstObjectValue;
    public final TextView tvTsstShotType;
    public final TextView tvTsstTechnique;
    public final TextView tvTsstTitle;
    public final TextView tvTsstViewType;
    /**
     * Typed as plain View, so callers get only the View methods here unless they cast.
     */
    public final View vTsstGesture;

    /**
     * Parameters follow the field order. Several share a type (five ImageViews, six TextViews, two
     * StyledPlayerViews), so arguments swapped among them still compile but bind the wrong view.
     * Null arguments are stored as given.
     */
    public TutorialViewBinding(TakeSameCircleIndicator indicator, ImageView ivSideInfoArrow,
                               ImageView ivTsstBack, ImageView ivTsstClose, ImageView ivTsstInfo,
                               ImageView ivTsstPlayback, LinearLayout llTsstSideInfo,
                               RoundRelativeLayout rlTsstPlayerViewParent2,
                               StyledPlayerView spvTsstPlayerView, StyledPlayerView spvTsstPlayerView2,
                               TextView tvTipBestDuration, TextView tvTsstObjectValue,
                               TextView tvTsstShotType, TextView tvTsstTechnique, TextView tvTsstTitle,
                               TextView tvTsstViewType, View vTsstGesture) {
        this.indicator = indicator;
        this.ivSideInfoArrow = ivSideInfoArrow;
        this.ivTsstBack = ivTsstBack;
        this.ivTsstClose = ivTsstClose;
        this.ivTsstInfo = ivTsstInfo;
        this.ivTsstPlayback = ivTsstPlayback;
        this.llTsstSideInfo = llTsstSideInfo;
        this.rlTsstPlayerViewParent2 = rlTsstPlayerViewParent2;
        this.spvTsstPlayerView = spvTsstPlayerView;
        this.spvTsstPlayerView2 = spvTsstPlayerView2;
        this.tvTipBestDuration = tvTipBestDuration;
        this.tvTsstObjectValue = tvTsstObjectValue;
        this.tvTsstShotType = tvTsstShotType;
        this.tvTsstTechnique = tvTsstTechnique;
        this.tvTsstTitle = tvTsstTitle;
        this.tvTsstViewType = tvTsstViewType;
        this.vTsstGesture = vTsstGesture;
    }
}
