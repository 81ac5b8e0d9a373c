/*
 * Shows the device's videos in a three-column grid and lets the user delete a selection of them.
 * The fragment and its adapter share one videos list, so every add or remove here must be followed
 * by a notify or a posted PhotoGroupNotifier before the grid matches it. Loading runs through
 * MediaScanTask, and only when storage read and write are both granted. Deletion splits on Android
 * 11: older systems delete the files directly, while newer ones launch a MediaStore delete request
 * whose result, in onActivityResult, removes only the entries whose files are gone.
 * selectedIndexes names the videos a delete acts on, and selectedPositions only drives the count
 * text.
 */
package app.gallery;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.GalleryListHandler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.VideoInfo;
import com.calvetec.hohempro.baselib.bean.UpdateAlbumType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment;
import app.gallery4.VideoAdapterListener;
import app.gallery4.VideoPickerAdapter;
import app.gallery5.MediaScanTask;

/**
 * 功能：视频列表页面
 */
public class VideoListFragment extends BaseFragment implements VideoAdapterListener, View.OnClickListener {
    public static final int NO_POSITION = 0;
    /**
     * Request code of the video album's system requests (delete confirmation); its result reloads
     * the list.
     */
    public static final int VIDEO_ACT_REQUEST = 10003;
    /**
     * Kept across view recreations, so the inflated layout is reused instead of inflated again.
     */
    public View rootView;

    public RecyclerView videoList;
    public VideoPickerAdapter adapter;
    // 视频数据列表
    public final ArrayList<VideoInfo> videos = new ArrayList<>();
    /**
     * Its size is the number the "chosen" text shows; clearing it alone does not unflag the
     * videos.
     */
    public final ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * Indexes into videos, read by both delete paths and by onActivityResult. They must still be
     * valid positions when those run, so videos must not shrink between selection and use.
     */
    public final ArrayList<Integer> selectedIndexes = new ArrayList<>();
    // 选中数量提示文本
    public TextView chooseCountText;
    /**
     * Created anew on each onCreateView; deletion follow-ups are posted through it rather than
     * applied to the adapter directly.
     */
    public GalleryListHandler handler;

    public RelativeLayout bottomBar;
    public RelativeLayout closeView;
    public RelativeLayout deleteView;
    public RelativeLayout emptyView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // 加入自定义布局
            rootView = inflater.inflate(R.layout.fragment_pro_video, null);
        } else {
            // A view can have only one parent, and adding a view that is still attached makes the
            // framework throw. The cached view is therefore detached from its old container before
            // it is returned.
            ViewGroup parent
                    = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        handler = new GalleryListHandler(this);
        // 视频列表
        videoList = rootView.findViewById(R.id.recyclerView);
        // 空数据视图
        emptyView = rootView.findViewById(R.id.rl_not_video);

        // 底部删除操作栏
        bottomBar = rootView.findViewById(R.id.rl_bottom);
        // 删除操作栏关闭按钮
        closeView = rootView.findViewById(R.id.rl_close);
        // 删除图标
        ImageView deleteImage = rootView.findViewById(R.id.iv_del_image);
        // 选中数量提示文本
        chooseCountText = rootView.findViewById(R.id.tv_choose_number);
        // 垃圾桶区域
        deleteView = rootView.findViewById(R.id.rl_del);
        // 垃圾桶图标
        ImageView binImage = rootView.findViewById(R.id.iv_del);

        closeView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        videoList.setLayoutManager(gridLayoutManager);
        // The adapter receives this same list instance, so later changes to videos show in the
        // grid after a notify.
        ArrayList<VideoInfo> videoData = videos;
        adapter = new VideoPickerAdapter();
        adapter.selectMode = false;
        adapter.videos = videoData;
        adapter.callback = this;
        videoList.setAdapter(adapter);

        loadVideos();
        return rootView;

    }


    @Override
    public final void onClick(View v) {
        // Closing leaves selection mode. The count text is reset only when something was selected,
        // and every video's flag is cleared so the grid redraws with no checks.
        if (v.getId() == R.id.rl_close) {
            // 取消按钮
            bottomBar.setVisibility(View.GONE);
            adapter.selectMode = false;
            if (selectedPositions.size() > 0) {
                selectedPositions.clear();
                updateSelectionText(0);
            }
            for (int index = 0; index < videos.size(); index++) {
                videos.get(index).isSelected = false;
            }
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.rl_del) {
            // 删除按钮
            adapter.selectMode = false;
            bottomBar.setVisibility(View.GONE);
            // Below Android 11 the app deletes the files itself; from Android 11 on it must ask
            // the system through MediaStore.createDeleteRequest.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                Log.i("p", "deleteFile2: " + selectedIndexes.size());
                ArrayList<VideoInfo> deleteList = new ArrayList<>();
                // Removals are collected here and applied after the loop, because removing by
                // index inside it would shift later indexes. With selectedIndexes [1, 3], dropping
                // item 1 first would make index 3 point at the item that was at 4.
                for (Integer idx : selectedIndexes) {
                    VideoInfo videoInfo = videos.get(idx);
                    File file = null;
                    // An index counts only if its video is still flagged, its file exists and
                    // File.delete succeeds; when the delete fails, the entry stays in the list.
                    if (videoInfo.isSelected == true) {
                        String url = videoInfo.path;
                        file = new File(url);
                        if (file.exists()) {
                            if (file.delete()) {
                                AudioDisplayUtils.getInstance().deleteMediaEntry(context.getContentResolver(), new File(url));
                                deleteList.add(videoInfo);
                            }
                        }
                    }
                }
                for (VideoInfo vod : deleteList) {
                    videos.remove(vod);
                }
                selectedPositions.clear();
                selectedIndexes.clear();
                // The follow-up is posted on handler as a PhotoGroupNotifier, with argument 0 on
                // this path and 1 after a system request.
                handler.post(new PhotoGroupNotifier(this, 0));
            } else {
                List<Uri> deleteUriList = new ArrayList<>();
                for (Integer idx : selectedIndexes) {
                    VideoInfo videoInfo = videos.get(idx);
                    Uri uri = videoInfo.uri;
                    deleteUriList.add(uri);
                }
                // The cast holds because deleteUriList was created as an ArrayList.
                ArrayList<Uri> deleteList = (ArrayList<Uri>) deleteUriList;
                PendingIntent deletePendingIntent = null;
                // With nothing selected, no request is built and nothing is launched.
                if (deleteUriList.size() > 0) {
                    deletePendingIntent = MediaStore.createDeleteRequest(context.getContentResolver(), deleteList);
                }
                if (deletePendingIntent != null) {
                    try {
                        IntentSender intentSender = deletePendingIntent.getIntentSender();
                        // Launched on the host activity with the same code as VIDEO_ACT_REQUEST,
                        // so the result goes to the activity's onActivityResult. onGetMessage with
                        // VIDEO_ACT_REQUEST replays it into this fragment.
                        getActivity().startIntentSenderForResult(intentSender, 10003, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException ignore) {
                        ;
                    }
                }
            }
        }
    }


    //处理删除Send回调
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("resultTextLog", " fragment  startIntentSenderForResult ");
        // resultCode is not checked. Success is judged by whether each selected file still exists,
        // so a declined request removes nothing, although the selection is still cleared.
        if (requestCode == 10003) {
            ArrayList<Integer> recordList = new ArrayList<>();
            // The first pass unflags every selected video and keeps the indexes whose file no
            // longer exists.
            for (Integer idx : selectedIndexes) {
                VideoInfo videoInfo = videos.get(idx);
                videoInfo.isSelected = false;
                File file = new File(videoInfo.path);
                String s = file.getAbsolutePath();
                Log.d("p", "deleteFile2: file.getAbsolutePath " + s);
                if (!file.exists()) {
                    recordList.add(idx);
                }
            }
            Log.d("p", "deleteFile2: recordList " + recordList.size());
            // The second pass only logs and gathers the matching objects, so the last pass can
            // remove by object and is not affected by shifting indexes.
            ArrayList<VideoInfo> list = new ArrayList<>();
            for (Integer idx : recordList) {
                VideoInfo videoInfo = videos.get(idx);
                Log.d("p", "deleteFile2: " + videoInfo);
                boolean isSelected = videoInfo.isSelected;
                String idxStr = String.valueOf(idx);
                String videoPath = videoInfo.path;
                Log.d("p", "deleteFile2: isSelected " + isSelected + ", " + idxStr + ", " + videoPath);
                list.add(videoInfo);
                File file = new File(videoPath);
                boolean exists = file.exists();
                Log.d("p", "deleteFile2: exists " + exists);
            }
            for (VideoInfo vod : list) {
                vod.isSelected = false;
                File file = new File(vod.path);
                String s = vod.path;
                Log.d("p", "onActivityResult: " + s);
                // Existence is checked again just before each removal.
                if (!file.exists()) {
                    Log.d("p", "onActivityResult: " + s);
                    videos.remove(vod);
                }
            }
            selectedPositions.clear();
            selectedIndexes.clear();
            handler.post(new PhotoGroupNotifier(this, 1));
        }
    }

    //接收界面内的事件通知
    @Override
    public final void onGetMessage(UpdateAlbumType updateAlbumType) {
        Log.i("UpdateAlbumTypeLog", "updateAlbumType : " + updateAlbumType);
        // A VIDEO message empties the grid at once, when there is anything to empty, and then
        // rescans.
        if (updateAlbumType == UpdateAlbumType.VIDEO) {
            if (adapter != null) {
                // The local name shadows the field but refers to the same list.
                ArrayList<VideoInfo> videos = this.videos;
                if (videos.size() > 0) {
                    videos.clear();
                    adapter.notifyDataSetChanged();
                }
            }
            loadVideos();
        } else if (updateAlbumType == UpdateAlbumType.VIDEO_ACT_REQUEST) {
            // Replays a delete result as if the system had answered; onActivityResult here does
            // not read the 200.
            onActivityResult(10003, 200, null);
        }
    }

    // 有读写存储权限时扫描视频
    public final void loadVideos() {
        Context context = this.context;
        PackageManager packageManager = context.getPackageManager();
        // checkPermission returns 0 for PackageManager.PERMISSION_GRANTED. Both storage
        // permissions are needed; otherwise no scan runs and the list is left as it is.
        boolean permissionIsExists_R = (packageManager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context.getPackageName()) == 0);
        boolean permissionIsExists_W = (packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName()) == 0);
        boolean havePermission = permissionIsExists_R && permissionIsExists_W;
        if (havePermission) {
            new MediaScanTask(this, 3).execute(new Void[0]);
        }
    }

    // 更新“已选择X项”的显示
    public final void updateSelectionText(int size) {
        // size only picks between the two texts; the number shown is read from selectedPositions.
        // With two positions and any non-zero size, the text is the chosen prefix, then 2, then
        // the item suffix.
        if (size == 0) {
            chooseCountText.setText(context.getString(R.string.unChooseed));
        } else {
            chooseCountText.setText(context.getString(R.string.chooseed) + selectedPositions.size() + context.getString(R.string.item));
        }
    }

}
