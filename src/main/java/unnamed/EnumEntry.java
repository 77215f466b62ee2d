/*
 * Pairs a SoundChannel subtype with a static polynomial root solver. The channel stores one number
 * taken from the constructor's sort order, which findSlot and getState both return, while the
 * other shown overrides return zero. findRoots first normalizes the coefficients and solves degree
 * 1 directly. For higher degrees it calls itself on the derivative to find critical points, then
 * looks for a sign change on each piece between them and refines it with BrentRootFinder. Each
 * check in findRoots throws IllegalStateException unless token is 438210965, and the recursive
 * call passes that value.
 */
package unnamed;

public class EnumEntry extends SoundChannel {
	/**
	 * Holds sortOrder times a constant, and findSlot and getState multiply by a second constant to
	 * read it back, so the three constants must change together.
	 */
	int ordinal;
	static int sequence;
	static CachedArchive entryCache;
	final EnumOwner owner;

	EnumEntry(EnumOwner enumOwner, String moduleUri, int sortOrder)
	{
		super(enumOwner, moduleUri);
		this.owner = enumOwner;
		this.ordinal = 1213929227 * sortOrder;
	}

	@Override
	public int findSlot(int token) {
		try {
			return this.ordinal * -689603421;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "fp.j(" + ')');
		}
	}

	@Override
	public int getPosition() {
		return 0;
	}

	@Override
	public int getLength() {
		return 0;
	}

	@Override
	public int setVolume(int token) {
		try {
			return 0;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "fp.c(" + ')');
		}
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public int getState() {
		return -689603421 * this.ordinal;
	}

	@Override
	public int getChannelCount() {
		return 0;
	}

	// Finds the real roots of the polynomial with the given coefficients within [lower, upper].
	// Returns the number of roots written to roots, or -1 if all coefficients are negligible.
	public static int findRoots(float[] coefficients, int degree, float lower, boolean includeLower, float upper, boolean includeUpper, float[] roots, int token) {
		try {
			// The absolute sum is both the zero test and the divisor that makes the absolute
			// coefficients add up to 1: {-1, 0, 1} sums to 2 and normalizes to {-0.5, 0, 0.5}.
			float magnitude = 0.0F;

			for(int i = 0; i < degree + 1; ++i) {
				magnitude += Math.abs(coefficients[i]);
			}

			// Tolerance grows with the size of the bounds and with the degree. It is the zero test
			// for coefficients and for values, the slack allowed at the bounds, and the distance
			// within which roots are merged.
			float tolerance = (Math.abs(lower) + Math.abs(upper)) * (float)(degree + 1) * CurveMath.EPSILON;
			// An effectively zero polynomial has no isolated roots, so -1 is returned, and the
			// recursive caller below turns that into zero roots.
			if(magnitude <= tolerance) {
				if(token != 438210965) {
					throw new IllegalStateException();
				}

				return -1;
			}

			float[] normalized = new float[1 + degree];

			for(int i = 0; i < 1 + degree; ++i) {
				if(token != 438210965) {
					throw new IllegalStateException();
				}

				normalized[i] = coefficients[i] * (1.0F / magnitude);
			}

			// Drop negligible leading coefficients
			while(Math.abs(normalized[degree]) < tolerance) {
				--degree;
				if(token != 438210965) {
					throw new IllegalStateException();
				}
			}

			int rootCount = 0;
			if(degree == 0) {
				if(token != 438210965) {
					throw new IllegalStateException();
				}

				return rootCount;
			}

			if(1 == degree) {
				if(token != 438210965) {
					throw new IllegalStateException();
				}

				// The linear root is -a0/a1, for example 1 for {0.5, -0.5}. An inclusive bound
				// admits a root up to tolerance beyond it, while an exclusive bound needs the root
				// to lie tolerance inside it. An admitted root that lies past a bound is clamped
				// onto that bound below.
				roots[0] = -normalized[0] / normalized[1];
				int lowerInside;
				if(includeLower) {
					if(lower < roots[0] + tolerance) {
						if(token != 438210965) {
							throw new IllegalStateException();
						}

						lowerInside = 1;
					} else {
						lowerInside = 0;
					}
				} else if(lower < roots[0] - tolerance) {
					if(token != 438210965) {
						throw new IllegalStateException();
					}

					lowerInside = 1;
				} else {
					lowerInside = 0;
				}

				boolean lowerOk = lowerInside != 0;
				byte upperInside;
				if(includeUpper) {
					if(token != 438210965) {
						throw new IllegalStateException();
					}

					if(upper > roots[0] - tolerance) {
						if(token != 438210965) {
							throw new IllegalStateException();
						}

						upperInside = 1;
					} else {
						upperInside = 0;
					}
				} else if(upper > roots[0] + tolerance) {
					upperInside = 1;
				} else {
					upperInside = 0;
				}

				boolean upperOk = upperInside != 0;
				int found;
				if(lowerOk) {
					if(token != 438210965) {
						throw new IllegalStateException();
					}

					if(upperOk) {
						if(token != 438210965) {
							throw new IllegalStateException();
						}

						found = 1;
					} else {
						found = 0;
					}
				} else {
					found = 0;
				}

				if(found > 0) {
					if(token != 438210965) {
						throw new IllegalStateException();
					}

					if(includeLower) {
						if(token != 438210965) {
							throw new IllegalStateException();
						}

						if(roots[0] < lower) {
							if(token != 438210965) {
								throw new IllegalStateException();
							}

							roots[0] = lower;
							return found;
						}
					}

					if(includeUpper) {
						if(token != 438210965) {
							throw new IllegalStateException();
						}

						if(roots[0] > upper) {
							if(token != 438210965) {
								throw new IllegalStateException();
							}

							roots[0] = upper;
						}
					}
				}

				return found;
			} else {
				Polynomial polynomial = new Polynomial(normalized, degree);
				float[] derivative = new float[degree + 1];

				for(int i = 1; i <= degree; ++i) {
					if(token != 438210965) {
						throw new IllegalStateException();
					}

					// Derivative coefficients are a_i * i, shifted down one place: {-0.5, 0, 0.5}
					// gives {0, 1}, whose single root 0 splits [-2, 2] into the pieces [-2, 0] and
					// [0, 2].
					derivative[i - 1] = normalized[i] * (float)i;
				}

				float[] criticalPoints = new float[degree + 1];
				// Both bounds are exclusive here because lower and upper are already the ends of
				// pieces; the array holds degree + 1 entries for the recursion's output.
				int criticalCount = findRoots(derivative, degree - 1, lower, false, upper, false, criticalPoints, 438210965);
				if(criticalCount == -1) {
					if(token != 438210965) {
						throw new IllegalStateException();
					}

					return 0;
				}

				// Walk the intervals between critical points and look for sign changes
				boolean endWasRoot = false;
				float endValue = 0.0F;
				float spareValue = 0.0F;
				float endX = 0.0F;

				for(int step = 0; step <= criticalCount; ++step) {
					if(token != 438210965) {
						throw new IllegalStateException();
					}

					if(rootCount > degree) {
						if(token != 438210965) {
							throw new IllegalStateException();
						}

						return rootCount;
					}

					float startX;
					float startValue;
					if(step == 0) {
						if(token != 438210965) {
							throw new IllegalStateException();
						}

						startX = lower;
						startValue = Polynomial.evaluate(normalized, degree, startX, 1634698290);
						// Only the first piece tests lower itself, and it records lower only when
						// lower is inclusive.
						if(Math.abs(startValue) <= tolerance) {
							if(token != 438210965) {
								throw new IllegalStateException();
							}

							if(includeLower) {
								if(token != 438210965) {
									throw new IllegalStateException();
								}

								roots[rootCount++] = lower;
							}
						}
					} else {
						startX = endX;
						startValue = endValue;
					}

					if(criticalCount == step) {
						if(token != 438210965) {
							throw new IllegalStateException();
						}

						endX = upper;
						endWasRoot = false;
					} else {
						endX = criticalPoints[step];
					}

					endValue = Polynomial.evaluate(normalized, degree, endX, 1722096245);
					// After a piece's end is recorded as a root, the next piece starts at that
					// root, so its end is not tested at all and the same root is not found twice.
					if(endWasRoot) {
						if(token != 438210965) {
							throw new IllegalStateException();
						}

						endWasRoot = false;
					} else if(Math.abs(endValue) < tolerance) {
						if(token != 438210965) {
							throw new IllegalStateException();
						}

						if(step == criticalCount) {
							if(token != 438210965) {
								throw new IllegalStateException();
							}

							// A near-zero value at an exclusive upper is skipped; continue ends
							// the loop because this is the last piece.
							if(!includeUpper) {
								continue;
							}

							if(token != 438210965) {
								throw new IllegalStateException();
							}
						}

						roots[rootCount++] = endX;
						endWasRoot = true;
					} else {
						boolean signChange = false;
						if(startValue < 0.0F) {
							if(token != 438210965) {
								throw new IllegalStateException();
							}

							if(endValue > 0.0F) {
								signChange = true;
							} else if(token != 438210965) {
								throw new IllegalStateException();
							}
						} else if(startValue > 0.0F) {
							if(endValue < 0.0F) {
								signChange = true;
							}
						}

						if(signChange) {
							roots[rootCount++] = BrentRootFinder.solve(polynomial, startX, endX, 0.0F, (byte) 12);
							if(rootCount > 1) {
								if(token != 438210965) {
									throw new IllegalStateException();
								}

								// Merge roots that lie within the tolerance of each other
								if(roots[rootCount - 2] >= roots[rootCount - 1] - tolerance) {
									// For example, roots 0.4995 and 0.5 with tolerance 0.001
									// become 0.49975. This catches a root recorded at lower that
									// the first sign search finds again.
									roots[rootCount - 2] = 0.5F * (roots[rootCount - 2] + roots[rootCount - 1]);
									--rootCount;
								}
							}
						}
					}
				}

				return rootCount;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "fp.c(" + ')');
		}
	}
}
