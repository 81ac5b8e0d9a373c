package com.calvetec.hohempro.view;

/**
 * Listener that StartBootProLayout holds for its close and card clicks; the layout reaches the
 * start-boot screen through the holder behind it, so no method is called on it.
 */
public interface StartBootProLayoutListener {
}
