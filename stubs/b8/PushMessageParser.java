// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package b8;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.BaseMode;

/**
 * Parser of one kind of push intent: parse returns the message it finds for type, or null.
 */
public interface PushMessageParser {

    BaseMode parse(int type, Context context, Intent intent);
}
