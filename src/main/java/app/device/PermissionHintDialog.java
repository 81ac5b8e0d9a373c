/*
 * Permission explanation dialog that builds four entries and shows them in a vertical RecyclerView
 * through a PermissionHintAdapter. The entries cover location, camera, microphone and file
 * storage, each with an icon, a title and a description. Touches outside the dialog do not close
 * it. The agree button's clicks go to a ClickDispatcher holding this dialog and the number 28. The
 * main layout takes 60 percent of the display height, and the window is centered at 90 percent of
 * the display width. The context field must hold an Activity when onCreate runs.
 */
package app.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.ClickDispatcher;
import app.permission2.PermissionHintAdapter;
import com.google.android.exoplayer2.CallbackDispatcher;
import com.calvetec.hohempro.baselib.R;
import com.calvetec.hohempro.baselib.bean.PermissionHintInfo;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import java.util.ArrayList;
import java.util.List;

public final class PermissionHintDialog extends Dialog {
    public TextView tvAgree;
    public CallbackDispatcher player;
    public RelativeLayout mainLayout;
    public RecyclerView detailsList;
    public Context context;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_hint);
        setCanceledOnTouchOutside(false);
        RelativeLayout mainLayout = findViewById(R.id.layout);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvDetails = findViewById(R.id.tv_details);
        this.detailsList = findViewById(R.id.rv_details);
        this.tvAgree = findViewById(R.id.tv_agree);
        this.mainLayout = findViewById(R.id.rl_main);
        List<PermissionHintInfo> lists = new ArrayList<>();
        // Index 0 to 3 selects location, camera, microphone and storage in that order, and the
        // list order becomes the display order. The camera icon and empty strings are only initial
        // values that every index overwrites.
        for (int i = 0; i < 4; i++) {
            PermissionHintInfo hint = new PermissionHintInfo();
            int icon = R.mipmap.ic_hint_camera;
            String title = "";
            String details = "";
            if (i == 0) {
                icon = R.mipmap.ic_hint_location;
                title = "定位权限";
                details = "允许应用使用手机蓝牙,使用蓝牙服务需要开启定位权限";
            } else if (i == 1) {
                icon = R.mipmap.ic_hint_camera;
                title = "摄像头";
                details = "允许应用访问摄像头进行拍照录像";
            } else if (i == 2) {
                icon = R.mipmap.ic_hint_record;
                title = "麦克风";
                details = "允许应用访问麦克风录制声音";
            } else if (i == 3) {
                icon = R.mipmap.ic_hint_file;
                title = "文件存储";
                details = "允许应用存储照片与视频文件";
            }
            hint.title = title;
            hint.details = details;
            hint.iconRes = icon;
            lists.add(hint);
        }
        PermissionHintAdapter adapter = new PermissionHintAdapter();
        new ArrayList<>();
        // The adapter reads its entries from the public hints field, so the list is assigned
        // before the adapter is attached.
        adapter.hints = lists;
        Context context = this.context;
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        this.detailsList.setLayoutManager(manager);
        this.detailsList.setAdapter(adapter);
        this.tvAgree.setOnClickListener(new ClickDispatcher(this, 28));
        ViewGroup.LayoutParams layoutParams = this.mainLayout.getLayoutParams();
        // A width of -1 is MATCH_PARENT. The height is 60 percent of the display height, for
        // example 2400 gives 1440.
        layoutParams.width = -1;
        int displayHeight = AudioDisplayUtils.getInstance().getDisplayHeight(context);
        layoutParams.height = (int) (displayHeight * 0.6);
        this.mainLayout.setLayoutParams(layoutParams);

        // Throws ClassCastException if the context field is not an Activity.
        Activity targetActivity = (Activity) this.context;
        Window window = getWindow();
        Display display = targetActivity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // 设置宽度为屏幕宽度的90%
        params.width = (int)(display.getWidth() * 0.9);
        window.setAttributes(params);

    }


    public PermissionHintDialog(Context context, int theme) {
        super(context, theme);
    }
}
