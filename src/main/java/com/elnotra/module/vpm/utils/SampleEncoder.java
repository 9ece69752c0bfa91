package com.elnotra.module.vpm.utils;

/**
 * G.711 µ-law encoding of 16-bit PCM samples, the codec of the audio upload (g711u).
 */
public class SampleEncoder {

	private static final int BIAS = 0x84;
	private static final int CLIP = 32635;

	/** One 16-bit linear sample to one µ-law byte. */
	public static byte encode(short sample) {
		int pcm = sample;
		int sign = (pcm >> 8) & 0x80;
		if (sign != 0)
			pcm = -pcm;
		if (pcm > CLIP)
			pcm = CLIP;
		pcm += BIAS;
		int exponent = 7;
		for (int mask = 0x4000; (pcm & mask) == 0 && exponent > 0; mask >>= 1)
			exponent--;
		int mantissa = (pcm >> (exponent + 3)) & 0x0F;
		return (byte) ~(sign | (exponent << 4) | mantissa);
	}
}
