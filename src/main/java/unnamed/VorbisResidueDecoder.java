/*
 * Reads a residue setup from SoundLoader's shared bit reader, then decodes residue vectors into
 * float arrays using the codebooks in SoundLoader.codebooks. The type field's initializer and the
 * constructor consume the header in a fixed order, so the decoder has to be built with the reader
 * positioned at a residue description. Each decode method clears the output and reads
 * per-partition classifications with the classbook on the first of eight passes. It then adds
 * vectors from that pass's cascade book to each partition. All five decode methods share the same
 * body, and every call advances the shared bit reader.
 */
package unnamed;

import net.runelite.rs.api.RSVorbisResidue;

public class VorbisResidueDecoder implements RSVorbisResidue {
	
	/**
	 * Field initializers run before the constructor body, so these 16 bits are read ahead of start
	 * and end. A value of 0 selects interleaved vector placement in the decode methods; any other
	 * value selects sequential placement.
	 */
	int type = SoundLoader.readBits(16);
	
	int start;
	int end;
	
	/**
	 * Partition length in output values; it is at least 1 because the header stores it minus one.
	 */
	int step;

	/**
	 * Number of classifications, from 1 to 64, and the base in which classbook entries are split
	 * into digits.
	 */
	int codebookSize;

	int classbook;

	/**
	 * Holds eight entries per classification, indexed pass + classification * 8; each is a
	 * codebook index, or -1 when that pass adds nothing.
	 */
	int[] cascade;

	/**
	 * Zeros the first length outputs and, unless silent, adds residue over whole partitions from
	 * start; a trailing remainder shorter than step stays zero.
	 */
	void decodeResidue(float[] output, int length, boolean silent) {
		for(int i = 0; i < length; ++i) {
			output[i] = 0.0F;
		}

		if(!silent) {
			int dimensions = SoundLoader.codebooks[this.classbook].dimensions;
			// Example: start 0, end 100 and step 32 give 3 partitions covering 96 values.
			int partitions = (this.end - this.start) / this.step;
			int[] classifications = new int[partitions];

			// Pass p uses column p of cascade, so one classification can stack vectors from up to
			// eight books onto the same values.
			for(int pass = 0; pass < 8; ++pass) {
				int partition = 0;
				while(partition < partitions) {
					// classifications are read on the first pass and reused on the later ones
					if(pass == 0) {
						int entry = SoundLoader.codebooks[this.classbook].readEntry();

						// Splits the entry into dimensions base-codebookSize digits, with the last
						// partition taking the lowest digit. For example, codebookSize 3,
						// dimensions 2 and entry 7 give class 1 to partition + 1 and class 2 to
						// partition. Digits past the final partition are dropped but still divided
						// out.
						for(int dim = dimensions - 1; dim >= 0; --dim) {
							if(partition + dim < partitions) {
								classifications[partition + dim] = entry % this.codebookSize;
							}

							entry /= this.codebookSize;
						}
					}

					// One classbook entry covers dimensions partitions, so this loop handles that
					// many before the next entry is read; the break stops it at the last
					// partition.
					for(int index = 0; index < dimensions; ++index) {
						int classification = classifications[partition];
						int book = this.cascade[pass + classification * 8];
						if(book >= 0) {
							int offset = this.start + partition * this.step;
							VorbisCodebook codebook = SoundLoader.codebooks[book];
							if(this.type == 0) {
								// Interleaved placement: with step 8 and a 2-dimensional book,
								// stride is 4, so vector v lands at offset + v and offset + v + 4.
								int stride = this.step / codebook.dimensions;

								for(int v = 0; v < stride; ++v) {
									float[] vector = codebook.readVector();

									for(int component = 0; component < codebook.dimensions; ++component) {
										output[offset + v + component * stride] += vector[component];
									}
								}
							} else {
								// Sequential placement: components fill consecutive positions, and
								// vectors are read until step values are covered.
								int pos = 0;
								while(pos < this.step) {
									float[] vector = codebook.readVector();

									for(int component = 0; component < codebook.dimensions; ++component) {
										output[offset + pos] += vector[component];
										++pos;
									}
								}
							}
						}

						++partition;
						if(partition >= partitions) {
							break;
						}
					}
				}
			}

		}
	}

	/**
	 * Decodes in the same way as decodeResidue and reads from the same shared bit reader and
	 * codebooks.
	 */
	void decodeResidueInterleaved(float[] output, int length, boolean silent) {
		for (int j = 0; j < length; ++j) {
			output[j] = 0.0F;
		}

		if (!silent) {
			int dimensions = SoundLoader.codebooks[this.classbook].dimensions;
			int partitions = (this.end - this.start) / this.step;
			int[] classifications = new int[partitions];

			for (int pass = 0; pass < 8; ++pass) {
				int partition = 0;
				while (partition < partitions) {
					if (pass == 0) {
						int entry = SoundLoader.codebooks[this.classbook].readEntry();

						for (int dim = dimensions - 1; dim >= 0; --dim) {
							if (partition + dim < partitions) {
								classifications[partition + dim] = entry % this.codebookSize;
							}

							entry /= this.codebookSize;
						}
					}

					for (int index = 0; index < dimensions; ++index) {
						int classification = classifications[partition];
						int book = this.cascade[pass + classification * 8];
						if (book >= 0) {
							int offset = this.start + partition * this.step;
							VorbisCodebook codebook = SoundLoader.codebooks[book];
							if (this.type == 0) {
								int stride = this.step / codebook.dimensions;

								for (int v = 0; v < stride; ++v) {
									float[] vector = codebook.readVector();

									for (int component = 0; component < codebook.dimensions; ++component) {
										output[offset + v + component * stride] += vector[component];
									}
								}
							} else {
								int pos = 0;
								while (pos < this.step) {
									float[] vector = codebook.readVector();

									for (int component = 0; component < codebook.dimensions; ++component) {
										output[offset + pos] += vector[component];
										++pos;
									}
								}
							}
						}

						++partition;
						if (partition >= partitions) {
							break;
						}
					}
				}
			}

		}
	}
	
	/**
	 * Decodes in the same way as decodeResidue, including the classification pass and the
	 * type-based placement.
	 */
	void decodeResidueMultiplex(float[] output, int length, boolean silent) {
		for (int j = 0; j < length; ++j) {
			output[j] = 0.0F;
		}

		if (!silent) {
			int dimensions = SoundLoader.codebooks[this.classbook].dimensions;
			int partitions = (this.end - this.start) / this.step;
			int[] classifications = new int[partitions];

			for (int pass = 0; pass < 8; ++pass) {
				int partition = 0;
				while (partition < partitions) {
					if (pass == 0) {
						int entry = SoundLoader.codebooks[this.classbook].readEntry();

						for (int dim = dimensions - 1; dim >= 0; --dim) {
							if (partition + dim < partitions) {
								classifications[partition + dim] = entry % this.codebookSize;
							}

							entry /= this.codebookSize;
						}
					}

					for (int index = 0; index < dimensions; ++index) {
						int classification = classifications[partition];
						int book = this.cascade[pass + classification * 8];
						if (book >= 0) {
							int offset = this.start + partition * this.step;
							VorbisCodebook codebook = SoundLoader.codebooks[book];
							if (this.type == 0) {
								int stride = this.step / codebook.dimensions;

								for (int v = 0; v < stride; ++v) {
									float[] vector = codebook.readVector();

									for (int component = 0; component < codebook.dimensions; ++component) {
										output[offset + v + component * stride] += vector[component];
									}
								}
							} else {
								int pos = 0;
								while (pos < this.step) {
									float[] vector = codebook.readVector();

									for (int component = 0; component < codebook.dimensions; ++component) {
										output[offset + pos] += vector[component];
										++pos;
									}
								}
							}
						}

						++partition;
						if (partition >= partitions) {
							break;
						}
					}
				}
			}

		}
	}

	VorbisResidueDecoder() {
		// start and end bound the decoded region in output indices.
		this.start = SoundLoader.readBits(24);
		this.end = SoundLoader.readBits(24);
		this.step = SoundLoader.readBits(24) + 1;
		this.codebookSize = SoundLoader.readBits(6) + 1;
		this.classbook = SoundLoader.readBits(8);
		// Builds one 8-bit pass mask per classification.
		int[] cascadeBits = new int[this.codebookSize];

		int i;
		for(i = 0; i < this.codebookSize; ++i) {
			int high = 0;
			// The mask's low 3 bits come first, then a flag bit, then 5 optional high bits; for
			// example, low 5 with no flag gives mask 5, which marks passes 0 and 2.
			int low = SoundLoader.readBits(3);
			boolean hasHigh = SoundLoader.readBit() != 0;
			if(hasHigh) {
				high = SoundLoader.readBits(5);
			}

			cascadeBits[i] = high << 3 | low;
		}

		this.cascade = new int[this.codebookSize * 8];

		for(i = 0; i < this.codebookSize * 8; ++i) {
			// i >> 3 is the classification and i & 7 is the pass. A set bit makes the next 8 bits
			// that pass's book number; otherwise the entry is -1. Books are read in
			// classification-major order, so changing the loop order would misread the stream.
			this.cascade[i] = (cascadeBits[i >> 3] & 1 << (i & 7)) != 0?SoundLoader.readBits(8):-1;
		}

	}

	/**
	 * Decodes in the same way as decodeResidue, and the output values accumulate across all eight
	 * passes.
	 */
	void decodeResidueSimple(float[] output, int length, boolean silent) {
		for(int i = 0; i < length; ++i) {
			output[i] = 0.0F;
		}

		if(!silent) {
			int dimensions = SoundLoader.codebooks[this.classbook].dimensions;
			int partitions = (this.end - this.start) / this.step;
			int[] classifications = new int[partitions];

			for(int pass = 0; pass < 8; ++pass) {
				int partition = 0;
				while(partition < partitions) {
					if(pass == 0) {
						int entry = SoundLoader.codebooks[this.classbook].readEntry();

						for(int dim = dimensions - 1; dim >= 0; --dim) {
							if(partition + dim < partitions) {
								classifications[partition + dim] = entry % this.codebookSize;
							}

							entry /= this.codebookSize;
						}
					}

					for(int index = 0; index < dimensions; ++index) {
						int classification = classifications[partition];
						int book = this.cascade[pass + classification * 8];
						if(book >= 0) {
							int offset = this.start + partition * this.step;
							VorbisCodebook codebook = SoundLoader.codebooks[book];
							if(this.type == 0) {
								int stride = this.step / codebook.dimensions;

								for(int v = 0; v < stride; ++v) {
									float[] vector = codebook.readVector();

									for(int component = 0; component < codebook.dimensions; ++component) {
										output[offset + v + component * stride] += vector[component];
									}
								}
							} else {
								int pos = 0;
								while(pos < this.step) {
									float[] vector = codebook.readVector();

									for(int component = 0; component < codebook.dimensions; ++component) {
										output[offset + pos] += vector[component];
										++pos;
									}
								}
							}
						}

						++partition;
						if(partition >= partitions) {
							break;
						}
					}
				}
			}

		}
	}

	/**
	 * Decodes in the same way as decodeResidue, and zeros length outputs even when silent.
	 */
	void decodeResidueRaw(float[] output, int length, boolean silent) {
		for (int j = 0; j < length; ++j) {
			output[j] = 0.0F;
		}

		if (!silent) {
			int dimensions = SoundLoader.codebooks[this.classbook].dimensions;
			int partitions = (this.end - this.start) / this.step;
			int[] classifications = new int[partitions];

			for (int pass = 0; pass < 8; ++pass) {
				int partition = 0;
				while (partition < partitions) {
					if (pass == 0) {
						int entry = SoundLoader.codebooks[this.classbook].readEntry();

						for (int dim = dimensions - 1; dim >= 0; --dim) {
							if (partition + dim < partitions) {
								classifications[partition + dim] = entry % this.codebookSize;
							}

							entry /= this.codebookSize;
						}
					}

					for (int index = 0; index < dimensions; ++index) {
						int classification = classifications[partition];
						int book = this.cascade[pass + classification * 8];
						if (book >= 0) {
							int offset = this.start + partition * this.step;
							VorbisCodebook codebook = SoundLoader.codebooks[book];
							if (this.type == 0) {
								int stride = this.step / codebook.dimensions;

								for (int v = 0; v < stride; ++v) {
									float[] vector = codebook.readVector();

									for (int component = 0; component < codebook.dimensions; ++component) {
										output[offset + v + component * stride] += vector[component];
									}
								}
							} else {
								int pos = 0;
								while (pos < this.step) {
									float[] vector = codebook.readVector();

									for (int component = 0; component < codebook.dimensions; ++component) {
										output[offset + pos] += vector[component];
										++pos;
									}
								}
							}
						}

						++partition;
						if (partition >= partitions) {
							break;
						}
					}
				}
			}

		}
	}
}
