package af;

/**
 * Sender of data packets to the device. e routes its failures: e.l is the sink (a
 * bluetooth.ErrorSink) that send errors are reported to.
 */
public final class o_2 {

    /** Where send failures go. */
    public static final class ErrorRoute {

        public volatile Object l;
    }

    public final ErrorRoute e = new ErrorRoute();
}
