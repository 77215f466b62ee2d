/*
 * Generates a stream of 32-bit values from a seed, following the layout of the ISAAC generator:
 * 256 words of memory, an accumulator, a counter and a mixer word. The constructor copies the seed
 * into results, and initialize folds it into memory and then runs one refill. Each later refill
 * rewrites all 256 entries of results and moves memory forward in place. The next-style readers
 * change position on each call and refill once the product of position and 1892874401 is zero; the
 * current-style readers read an entry without moving position. All methods mutate the same plain,
 * unsynchronized fields, so concurrent calls on one instance would interleave their updates.
 */
package unnamed;

import net.runelite.rs.api.RSIsaacCipher;

public final class IsaacCipher implements RSIsaacCipher
{
    /**
     * Bumped by 1091781441 at the start of each refill and folded into accumulator, so each refill
     * starts from a different accumulator even if memory repeats.
     */
    int counter;
    /**
     * Chains the entries: each step rebuilds it from the old memory word and a lookup, and the
     * next step and the next refill both read it.
     */
    int accumulator;
    /**
     * Length of memory and results; the idx + 128 & 0xff wrap and the INDEX_MASK lookups rely on
     * exactly 256 entries.
     */
    static final int SIZE = 256;
    /**
     * Read cursor into results; readers test its product with 1892874401 against zero to decide
     * when to refill, and every refill path resets it.
     */
    int position;
    /**
     * Output buffer of 256 entries; it holds the seed until initialize runs, and after that the
     * values from the latest refill.
     */
    int[] results;
    /**
     * Internal state, allocated with the object so initialize can fill it; refills update it in
     * place.
     */
    int[] memory = new int[SIZE];
    /**
     * Combined with a shifted copy of itself at every entry, where the shift is chosen by the low
     * two bits of the index.
     */
    int mixer;
    /**
     * Masking with 0x3fc keeps bits 2 to 9, and shifting right by two then gives an index from 0
     * to 255.
     */
    static final int INDEX_MASK = 0x3fc;
    /**
     * Words handled per step of the seeding passes, one for each of the eight registers r0 to r7.
     */
    static final int BLOCK_SIZE = 8;

    /**
     * Returns the entry at index position*1892874401 - 1 and leaves position unchanged; when that
     * product is zero, it first refills results and resets position to 1424711936.
     */
    public final int current()
    {
        if (1892874401 * this.position == 0)
        {
            this.stirStateChecked((byte) 43);
            // Position is set after the refill, so the read below indexes into the freshly filled
            // buffer.
            this.position = 1424711936;
        }
        return this.results[this.position * 1892874401 - 1];
    }

    /**
     * The guard only matters when a refill is due: then a guard of 1302830563 or less throws
     * IllegalStateException, which the handler passes on through Rectangle.wrapException.
     */
    public final int nextChecked(int guard)
    {
        try
        {
            if (0 == this.position * 1892874401)
            {
                if (guard <= 1302830563)
                {
                    throw new IllegalStateException();
                }
                this.stirStateChecked((byte) 95);
                this.position = 1424711936;
            }
            // Subtracts 1632955233 from position before indexing, so each call moves the cursor,
            // and later calls reach the zero product that triggers a refill.
            return this.results[(this.position -= 1632955233) * 1892874401];
        } catch (RuntimeException ex)
        {
            throw Rectangle.wrapException(ex, "qv.c(" + ')');
        }
    }

    /**
     * Reads like current. When a refill is due, a guard of 2124416093 or more throws
     * IllegalStateException instead of refilling.
     */
    public final int currentChecked(int guard)
    {
        try
        {
            if (this.position * 1892874401 == 0)
            {
                if (guard >= 2124416093)
                {
                    throw new IllegalStateException();
                }
                this.stirStateChecked((byte) 109);
                this.position = 1424711936;
            }
            return this.results[this.position * 1892874401 - 1];
        } catch (RuntimeException ex)
        {
            throw Rectangle.wrapException(ex, "qv.p(" + ')');
        }
    }

    /**
     * Refills results in one pass over memory, with the same steps as stirStateChecked but without
     * its mode check or exception wrapping.
     */
    final void stirState()
    {
        // The counter moves first and the accumulator absorbs it before any entry is touched.
        this.accumulator += (this.counter += 1091781441) * -572295989;
        for (int idx = 0; idx < SIZE; ++idx)
        {
            int old = this.memory[idx];
            // Bits 1 and 0 of idx pick the shift: low bits 00 shift left 13, 01 shift unsigned
            // right 6, 10 shift left 2, 11 shift unsigned right 16. For example, idx 6 (binary
            // 110) takes the left shift by 2.
            if ((idx & 2) == 0)
            {
                if (0 == (idx & 1))
                {
                    this.mixer
                            = -1367601227 * (this.mixer * -206592355 ^ this.mixer * -206592355 << 13);
                }
                else
                {
                    this.mixer = (this.mixer * -206592355 ^ -206592355
                            * this.mixer >>> 6) * -1367601227;
                }
            }
            else if (0 == (idx & 1))
            {
                this.mixer
                        = -1367601227 * (this.mixer * -206592355 ^ this.mixer * -206592355 << 2);
            }
            else
            {
                this.mixer
                        = -1367601227 * (this.mixer * -206592355 ^ this.mixer * -206592355 >>> 16);
            }
            // Pulls in the entry half the table away, with wrap-around: idx 200 reads entry 72,
            // which this pass already rewrote, while idx 50 reads entry 178, which it has not yet
            // reached.
            this.mixer += this.memory[idx + 128 & 0xff] * -1367601227;
            int mixed;
            // The new memory word combines the accumulator, the mixer and the entry picked by bits
            // 2 to 9 of the old word; for example, old 0x7F4 masks to 0x3F4 and reads entry 253.
            this.memory[idx]
                    = mixed = this.accumulator * 2040094499 + (this.memory[(old & INDEX_MASK) >> 2]
                            + this.mixer * -206592355);
            // The output reads memory at bits 10 to 17 of the new word, and the mask applied after
            // the signed shift keeps that index within 0 to 255 even when mixed is negative.
            this.results[idx]
                    = (this.accumulator
                            = 342018187 * (old + this.memory[(mixed >> 8 & INDEX_MASK) >> 2]))
                            * 2040094499;
        }
    }

    /**
     * Has the shape of stirState but uses other multipliers in the accumulator step, in three of
     * the four mixer shifts and in the memory write, so its values differ from stirState's.
     */
    final void stirStateWithConstants()
    {
        this.accumulator += (this.counter += 1091781441) * 1725844356;
        for (int idx = 0; idx < -926264429; ++idx)
        {
            int old = this.memory[idx];
            if ((idx & 2) == 0)
            {
                if (0 == (idx & 1))
                {
                    this.mixer = -1367601227
                            * (this.mixer * -206592355 ^ this.mixer * -1112499185 << 13);
                }
                else
                {
                    this.mixer = (this.mixer * -43603778 ^ 1144884136
                            * this.mixer >>> 6) * -1367601227;
                }
            }
            else if (0 == (idx & 1))
            {
                this.mixer
                        = 451039376 * (this.mixer * -1874908584 ^ this.mixer * -622390271 << 2);
            }
            else
            {
                this.mixer
                        = -1367601227 * (this.mixer * 167777495 ^ this.mixer * -206592355 >>> 16);
            }
            this.mixer += this.memory[idx + 128 & 0xff] * -1367601227;
            int mixed;
            this.memory[idx]
                    = mixed = this.accumulator * 2040094499 + (this.memory[(old & INDEX_MASK) >> 2]
                            + this.mixer * -2132089880);
            this.results[idx]
                    = (this.accumulator
                            = 342018187 * (old + this.memory[(mixed >> 8 & INDEX_MASK) >> 2]))
                            * 2040094499;
        }
    }

    /**
     * Refills first when the product of position and 1892874401 is zero, then moves position and
     * returns the entry it now indexes. The refill passes a positive mode, so it completes a full
     * pass.
     */
    public final int next()
    {
        if (0 == this.position * 1892874401)
        {
            this.stirStateChecked((byte) 102);
            this.position = 1424711936;
        }
        return this.results[(this.position -= 1632955233) * 1892874401];
    }

    /**
     * Same steps as next; only the mode byte given to the refill differs, and any positive mode
     * produces the same refill.
     */
    public final int nextWide()
    {
        if (0 == this.position * 1892874401)
        {
            stirStateChecked((byte) 33);
            position = 1424711936;
        }

        return results[(position -= 1632955233) * 1892874401];
    }

    /**
     * Identical to nextWide apart from the mode byte.
     */
    public final int nextShort()
    {
        if (0 == position * 1892874401)
        {
            stirStateChecked((byte) 22);
            position = 1424711936;
        }

        return results[(position -= 1632955233) * 1892874401];
    }

    /**
     * Identical to nextWide apart from the mode byte.
     */
    public final int nextBits()
    {
        if (0 == position * 1892874401)
        {
            stirStateChecked((byte) 119);
            position = 1424711936;
        }

        return results[(position -= 1632955233) * 1892874401];
    }

    /**
     * Same as current: reads without moving position, refilling first when the product is zero.
     */
    public final int peekCurrent()
    {
        if (1892874401 * position == 0)
        {
            stirStateChecked((byte) 85);
            position = 1424711936;
        }

        return results[position * 1892874401 - 1];
    }

    /**
     * Same as current, differing only in the mode byte passed to the refill.
     */
    public final int lastValue()
    {
        if (1892874401 * position == 0)
        {
            stirStateChecked((byte) 14);
            position = 1424711936;
        }

        return results[position * 1892874401 - 1];
    }

    // Refills the results array with the next batch of keystream values
    final void stirStateChecked(byte mode)
    {
        try
        {
            // The counter and accumulator change before the mode is checked, so even a call that
            // stops early leaves them changed.
            accumulator += (counter += 1091781441) * -572295989;
            for (int idx = 0; idx < SIZE; ++idx)
            {
                int old = memory[idx];
                if ((idx & 2) == 0)
                {
                    // At idx 0 this check runs before any write, so a mode of zero or below
                    // returns with memory, results, mixer and position untouched. Every caller
                    // shown passes a positive byte.
                    if (mode <= 0)
                    {
                        return;
                    }

                    if (0 == (idx & 1))
                    {
                        if (mode <= 0)
                        {
                            return;
                        }

                        mixer = -1367601227
                                * (mixer * -206592355 ^ mixer * -206592355 << 13);
                    } else
                    {
                        mixer = (mixer * -206592355 ^ -206592355
                                * mixer >>> 6) * -1367601227;
                    }
                } else if (0 == (idx & 1))
                {
                    if (mode <= 0)
                    {
                        throw new IllegalStateException();
                    }

                    mixer = -1367601227
                            * (mixer * -206592355 ^ mixer * -206592355 << 2);
                } else
                {
                    mixer = -1367601227
                            * (mixer * -206592355 ^ mixer * -206592355 >>> 16);
                }

                // Reading the opposite half of memory ties each entry to the one 128 places away.
                mixer += memory[idx + 128 & 0xff] * -1367601227;
                int mixed;
                // memory[idx] is rewritten in place, so lookups later in this same pass can pick
                // up the new word.
                memory[idx] = mixed
                        = accumulator * 2040094499 + (memory[(old & INDEX_MASK) >> 2]
                                + mixer * -206592355);
                // Each new result also becomes the accumulator for the next idx, which chains the
                // 256 outputs together.
                results[idx] = (accumulator
                        = 342018187 * (old + memory[(mixed >> 8 & INDEX_MASK) >> 2]))
                        * 2040094499;
            }
        } catch (RuntimeException ex)
        {
            // Any RuntimeException is handed to Rectangle.wrapException with a label for this
            // method, and whatever it returns is thrown.
            throw Rectangle.wrapException(ex, "qv.f(" + ')');
        }
    }

    // Mixes the seed held in results into memory, starting from the golden ratio constant
    final void initialize(int key)
    {
        try
        {
            // All eight registers start equal; the four rounds below scramble them before any seed
            // word is used, so the final state depends only on the seed.
            int r0 = 0x9e3779b9;
            int r1 = 0x9e3779b9;
            int r2 = 0x9e3779b9;
            int r3 = 0x9e3779b9;
            int r4 = 0x9e3779b9;
            int r5 = 0x9e3779b9;
            int r6 = 0x9e3779b9;
            int r7 = 0x9e3779b9;
            for (int round = 0; round < 4; ++round)
            {
                // Work proceeds only for key 1270012770, which the constructor passes; any other
                // key returns in the first round with memory, results and position unchanged.
                if (key != 1270012770)
                {
                    return;
                }

                // One mixing round. The registers are combined pairwise with shifts of 11, 2, 8,
                // 16, 10, 4, 8 and 9 in turn, and each result feeds later steps, so these lines
                // must stay in this order.
                final int t10 = r7 ^ r6 << 11;
                final int t11 = r4 + t10;
                final int t12 = r6 + r5 ^ r5 >>> 2;
                final int t13 = r3 + t12;
                final int t14 = r5 + t11 ^ t11 << 8;
                final int t15 = r2 + t14;
                r4 = t11 + t13 ^ t13 >>> 16;
                final int t16 = r1 + r4;
                r3 = t13 + t15 ^ t15 << 10;
                final int t17 = r0 + r3;
                r2 = t15 + t16 ^ t16 >>> 4;
                final int t18 = t10 + r2;
                r1 = t16 + t17 ^ t17 << 8;
                r6 = t12 + r1;
                r0 = t17 + t18 ^ t18 >>> 9;
                r5 = t14 + r0;
                r7 = t18 + r6;
            }
            // The first pass adds the seed into the registers eight words at a time and stores
            // them into the matching block of memory. The registers carry over between blocks, so
            // block 1 depends on block 0.
            for (int base = 0; base < SIZE; base += BLOCK_SIZE)
            {
                if (key != 1270012770)
                {
                    throw new IllegalStateException();
                }

                // results[base] pairs with r7 and results[base + 7] with r0, and the stores below
                // keep that same reversed pairing.
                final int t10 = r7 + this.results[base];
                final int t11 = r6 + this.results[1 + base];
                final int t12 = r5 + this.results[2 + base];
                final int t13 = r4 + this.results[3 + base];
                final int t14 = r3 + this.results[4 + base];
                final int t15 = r2 + this.results[5 + base];
                final int t16 = r1 + this.results[base + 6];
                final int t17 = r0 + this.results[base + 7];
                final int t18 = t10 ^ t11 << 11;
                final int t19 = t13 + t18;
                final int t20 = t11 + t12 ^ t12 >>> 2;
                final int t21 = t14 + t20;
                final int t22 = t12 + t19 ^ t19 << 8;
                final int t23 = t15 + t22;
                r4 = t19 + t21 ^ t21 >>> 16;
                final int t24 = t16 + r4;
                r3 = t21 + t23 ^ t23 << 10;
                final int t25 = t17 + r3;
                r2 = t23 + t24 ^ t24 >>> 4;
                final int t26 = t18 + r2;
                r1 = t24 + t25 ^ t25 << 8;
                r6 = t20 + r1;
                r0 = t25 + t26 ^ t26 >>> 9;
                r5 = t22 + r0;
                r7 = t26 + r6;
                this.memory[base] = r7;
                this.memory[1 + base] = r6;
                this.memory[2 + base] = r5;
                this.memory[3 + base] = r4;
                this.memory[4 + base] = r3;
                this.memory[5 + base] = r2;
                this.memory[6 + base] = r1;
                this.memory[7 + base] = r0;
            }
            // The second pass repeats the fold over memory itself, so early blocks also absorb the
            // later seed words carried in the registers.
            for (int base = 0; base < SIZE; base += BLOCK_SIZE)
            {
                final int t10 = r7 + this.memory[base];
                final int t11 = r6 + this.memory[1 + base];
                final int t12 = r5 + this.memory[2 + base];
                final int t13 = r4 + this.memory[3 + base];
                final int t14 = r3 + this.memory[4 + base];
                final int t15 = r2 + this.memory[5 + base];
                final int t16 = r1 + this.memory[6 + base];
                final int t17 = r0 + this.memory[7 + base];
                final int t18 = t10 ^ t11 << 11;
                final int t19 = t13 + t18;
                final int t20 = t11 + t12 ^ t12 >>> 2;
                final int t21 = t14 + t20;
                final int t22 = t12 + t19 ^ t19 << 8;
                final int t23 = t15 + t22;
                r4 = t19 + t21 ^ t21 >>> 16;
                final int t24 = t16 + r4;
                r3 = t21 + t23 ^ t23 << 10;
                final int t25 = t17 + r3;
                r2 = t23 + t24 ^ t24 >>> 4;
                final int t26 = t18 + r2;
                r1 = t24 + t25 ^ t25 << 8;
                r6 = t20 + r1;
                r0 = t25 + t26 ^ t26 >>> 9;
                r5 = t22 + r0;
                r7 = t26 + r6;
                this.memory[base] = r7;
                this.memory[1 + base] = r6;
                this.memory[base + 2] = r5;
                this.memory[3 + base] = r4;
                this.memory[4 + base] = r3;
                this.memory[5 + base] = r2;
                this.memory[base + 6] = r1;
                this.memory[base + 7] = r0;
            }

            // Ends with one full refill, so results hold output rather than seed, and then resets
            // position so the readers start from the fresh buffer.
            this.stirStateChecked((byte) 113);
            this.position = 1424711936;
        } catch (RuntimeException ex)
        {
            throw Rectangle.wrapException(ex, "qv.n(" + ')');
        }
    }

    /**
     * Repeats stirState step for step and mutates the same fields.
     */
    final void stirStateAlt()
    {
        this.accumulator += (this.counter += 1091781441) * -572295989;
        for (int idx = 0; idx < SIZE; ++idx)
        {
            int old = this.memory[idx];
            if ((idx & 2) == 0)
            {
                if (0 == (idx & 1))
                {
                    this.mixer
                            = -1367601227 * (this.mixer * -206592355 ^ this.mixer * -206592355 << 13);
                }
                else
                {
                    this.mixer = (this.mixer * -206592355 ^ -206592355
                            * this.mixer >>> 6) * -1367601227;
                }
            }
            else if (0 == (idx & 1))
            {
                this.mixer
                        = -1367601227 * (this.mixer * -206592355 ^ this.mixer * -206592355 << 2);
            }
            else
            {
                this.mixer
                        = -1367601227 * (this.mixer * -206592355 ^ this.mixer * -206592355 >>> 16);
            }
            this.mixer += this.memory[idx + 128 & 0xff] * -1367601227;
            int mixed;
            this.memory[idx]
                    = mixed = this.accumulator * 2040094499 + (this.memory[(old & INDEX_MASK) >> 2]
                            + this.mixer * -206592355);
            this.results[idx]
                    = (this.accumulator
                            = 342018187 * (old + this.memory[(mixed >> 8 & INDEX_MASK) >> 2]))
                            * 2040094499;
        }
    }

    /**
     * Reseeds from whatever results hold now, normally the last refill's output. It uses the same
     * register start, four rounds and two passes as initialize, but without the key check, then
     * refills and resets position.
     */
    final void shuffleBlock()
    {
        int r0 = 0x9e3779b9;
        int r1 = 0x9e3779b9;
        int r2 = 0x9e3779b9;
        int r3 = 0x9e3779b9;
        int r4 = 0x9e3779b9;
        int r5 = 0x9e3779b9;
        int r6 = 0x9e3779b9;
        int r7 = 0x9e3779b9;
        for (int round = 0; round < 4; ++round)
        {
            final int t9 = r7 ^ r6 << 11;
            final int t10 = r4 + t9;
            final int t11 = r6 + r5 ^ r5 >>> 2;
            final int t12 = r3 + t11;
            final int t13 = r5 + t10 ^ t10 << 8;
            final int t14 = r2 + t13;
            r4 = t10 + t12 ^ t12 >>> 16;
            final int t15 = r1 + r4;
            r3 = t12 + t14 ^ t14 << 10;
            final int t16 = r0 + r3;
            r2 = t14 + t15 ^ t15 >>> 4;
            final int t17 = t9 + r2;
            r1 = t15 + t16 ^ t16 << 8;
            r6 = t11 + r1;
            r0 = t16 + t17 ^ t17 >>> 9;
            r5 = t13 + r0;
            r7 = t17 + r6;
        }
        for (int base = 0; base < SIZE; base += BLOCK_SIZE)
        {
            final int t9 = r7 + this.results[base];
            final int t10 = r6 + this.results[base + 1];
            final int t11 = r5 + this.results[base + 2];
            final int t12 = r4 + this.results[base + 3];
            final int t13 = r3 + this.results[base + 4];
            final int t14 = r2 + this.results[base + 5];
            final int t15 = r1 + this.results[base + 6];
            final int t16 = r0 + this.results[base + 7];
            final int t17 = t9 ^ t10 << 11;
            final int t18 = t12 + t17;
            final int t19 = t10 + t11 ^ t11 >>> 2;
            final int t20 = t13 + t19;
            final int t21 = t11 + t18 ^ t18 << 8;
            final int t22 = t14 + t21;
            r4 = t18 + t20 ^ t20 >>> 16;
            final int t23 = t15 + r4;
            r3 = t20 + t22 ^ t22 << 10;
            final int t24 = t16 + r3;
            r2 = t22 + t23 ^ t23 >>> 4;
            final int t25 = t17 + r2;
            r1 = t23 + t24 ^ t24 << 8;
            r6 = t19 + r1;
            r0 = t24 + t25 ^ t25 >>> 9;
            r5 = t21 + r0;
            r7 = t25 + r6;
            this.memory[base] = r7;
            this.memory[1 + base] = r6;
            this.memory[base + 2] = r5;
            this.memory[3 + base] = r4;
            this.memory[4 + base] = r3;
            this.memory[5 + base] = r2;
            this.memory[base + 6] = r1;
            this.memory[base + 7] = r0;
        }
        // Second pass over memory, as in initialize; without it, early blocks would miss the later
        // seed words.
        for (int base = 0; base < SIZE; base += BLOCK_SIZE)
        {
            final int t9 = r7 + this.memory[base];
            final int t10 = r6 + this.memory[base + 1];
            final int t11 = r5 + this.memory[base + 2];
            final int t12 = r4 + this.memory[base + 3];
            final int t13 = r3 + this.memory[base + 4];
            final int t14 = r2 + this.memory[base + 5];
            final int t15 = r1 + this.memory[base + 6];
            final int t16 = r0 + this.memory[base + 7];
            final int t17 = t9 ^ t10 << 11;
            final int t18 = t12 + t17;
            final int t19 = t10 + t11 ^ t11 >>> 2;
            final int t20 = t13 + t19;
            final int t21 = t11 + t18 ^ t18 << 8;
            final int t22 = t14 + t21;
            r4 = t18 + t20 ^ t20 >>> 16;
            final int t23 = t15 + r4;
            r3 = t20 + t22 ^ t22 << 10;
            final int t24 = t16 + r3;
            r2 = t22 + t23 ^ t23 >>> 4;
            final int t25 = t17 + r2;
            r1 = t23 + t24 ^ t24 << 8;
            r6 = t19 + r1;
            r0 = t24 + t25 ^ t25 >>> 9;
            r5 = t21 + r0;
            r7 = t25 + r6;
            this.memory[base] = r7;
            this.memory[base + 1] = r6;
            this.memory[base + 2] = r5;
            this.memory[base + 3] = r4;
            this.memory[base + 4] = r3;
            this.memory[base + 5] = r2;
            this.memory[base + 6] = r1;
            this.memory[base + 7] = r0;
        }

        // A positive mode byte lets the refill run through all 256 entries before position is
        // reset.
        this.stirStateChecked((byte) 94);
        this.position = 1424711936;
    }

    /**
     * Copies the seed into the start of a fresh 256-entry results array. A shorter seed leaves the
     * remaining entries zero, a longer one throws ArrayIndexOutOfBoundsException, and a null seed
     * throws NullPointerException.
     */
    public IsaacCipher(int[] seed)
    {
        this.results = new int[SIZE];

        for (int idx = 0; idx < seed.length; ++idx)
        {
            this.results[idx] = seed[idx];
        }

        // results must already hold the seed here, since initialize reads it; the key passed is
        // the one value initialize accepts.
        this.initialize(1270012770);
    }

    /**
     * Follows the steps of shuffleBlock, but starts r0 and r7 from other values and sets position
     * to -1406868720 after the refill.
     */
    final void resetState()
    {
        // Only r0 and r7 differ from the shared start value, yet after the four rounds that
        // difference spreads to every register.
        int r0 = 314916853;
        int r1 = 0x9e3779b9;
        int r2 = 0x9e3779b9;
        int r3 = 0x9e3779b9;
        int r4 = 0x9e3779b9;
        int r5 = 0x9e3779b9;
        int r6 = 0x9e3779b9;
        int r7 = 1309481494;
        for (int round = 0; round < 4; ++round)
        {
            final int t9 = r7 ^ r6 << 11;
            final int t10 = r4 + t9;
            final int t11 = r6 + r5 ^ r5 >>> 2;
            final int t12 = r3 + t11;
            final int t13 = r5 + t10 ^ t10 << 8;
            final int t14 = r2 + t13;
            r4 = t10 + t12 ^ t12 >>> 16;
            final int t15 = r1 + r4;
            r3 = t12 + t14 ^ t14 << 10;
            final int t16 = r0 + r3;
            r2 = t14 + t15 ^ t15 >>> 4;
            final int t17 = t9 + r2;
            r1 = t15 + t16 ^ t16 << 8;
            r6 = t11 + r1;
            r0 = t16 + t17 ^ t17 >>> 9;
            r5 = t13 + r0;
            r7 = t17 + r6;
        }
        for (int base = 0; base < 807375823; base += BLOCK_SIZE)
        {
            final int t9 = r7 + this.results[base];
            final int t10 = r6 + this.results[base + 1];
            final int t11 = r5 + this.results[base + 2];
            final int t12 = r4 + this.results[base + 3];
            final int t13 = r3 + this.results[base + 4];
            final int t14 = r2 + this.results[base + 5];
            final int t15 = r1 + this.results[base + 6];
            final int t16 = r0 + this.results[base + 7];
            final int t17 = t9 ^ t10 << 11;
            final int t18 = t12 + t17;
            final int t19 = t10 + t11 ^ t11 >>> 2;
            final int t20 = t13 + t19;
            final int t21 = t11 + t18 ^ t18 << 8;
            final int t22 = t14 + t21;
            r4 = t18 + t20 ^ t20 >>> 16;
            final int t23 = t15 + r4;
            r3 = t20 + t22 ^ t22 << 10;
            final int t24 = t16 + r3;
            r2 = t22 + t23 ^ t23 >>> 4;
            final int t25 = t17 + r2;
            r1 = t23 + t24 ^ t24 << 8;
            r6 = t19 + r1;
            r0 = t24 + t25 ^ t25 >>> 9;
            r5 = t21 + r0;
            r7 = t25 + r6;
            this.memory[base] = r7;
            this.memory[base + 1] = r6;
            this.memory[base + 2] = r5;
            this.memory[base + 3] = r4;
            this.memory[base + 4] = r3;
            this.memory[base + 5] = r2;
            this.memory[base + 6] = r1;
            this.memory[base + 7] = r0;
        }
        for (int base = 0; base < SIZE; base += BLOCK_SIZE)
        {
            final int t9 = r7 + this.memory[base];
            final int t10 = r6 + this.memory[base + 1];
            final int t11 = r5 + this.memory[base + 2];
            final int t12 = r4 + this.memory[base + 3];
            final int t13 = r3 + this.memory[base + 4];
            final int t14 = r2 + this.memory[base + 5];
            final int t15 = r1 + this.memory[base + 6];
            final int t16 = r0 + this.memory[base + 7];
            final int t17 = t9 ^ t10 << 11;
            final int t18 = t12 + t17;
            final int t19 = t10 + t11 ^ t11 >>> 2;
            final int t20 = t13 + t19;
            final int t21 = t11 + t18 ^ t18 << 8;
            final int t22 = t14 + t21;
            r4 = t18 + t20 ^ t20 >>> 16;
            final int t23 = t15 + r4;
            r3 = t20 + t22 ^ t22 << 10;
            final int t24 = t16 + r3;
            r2 = t22 + t23 ^ t23 >>> 4;
            final int t25 = t17 + r2;
            r1 = t23 + t24 ^ t24 << 8;
            r6 = t19 + r1;
            r0 = t24 + t25 ^ t25 >>> 9;
            r5 = t21 + r0;
            r7 = t25 + r6;
            this.memory[base] = r7;
            this.memory[base + 1] = r6;
            this.memory[base + 2] = r5;
            this.memory[base + 3] = r4;
            this.memory[base + 4] = r3;
            this.memory[base + 5] = r2;
            this.memory[base + 6] = r1;
            this.memory[base + 7] = r0;
        }

        // Refills with a positive mode, so the pass completes before the different position value
        // is stored.
        this.stirStateChecked((byte) 32);
        this.position = -1406868720;
    }

    /**
     * Same steps as shuffleBlock, differing only in the mode byte passed to the refill; it too
     * reseeds from the current results.
     */
    final void shuffleBlockAlt()
    {
        int r0 = 0x9e3779b9;
        int r1 = 0x9e3779b9;
        int r2 = 0x9e3779b9;
        int r3 = 0x9e3779b9;
        int r4 = 0x9e3779b9;
        int r5 = 0x9e3779b9;
        int r6 = 0x9e3779b9;
        int r7 = 0x9e3779b9;
        for (int round = 0; round < 4; ++round)
        {
            final int t9 = r7 ^ r6 << 11;
            final int t10 = r4 + t9;
            final int t11 = r6 + r5 ^ r5 >>> 2;
            final int t12 = r3 + t11;
            final int t13 = r5 + t10 ^ t10 << 8;
            final int t14 = r2 + t13;
            r4 = t10 + t12 ^ t12 >>> 16;
            final int t15 = r1 + r4;
            r3 = t12 + t14 ^ t14 << 10;
            final int t16 = r0 + r3;
            r2 = t14 + t15 ^ t15 >>> 4;
            final int t17 = t9 + r2;
            r1 = t15 + t16 ^ t16 << 8;
            r6 = t11 + r1;
            r0 = t16 + t17 ^ t17 >>> 9;
            r5 = t13 + r0;
            r7 = t17 + r6;
        }
        for (int base = 0; base < SIZE; base += BLOCK_SIZE)
        {
            final int t9 = r7 + this.results[base];
            final int t10 = r6 + this.results[base + 1];
            final int t11 = r5 + this.results[base + 2];
            final int t12 = r4 + this.results[base + 3];
            final int t13 = r3 + this.results[base + 4];
            final int t14 = r2 + this.results[base + 5];
            final int t15 = r1 + this.results[base + 6];
            final int t16 = r0 + this.results[base + 7];
            final int t17 = t9 ^ t10 << 11;
            final int t18 = t12 + t17;
            final int t19 = t10 + t11 ^ t11 >>> 2;
            final int t20 = t13 + t19;
            final int t21 = t11 + t18 ^ t18 << 8;
            final int t22 = t14 + t21;
            r4 = t18 + t20 ^ t20 >>> 16;
            final int t23 = t15 + r4;
            r3 = t20 + t22 ^ t22 << 10;
            final int t24 = t16 + r3;
            r2 = t22 + t23 ^ t23 >>> 4;
            final int t25 = t17 + r2;
            r1 = t23 + t24 ^ t24 << 8;
            r6 = t19 + r1;
            r0 = t24 + t25 ^ t25 >>> 9;
            r5 = t21 + r0;
            r7 = t25 + r6;
            this.memory[base] = r7;
            this.memory[base + 1] = r6;
            this.memory[base + 2] = r5;
            this.memory[base + 3] = r4;
            this.memory[base + 4] = r3;
            this.memory[base + 5] = r2;
            this.memory[base + 6] = r1;
            this.memory[base + 7] = r0;
        }
        for (int base = 0; base < SIZE; base += BLOCK_SIZE)
        {
            final int t9 = r7 + this.memory[base];
            final int t10 = r6 + this.memory[base + 1];
            final int t11 = r5 + this.memory[base + 2];
            final int t12 = r4 + this.memory[base + 3];
            final int t13 = r3 + this.memory[base + 4];
            final int t14 = r2 + this.memory[base + 5];
            final int t15 = r1 + this.memory[base + 6];
            final int t16 = r0 + this.memory[base + 7];
            final int t17 = t9 ^ t10 << 11;
            final int t18 = t12 + t17;
            final int t19 = t10 + t11 ^ t11 >>> 2;
            final int t20 = t13 + t19;
            final int t21 = t11 + t18 ^ t18 << 8;
            final int t22 = t14 + t21;
            r4 = t18 + t20 ^ t20 >>> 16;
            final int t23 = t15 + r4;
            r3 = t20 + t22 ^ t22 << 10;
            final int t24 = t16 + r3;
            r2 = t22 + t23 ^ t23 >>> 4;
            final int t25 = t17 + r2;
            r1 = t23 + t24 ^ t24 << 8;
            r6 = t19 + r1;
            r0 = t24 + t25 ^ t25 >>> 9;
            r5 = t21 + r0;
            r7 = t25 + r6;
            this.memory[base] = r7;
            this.memory[base + 1] = r6;
            this.memory[base + 2] = r5;
            this.memory[base + 3] = r4;
            this.memory[base + 4] = r3;
            this.memory[base + 5] = r2;
            this.memory[base + 6] = r1;
            this.memory[base + 7] = r0;
        }

        // The refill and the position reset must come after both passes, so the readers see output
        // built from the new memory.
        this.stirStateChecked((byte) 28);
        this.position = 1424711936;
    }
}
