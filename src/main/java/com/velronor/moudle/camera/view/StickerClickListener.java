/*
 * Click callback taking the clicked holder and its adapter position; StickerAdapter both
 * implements it and forwards to another one.
 */
package com.velronor.moudle.camera.view;

public interface StickerClickListener {
    void onItemClick(StickerViewHolder holder, int position);
}
