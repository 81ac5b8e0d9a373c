/*
 * Shows a community user's profile: a header with name, introduction and avatar, a collapsing app
 * bar whose icons react to the scroll offset, and a pager of tabbed lists. onViewCreated first
 * sizes the status-bar filler and the toolbar from the status bar height and attaches the offset
 * listener. It then copies the CommunityUserInfo from the arguments into the fragment-scoped view
 * model. The self-only visibility and the pager adapter both read that stored info, so they must
 * come after it. The pager also reads the UI mode from the arguments.
 */
package com.calvetec.app.main.mine

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.common2.CommonUtils
import androidx.lifecycle.ViewModelProvider
import app.network.ApiClient
import app.animation.ClickDispatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.velronor.network.bean.CommunityUserInfo
import com.calvetec.app.R
import com.calvetec.hohempro.baselib.utils.ToastUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class UserInfoFragment : Fragment() {

    companion object {
        private val GSON = ApiClient.gson
        const val DEFAULT_VALUE: Int = 0
    }

    /**
     * Holds the profile taken from the arguments. Later steps read userInfo from here, and it
     * stays null if the data entry is absent.
     */
    lateinit var viewModel: MineEditViewModel

    lateinit var vpVideoList: ViewPager2
    lateinit var ivBgAvatar: ImageView
    lateinit var ivAvatar:ImageView
    lateinit var tvUserName:TextView
    lateinit var tvIntroduction:TextView
    lateinit var ivMenu:ImageView
    lateinit var tlVideoGroup:TabLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.community_user_info_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The height is 0 when the fragment has no activity. The filler then keeps its inflated
        // state, and the toolbar gets only its base sizes.
        val statusBarHeight = activity?.let { CommonUtils.getStatusBarHeight(it.window) } ?: 0

        viewModel = ViewModelProvider(this)[MineEditViewModel::class.java]
        // fill status bar
        val status = view.findViewById<View>(R.id.LONG1)
        // The filler is resized and shown only when its params carry margins and a status bar
        // height is known.
        if ((status.layoutParams is ViewGroup.MarginLayoutParams) && (statusBarHeight > 0)) {
            val lp = status.layoutParams as ViewGroup.MarginLayoutParams
            lp.height = statusBarHeight
            status.layoutParams = lp
            status.visibility = View.VISIBLE
        }
        val toolbar = view.findViewById<Toolbar>(R.id.community_user_info_tool_bar)
        // Example: a 56 px minimum and a 24 px status bar give 80. The fixed height adds the same
        // 24 px to app_tool_bar_size, and that height is also passed to AppBarOffsetListener2.
        val minHeight = toolbar.minimumHeight + statusBarHeight
        val height:Int = statusBarHeight + view.resources.getDimensionPixelSize(R.dimen.app_tool_bar_size)
        val ivMenuLight = view.findViewById<View>(R.id.community_user_info_menu_light)
        toolbar.minimumHeight = minHeight
        toolbar.layoutParams.height = height
        tlVideoGroup = view.findViewById(R.id.community_user_info_tl_user_info)
        vpVideoList = view.findViewById(R.id.rv_video_list)
        // A tap on this icon only shows a test toast.
        view.findViewById<ImageView>(2131362529).apply {
            setOnClickListener {
                ToastUtils.showToast(this@UserInfoFragment.context, 0, "Under testing! This page should show the app's main menu !")
            }
        }
        val ivMenuDark = view.findViewById<ImageView>(R.id.community_user_info_menu_dark)
        ivMenu = view.findViewById(R.id.community_user_info_menu)
        // only shown when the profile belongs to the signed-in user
        val ivSelfOnly = view.findViewById<ImageView>(2131362533)
        ivAvatar = view.findViewById(R.id.community_user_info_avatar)
        ivBgAvatar = view.findViewById(R.id.community_user_info_bg)
        tvUserName = view.findViewById(R.id.community_user_info_user_name)
        tvIntroduction = view.findViewById(R.id.community_user_info_user_introduction)
        val appBar = view.findViewById<AppBarLayout>(R.id.app_bar)
        val collapsingToolbarLayout = view.findViewById<CollapsingToolbarLayout>(R.id.tool_bar_collapsing_layout)
        val clTop = view.findViewById<ConstraintLayout>(R.id.community_user_info_top_constraint)
        val clCollapsTop = view.findViewById<ConstraintLayout>(R.id.community_user_info_top_constraint_collapsed)
        // A measure spec of 0 is UNSPECIFIED, so both header layouts get their wrap-content sizes
        // before the first layout pass.
        clTop.measure(0, 0)
        clCollapsTop.measure(0, 0)

        (clTop.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
        appBar.addOnOffsetChangedListener(
            AppBarOffsetListener2(
                this,
                height,
                ivMenuDark,
                ivSelfOnly,
                ivMenuLight
            )
        )

        val args = arguments
        // With no arguments at all, nothing here runs, no toast is shown, and userInfo stays null.
        args?.let { bundle ->
            bundle.getParcelable<CommunityUserInfo>("CommunityUserInfo.DATA")?.let { response ->
                response.toString()
                tvUserName.text = response.userName
                tvIntroduction.text = response.userIntroduction
                // The foreground avatar loads unchanged. The background copy gets 50 px rounded
                // corners.
                Glide.with(view)
                    .load(response.avatar)
                    .into(ivAvatar)
                Glide
                    .with(view)
                    .load(response.avatar)
                    .apply(
                        RequestOptions.bitmapTransform(
                            RoundedCorners(
                                50
                            )
                        )
                    ).into(ivBgAvatar)
                viewModel.userInfo = response
            } ?: run {
                // This is reached when arguments exist but lack the data entry.
                ToastUtils.showToast(context, 0, "error user id!")
            }
        }

        val userId: String = view.context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
            .getString("USER_ID", "") ?: ""
        val contributeUserId = viewModel.userInfo?.userId
        // If userInfo is null, contributeUserId is null and never equals a String, so both
        // self-only views are hidden. An empty stored id also hides them.
        val visibleIfSelf:Boolean = (contributeUserId == userId) && userId.isNotEmpty()
        ivMenu.isVisible = visibleIfSelf
        // The own page's menu opens the preferences.
        ivMenu.setOnClickListener(ClickDispatcher(view.context, 23))
        ivSelfOnly.isVisible = visibleIfSelf
        vpVideoList.adapter = MinePagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, viewModel.userInfo)
            .apply {
                // The mode falls back to 17 when the bundle has no UI mode, the same value the
                // activity uses for other users' pages.
                arguments?.let { tabMode = it.getInt("CommunityUserInfo.UI_MODE", 17) }
            }
        // Tabs are titled by position: 0 image, 1 video, 2 movie, and any further page gets an
        // empty title. attach() needs the pager's adapter set first, which the line above does.
        TabLayoutMediator(
            tlVideoGroup,
            vpVideoList
        ) { tab, position ->
            tab.text = when (position) {
                0 -> "image"
                1 -> "video"
                2 -> "movie"
                else -> ""
            }
        }.attach()
    }

}
