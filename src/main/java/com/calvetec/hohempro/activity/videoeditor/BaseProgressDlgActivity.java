/*
 * Gives each subclass activity a progress dialog, built in onCreate, that a touch outside cannot
 * dismiss, plus a progressValue counter starting at 0; subclasses must call super.onCreate before
 * using the dialog.
 */
package com.calvetec.hohempro.activity.videoeditor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.device.ProgressDialog;

public class BaseProgressDlgActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public int progressValue = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }
}
