/*
 * Holds one queued loc change as a linked node. The same class also sorts arrays of World entries
 * with an in-place multi-key quicksort and builds the two-element layout list. The sort splits the
 * range around its middle entry, compares up to four keys in turn and recurses on both halves.
 * Every World field it reads is multiplied back before the comparison. Each static method rethrows
 * runtime failures through Rectangle.wrapException with a short tag, so callers always see one
 * wrapped exception type.
 */
package unnamed;

import net.runelite.rs.api.RSPendingSpawn;

public final class PendingSpawnNode extends LinkedNode implements RSPendingSpawn {
   /*
    * A loc change of a zone update: slot is the plane, spawnType the scene layer, flags and seed
    * the tile, extra the new loc id (-1 removes the loc), mask its type, count its rotation;
    * x, maxHeight and maxWidth the id, type and rotation of the loc it replaced (GameContainer);
    * state the cycles until the change (-1 once made) and version the cycles until the old loc
    * comes back (-1: never).
    */
   int x;
   int version;
   int flags;
   int count;
   int maxWidth;
   int maxHeight;
   int spawnType;
   int slot;
   int mask;
   int extra;
   int state = 0;
   int seed;
   public static final int SORT_KEYS = 9;

	/**
	 * Sorts entries[left..right] inclusive, in place. For each of the four key positions, keyTypes
	 * picks the field: 2 location, 1 population, 3 the members flag, anything else id. keyOrders
	 * gives the direction of each key, 1 ascending and 0 descending. A later key decides only when
	 * all earlier keys are equal, and both arrays need at least four slots. dummy must be below
	 * -1294540014; at or above that, most branches throw IllegalStateException or return early.
	 * The recursive calls pass values below it.
	 */
	static void quickSortEntries(World[] entries, int left, int right, int[] keyTypes, int[] keyOrders, int dummy) {
		try {
			if (left < right) {
				if (dummy >= -1294540014) {
					throw new IllegalStateException();
				} else {
					// compareResult is the left scan index and current the right one. Both start
					// one step outside the range, because each scan moves before it compares.
					int compareResult = left - 1;
					int current = right + 1;
					// The middle entry is the pivot and is swapped to left. swapTemp keeps the
					// pivot for the whole split, even after its slot is swapped again.
					int pivot = (right + left) / 2;
					World swapTemp = entries[pivot];

					entries[pivot] = entries[left];
					entries[left] = swapTemp;

					while (true) {
						// Once the scans meet or cross, current marks the split: left..current
						// holds nothing after the pivot and current+1..right nothing before it.
						// Both halves then recurse.
						if (compareResult < current) {
							if (dummy >= -1294540014) {
								return;
							}
						} else {
							quickSortEntries(entries, left, current, keyTypes, keyOrders, -1357628247);
							quickSortEntries(entries, current + 1, right, keyTypes, keyOrders, -1464655018);
							return;
						}

						boolean isSorted = true;

						// Moves current left past every entry that sorts strictly after the pivot.
						// It stops on an entry that is before the pivot or equal to it on all four
						// keys.
						do {
							--current;

							for (int k = 0; k < 4; ++k) {
								if (dummy >= -1294540014) {
									throw new IllegalStateException();
								}

								int a;
								int b;
								if (2 == keyTypes[k]) {
									if (dummy >= -1294540014) {
										throw new IllegalStateException();
									}

									a = entries[current].location * 1899325135;
									b = swapTemp.location * 1899325135;
								} else if (1 == keyTypes[k]) {
									if (dummy >= -1294540014) {
										return;
									}

									a = entries[current].population * -1224237209;
									b = swapTemp.population * -1224237209;
									// An unknown population of -1 becomes 2001 in ascending order,
									// so it sorts after every real count; in descending order it
									// stays -1, which also puts it last. Example: ascending, -1
									// against 2000 compares 2001 > 2000.
									if (-1 == a) {
										if (dummy >= -1294540014) {
											throw new IllegalStateException();
										}

										if (keyOrders[k] == 1) {
											if (dummy >= -1294540014) {
												throw new IllegalStateException();
											}

											a = 2001;
										}
									}

									if (b == -1) {
										if (dummy >= -1294540014) {
											throw new IllegalStateException();
										}

										if (1 == keyOrders[k]) {
											if (dummy >= -1294540014) {
												return;
											}

											b = 2001;
										}
									}
								} else if (keyTypes[k] == 3) {
									if (dummy >= -1294540014) {
										throw new IllegalStateException();
									}

									if (entries[current].isMembers((byte) 0)) {
										if (dummy >= -1294540014) {
											throw new IllegalStateException();
										}

										a = 1;
									} else {
										a = 0;
									}

									b = swapTemp.isMembers((byte) 0) ? 1 : 0;
								} else {
									a = entries[current].id * 256284629;
									b = swapTemp.id * 256284629;
								}

								if (a != b) {
									// out of order on this key: keep scanning
									if (1 == keyOrders[k]) {
										if (dummy >= -1294540014) {
											throw new IllegalStateException();
										}

										if (a > b) {
											if (dummy >= -1294540014) {
												throw new IllegalStateException();
											}

											break;
										}
									}

									if (keyOrders[k] == 0) {
										if (dummy >= -1294540014) {
											throw new IllegalStateException();
										}

										if (a < b) {
											if (dummy >= -1294540014) {
												return;
											}

											break;
										}
									}

									isSorted = false;
									break;
								}

								if (dummy >= -1294540014) {
									return;
								}

								// An entry equal on all four keys stops the scan. Since the pivot
								// value sits at left, the right scan can never run below left.
								if (3 == k) {
									if (dummy >= -1294540014) {
										return;
									}

									isSorted = false;
								}
							}
						} while (isSorted);

						isSorted = true;

						// Moves compareResult right past every entry that sorts strictly before
						// the pivot. It mirrors the scan above with the comparisons reversed.
						do {
							++compareResult;

							for (int k = 0; k < 4; ++k) {
								if (dummy >= -1294540014) {
									return;
								}

								int a;
								int b;
								if (keyTypes[k] == 2) {
									if (dummy >= -1294540014) {
										throw new IllegalStateException();
									}

									a = entries[compareResult].location * 1899325135;
									b = swapTemp.location * 1899325135;
								} else if (1 == keyTypes[k]) {
									if (dummy >= -1294540014) {
										throw new IllegalStateException();
									}

									a = entries[compareResult].population * -1224237209;
									b = swapTemp.population * -1224237209;

									if (a == -1) {
										if (dummy >= -1294540014) {
											throw new IllegalStateException();
										}

										if (keyOrders[k] == 1) {
											if (dummy >= -1294540014) {
												return;
											}

											a = 2001;
										}
									}

									if (b == -1) {
										if (dummy >= -1294540014) {
											throw new IllegalStateException();
										}

										if (1 == keyOrders[k]) {
											if (dummy >= -1294540014) {
												throw new IllegalStateException();
											}

											b = 2001;
										}
									}
								} else if (keyTypes[k] == 3) {
									if (dummy >= -1294540014) {
										return;
									}

									if (entries[compareResult].isMembers((byte) 0)) {
										if (dummy >= -1294540014) {
											return;
										}

										a = 1;
									} else {
										a = 0;
									}

									if (swapTemp.isMembers((byte) 0)) {
										if (dummy >= -1294540014) {
											throw new IllegalStateException();
										}

										b = 1;
									} else {
										b = 0;
									}
								} else {
									a = entries[compareResult].id * 256284629;
									b = swapTemp.id * 256284629;
								}

								if (a != b) {
									// out of order on this key: keep scanning
									if (keyOrders[k] == 1) {
										if (dummy >= -1294540014) {
											throw new IllegalStateException();
										}

										if (a < b) {
											if (dummy >= -1294540014) {
												return;
											}

											break;
										}
									}

									if (0 == keyOrders[k]) {
										if (dummy >= -1294540014) {
											throw new IllegalStateException();
										}

										if (a > b) {
											if (dummy >= -1294540014) {
												throw new IllegalStateException();
											}

											break;
										}
									}

									isSorted = false;
									break;
								}

								if (dummy >= -1294540014) {
									throw new IllegalStateException();
								}

								if (k == 3) {
									if (dummy >= -1294540014) {
										throw new IllegalStateException();
									}

									isSorted = false;
								}
							}
						} while (isSorted);

						if (dummy >= -1294540014) {
							throw new IllegalStateException();
						}

						// Two entries on the wrong sides are exchanged, and both scans resume from
						// where they stopped.
						if (compareResult < current) {
							if (dummy >= -1294540014) {
								throw new IllegalStateException();
							}

							World temp = entries[compareResult];
							entries[compareResult] = entries[current];
							entries[current] = temp;
						}
					}
				}
			} else {
				return;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "cw.f(" + ')');
		}
	}

	/**
	 * Only version gets a non-zero start value. state keeps its 0 initializer, and the other
	 * fields stay 0 until the node is filled in.
	 */
	PendingSpawnNode() {
		this.version = -1318976565;
	}

	/**
	 * Builds a new array on every call, with defaultLayout first and compactLayout second.
	 */
	static LayoutSpec[] getKindArray(int dummy) {
		try {
			return new LayoutSpec[] {LayoutSpec.defaultLayout, LayoutSpec.compactLayout };
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "cw.c(" + ')');
		}
	}
}
