/*
 * Holds three static archive references with no logic; they stay null until assigned.
 */
package unnamed;

/**
 * The archives that music and sound effects load from, set when the sound system starts: music
 * patches (15), music samples (14, Vorbis) and sound effects (4, synthesized).
 */
final class SoundSegment {

	static Archive patchArchive;
	static Archive sampleArchive;
	static Archive soundEffectArchive;

	SoundSegment() {
	}
}
