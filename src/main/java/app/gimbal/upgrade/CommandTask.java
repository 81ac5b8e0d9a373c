/*
 * Sends one command frame to the connected device, picked by commandType when the task runs. Each
 * request method gets a header byte from PacketCodec and builds a frame. For the date and year
 * requests the frame also carries a four-byte data block. The frame is sent through
 * BleServerHolder.server.sendNormal and then rendered as upper-case hex text. The task keeps no
 * state that changes between runs.
 */
package app.gimbal.upgrade;

import java.util.Calendar;
import java.util.Locale;

import app.ble2.BleServerHolder;

import debug.DebugLog;

import codec.PacketCodec;

import hex.HexUtils;

public final class CommandTask implements Runnable {
    /**
     * Selects the request in run: 0 is yearRequest, 1 is dateRequest, 2 is timeRequest and 3 is
     * distanceRequest. Any other value, negatives included, falls to deviceInfoRequest.
     */
    public final int commandType;
    public final com.github.barteksc.pdfviewer.ActivationSession owner;

    public CommandTask(com.github.barteksc.pdfviewer.ActivationSession session, int commandType) {
        this.commandType = commandType;
        owner = session;
    }

    @Override
    public final void run() {
        com.github.barteksc.pdfviewer.ActivationSession session = owner;
        int type = commandType;
        switch (type) {
            case 0:
                yearRequest(session);
                break;
            case 1:
                dateRequest(session);
                break;
            case 2:
                timeRequest(session);
                break;
            case 3:
                distanceRequest(session);
                break;
            default:
                deviceInfoRequest(session);
                break;
        }
    }

    /**
     * Sends a frame that has only a command byte, 0x57. The hex text covers the first 8 bytes, so
     * buildCommand must return at least 8 bytes or hexOf throws ArrayIndexOutOfBoundsException.
     */
    private void deviceInfoRequest(com.github.barteksc.pdfviewer.ActivationSession session) {
        byte header = PacketCodec.header();
        byte[] frame = PacketCodec.buildCommand(header, (byte) 0x57);
        BleServerHolder.server.sendNormal(frame);
        DebugLog.getInstance();
        Object logTag = session.logTag;
        hexOf(frame, 8);
    }

    /**
     * Same flow as deviceInfoRequest, with command byte 0x74 and the same 8-byte minimum.
     */
    private void distanceRequest(com.github.barteksc.pdfviewer.ActivationSession session) {
        byte header = PacketCodec.header();
        byte[] frame = PacketCodec.buildCommand(header, (byte) 0x74);
        BleServerHolder.server.sendNormal(frame);
        DebugLog.getInstance();
        Object logTag = session.logTag;
        hexOf(frame, 8);
    }

    /**
     * Same flow as deviceInfoRequest, with command byte 0x72 and the same 8-byte minimum.
     */
    private void timeRequest(com.github.barteksc.pdfviewer.ActivationSession session) {
        byte header = PacketCodec.header();
        byte[] frame = PacketCodec.buildCommand(header, (byte) 0x72);
        BleServerHolder.server.sendNormal(frame);
        DebugLog.getInstance();
        Object logTag = session.logTag;
        hexOf(frame, 8);
    }

    /**
     * Sends four data bytes under command byte 0x7E: a zero byte, the month from 1 to 12, then the
     * tens digit and the units digit of the day of month.
     */
    private void dateRequest(com.github.barteksc.pdfviewer.ActivationSession session) {
        byte header = PacketCodec.header();
        Calendar instance = Calendar.getInstance();
        int curMonth = instance.get(Calendar.MONTH);
        int curDay = instance.get(Calendar.DAY_OF_MONTH);
        byte dayHigh = 0;
        byte dayLow = 0;
        String dayStr = String.valueOf(curDay);
        // Splits the decimal day into digits. Day 25 gives 2 and 5. Day 7 has one digit, so the
        // tens byte stays 0 and the units byte is 7.
        if (dayStr.length() > 1) {
            dayHigh = (byte) Integer.valueOf(dayStr.substring(0, 1)).intValue();
            dayLow = (byte) Integer.valueOf(dayStr.substring(1, 2)).intValue();
        } else {
            dayLow = (byte) Integer.valueOf(dayStr).intValue();
        }
        byte[] arr = new byte[4];
        arr[0] = 0x00;
        // Calendar.MONTH counts from 0, so the third month (value 2) is sent as 3.
        arr[1] = (byte) (curMonth + 1);
        arr[2] = dayHigh;
        arr[3] = dayLow;
        byte[] frame = PacketCodec.buildCommandWithData(header, (byte) 0x7E, arr);
        BleServerHolder.server.sendNormal(frame);
        DebugLog.getInstance();
        Object logTag = session.logTag;
        // Renders the whole frame here, because this frame carries data and its length is taken
        // from the array itself.
        hexOf(frame, frame.length);
    }

    /**
     * Sends the current year as a 4-byte big-endian integer under command byte 0x7D.
     */
    private void yearRequest(com.github.barteksc.pdfviewer.ActivationSession session) {
        Calendar instance = Calendar.getInstance();
        int curYear = instance.get(Calendar.YEAR);
        byte[] arr = new byte[4];
        // Most significant byte first, so the value 0x000007D0 becomes the bytes 00, 00, 07, D0.
        arr[0] = (byte) ((curYear >> 24) & 0xFF);
        arr[1] = (byte) ((curYear >> 16) & 0xFF);
        arr[2] = (byte) ((curYear >> 8) & 0xFF);
        arr[3] = (byte) (curYear & 0xFF);
        byte header = PacketCodec.header();
        byte[] frame = PacketCodec.buildCommandWithData(header, (byte) 0x7D, arr);
        BleServerHolder.server.sendNormal(frame);
        DebugLog.getInstance();
        Object logTag = session.logTag;
        hexOf(frame, frame.length);
    }

    /** Upper-case hex text of the first {@code count} bytes. */
    private static String hexOf(byte[] bytes, int count) {
        char[] digits = HexUtils.HEX_DIGITS;
        // Each byte gives two characters, high nibble first. count must not exceed bytes.length.
        char[] chars = new char[count * 2];
        int pos = 0;
        for (int i = 0; i < count; i++) {
            byte b = bytes[i];
            // The >>> 4 and & 0xF keep only the high nibble even for negative bytes, so (byte)
            // 0xE8 yields E, then 8.
            chars[pos++] = digits[b >>> 4 & 0xF];
            chars[pos++] = digits[b & 0xF];
        }
        return new String(chars).toUpperCase(Locale.ENGLISH);
    }
}
