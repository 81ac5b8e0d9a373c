/*
 * Process-wide singleton that forwards a State to the AudioEngine held as the controller's first
 * element. It sends parameter 14 with the state's own value, or parameter 17 with 0 for CLOSE and
 * 100 otherwise.
 */
package playerstate;

import com.solvifen.swiss.provide.enums.State;

import app.audio.AudioEngine;
import app.audio.DeviceRegistry;
import app.core.AppController;
import app.utils.AppUtils;

public final class PlayerStateHolder {
    public static final PlayerStateHolder INSTANCE;
    public AppController dispatcher;

    static {
        PlayerStateHolder holder = new PlayerStateHolder();
        holder.dispatcher = new AppController();
        INSTANCE = holder;
    }

    public final void notifyStateValue(State state) {
        AppController controller = this.dispatcher;
        // Does nothing unless AppUtils.bothNotNull accepts the controller and state and the
        // controller reports ready; controller.first must then be an AudioEngine, or the cast
        // throws.
        if (AppUtils.bothNotNull(controller, state) && controller.isReady()) {
            DeviceRegistry registry = (DeviceRegistry) controller.first;
            int level = state.getValue();
            int param = 14;
            ((AudioEngine) registry).setParameter(param, level);
        }
    }

    public final void notifyCloseState(State state) {
        AppController controller = this.dispatcher;
        if (AppUtils.bothNotNull(controller, state) && controller.isReady()) {
            DeviceRegistry registry = (DeviceRegistry) controller.first;
            int level = state == State.CLOSE ? 0 : 100;
            int param = 17;
            ((AudioEngine) registry).setParameter(param, level);
        }
    }
}
