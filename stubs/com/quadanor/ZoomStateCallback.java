package com.quadanor;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native FFmpeg library's asynchronous execute task (the library is not in the
 * build): it runs one command off the main thread through Debian's `ffmpeg` program, hands each
 * line ffmpeg logs to the log callback (Config.enableLogCallback), and hands the program's exit
 * code to the callback on the main thread (0 is success).
 */
public final class ZoomStateCallback extends AsyncTask<Void, Void, Integer> {
    private static final String TAG = "FFmpegExecute";
    /** The return code when the program cannot be started. */
    public static final int RETURN_CODE_UNAVAILABLE = 1;

    private final long executionId;
    private final String command;
    private final FFmpegCallback callback;

    public ZoomStateCallback(long executionId, String command, FFmpegCallback callback) {
        this.executionId = executionId;
        this.command = command;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... unused) {
        List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.add("-nostdin");
        args.addAll(parseArguments(command));
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            Config.running.put(executionId, process);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                // ffmpeg ends its progress lines with \r; each piece is one log message.
                while ((line = reader.readLine()) != null) {
                    for (String message : line.split("\r")) {
                        Config.log(message);
                    }
                }
            }
            int returnCode = process.waitFor();
            Log.i(TAG, "run " + executionId + " exited " + returnCode + ": " + command);
            return returnCode;
        } catch (IOException e) {
            Log.w(TAG, "ffmpeg program not started for run " + executionId + ": " + e);
            return RETURN_CODE_UNAVAILABLE;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return RETURN_CODE_UNAVAILABLE;
        } finally {
            Config.running.remove(executionId);
        }
    }

    @Override
    protected void onPostExecute(Integer returnCode) {
        if (callback != null) {
            callback.apply(executionId, returnCode);
        }
    }

    /** Splits a command line at spaces; single or double quotes keep spaces in one argument. */
    static List<String> parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        boolean inArg = false;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    current.append(c);
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
                inArg = true;
            } else if (c == ' ') {
                if (inArg) {
                    args.add(current.toString());
                    current.setLength(0);
                    inArg = false;
                }
            } else {
                current.append(c);
                inArg = true;
            }
        }
        if (inArg) {
            args.add(current.toString());
        }
        return args;
    }
}
