package com.garlador.util;

public class MathUtil {
	/** 
	 * Returns a random number between min and max
	 * 
	 * @param min The lower bound
     * @param max The upper bound
     * @return A random value in the range
	 */
	
	public static float randomRange(float min, float max) {
		// The result lies in [min, max) because Math.random is in [0, 1), e.g. min 2, max 4 and
		// 0.5 give 3.
		return (float)(min + (max - min) * Math.random());
	}
}
