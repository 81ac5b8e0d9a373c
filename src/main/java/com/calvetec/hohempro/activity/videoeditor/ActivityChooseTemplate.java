/*
 * Empty screen that only inherits the progress dialog its base class sets up in onCreate.
 */
package com.calvetec.hohempro.activity.videoeditor;

public class ActivityChooseTemplate extends BaseProgressDlgActivity{
}
