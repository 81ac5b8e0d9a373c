package b8;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.BaseMode;

/**
 * Parser of one kind of push intent: l returns the message it finds for type, or null.
 */
public interface o_2 {

    BaseMode l(int type, Context context, Intent intent);
}
