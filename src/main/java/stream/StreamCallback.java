package stream;

import com.solvifen.swiss.provide.domain.AudioFrame;

/**
 * Receives an audio stream frame by frame (onResult), its status changes (onStatus) and reports the
 * delay it adds (getLatency).
 */
public interface StreamCallback {

    int onResult(AudioFrame audioFrame);

    int onStatus(int first, int second, int third, int fourth);

    long getLatency();
}
