package com.garlador.model;

/**
 * This class contains the current state of a graphics frame
 */
public class FrameState {
    /**
     * A new FrameState is made each tick, so time stays 0.
     */
    float time = 0;
}
