package com.id10000.jdd.frame.view.voice;

/**
 * Decoder of a recorded voice message for speech recognition. AudioToTextUtils only declares a
 * field of this type; the decoding itself is done by org.solsalin.AudioConvert.aactopcm.
 */
public class AudioDecode {
}
