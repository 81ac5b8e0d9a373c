package app.datahandler;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import bluetooth.ErrorSink;
import command.CommandRequest;
import dispatch.ActionTask;
import logging.AppLog;
import packet.DataPacket;

/**
 * The OTA data thread of a DataManager. WorkThread hands it packets (addPacket); it sleeps while
 * the queue is empty (waiting) and wakes on pump. Received bytes (type 1) are collected until they
 * hold whole answer frames of the device (FE DC BA, flag, command, length of the rest as two bytes
 * big-endian, status, sequence, payload, EF); each answer goes to the main thread as ActionTask
 * kind 9 with the listener the registry holds for its command and sequence. Other packets are
 * written to the device through the manager's listener. While a frame is incomplete a TimerThread
 * pumps the thread, and an answer still incomplete after RESPONSE_TIMEOUT_MS is dropped and
 * reported as a time-out (ResponseTimeoutTask kind 1).
 */
public final class DataThread extends Thread {
    private static final String TAG = "DataHandler";
    private static final long RESPONSE_TIMEOUT_MS = 3000L;
    private static final long PUMP_INTERVAL_MS = 500L;
    private static final int HEADER_LENGTH = 7;

    public final DataManager dispatch;
    public volatile boolean waiting;
    public Thread timer;
    private final LinkedBlockingQueue<DataPacket> queue = new LinkedBlockingQueue<>();
    private final Object lock = new Object();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private long partialSince;

    public DataThread(DataManager manager) {
        super("DataThread");
        this.dispatch = manager;
    }

    /** Queues packet for this thread and wakes it; false for a null or refused packet. */
    public boolean addPacket(DataPacket packet) {
        if (packet == null) {
            return false;
        }
        boolean added = queue.offer(packet);
        if (added) {
            synchronized (lock) {
                if (waiting) {
                    pump();
                }
            }
        }
        return added;
    }

    /** Wakes the thread to take queued packets and check the time-out of an incomplete answer. */
    public void pump() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        while (dispatch.dataThread == this) {
            DataPacket packet = queue.poll();
            if (packet == null) {
                checkTimeout();
                synchronized (lock) {
                    if (queue.isEmpty()) {
                        waiting = true;
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            break;
                        } finally {
                            waiting = false;
                        }
                    }
                }
                continue;
            }
            if (packet.type == 1) {
                receive(packet.data);
            } else if (packet.data != null && dispatch.listener instanceof ErrorSink) {
                ((ErrorSink) dispatch.listener).sendData(packet.data);
            }
        }
        stopTimer();
        AppLog.debug(TAG, "DataThread is end....name : " + getName());
    }

    private void receive(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        received.write(data, 0, data.length);
        byte[] buffer = received.toByteArray();
        int start = 0;
        while (true) {
            int head = findHeader(buffer, start);
            if (head < 0) {
                // Keeps only trailing bytes that may begin the next header (FE, or FE DC).
                int last = buffer.length - 1;
                if (last >= start + 1 && (buffer[last - 1] & 0xFF) == 0xFE && (buffer[last] & 0xFF) == 0xDC) {
                    start = last - 1;
                } else if (last >= start && (buffer[last] & 0xFF) == 0xFE) {
                    start = last;
                } else {
                    start = buffer.length;
                }
                break;
            }
            if (buffer.length - head < HEADER_LENGTH) {
                start = head;
                break;
            }
            int length = ((buffer[head + 5] & 0xFF) << 8) | (buffer[head + 6] & 0xFF);
            int end = head + HEADER_LENGTH + length;
            if (end >= buffer.length) {
                start = head;
                break;
            }
            if ((buffer[end] & 0xFF) != 0xEF || length < 2) {
                // Not a frame after all: look for the next header after this one.
                start = head + 1;
                continue;
            }
            CommandRequest answer = new CommandRequest();
            answer.command = buffer[head + 4] & 0xFF;
            answer.status = buffer[head + 7] & 0xFF;
            answer.sequence = buffer[head + 8] & 0xFF;
            answer.payload = new byte[length - 2];
            System.arraycopy(buffer, head + 9, answer.payload, 0, length - 2);
            deliver(answer);
            partialSince = 0L;
            start = end + 1;
        }
        received.reset();
        if (start < buffer.length) {
            received.write(buffer, start, buffer.length - start);
        }
        if (received.size() > 0) {
            if (partialSince == 0L) {
                partialSince = System.currentTimeMillis();
            }
            startTimer();
        } else {
            partialSince = 0L;
            stopTimer();
        }
    }

    private static int findHeader(byte[] buffer, int from) {
        for (int i = from; i + 2 < buffer.length; i++) {
            if ((buffer[i] & 0xFF) == 0xFE && (buffer[i + 1] & 0xFF) == 0xDC && (buffer[i + 2] & 0xFF) == 0xBA) {
                return i;
            }
        }
        return -1;
    }

    private void deliver(CommandRequest answer) {
        Object listener = ((HashMap) ListenerRegistry.getInstance().value)
                .get(ListenerRegistry.key(answer.command, answer.sequence));
        Handler handler = dispatch.mainHandler;
        ActionTask task = new ActionTask(9, this, listener, answer, answer);
        if (handler != null) {
            handler.post(task);
        } else {
            task.run();
        }
    }

    private void checkTimeout() {
        if (partialSince == 0L || System.currentTimeMillis() - partialSince < RESPONSE_TIMEOUT_MS) {
            return;
        }
        AppLog.warn(TAG, "-checkTimeout- drop incomplete answer, size : " + received.size());
        received.reset();
        partialSince = 0L;
        stopTimer();
        ResponseTimeoutTask task = new ResponseTimeoutTask(this, null, 1);
        Handler handler = dispatch.mainHandler;
        if (handler != null) {
            handler.post(task);
        } else {
            task.run();
        }
    }

    private void startTimer() {
        if (timer == null) {
            timer = new TimerThread(dispatch, PUMP_INTERVAL_MS, null);
            timer.start();
        }
    }

    private void stopTimer() {
        Thread t = timer;
        timer = null;
        if (t instanceof TimerThread) {
            ((TimerThread) t).running = false;
        }
    }
}
