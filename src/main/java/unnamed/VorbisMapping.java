/*
 * Reads one mapping header from SoundLoader's stream in order, discarding every field but the
 * floor and residue numbers needed for the sample's single channel.
 */
package unnamed;

/**
 * A Vorbis mapping of type 0 for the one channel of a SoundLoader sample: which floor and which
 * residue decode a block.
 */
public class VorbisMapping {

	int floor;
	int residue;

	VorbisMapping() {
		SoundLoader.readBits(16);
		int submaps = SoundLoader.readBit() != 0 ? SoundLoader.readBits(4) + 1 : 1;
		if (SoundLoader.readBit() != 0) {
			// Coupling steps; with one channel each names channel 0 twice in zero bits.
			SoundLoader.readBits(8);
		}

		SoundLoader.readBits(2);
		// Channel 0's submap; with one submap it is 0 and no bits are read.
		int submap = submaps > 1 ? SoundLoader.readBits(4) : 0;

		for (int i = 0; i < submaps; ++i) {
			SoundLoader.readBits(8);
			int floor = SoundLoader.readBits(8);
			int residue = SoundLoader.readBits(8);
			if (i == submap) {
				this.floor = floor;
				this.residue = residue;
			}
		}
	}
}
