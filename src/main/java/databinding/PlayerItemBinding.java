/*
 * Holds final references to the views of the take-same-style selection layout. The constructor
 * takes every view in one fixed order and stores each in a field, so the object does not change
 * after construction. Several fields have names that differ from the parameters that fill them, so
 * a caller must match the argument order and not the field names.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.indicator.CircleIndicator;

/**
 * Views of fragment_take_same_style_selection (the take-same-style selection screen), looked up by
 * TakeSameStyleFragment.onCreateView and passed in layout order.
 */
public final class PlayerItemBinding {
    public final ConstraintLayout root;
    public final CircleIndicator ciLoadingIndicator;
    public final ConstraintLayout actionBar;
    public final ConstraintLayout contentLayout;
    public final FrameLayout flLoadingIndicator;
    public final FrameLayout flLoadingIndicatorBg;
    public final ImageView ivBack;
    /**
     * Filled from the ivTemplateCurrentActionPreview argument.
     */
    public final ShapeableImageView currentActionPreview;
    public final ImageView ivTemplatePlayerViewCover;
    public final LinearLayout llTsssSideInfo;
    public final RecyclerView actionsRecycler;
    public final StyledPlayerView playerView;
    /**
     * tlTemplates and tlTopics are both TabLayouts and sit next to each other, so swapping them in
     * a call still compiles.
     */
    public final TabLayout tlTemplates;
    public final TabLayout tlTopics;
    public final TextView tvTemplateActionCount;
    /**
     * Filled from tvTemplateCurrentActionTitle, not from tvTemplateTitle, which has its own field
     * below.
     */
    public final TextView titleView;
    public final TextView tvTemplateDescription;
    /**
     * A TextView that acts as the take-now button, filled from tvTemplateTakeNow.
     */
    public final TextView takeNowButton;
    public final TextView tvTemplateTitle;
    public final TextView frameView;
    public final TextView cameraMovementView;
    public final TextView techniqueView;
    public final TextView shotSizeView;
    /**
     * Both fade fields are plain Views, filled from vTsssMaskLeft and vTsssMaskRight.
     */
    public final View ivLeftFade;
    public final View ivRightFade;

    /**
     * Many neighbouring parameters share a type (two ConstraintLayouts, two FrameLayouts, two
     * TabLayouts, nine TextViews), so an argument passed in the wrong slot compiles and only shows
     * up as a wrong view at run time.
     */
    public PlayerItemBinding(ConstraintLayout root, CircleIndicator ciLoadingIndicator,
                             ConstraintLayout clActionBar, ConstraintLayout clContent,
                             FrameLayout flLoadingIndicator, FrameLayout flLoadingIndicatorBg,
                             ImageView ivBack, ShapeableImageView ivTemplateCurrentActionPreview,
                             ImageView ivTemplatePlayerViewCover, LinearLayout llTsssSideInfo,
                             RecyclerView rvTemplateActions, StyledPlayerView templatePlayerView,
                             TabLayout tlTemplates, TabLayout tlTopics, TextView tvTemplateActionCount,
                             TextView tvTemplateCurrentActionTitle, TextView tvTemplateDescription,
                             TextView tvTemplateTakeNow, TextView tvTemplateTitle,
                             TextView tvTsssObjectValue, TextView tvTsssShotType,
                             TextView tvTsssTechnique, TextView tvTsssViewType,
                             View vTsssMaskLeft, View vTsssMaskRight) {
        this.root = root;
        this.ciLoadingIndicator = ciLoadingIndicator;
        this.actionBar = clActionBar;
        this.contentLayout = clContent;
        this.flLoadingIndicator = flLoadingIndicator;
        this.flLoadingIndicatorBg = flLoadingIndicatorBg;
        this.ivBack = ivBack;
        this.currentActionPreview = ivTemplateCurrentActionPreview;
        this.ivTemplatePlayerViewCover = ivTemplatePlayerViewCover;
        this.llTsssSideInfo = llTsssSideInfo;
        this.actionsRecycler = rvTemplateActions;
        this.playerView = templatePlayerView;
        this.tlTemplates = tlTemplates;
        this.tlTopics = tlTopics;
        this.tvTemplateActionCount = tvTemplateActionCount;
        this.titleView = tvTemplateCurrentActionTitle;
        this.tvTemplateDescription = tvTemplateDescription;
        this.takeNowButton = tvTemplateTakeNow;
        this.tvTemplateTitle = tvTemplateTitle;
        // Filled from tvTsssObjectValue; the field name does not follow the argument's name.
        this.frameView = tvTsssObjectValue;
        // Filled from tvTsssShotType, while shotSizeView gets tvTsssViewType, so these two names
        // are crossed relative to their arguments.
        this.cameraMovementView = tvTsssShotType;
        this.techniqueView = tvTsssTechnique;
        this.shotSizeView = tvTsssViewType;
        this.ivLeftFade = vTsssMaskLeft;
        this.ivRightFade = vTsssMaskRight;
    }
}
