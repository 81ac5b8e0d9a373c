/*
 * Timer task run on the Timer's background thread. Action 0 resets pitching on the activity, and
 * any other action sends a joystick command only while isJoystickActive is set.
 */
package app.motion;

import com.velronor.remote.remoteactivity.RemoteActivity;

import java.util.TimerTask;

public final class RemoteTimerTask extends TimerTask {

    public final RemoteActivity activity;

    public final int action;

    public RemoteTimerTask(RemoteActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        RemoteActivity a = this.activity;
        switch (this.action) {
            case 0:
                a.resetPitching();
                break;

            default:
                if (a.isJoystickActive) {
                    a.sendJoystickCommand();
                }
                break;
        }
    }
}
