/*
 * Shows one user's posted or favorite videos in a two-column grid, chosen by contentType, which
 * survives recreation through the saved state. onViewCreated wires a VideoListAdapter to a list it
 * owns and observes MineViewModel.userLiveData. It merges each delivered batch into that list,
 * then starts the matching repository load on the IO dispatcher, which posts into the same
 * LiveData.
 */
package com.calvetec.app.main.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velronor.network.bean.CommunityVideoInfo
import com.calvetec.app.R
import com.calvetec.app.main.home.FavoriteVideosLambda
import com.calvetec.app.main.home.PostedVideosLambda
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.SharedDispatchers
import kotlinx.coroutines.launch
import app.segmented.SpacingItemDecoration

/**
 * Generic fragment for posted videos and favorite videos.
 */
class UserVideoListFragment : Fragment() {

    companion object {
        const val DEFAULT_CONTENT_TYPE = 0
        private const val KEY_CONTENT_TYPE = "contentType"
    }

    // 1: favorite videos, otherwise posted videos
    var contentType = DEFAULT_CONTENT_TYPE

    /**
     * contentType must be set before the view is created; after recreation the saved value
     * replaces the default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            contentType = savedInstanceState.getInt(KEY_CONTENT_TYPE, contentType)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTENT_TYPE, contentType)
    }

    private lateinit var viewModel: MineViewModel
    private lateinit var videoRecycler: RecyclerView
    private lateinit var emptyText: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_mine_votes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(MineViewModel::class.java)
        // pass arguments to MineViewModel
        viewModel.userInfo = arguments?.getParcelable("CommunityUserInfo.DATA")
        emptyText = view.findViewById(R.id.tvEmpty)
        videoRecycler = view.findViewById(R.id.recyclerView)
        // Only 0 and 1 have messages; any other type shows an empty string.
        when {
            contentType == 0 -> {
                emptyText.setText(R.string.no_posted_videos)
            }
            contentType == 1 -> {
                emptyText.setText(R.string.no_favorite_videos)
            }
            else -> {
                emptyText.text = ""
            }
        }

        val locManager = GridLayoutManager(view.context, 2)
        videoRecycler.layoutManager = locManager
        videoRecycler.addItemDecoration(SpacingItemDecoration(3, view))

        val videoMap = arrayListOf<CommunityVideoInfo>()
        val videoAdapter = VideoListAdapter(videos = videoMap, itemClickListener = MinePresenter(this))
        videoRecycler.adapter = videoAdapter
        // Each batch is merged by id. With ids 1 and 2 shown and a batch of 2 and 3, only 3 is
        // appended, at position 2. The scan compares every incoming item with every shown one.
        viewModel.userLiveData.observe(viewLifecycleOwner, Observer { list->
            if (list != null) {
                for (it in list) {
                    var found = false
                    videoAdapter.videos.forEach { info->
                        if (info.id == it.id) {
                            found = true
                            // Leaves only the current lambda call, so the scan keeps going over
                            // the rest of the list after a match.
                            return@forEach
                        }
                    }
                    // append data
                    if (!found) {
                        videoMap.add(it)
                        videoAdapter.notifyItemInserted(videoMap.size - 1)
                        videoAdapter.notifyItemRangeChanged(videoMap.size - 1, 1)
                    }
                }
            }

            // Checked on every delivery, including a null one, so the empty message follows the
            // adapter's size.
            emptyText.visibility = when {
                videoAdapter.videos.size == 0 -> {
                    View.VISIBLE
                }
                else -> View.GONE
            }
        })

        // The observer is registered first, so results posted into userLiveData reach the merge
        // above; both loads pass the view model's user and 0.
        if (contentType == 1) {
            viewModel.viewModelScope.launch(SharedDispatchers.IO) {
                viewModel.repository.FavoriteVideosLambda(viewModel.userInfo, 0, viewModel.userLiveData)
            }
        } else {
            viewModel.viewModelScope.launch(SharedDispatchers.IO) {
                viewModel.repository.PostedVideosLambda(viewModel.userInfo, 0, viewModel.userLiveData)
            }
        }
    }
}
