package com.calvetec.hohempro.baselib.view.happybubble.landscape;

/**
 * Shape of a bubble: which side its arrow sticks out of.
 */
public interface BubbleStyle {

    enum ArrowDirection {
        None, Left, Up, Right, Down
    }

    ArrowDirection getArrowDirection();

    void setArrowDirection(ArrowDirection direction);
}
