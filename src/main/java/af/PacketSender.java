package af;

/**
 * Sender of data packets to the device. errorRoute routes its failures: errorRoute.sink is the sink
 * (a bluetooth.ErrorSink) that send errors are reported to.
 */
public final class PacketSender {

    /** Where send failures go. */
    public static final class ErrorRoute {

        public volatile Object sink;
    }

    public final ErrorRoute errorRoute = new ErrorRoute();
}
