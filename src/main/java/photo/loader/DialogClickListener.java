/*
 * Handles a click on one of two player dialogs, chosen by kind. Kind 0 dismisses, starts the video
 * and then sets the static dialogConfirmed flag. Any other kind dismisses and leaves fullscreen
 * when currentScreen is 2.
 */
package photo.loader;

import android.content.DialogInterface;

import com.velronor.moudle.video.player.JCVideoPlayer;
import com.velronor.moudle.video.player.JCVideoPlayerStandard;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final JCVideoPlayerStandard player;

    public DialogClickListener(JCVideoPlayerStandard player, int kind) {
        this.kind = kind;
        this.player = player;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        JCVideoPlayer player = this.player;

        switch (kind) {
            case 0:
                dialogInterface.dismiss();
                player.startVideo();
                // The flag is static, so it is shared by every JCVideoPlayer, not just this one.
                JCVideoPlayer.dialogConfirmed = true;
                return;
            default:
                dialogInterface.dismiss();
                if (player.currentScreen == 2) {
                    dialogInterface.dismiss();
                    player.exitFullscreen();
                }
                return;
        }
    }
}
