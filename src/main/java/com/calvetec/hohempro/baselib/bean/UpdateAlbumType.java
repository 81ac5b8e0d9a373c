package com.calvetec.hohempro.baselib.bean;

/**
 * Event posted on the EventBus when the album must reload: IMAGE and VIDEO after the files
 * changed, the *_ACT_REQUEST values when a screen result (such as a system delete request) came
 * back for the picture or video list.
 */
public enum UpdateAlbumType {
    IMAGE,
    VIDEO,
    IMAGE_ACT_REQUEST,
    VIDEO_ACT_REQUEST
}
