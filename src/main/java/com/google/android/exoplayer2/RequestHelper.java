package com.google.android.exoplayer2;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;

import com.velronor.network.bean.AppResultFirmwareInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import bluetooth.dto.BluetoothDto;

/**
 * Small helper around one owner object: the home config and login requests keep their callback
 * in owner, a busy flag in busy and their JSON parser in gson; a test screen reads the lens
 * facings of the cameras through it; the fast scroller uses it to show and hide its indicator view.
 */
public final class RequestHelper {

    // The callback, screen or view this helper works for
    public final Object owner;

    // True while a request of this helper is running
    public boolean busy;

    // JSON parser for the responses
    public final Object gson = new com.google.gson.Gson();

    public RequestHelper(Object owner) {
        this.owner = owner;
    }

    /**
     * Converts one firmware entry of the app configuration into the form kept with a product, or
     * null when there is none.
     */
    public static BluetoothDto toBluetoothDto(AppResultFirmwareInfo info) {
        if (info == null) {
            return null;
        }
        BluetoothDto dto = new BluetoothDto();
        dto.setAddress(info.getAddress());
        dto.setCode(info.getCode());
        dto.setContent(info.getContent());
        dto.setNumber(info.getNumber());
        dto.setSeriesType(info.getSeriesType());
        dto.setCheckFullVersion(info.getCheckFullVersion());
        return dto;
    }

    /**
     * Lens facing (a CameraCharacteristics.LENS_FACING value, or null when not reported) of every
     * camera id, in the order the system lists them. owner must be a Context. Cameras that cannot be
     * read are left out.
     */
    public Map<String, Integer> cameraLensFacings() {
        Map<String, Integer> facings = new LinkedHashMap<>();
        CameraManager manager = (CameraManager) ((Context) owner).getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return facings;
        }
        String[] ids;
        try {
            ids = manager.getCameraIdList();
        } catch (CameraAccessException e) {
            return facings;
        }
        for (String id : ids) {
            try {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                facings.put(id, characteristics.get(CameraCharacteristics.LENS_FACING));
            } catch (CameraAccessException | IllegalArgumentException e) {
                // A camera that went away between the list and the query is skipped.
            }
        }
        return facings;
    }

    /**
     * Scrolling stopped: the indicator view owner fades out after a second and is then hidden.
     */
    public void hideIndicator() {
        final View view = (View) owner;
        view.animate().cancel();
        view.animate().alpha(0f).setStartDelay(1000L).setDuration(300L)
                .withEndAction(() -> view.setVisibility(View.INVISIBLE)).start();
    }

    /**
     * Scrolling started: the indicator view owner is shown at once.
     */
    public void showIndicator() {
        View view = (View) owner;
        view.animate().cancel();
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
    }
}
