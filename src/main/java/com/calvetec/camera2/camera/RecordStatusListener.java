/*
 * Callback interface that receives a recording's RecordStatus through one method.
 */
package com.calvetec.camera2.camera;

public interface RecordStatusListener {
    public void onRecordStatus(RecordStatus recordStatus);
}
