/*
 * Declares five ways to obtain a PcmMixer, one of them taking a size.
 */
package unnamed;

public interface PlayerFactory {
	PcmMixer createPlayer();

	PcmMixer createSilentPlayer();

	PcmMixer createPlayerWithSize(int size);

	PcmMixer createDefaultPlayer();

	PcmMixer createFallbackPlayer();
}
