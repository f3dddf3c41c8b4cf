package com.id10000.jdd.udp.result;

/**
 * A video of the video list handed to ProfitListener.setVideo. No field of it is read.
 */
public class VideoResult {
}
