/*
 * Builds a user profile screen: a collapsing header with avatar, name and introduction above a tab
 * row and a ViewPager2 of child pages. newInstance packs the CommunityUserInfo and a UI mode into
 * the arguments. onViewCreated sizes the status bar spacer and the toolbar, loads the header from
 * that parcel and stores it in MineEditViewModel, then builds MinePagerAdapter from the view
 * model's userInfo. The order matters because the adapter reads viewModel.userInfo when it is
 * constructed, and the tab mediator is attached only once the pager has its adapter.
 */
package com.calvetec.app.main.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.animation.ClickDispatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.StatelessCallbacks
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.velronor.network.bean.CommunityUserInfo
import com.calvetec.app.R
import com.calvetec.hohempro.baselib.utils.ToastUtils
import app.common2.CommonUtils
import androidx.lifecycle.ViewModelProvider
import app.network.ApiClient
import com.google.android.material.tabs.TabLayoutMediator
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class UserProfileFragment : Fragment() {

    companion object {
        const val DEFAULT_INDEX = 0
        /**
         * Mode 16 stored here overrides the 17 fallback that is read when the pager adapter is
         * configured.
         */
        fun newInstance(userInfo: CommunityUserInfo): UserProfileFragment {
            val fragment = UserProfileFragment()
            val args = Bundle()
            args.putInt("CommunityUserInfo.UI_MODE", 16)
            args.putParcelable("CommunityUserInfo.DATA", userInfo)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewModel: MineEditViewModel
    private lateinit var avatarView: ImageView
    lateinit var bgAvatarView: ImageView
    private lateinit var userNameText: TextView
    private lateinit var introductionText: TextView

    private lateinit var tabLayout: TabLayout
    private lateinit var videoPager: ViewPager2

    private val gson = ApiClient.gson

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        viewModel = ViewModelProvider(this).get(MineEditViewModel::class.java)

        // Falls back to 0 when the fragment has no activity, which leaves the spacer untouched and
        // gives the toolbar heights no status bar allowance.
        val statusBarHeight = activity?.let {
            CommonUtils.getStatusBarHeight(it.window)
        } ?: 0

        val statusBarV = view.findViewById<View>(R.id.statusTopbarV)
        if (statusBarV.layoutParams is ViewGroup.MarginLayoutParams && statusBarHeight > 0) {
            val mlp = statusBarV.layoutParams as ViewGroup.MarginLayoutParams
            mlp.height = statusBarHeight
            statusBarV.layoutParams = mlp
            statusBarV.visibility = View.VISIBLE
        }
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        // Both heights add the status bar height; e.g. a 56px minimum height and a 24px status bar
        // give an 80px collapsed minimum.
        val collapseMaxHeight = toolbar.minimumHeight + statusBarHeight
        val collapseOffset = view.resources.getDimensionPixelSize(R.dimen.collapsed_header_height) + statusBarHeight

        val layoutTabs = view.findViewById<View>(R.id.layoutTabs)
        toolbar.minimumHeight = collapseMaxHeight
        toolbar.layoutParams.height = collapseOffset

        tabLayout = view.findViewById(R.id.tabLayout)
        videoPager = view.findViewById(R.id.videoPager)

        val ivShareLight = view.findViewById<View>(R.id.ivShareLight)
        val ivShareDark = view.findViewById<View>(R.id.ivShareDark)
        val clickListener = ClickDispatcher(view.context, 23)
        val ivBackLight = view.findViewById<View>(R.id.ivBackLight)
        val ivMenuLight = view.findViewById<ImageView>(R.id.ivMenuLight)
        ivBackLight.setOnClickListener(clickListener)
        ivMenuLight.setOnClickListener(clickListener)

        this.avatarView = view.findViewById(R.id.avatarImage)
        this.bgAvatarView = view.findViewById(R.id.ivBgAvatar)
        this.userNameText = view.findViewById(R.id.userNameText)
        this.introductionText = view.findViewById(R.id.introductionText)

        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appBarCoordinate)
        val collapseToolbarLayout = view.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolBarLayout)
        val infoLayout = view.findViewById<ConstraintLayout>(R.id.infoLayout)
        val infoLayoutCollapsed = view.findViewById<ConstraintLayout>(R.id.infoLayoutCollapsed)
        // Measured with UNSPECIFIED specs, so both info blocks have measured sizes before the
        // first layout pass.
        infoLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        infoLayoutCollapsed.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val infoLayoutLM = infoLayout.layoutParams as ViewGroup.MarginLayoutParams
        infoLayoutLM.setMargins(0, 0, 0, 0)

        // The listener gets the same collapseOffset used for the toolbar height, along with the
        // menu icon and the tab row.
        appBarLayout.addOnOffsetChangedListener(AppBarOffsetListener(this, collapseOffset, ivMenuLight, layoutTabs))
        arguments?.let { args->
            val parcel = args.getParcelable<CommunityUserInfo>("CommunityUserInfo.DATA")
            // Without a parcel only a toast is shown; viewModel.userInfo keeps its earlier value,
            // and the pager adapter below still receives it.
            if (parcel == null) {
                ToastUtils.showToast(context, 0, "error user id!")
            } else {
                // load basic user info
                this.userNameText.text = parcel.userName
                this.introductionText.text = parcel.userIntroduction
                Glide.with(view)
                    .load(parcel.avatar)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(avatarView)
                // The same avatar URL feeds the background image, here with 50px rounded corners;
                // both requests cache the transformed resource on disk.
                Glide.with(view)
                    .load(parcel.avatar)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(50))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(bgAvatarView)
                // Must come before the adapter creation below, which reads viewModel.userInfo.
                viewModel.userInfo = parcel
            }
        }

        ivShareLight.visibility = View.GONE
        ivShareDark.visibility = View.GONE
        ivBackLight.visibility = View.VISIBLE
        ivMenuLight.visibility = View.VISIBLE
        videoPager.adapter = MinePagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, viewModel.userInfo).apply {
            // Uses the mode from the arguments, or 17 when the key is absent; without arguments
            // the adapter's own default stays.
            arguments?.let { this.tabMode = it.getInt("CommunityUserInfo.UI_MODE", 17) }
        }
        // TabLayoutMediator requires the pager's adapter to be set before attach, so this call
        // stays last.
        TabLayoutMediator(tabLayout, videoPager, StatelessCallbacks(16)).attach()
    }
}
