package callback;

/**
 * The camera screen as held by MyBroadcastReceiver. The receiver casts it to the camera screen to
 * reach its status layout and pattern, so the type only marks who may be registered.
 */
public interface ActivityRef {
}
