/*
 * A static holder with no behaviour, for the shared sample decimator.
 */
package unnamed;

/**
 * Sound state shared by the game side: the resampler from the 22050 Hz sound data to the output
 * rate.
 */
final class AudioGlobals {

	static SampleDecimator decimator;

	AudioGlobals() {
	}
}
