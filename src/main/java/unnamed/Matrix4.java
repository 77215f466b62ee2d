/*
 * Stores a 4×4 float matrix as 16 entries in one flat array, with row r and column c at index
 * r*4+c, and changes it in place. It offers identity and zero resets, copies, entry-wise addition,
 * multiplication by another matrix, inversion by cofactors, scale and quaternion setters,
 * Euler-angle extraction and tab-separated text. Many operations come in several copies that
 * differ only in an extra int or byte argument and in whether a RuntimeException is rethrown
 * through Rectangle.wrapException with a tag. A static array of 100 slots, locked through the
 * array object itself, lets callers take a matrix reset to identity and hand it back later. A
 * matrix can also be read from a ByteBuffer2, either as 16 raw floats or as three angles and a
 * translation assembled through a ModelLoader.
 */
package unnamed;

import java.util.Arrays;

/**
 * The class is final, so every object that passes equals's instanceof test has exactly this layout
 * of 16 entries.
 */
public final class Matrix4 {
    /**
     * Element (row r, column c) sits at index r*4+c, the order toString prints. Every method
     * indexes 0 to 15 directly, so the array must hold at least 16 entries. The field is public
     * and can be reassigned from outside.
     */
    public float[] values = new float[16];

    /**
     * Starts as the identity, with 1 at indices 0, 5, 10 and 15 and 0 elsewhere. setIdentity does
     * not read its int argument.
     */
    public Matrix4() { setIdentity(578515372); }

    /**
     * Copies all 16 entries of other into the freshly allocated array. If other is null, the
     * failure on other.values is caught inside copyValues and rethrown through
     * Rectangle.wrapException.
     */
    public Matrix4(Matrix4 other) { copyValues(other, (byte) 116); }

    /**
     * The static block below replaces this empty array with 100 slots before any pool method can
     * run. The array object is also the monitor that every obtain and release method locks, so
     * pool calls on different threads run one at a time.
     */
    static Matrix4[] POOL = new Matrix4[0];
    /**
     * Shared by every pool method. New pool code has to use the same read multiplier and the same
     * add/subtract step as obtain and release, or it will not find the slots they use.
     */
    static int poolIndex;
    /**
     * Used only inside the capacity test of release, recycle and returnToPool, as 310732121 *
     * poolLimitFactor - 1 computed with int wraparound. Changing it changes how many matrices
     * those methods accept back.
     */
    static int poolLimitFactor = 1633772292;

    static {
        // From here on, the monitor and the storage are the same 100-slot array.
        POOL = new Matrix4[100];
        // Zero times any multiplier is zero, so an empty pool reads as 0, and the first obtain
        // calls construct fresh matrices.
        poolIndex = 0;
    }

    // The pool index is kept in scrambled form; every read and write goes through multiplier constants.
    public static Matrix4 obtain() {
        // The emptiness test, the step down and the read all happen under one lock, so two threads
        // cannot take the same slot.
        synchronized (POOL) {
            // An empty pool falls back to a new identity matrix. The pool does not track that
            // object until someone releases it.
            if (0 == poolIndex * 1392359511) {
                return new Matrix4();
            }
            // Undoes release's step and reads the slot that release filled last, so matrices come
            // back in last-in, first-out order. The reset to identity runs before the matrix is
            // returned, so a caller never sees the values left by the previous user.
            POOL[(poolIndex -= 543863655) * 1392359511].setIdentity(-1582589326);
            // The slot is not cleared, so the array and the caller both refer to this object until
            // a later release overwrites that slot.
            return POOL[poolIndex * 1392359511];
        }
    }

    /**
     * Stores this matrix with whatever values it holds; obtain resets it later. Releasing the same
     * matrix twice puts it in two slots, and two later obtain calls then return one shared object.
     */
    public void release() {
        synchronized (POOL) {
            // Once the bound is reached, the matrix is not stored and no error is raised; it is
            // simply left to the garbage collector.
            if (poolIndex * 1392359511 < 310732121 * poolLimitFactor - 1)
                POOL[(poolIndex += 543863655) * 1392359511 - 1] = this;
        }
    }

    /**
     * Same take-from-pool steps, lock and constants as obtain. Only the int passed to setIdentity
     * differs, and setIdentity does not read it.
     */
    public static Matrix4 obtainFromPool() {
        synchronized (POOL) {
            // An empty pool again yields a fresh identity matrix instead of null.
            if (0 == poolIndex * 1392359511) {
                return new Matrix4();
            }
            // Steps the count down before reading, exactly as obtain does, so the two methods can
            // be mixed freely.
            POOL[(poolIndex -= 543863655) * 1392359511].setIdentity(640287827);
            return POOL[poolIndex * 1392359511];
        }
    }

    /**
     * Takes a matrix like obtainFromPool and changes poolIndex by the same step, so it can be mixed
     * with the other pool methods.
     */
    public static Matrix4 obtainFromPoolB() {
        // Holds the pool monitor across both the test and the take, like the other pool methods.
        synchronized (POOL) {
            if (0 == poolIndex * 1200156603) {
                return new Matrix4();
            }
            // Resets the taken slot to identity before returning it, as obtain does.
            POOL[(poolIndex -= 543863655) * 1392359511].setIdentity(-1747996944);
            return POOL[poolIndex * 1392359511];
        }
    }

    /**
     * Same lock, capacity bound and slot as release. Either method can take back matrices handed
     * out by any of the obtain methods.
     */
    public void recycle() {
        synchronized (POOL) {
            // A full pool drops the matrix without storing it and without an error.
            if (poolIndex * 1392359511 < 310732121 * poolLimitFactor - 1)
                POOL[(poolIndex += 543863655) * 1392359511 - 1] = this;
        }
    }

    /**
     * The mode test sits inside the capacity check. When the pool is full, any mode returns
     * quietly. Otherwise only a mode below -590245078 stores the matrix, and any other mode throws
     * IllegalStateException.
     */
    public void returnToPool(int mode) {
        try {
            synchronized (POOL) {
                if (poolIndex * 1392359511 < 310732121 * poolLimitFactor - 1) {
                    if (mode >= -590245078)
                        throw new IllegalStateException();
                    // Same slot arithmetic as release, so obtain gets this matrix back next.
                    POOL[(poolIndex += 543863655) * 1392359511 - 1] = this;
                }
            }
        } catch (RuntimeException e) {
            // Whatever Rectangle.wrapException returns for the original exception and this tag is
            // thrown, so callers see that instead of the bare IllegalStateException.
            throw unnamed.Rectangle.wrapException(e, "nw.p(" + ')');
        }
    }

    /**
     * Holds the identity after class initialization. final fixes only the reference; the 16
     * entries of the public array can still be written.
     */
    public static final Matrix4 IDENTITY;
    /**
     * Has the same magnitude, 1.0E-4, below which the formatting methods print an entry as 0.0.
     */
    static final float EPSILON = 1.0E-4F;

    static {
        // The no-arg constructor touches only this instance's array, so this block does not depend
        // on the pool block above it.
        IDENTITY = new Matrix4();
    }

    /**
     * Leaves the zero matrix, whose determinant is 0. The result matches setZero, minus setZero's
     * exception wrap.
     */
    public void clearAll() {
        this.values[0] = 0;
        this.values[1] = 0;
        this.values[2] = 0;
        this.values[3] = 0;
        this.values[4] = 0;
        this.values[5] = 0;
        this.values[6] = 0;
        this.values[7] = 0;
        this.values[8] = 0;
        this.values[9] = 0;
        this.values[10] = 0;
        this.values[11] = 0;
        this.values[12] = 0;
        this.values[13] = 0;
        this.values[14] = 0;
        this.values[15] = 0;
    }

    /**
     * mode is not read. The try block only matters if a write fails, for example on a null or
     * too-short values array, which is then rethrown through the wrap.
     */
    void setIdentity(int mode) {
        try {
            // The diagonal entries 0, 5, 10 and 15 get 1, and every other index gets 0.
            this.values[0] = 1;
            this.values[1] = 0;
            this.values[2] = 0;
            this.values[3] = 0;
            this.values[4] = 0;
            this.values[5] = 1;
            this.values[6] = 0;
            this.values[7] = 0;
            this.values[8] = 0;
            this.values[9] = 0;
            this.values[10] = 1;
            this.values[11] = 0;
            this.values[12] = 0;
            this.values[13] = 0;
            this.values[14] = 0;
            this.values[15] = 1;
        } catch (RuntimeException e) {
            throw unnamed.Rectangle.wrapException(e, "nw.w(" + ')');
        }
    }

    /**
     * arraycopy moves exactly 16 entries, so both arrays need at least that many. Passing this
     * itself copies the array onto itself and changes nothing.
     */
    public void set(Matrix4 other) {
        System.arraycopy(other.values, 0, this.values, 0, 16);
    }

    /**
     * Writes the identity, as setIdentity(int) does, but without the exception wrap.
     */
    void clearToIdentity() {
        this.values[0] = 1;
        this.values[1] = 0;
        this.values[2] = 0;
        this.values[3] = 0;
        this.values[4] = 0;
        this.values[5] = 1;
        this.values[6] = 0;
        this.values[7] = 0;
        this.values[8] = 0;
        this.values[9] = 0;
        this.values[10] = 1;
        this.values[11] = 0;
        this.values[12] = 0;
        this.values[13] = 0;
        this.values[14] = 0;
        this.values[15] = 1;
    }

    /**
     * A third identity reset with the same result as setIdentity(int). It has no argument and no
     * wrap.
     */
    void setIdentity() {
        this.values[0] = 1;
        this.values[1] = 0;
        this.values[2] = 0;
        this.values[3] = 0;
        this.values[4] = 0;
        this.values[5] = 1;
        this.values[6] = 0;
        this.values[7] = 0;
        this.values[8] = 0;
        this.values[9] = 0;
        this.values[10] = 1;
        this.values[11] = 0;
        this.values[12] = 0;
        this.values[13] = 0;
        this.values[14] = 0;
        this.values[15] = 1;
    }

    /**
     * Gives the same identity as the other resets. Any of them can replace another.
     */
    void resetIdentity() {
        this.values[0] = 1;
        this.values[1] = 0;
        this.values[2] = 0;
        this.values[3] = 0;
        this.values[4] = 0;
        this.values[5] = 1;
        this.values[6] = 0;
        this.values[7] = 0;
        this.values[8] = 0;
        this.values[9] = 0;
        this.values[10] = 1;
        this.values[11] = 0;
        this.values[12] = 0;
        this.values[13] = 0;
        this.values[14] = 0;
        this.values[15] = 1;
    }

    /**
     * Returns 31 * 1 + Arrays.hashCode(values). The 16 floats feed the hash in index order, so
     * moving an entry to another index usually changes the result.
     */
    @Override
    public int hashCode() {
        try {
            int result = 1;
            final int prime = 31;
            // Arrays.hashCode handles each float by its bit pattern, and the leading 31 only
            // shifts every matrix's hash by the same amount.
            result = (31 * result) + Arrays.hashCode(this.values);
            return result;
        } catch (RuntimeException e) {
            throw unnamed.Rectangle.wrapException(e, "nw.hashCode(" + ')');
        }
    }

    /**
     * Gives the same number as hashCode for the same entries, without the exception wrap.
     */
    public int valueHash() {
        int result = 1;
        final int prime = 31;
        result = (31 * result) + Arrays.hashCode(this.values);
        return result;
    }

    /**
     * Same computation again, so its results match hashCode and valueHash.
     */
    public int valueHashCopy() {
        int result = 1;
        final int prime = 31;
        result = (31 * result) + Arrays.hashCode(this.values);
        return result;
    }

    /**
     * Compares the 16 entries in index order with float != and returns false at the first
     * difference.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            // instanceof is false for null, so equals(null) returns false without a
            // NullPointerException.
            if (!(obj instanceof Matrix4)) {
                return false;
            }

            final Matrix4 mat = (Matrix4) obj;
            for (int i = 0; i < 16; i++) {
                // Float comparison treats 0.0 and -0.0 as equal here.
                if (mat.values[i] != this.values[i]) {
                    return false;
                }
            }

            return true;
        } catch (RuntimeException e) {
            throw unnamed.Rectangle.wrapException(e, "nw.equals(" + ')');
        }
    }

    /**
     * Gives the same answer as equals for every argument, without the exception wrap.
     */
    public boolean matchesValues(Object obj) {
        if (!(obj instanceof Matrix4)) {
            return false;
        }

        final Matrix4 mat = (Matrix4) obj;
        for (int i = 0; i < 16; i++) {
            if (mat.values[i] != this.values[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Another copy of the entry-by-entry comparison; null or a non-Matrix4 gives false.
     */
    public boolean valuesEqual(Object obj) {
        if (!(obj instanceof Matrix4)) {
            return false;
        }

        final Matrix4 mat = (Matrix4) obj;
        for (int i = 0; i < 16; i++) {
            if (mat.values[i] != this.values[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same test as equals and matchesValues: true only when all 16 entries compare equal as
     * floats.
     */
    public boolean valuesMatch(Object obj) {

        if (!(obj instanceof Matrix4)) {
            return false;
        }

        final Matrix4 mat = (Matrix4) obj;
        for (int i = 0; i < 16; i++) {
            if (mat.values[i] != this.values[i]) {
                return false;
            }
        }

        return true;
    }


    /**
     * Produces four lines, one per row, with the entries separated by tabs. The identity prints as
     * four lines such as 1.0\t0.0\t0.0\t0.0.
     */
    @Override
    public String toString() {
        try {
            StringBuilder buffer = new StringBuilder();

            eulerChecked((byte) -51);
            eulerAngles(1579058177);

            // The outer loop picks the row and the inner loop the column, so the text reads like
            // the matrix on paper.
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    if (j > 0) {
                        buffer.append("\t");
                    }

                    // Index j + i*4 walks row i from left to right.
                    float f = values[j + i * 4];
                    // sqrt(f*f) equals |f|. Entries with magnitude under 1.0E-4, -0.0 included,
                    // print as 0.0, so 0.00005 shows as 0.0 while 0.0002 is kept. If f*f overflows
                    // to Infinity, the test fails and the entry prints unchanged.
                    double sqrt = Math.sqrt(f * f);
                    if (sqrt < 1.0E-4F) {
                        f = 0f;
                    }
                    buffer.append(f);
                }
                // Every row ends with a newline, the last one included, so the text always ends in
                // a line break.
                buffer.append("\n");
            }
            return buffer.toString();
        } catch (RuntimeException e) {
            throw unnamed.Rectangle.wrapException(e, "nw.toString(" + ')');
        }
    }

    /**
     * Returns the same text as toString for the same entries, but without the exception wrap.
     */
    public String formatRows() {
        StringBuilder buffer = new StringBuilder();

        eulerChecked((byte) -15);
        eulerAngles(-1181218305);

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (j > 0) {
                    buffer.append("\t");
                }

                // Same row-major walk and the same zeroing of entries under 1.0E-4 as toString.
                float f = values[j + i * 4];
                double sqrt = Math.sqrt(f * f);
                if (sqrt < 1.0E-4F) {
                    f = 0f;
                }
                buffer.append(f);
            }
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * Third copy of the formatter, so its output matches toString and formatRows exactly.
     */
    public String toFormattedString() {
        StringBuilder buffer = new StringBuilder();

        eulerChecked((byte) -12);
        eulerAngles(670574057);

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (j > 0) {
                    buffer.append("\t");
                }

                float f = values[j + i * 4];
                double sqrt = Math.sqrt(f * f);
                if (sqrt < 1.0E-4F) {
                    f = 0f;
                }
                buffer.append(f);
            }
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * Copies the ModelLoader fields with matching numbers into the first three entries of each
     * row. Indices 3, 7 and 11 are forced to 0 and index 15 to 1, so the last column is always 0,
     * 0, 0, 1 whatever the source holds.
     */
    void applyTransform(unnamed.ModelLoader transform) {
        this.values[0] = transform.m0;
        this.values[1] = transform.m1;
        this.values[2] = transform.m2;
        this.values[3] = 0;
        this.values[4] = transform.m4;
        this.values[5] = transform.m5;
        this.values[6] = transform.m6;
        this.values[7] = 0;
        this.values[8] = transform.m8;
        this.values[9] = transform.m9;
        this.values[10] = transform.m10;
        this.values[11] = 0;
        // Fields m12 to m14 land in the bottom row, which is where the stream layout's translation
        // ends up.
        this.values[12] = transform.m12;
        this.values[13] = transform.m13;
        this.values[14] = transform.m14;
        this.values[15] = 1;
    }

    /**
     * Same copy as applyTransform, with the exception wrap; mode is not read. readFields and
     * readFromStream use this method to finish their six-value layout.
     */
    void setFromTransform(unnamed.ModelLoader transform, int mode) {
        try {
            this.values[0] = transform.m0;
            this.values[1] = transform.m1;
            this.values[2] = transform.m2;
            this.values[3] = 0;
            this.values[4] = transform.m4;
            this.values[5] = transform.m5;
            this.values[6] = transform.m6;
            this.values[7] = 0;
            this.values[8] = transform.m8;
            this.values[9] = transform.m9;
            this.values[10] = transform.m10;
            this.values[11] = 0;
            this.values[12] = transform.m12;
            this.values[13] = transform.m13;
            this.values[14] = transform.m14;
            this.values[15] = 1;
        } catch (RuntimeException e) {
            throw unnamed.Rectangle.wrapException(e, "nw.t(" + ')');
        }
    }

    /**
     * Adds mat into this one entry at a time; mat is unchanged. If mat is this, every entry
     * doubles. The loop bound is this.values.length, so mat.values must be at least that long.
     */
    public void addTo(Matrix4 mat) {
        // assuming they are the same size
        for (int i = 0; i < this.values.length; i++) {
            this.values[i] += mat.values[i];
        }
    }

    /**
     * Same entry-wise addition as addTo, with no wrap.
     */
    public void addInPlace(Matrix4 mat) {
        // assuming they are the same size
        for (int i = 0; i < this.values.length; i++) {
            this.values[i] += mat.values[i];
        }
    }

    /**
     * The mode test comes first inside the loop, so a mode at or below 895348843 throws before any
     * entry changes; a passing mode adds all 16 entries.
     */
    public void add(Matrix4 mat, int mode) {
        try {
            // assuming they are the same size
            for (int i = 0; i < this.values.length; i++) {
                if (mode <= 895348843)
                    throw new IllegalStateException();
                this.values[i] += mat.values[i];
            }
        } catch (RuntimeException e) {
            throw unnamed.Rectangle.wrapException(e, "nw.j(" + ')');
        }
    }

    /**
     * Another unwrapped copy of the entry-wise sum. For example, adding the identity to the
     * identity gives 2 on the diagonal.
     */
    public void addAssign(Matrix4 mat) {
        // assuming they are the same size
        for (int i = 0; i < this.values.length; i++) {
            this.values[i] += mat.values[i];
        }
    }

    /**
     * Replaces the matrix with a uniform scale instead of multiplying by one: setScale resets to
     * identity first, so any earlier rotation or translation is lost. An amount of 2 gives 2 at
     * indices 0, 5 and 10 and 1 at index 15.
     */
    public void scaleBy(float amount) {
        this.setScale(amount, amount, amount, (byte) 117);
    }

    /**
     * Overwrites the matrix with diag(amount, amount, amount, 1), exactly as scaleBy does.
     */
    public void scaleTo(float amount) {
        this.setScale(amount, amount, amount, (byte) 126);
    }

    /**
     * Also a full overwrite with a uniform scale. The byte passed to setScale does not change the
     * result.
     */
    public void scaleUniform(float scale) {
        this.setScale(scale, scale, scale, (byte) 112);
    }

    /**
     * Same overwrite, and a failure inside setScale passes through a second wrap here. mode is not
     * read.
     */
    public void setUniformScale(float scale, int mode) {
        try {
            this.setScale(scale, scale, scale, (byte) 81);
        } catch (RuntimeException e) {
            throw unnamed.Rectangle.wrapException(e, "nw.m(" + ')');
        }
    }


    /**
     * Sets this to this × other: entry (r, c) is the dot product of row r of this (indices 4r to
     * 4r+3) with column c of other (indices c, c+4, c+8, c+12). All 16 sums are held in locals
     * before any write, so every sum reads the old entries, and other may be this itself, which
     * squares the matrix. Order matters: a.multiplyInPlace(b) gives a×b. If other is the identity,
     * this is unchanged.
     */
    public void multiplyInPlace(Matrix4 other, int mode) {
        try {
            final float m00 = ((this.values[0] * other.values[0]) + (this.values[1] * other.values[4]) + (this.values[2] * other.values[8]) + (this.values[3] * other.values[12]));
            final float m01 = ((this.values[0] * other.values[1]) + (this.values[1] * other.values[5]) + (this.values[2] * other.values[9]) + (this.values[3] * other.values[13]));
            final float m02 = ((this.values[0] * other.values[2]) + (this.values[1] * other.values[6]) + (this.values[2] * other.values[10]) + (this.values[3] * other.values[14]));
            final float m03 = ((this.values[0] * other.values[3]) + (this.values[1] * other.values[7]) + (this.values[2] * other.values[11]) + (this.values[3] * other.values[15]));
            final float m10 = ((this.values[4] * other.values[0]) + (this.values[5] * other.values[4]) + (this.values[6] * other.values[8]) + (this.values[7] * other.values[12]));
            final float m11 = ((this.values[4] * other.values[1]) + (this.values[5] * other.values[5]) + (this.values[6] * other.values[9]) + (this.values[7] * other.values[13]));
            final float m12 = ((this.values[4] * other.values[2]) + (this.values[5] * other.values[6]) + (this.values[6] * other.values[10]) + (this.values[7] * other.values[14]));
            final float m13 = ((this.values[4] * other.values[3]) + (this.values[5] * other.values[7]) + (this.values[6] * other.values[11]) + (this.values[7] * other.values[15]));
            final float m20 = ((this.values[8] * other.values[0]) + (this.values[9] * other.values[4]) + (this.values[10] * other.values[8]) + (this.values[11] * other.values[12]));
            final float m21 = ((this.values[8] * other.values[1]) + (this.values[9] * other.values[5]) + (this.values[10] * other.values[9]) + (this.values[11] * other.values[13]));
            final float m22 = ((this.values[8] * other.values[2]) + (this.values[9] * other.values[6]) + (this.values[10] * other.values[10]) + (this.values[11] * other.values[14]));
            final float m23 = ((this.values[8] * other.values[3]) + (this.values[9] * other.values[7]) + (this.values[10] * other.values[11]) + (this.values[11] * other.values[15]));
            final float m30 = ((this.values[12] * other.values[0]) + (this.values[13] * other.values[4]) + (this.values[14] * other.values[8]) + (this.values[15] * other.values[12]));
            final float m31 = ((this.values[12] * other.values[1]) + (this.values[13] * other.values[5]) + (this.values[14] * other.values[9]) + (this.values[15] * other.values[13]));
            final float m32 = ((this.values[12] * other.values[2]) + (this.values[13] * other.values[6]) + (this.values[14] * other.values[10]) + (this.values[15] * other.values[14]));
            final float m33 = ((this.values[12] * other.values[3]) + (this.values[13] * other.values[7]) + (this.values[14] * other.values[11]) + (this.values[15] * other.values[15]));
            // Write-back starts only after every product is finished. Writing during the sums
            // would feed new values into later entries.
            this.values[0] = m00;
            this.values[1] = m01;
            this.values[2] = m02;
            this.values[3] = m03;
            this.values[4] = m10;
            this.values[5] = m11;
            this.values[6] = m12;
            this.values[7] = m13;
            this.values[8] = m20;
            this.values[9] = m21;
            this.values[10] = m22;
            this.values[11] = m23;
            this.values[12] = m30;
            this.values[13] = m31;
            this.values[14] = m32;
            this.values[15] = m33;
        } catch (RuntimeException e) {
            throw unnamed.Rectangle.wrapException(e, "nw.v(" + ')');
        }
    }

    /**
     * Same product this × other as multiplyInPlace, without the wrap. It also works when other is
     * this.
     */
    public void multiplyAssign(Matrix4 other) {
        final float m00 = ((this.values[0] * other.values[0]) + (this.values[1] * other.values[4]) + (this.values[2] * other.values[8]) + (this.values[3] * other.values[12]));
        final float m01 = ((this.values[0] * other.values[1]) + (this.values[1] * other.values[5]) + (this.values[2] * other.values[9]) + (this.values[3] * other.values[13]));
        final float m02 = ((this.values[0] * other.values[2]) + (this.values[1] * other.values[6]) + (this.values[2] * other.values[10]) + (this.values[3] * other.values[14]));
        final float m03 = ((this.values[0] * other.values[3]) + (this.values[1] * other.values[7]) + (this.values[2] * other.values[11]) + (this.values[3] * other.values[15]));
        final float m10 = ((this.values[4] * other.values[0]) + (this.values[5] * other.values[4]) + (this.values[6] * other.values[8]) + (this.values[7] * other.values[12]));
        final float m11 = ((this.values[4] * other.values[1]) + (this.values[5] * other.values[5]) + (this.values[6] * other.values[9]) + (this.values[7] * other.values[13]));
        final float m12 = ((this.values[4] * other.values[2]) + (this.values[5] * other.values[6]) + (this.values[6] * other.values[10]) + (this.values[7] * other.values[14]));
        final float m13 = ((this.values[4] * other.values[3]) + (this.values[5] * other.values[7]) + (this.values[6] * other.values[11]) + (this.values[7] * other.values[15]));
        final float m20 = ((this.values[8] * other.values[0]) + (this.values[9] * other.values[4]) + (this.values[10] * other.values[8]) + (this.values[11] * other.values[12]));
        final float m21 = ((this.values[8] * other.values[1]) + (this.values[9] * other.values[5]) + (this.values[10] * other.values[9]) + (this.values[11] * other.values[13]));
        final float m22 = ((this.values[8] * other.values[2]) + (this.values[9] * other.values[6]) + (this.values[10] * other.values[10]) + (this.values[11] * other.values[14]));
        final float m23 = ((this.values[8] * other.values[3]) + (this.values[9] * other.values[7]) + (this.values[10] * other.values[11]) + (this.values[11] * other.values[15]));
        final float m30 = ((this.values[12] * other.values[0]) + (this.values[13] * other.values[4]) + (this.values[14] * other.values[8]) + (this.values[15] * other.values[12]));
        final float m31 = ((this.values[12] * other.values[1]) + (this.values[13] * other.values[5]) + (this.values[14] * other.values[9]) + (this.values[15] * other.values[13]));
        final float m32 = ((this.values[12] * other.values[2]) + (this.values[13] * other.values[6]) + (this.values[14] * other.values[10]) + (this.values[15] * other.values[14]));
        final float m33 = ((this.values[12] * other.values[3]) + (this.values[13] * other.values[7]) + (this.values[14] * other.values[11]) + (this.values[15] * other.values[15]));
        // Nothing is written until all sixteen locals are ready.
        this.values[0] = m00;
        this.values[1] = m01;
        this.values[2] = m02;
        this.values[3] = m03;
        this.values[4] = m10;
        this.values[5] = m11;
        this.values[6] = m12;
        this.values[7] = m13;
        this.values[8] = m20;
        this.values[9] = m21;
        this.values[10] = m22;
        this.values[11] = m23;
        this.values[12] = m30;
        this.values[13] = m31;
        this.values[14] = m32;
        this.values[15] = m33;
    }

    /**
     * Computes this × other in place, with rows of this times columns of other, like the other
     * multiply copies.
     */
    public void multiplyWith(Matrix4 other) {
        final float m00 = ((this.values[0] * other.values[0]) + (this.values[1] * other.values[4]) + (this.values[2] * other.values[8]) + (this.values[3] * other.values[12]));
        final float m01 = ((this.values[0] * other.values[1]) + (this.values[1] * other.values[5]) + (this.values[2] * other.values[9]) + (this.values[3] * other.values[13]));
        final float m02 = ((this.values[0] * other.values[2]) + (this.values[1] * other.values[6]) + (this.values[2] * other.values[10]) + (this.values[3] * other.values[14]));
        final float m03 = ((this.values[0] * other.values[3]) + (this.values[1] * other.values[7]) + (this.values[2] * other.values[11]) + (this.values[3] * other.values[15]));
        final float m10 = ((this.values[4] * other.values[0]) + (this.values[5] * other.values[4]) + (this.values[6] * other.values[8]) + (this.values[7] * other.values[12]));
        final float m11 = ((this.values[4] * other.values[1]) + (this.values[5] * other.values[5]) + (this.values[6] * other.values[9]) + (this.values[7] * other.values[13]));
        final float m12 = ((this.values[4] * other.values[2]) + (this.values[5] * other.values[6]) + (this.values[6] * other.values[10]) + (this.values[7] * other.values[14]));
        final float m13 = ((this.values[4] * other.values[3]) + (this.values[5] * other.values[7]) + (this.values[6] * other.values[11]) + (this.values[7] * other.values[15]));
        final float m20 = ((this.values[8] * other.values[0]) + (this.values[9] * other.values[4]) + (this.values[10] * other.values[8]) + (this.values[11] * other.values[12]));
        final float m21 = ((this.values[8] * other.values[1]) + (this.values[9] * other.values[5]) + (this.values[10] * other.values[9]) + (this.values[11] * other.values[13]));
        final float m22 = ((this.values[8] * other.values[2]) + (this.values[9] * other.values[6]) + (this.values[10] * other.values[10]) + (this.values[11] * other.values[14]));
        final float m23 = ((this.values[8] * other.values[3]) + (this.values[9] * other.values[7]) + (this.values[10] * other.values[11]) + (this.values[11] * other.values[15]));
        final float m30 = ((this.values[12] * other.values[0]) + (this.values[13] * other.values[4]) + (this.values[14] * other.values[8]) + (this.values[15] * other.values[12]));
        final float m31 = ((this.values[12] * other.values[1]) + (this.values[13] * other.values[5]) + (this.values[14] * other.values[9]) + (this.values[15] * other.values[13]));
        final float m32 = ((this.values[12] * other.values[2]) + (this.values[13] * other.values[6]) + (this.values[14] * other.values[10]) + (this.values[15] * other.values[14]));
        final float m33 = ((this.values[12] * other.values[3]) + (this.values[13] * other.values[7]) + (this.values[14] * other.values[11]) + (this.values[15] * other.values[15]));
        // Deferred write-back, as in multiplyInPlace.
        this.values[0] = m00;
        this.values[1] = m01;
        this.values[2] = m02;
        this.values[3] = m03;
        this.values[4] = m10;
        this.values[5] = m11;
        this.values[6] = m12;
        this.values[7] = m13;
        this.values[8] = m20;
        this.values[9] = m21;
        this.values[10] = m22;
        this.values[11] = m23;
        this.values[12] = m30;
        this.values[13] = m31;
        this.values[14] = m32;
        this.values[15] = m33;
    }

    /**
     * Same in-place product, where mat is the right-hand factor.
     */
    public void multiplyRight(Matrix4 mat) {
        final float m00 = ((this.values[0] * mat.values[0]) + (this.values[1] * mat.values[4]) + (this.values[2] * mat.values[8]) + (this.values[3] * mat.values[12]));
        final float m01 = ((this.values[0] * mat.values[1]) + (this.values[1] * mat.values[5]) + (this.values[2] * mat.values[9]) + (this.values[3] * mat.values[13]));
        final float m02 = ((this.values[0] * mat.values[2]) + (this.values[1] * mat.values[6]) + (this.values[2] * mat.values[10]) + (this.values[3] * mat.values[14]));
        final float m03 = ((this.values[0] * mat.values[3]) + (this.values[1] * mat.values[7]) + (this.values[2] * mat.values[11]) + (this.values[3] * mat.values[15]));
        final float m10 = ((this.values[4] * mat.values[0]) + (this.values[5] * mat.values[4]) + (this.values[6] * mat.values[8]) + (this.values[7] * mat.values[12]));
        final float m11 = ((this.values[4] * mat.values[1]) + (this.values[5] * mat.values[5]) + (this.values[6] * mat.values[9]) + (this.values[7] * mat.values[13]));
        final float m12 = ((this.values[4] * mat.values[2]) + (this.values[5] * mat.values[6]) + (this.values[6] * mat.values[10]) + (this.values[7] * mat.values[14]));
        final float m13 = ((this.values[4] * mat.values[3]) + (this.values[5] * mat.values[7]) + (this.values[6] * mat.values[11]) + (this.values[7] * mat.values[15]));
        final float m20 = ((this.values[8] * mat.values[0]) + (this.values[9] * mat.values[4]) + (this.values[10] * mat.values[8]) + (this.values[11] * mat.values[12]));
        final float m21 = ((this.values[8] * mat.values[1]) + (this.values[9] * mat.values[5]) + (this.values[10] * mat.values[9]) + (this.values[11] * mat.values[13]));
        final float m22 = ((this.values[8] * mat.values[2]) + (this.values[9] * mat.values[6]) + (this.values[10] * mat.values[10]) + (this.values[11] * mat.values[14]));
        final float m23 = ((this.values[8] * mat.values[3]) + (this.values[9] * mat.values[7]) + (this.values[10] * mat.values[11]) + (this.values[11] * mat.values[15]));
        final float m30 = ((this.values[12] * mat.values[0]) + (this.values[13] * mat.values[4]) + (this.values[14] * mat.values[8]) + (this.values[15] * mat.values[12]));
        final float m31 = ((this.values[12] * mat.values[1]) + (this.values[13] * mat.values[5]) + (this.values[14] * mat.values[9]) + (this.values[15] * mat.values[13]));
        final float m32 = ((this.values[12] * mat.values[2]) + (this.values[13] * mat.values[6]) + (this.values[14] * mat.values[10]) + (this.values[15] * mat.values[14]));
        final float m33 = ((this.values[12] * mat.values[3]) + (this.values[13] * mat.values[7]) + (this.values[14] * mat.values[11]) + (this.values[15] * mat.values[15]));
        // Every entry of the result comes from the old values of this and mat.
        this.values[0] = m00;
        this.values[1] = m01;
        this.values[2] = m02;
        this.values[3] = m03;
        this.values[4] = m10;
        this.values[5] = m11;
        this.values[6] = m12;
        this.values[7] = m13;
        this.values[8] = m20;
        this.values[9] = m21;
        this.values[10] = m22;
        this.values[11] = m23;
        this.values[12] = m30;
        this.values[13] = m31;
        this.values[14] = m32;
        this.values[15] = m33;
    }

    /**
     * Another copy of this × other; the result replaces this and other is left unchanged, unless
     * other is this.
     */
    public void multiplyRightAssign(Matrix4 other) {
        final float m00 = ((this.values[0] * other.values[0]) + (this.values[1] * other.values[4]) + (this.values[2] * other.values[8]) + (this.values[3] * other.values[12]));
        final float m01 = ((this.values[0] * other.values[1]) + (this.values[1] * other.values[5]) + (this.values[2] * other.values[9]) + (this.values[3] * other.values[13]));
        final float m02 = ((this.values[0] * other.values[2]) + (this.values[1] * other.values[6]) + (this.values[2] * other.values[10]) + (this.values[3] * other.values[14]));
        final float m03 = ((this.values[0] * other.values[3]) + (this.values[1] * other.values[7]) + (this.values[2] * other.values[11]) + (this.values[3] * other.values[15]));
        final float m10 = ((this.values[4] * other.values[0]) + (this.values[5] * other.values[4]) + (this.values[6] * other.values[8]) + (this.values[7] * other.values[12]));
        final float m11 = ((this.values[4] * other.values[1]) + (this.values[5] * other.values[5]) + (this.values[6] * other.values[9]) + (this.values[7] * other.values[13]));
        final float m12 = ((this.values[4] * other.values[2]) + (this.values[5] * other.values[6]) + (this.values[6] * other.values[10]) + (this.values[7] * other.values[14]));
        final float m13 = ((this.values[4] * other.values[3]) + (this.values[5] * other.values[7]) + (this.values[6] * other.values[11]) + (this.values[7] * other.values[15]));
        final float m20 = ((this.values[8] * other.values[0]) + (this.values[9] * other.values[4]) + (this.values[10] * other.values[8]) + (this.values[11] * other.values[12]));
        final float m21 = ((this.values[8] * other.values[1]) + (this.values[9] * other.values[5]) + (this.values[10] * other.values[9]) + (this.values[11] * other.values[13]));
        final float m22 = ((this.values[8] * other.values[2]) + (this.values[9] * other.values[6]) + (this.values[10] * other.values[10]) + (this.values[11] * other.values[14]));
        final float m23 = ((this.values[8] * other.values[3]) + (this.values[9] * other.values[7]) + (this.values[10] * other.values[11]) + (this.values[11] * other.values[15]));
        final float m30 = ((this.values[12] * other.values[0]) + (this.values[13] * other.values[4]) + (this.values[14] * other.values[8]) + (this.values[15] * other.values[12]));
        final float m31 = ((this.values[12] * other.values[1]) + (this.values[13] * other.values[5]) + (this.values[14] * other.values[9]) + (this.values[15] * other.values[13]));
        final float m32 = ((this.values[12] * other.values[2]) + (this.values[13] * other.values[6]) + (this.values[14] * other.values[10]) + (this.values[15] * other.values[14]));
        final float m33 = ((this.values[12] * other.values[3]) + (this.values[13] * other.values[7]) + (this.values[14] * other.values[11]) + (this.values[15] * other.values[15]));
        // The assignments follow the same row-major order as the sums.
        this.values[0] = m00;
        this.values[1] = m01;
        this.values[2] = m02;
        this.values[3] = m03;
        this.values[4] = m10;
        this.values[5] = m11;
        this.values[6] = m12;
        this.values[7] = m13;
        this.values[8] = m20;
        this.values[9] = m21;
        this.values[10] = m22;
        this.values[11] = m23;
        this.values[12] = m30;
        this.values[13] = m31;
        this.values[14] = m32;
        this.values[15] = m33;
    }

    /**
     * Last unwrapped copy of the in-place product, with the same operand order and the same
     * deferred write-back.
     */
    public void multiplyTo(Matrix4 other) {
        final float m00 = ((this.values[0] * other.values[0]) + (this.values[1] * other.values[4]) + (this.values[2] * other.values[8]) + (this.values[3] * other.values[12]));
        final float m01 = ((this.values[0] * other.values[1]) + (this.values[1] * other.values[5]) + (this.values[2] * other.values[9]) + (this.values[3] * other.values[13]));
        final float m02 = ((this.values[0] * other.values[2]) + (this.values[1] * other.values[6]) + (this.values[2] * other.values[10]) + (this.values[3] * other.values[14]));
        final float m03 = ((this.values[0] * other.values[3]) + (this.values[1] * other.values[7]) + (this.values[2] * other.values[11]) + (this.values[3] * other.values[15]));
        final float m10 = ((this.values[4] * other.values[0]) + (this.values[5] * other.values[4]) + (this.values[6] * other.values[8]) + (this.values[7] * other.values[12]));
        final float m11 = ((this.values[4] * other.values[1]) + (this.values[5] * other.values[5]) + (this.values[6] * other.values[9]) + (this.values[7] * other.values[13]));
        final float m12 = ((this.values[4] * other.values[2]) + (this.values[5] * other.values[6]) + (this.values[6] * other.values[10]) + (this.values[7] * other.values[14]));
        final float m13 = ((this.values[4] * other.values[3]) + (this.values[5] * other.values[7]) + (this.values[6] * other.values[11]) + (this.values[7] * other.values[15]));
        final float m20 = ((this.values[8] * other.values[0]) + (this.values[9] * other.values[4]) + (this.values[10] * other.values[8]) + (this.values[11] * other.values[12]));
        final float m21 = ((this.values[8] * other.values[1]) + (this.values[9] * other.values[5]) + (this.values[10] * other.values[9]) + (this.values[11] * other.values[13]));
        final float m22 = ((this.values[8] * other.values[2]) + (this.values[9] * other.values[6]) + (this.values[10] * other.values[10]) + (this.values[11] * other.values[14]));
        final float m23 = ((this.values[8] * other.values[3]) + (this.values[9] * other.values[7]) + (this.values[10] * other.values[11]) + (this.values[11] * other.values[15]));
        final float m30 = ((this.values[12] * other.values[0]) + (this.values[13] * other.values[4]) + (this.values[14] * other.values[8]) + (this.values[15] * other.values[12]));
        final float m31 = ((this.values[12] * other.values[1]) + (this.values[13] * other.values[5]) + (this.values[14] * other.values[9]) + (this.values[15] * other.values[13]));
        final float m32 = ((this.values[12] * other.values[2]) + (this.values[13] * other.values[6]) + (this.values[14] * other.values[10]) + (this.values[15] * other.values[14]));
        final float m33 = ((this.values[12] * other.values[3]) + (this.values[13] * other.values[7]) + (this.values[14] * other.values[11]) + (this.values[15] * other.values[15]));
        // After this point this holds the product; other is only read.
        this.values[0] = m00;
        this.values[1] = m01;
        this.values[2] = m02;
        this.values[3] = m03;
        this.values[4] = m10;
        this.values[5] = m11;
        this.values[6] = m12;
        this.values[7] = m13;
        this.values[8] = m20;
        this.values[9] = m21;
        this.values[10] = m22;
        this.values[11] = m23;
        this.values[12] = m30;
        this.values[13] = m31;
        this.values[14] = m32;
        this.values[15] = m33;
    }

    /**
     * Returns the full Leibniz expansion: 24 signed products, each taking one entry from every row
     * and every column. For the identity, only values[5]*values[0]*values[10]*values[15] is
     * nonzero, giving 1; diag(2,2,2,1) gives 8. mode is not read. The grouping of the terms sets
     * the float rounding, so reordering them can shift the last bits.
     */
    float determinant(int mode) {
        try {
            return values[12] * (values[3] * values[6] * values[9]) + (values[8] * (values[7] * values[2]) * values[13] + (values[15] * (values[8] * (values[1] * values[6]))
                    + (values[0] * values[7] * values[9] * values[14] + (values[13] * (values[6] * values[0] * values[11])
                    + (values[5] * values[0] * values[10] * values[15] - values[14] * (values[11] * (values[5] * values[0])) - values[9] * (values[6] * values[0]) * values[15]))
                    - values[13] * (values[0] * values[7] * values[10]) - values[15] * (values[10] * (values[4] * values[1])) + values[14] * (values[11] * (values[1] * values[4])))
                    - values[12] * (values[11] * (values[6] * values[1])) - values[1] * values[7] * values[8] * values[14] + values[12] * (values[10] * (values[7] * values[1]))
                    + values[15] * (values[4] * values[2] * values[9]) - values[13] * (values[11] * (values[2] * values[4])) - values[15] * (values[2] * values[5] * values[8])
                    + values[5] * values[2] * values[11] * values[12]) - values[12] * (values[9] * (values[2] * values[7])) - values[4] * values[3] * values[9] * values[14]
                    + values[13] * (values[10] * (values[3] * values[4])) + values[14] * (values[8] * (values[3] * values[5])) - values[10] * (values[3] * values[5]) * values[12]
                    - values[3] * values[6] * values[8] * values[13]);
        } catch (RuntimeException e) {
            throw unnamed.Rectangle.wrapException(e, "nw.u(" + ')');
        }
    }

    /**
     * Same 24-term expression as determinant(int), without the wrap, so the two give identical
     * floats.
     */
    float computeDeterminant() {
        return values[12] * (values[3] * values[6] * values[9]) + (values[8] * (values[7] * values[2]) * values[13] + (values[15] * (values[8] * (values[1] * values[6]))
                + (values[0] * values[7] * values[9] * values[14] + (values[13] * (values[6] * values[0] * values[11])
                + (values[5] * values[0] * values[10] * values[15] - values[14] * (values[11] * (values[5] * values[0])) - values[9] * (values[6] * values[0]) * values[15]))
                - values[13] * (values[0] * values[7] * values[10]) - values[15] * (values[10] * (values[4] * values[1])) + values[14] * (values[11] * (values[1] * values[4])))
                - values[12] * (values[11] * (values[6] * values[1])) - values[1] * values[7] * values[8] * values[14] + values[12] * (values[10] * (values[7] * values[1]))
                + values[15] * (values[4] * values[2] * values[9]) - values[13] * (values[11] * (values[2] * values[4])) - values[15] * (values[2] * values[5] * values[8])
                + values[5] * values[2] * values[11] * values[12]) - values[12] * (values[9] * (values[2] * values[7])) - values[4] * values[3] * values[9] * values[14]
                + values[13] * (values[10] * (values[3] * values[4])) + values[14] * (values[8] * (values[3] * values[5])) - values[10] * (values[3] * values[5]) * values[12]
                - values[3] * values[6] * values[8] * values[13]);
    }

    /**
     * Replaces this with its inverse via the adjugate: each new entry is a 3×3 cofactor of the old
     * entries times 1/det, with the cofactors transposed, so m01 uses the minor that drops row 1
     * and column 0. For diag(2,2,2,1), det is 8 and m00 = (1/8)·(2·2·1) = 0.5, giving
     * diag(0.5,0.5,0.5,1).
     */
    public void invert() {
        // The reciprocal is taken once and multiplied into every cofactor. A determinant of 0
        // makes det Infinity under float division, and the entries come out infinite or NaN.
        final float det = 1.0F / determinant(119873253);
        // The six terms are the 3×3 determinant of rows 1 to 3 and columns 1 to 3.
        final float m00 = det * (values[7] * values[9] * values[14]
                + (values[13] * (values[11] * values[6]) + (values[5] * values[10] * values[15] - values[14] * (values[5] * values[11]) - values[15] * (values[9] * values[6])))
                - values[13] * (values[7] * values[10]));
        final float m01 = det * (values[15] * (values[9] * values[2]) + (values[14] * (values[1] * values[11]) + values[15] * (-values[1] * values[10]))
                - values[13] * (values[11] * values[2]) - values[3] * values[9] * values[14] + values[13] * (values[10] * values[3]));
        final float m02 = det * (values[14] * (values[5] * values[3])
                + (values[15] * (values[1] * values[6]) - values[7] * values[1] * values[14] - values[15] * (values[5] * values[2]) + values[2] * values[7] * values[13])
                - values[3] * values[6] * values[13]);
        final float m03 = det * (values[3] * values[6] * values[9] + (values[5] * values[2] * values[11] + (values[1] * values[7] * values[10] + values[6] * -values[1] * values[11])
                - values[9] * (values[2] * values[7]) - values[3] * values[5] * values[10]));
        final float m10 = det * (values[14] * (values[11] * values[4]) + values[15] * (values[10] * -values[4]) + values[6] * values[8] * values[15] - values[11] * values[6] * values[12]
                - values[14] * (values[7] * values[8]) + values[12] * (values[7] * values[10]));
        final float m11 = det * (values[12] * (values[2] * values[11]) + (values[10] * values[0] * values[15] - values[0] * values[11] * values[14] - values[15] * (values[8] * values[2]))
                + values[14] * (values[8] * values[3]) - values[3] * values[10] * values[12]);
        final float m12 = det * (values[12] * (values[3] * values[6]) + (values[15] * (values[2] * values[4]) + (values[6] * -values[0] * values[15] + values[14] * (values[7] * values[0]))
                - values[12] * (values[2] * values[7]) - values[14] * (values[4] * values[3])));
        final float m13 = det * (values[7] * values[2] * values[8] + (values[0] * values[6] * values[11] - values[10] * (values[0] * values[7]) - values[11] * (values[4] * values[2]))
                + values[3] * values[4] * values[10] - values[8] * (values[3] * values[6]));
        final float m20 = det * (values[4] * values[9] * values[15] - values[13] * (values[11] * values[4]) - values[15] * (values[8] * values[5]) + values[11] * values[5] * values[12]
                + values[13] * (values[8] * values[7]) - values[9] * values[7] * values[12]);
        final float m21 = det * (values[13] * (values[0] * values[11]) + values[15] * (-values[0] * values[9]) + values[15] * (values[8] * values[1])
                - values[12] * (values[11] * values[1]) - values[3] * values[8] * values[13] + values[12] * (values[3] * values[9]));
        final float m22 = det * (values[13] * (values[3] * values[4])
                + (values[5] * values[0] * values[15] - values[7] * values[0] * values[13] - values[4] * values[1] * values[15] + values[1] * values[7] * values[12])
                - values[5] * values[3] * values[12]);
        final float m23 = det * (values[8] * (values[5] * values[3]) + (values[11] * (values[1] * values[4]) + (-values[0] * values[5] * values[11] + values[0] * values[7] * values[9])
                - values[7] * values[1] * values[8] - values[4] * values[3] * values[9]));
        final float m30 = det * (-values[4] * values[9] * values[14] + values[13] * (values[4] * values[10]) + values[14] * (values[5] * values[8]) - values[12] * (values[10] * values[5])
                - values[13] * (values[8] * values[6]) + values[6] * values[9] * values[12]);
        final float m31 = det * (values[12] * (values[10] * values[1]) + (values[0] * values[9] * values[14] - values[10] * values[0] * values[13] - values[14] * (values[8] * values[1]))
                + values[2] * values[8] * values[13] - values[9] * values[2] * values[12]);
        final float m32 = det * (values[4] * values[1] * values[14] + (values[0] * values[6] * values[13] + -values[0] * values[5] * values[14]) - values[6] * values[1] * values[12]
                - values[2] * values[4] * values[13] + values[12] * (values[5] * values[2]));
        final float m33 = det * (values[8] * (values[6] * values[1]) + (values[5] * values[0] * values[10] - values[9] * (values[6] * values[0]) - values[4] * values[1] * values[10])
                + values[2] * values[4] * values[9] - values[8] * (values[2] * values[5]));

        // All sixteen cofactors are done before the first write, because each of them reads
        // entries that this write-back overwrites.
        this.values[0] = m00;
        this.values[1] = m01;
        this.values[2] = m02;
        this.values[3] = m03;
        this.values[4] = m10;
        this.values[5] = m11;
        this.values[6] = m12;
        this.values[7] = m13;
        this.values[8] = m20;
        this.values[9] = m21;
        this.values[10] = m22;
        this.values[11] = m23;
        this.values[12] = m30;
        this.values[13] = m31;
        this.values[14] = m32;
        this.values[15] = m33;
    }

    /**
     * Same adjugate inverse as invert, term for term. It gives identical results, including for a
     * zero determinant.
     */
    public void invertFull() {
        // The int passed to determinant is not read, so this is the same reciprocal as in invert.
        final float det = 1.0F / determinant(983812974);
        final float m00 = det * (values[7] * values[9] * values[14]
                + (values[13] * (values[11] * values[6]) + (values[5] * values[10] * values[15] - values[14] * (values[5] * values[11]) - values[15] * (values[9] * values[6])))
                - values[13] * (values[7] * values[10]));
        final float m01 = det * (values[15] * (values[9] * values[2]) + (values[14] * (values[1] * values[11]) + values[15] * (-values[1] * values[10]))
                - values[13] * (values[11] * values[2]) - values[3] * values[9] * values[14] + values[13] * (values[10] * values[3]));
        final float m02 = det * (values[14] * (values[5] * values[3])
                + (values[15] * (values[1] * values[6]) - values[7] * values[1] * values[14] - values[15] * (values[5] * values[2]) + values[2] * values[7] * values[13])
                - values[3] * values[6] * values[13]);
        final float m03 = det * (values[3] * values[6] * values[9] + (values[5] * values[2] * values[11] + (values[1] * values[7] * values[10] + values[6] * -values[1] * values[11])
                - values[9] * (values[2] * values[7]) - values[3] * values[5] * values[10]));
        final float m10 = det * (values[14] * (values[11] * values[4]) + values[15] * (values[10] * -values[4]) + values[6] * values[8] * values[15] - values[11] * values[6] * values[12]
                - values[14] * (values[7] * values[8]) + values[12] * (values[7] * values[10]));
        final float m11 = det * (values[12] * (values[2] * values[11]) + (values[10] * values[0] * values[15] - values[0] * values[11] * values[14] - values[15] * (values[8] * values[2]))
                + values[14] * (values[8] * values[3]) - values[3] * values[10] * values[12]);
        final float m12 = det * (values[12] * (values[3] * values[6]) + (values[15] * (values[2] * values[4]) + (values[6] * -values[0] * values[15] + values[14] * (values[7] * values[0]))
                - values[12] * (values[2] * values[7]) - values[14] * (values[4] * values[3])));
        final float m13 = det * (values[7] * values[2] * values[8] + (values[0] * values[6] * values[11] - values[10] * (values[0] * values[7]) - values[11] * (values[4] * values[2]))
                + values[3] * values[4] * values[10] - values[8] * (values[3] * values[6]));
        final float m20 = det * (values[4] * values[9] * values[15] - values[13] * (values[11] * values[4]) - values[15] * (values[8] * values[5]) + values[11] * values[5] * values[12]
                + values[13] * (values[8] * values[7]) - values[9] * values[7] * values[12]);
        final float m21 = det * (values[13] * (values[0] * values[11]) + values[15] * (-values[0] * values[9]) + values[15] * (values[8] * values[1])
                - values[12] * (values[11] * values[1]) - values[3] * values[8] * values[13] + values[12] * (values[3] * values[9]));
        final float m22 = det * (values[13] * (values[3] * values[4])
                + (values[5] * values[0] * values[15] - values[7] * values[0] * values[13] - values[4] * values[1] * values[15] + values[1] * values[7] * values[12])
                - values[5] * values[3] * values[12]);
        final float m23 = det * (values[8] * (values[5] * values[3]) + (values[11] * (values[1] * values[4]) + (-values[0] * values[5] * values[11] + values[0] * values[7] * values[9])
                - values[7] * values[1] * values[8] - values[4] * values[3] * values[9]));
        final float m30 = det * (-values[4] * values[9] * values[14] + values[13] * (values[4] * values[10]) + values[14] * (values[5] * values[8]) - values[12] * (values[10] * values[5])
                - values[13] * (values[8] * values[6]) + values[6] * values[9] * values[12]);
        final float m31 = det * (values[12] * (values[10] * values[1]) + (values[0] * values[9] * values[14] - values[10] * values[0] * values[13] - values[14] * (values[8] * values[1]))
                + values[2] * values[8] * values[13] - values[9] * values[2] * values[12]);
        final float m32 = det * (values[4] * values[1] * values[14] + (values[0] * values[6] * values[13] + -values[0] * values[5] * values[14]) - values[6] * values[1] * values[12]
                - values[2] * values[4] * values[13] + values[12] * (values[5] * values[2]));
        final float m33 = det * (values[8] * (values[6] * values[1]) + (values[5] * values[0] * values[10] - values[9] * (values[6] * values[0]) - values[4] * values[1] * values[10])
                + values[2] * values[4] * values[9] - values[8] * (values[2] * values[5]));

        // Deferred write-back, as in invert.
        this.values[0] = m00;
        this.values[1] = m01;
        this.values[2] = m02;
        this.values[3] = m03;
        this.values[4] = m10;
        this.values[5] = m11;
        this.values[6] = m12;
        this.values[7] = m13;
        this.values[8] = m20;
        this.values[9] = m21;
        this.values[10] = m22;
        this.values[11] = m23;
        this.values[12] = m30;
        this.values[13] = m31;
        this.values[14] = m32;
        this.values[15] = m33;
    }

    /**
     * Adjugate inverse with the exception wrap. mode is not read, and the cofactor formulas match
     * invert's.
     */
    public void invertInPlace(int mode) {
        try {
            // A zero determinant produces Infinity here instead of an exception, so the catch
            // below does not see it.
            final float det = 1.0F / determinant(529784450);
            final float m00 = det * (values[7] * values[9] * values[14]
                    + (values[13] * (values[11] * values[6]) + (values[5] * values[10] * values[15] - values[14] * (values[5] * values[11]) - values[15] * (values[9] * values[6])))
                    - values[13] * (values[7] * values[10]));
            final float m01 = det * (values[15] * (values[9] * values[2]) + (values[14] * (values[1] * values[11]) + values[15] * (-values[1] * values[10]))
                    - values[13] * (values[11] * values[2]) - values[3] * values[9] * values[14] + values[13] * (values[10] * values[3]));
            final float m02 = det * (values[14] * (values[5] * values[3])
                    + (values[15] * (values[1] * values[6]) - values[7] * values[1] * values[14] - values[15] * (values[5] * values[2]) + values[2] * values[7] * values[13])
                    - values[3] * values[6] * values[13]);
            final float m03 = det * (values[3] * values[6] * values[9] + (values[5] * values[2] * values[11] + (values[1] * values[7] * values[10] + values[6] * -values[1] * values[11])
                    - values[9] * (values[2] * values[7]) - values[3] * values[5] * values[10]));
            final float m10 = det * (values[14] * (values[11] * values[4]) + values[15] * (values[10] * -values[4]) + values[6] * values[8] * values[15] - values[11] * values[6] * values[12]
                    - values[14] * (values[7] * values[8]) + values[12] * (values[7] * values[10]));
            final float m11 = det * (values[12] * (values[2] * values[11]) + (values[10] * values[0] * values[15] - values[0] * values[11] * values[14] - values[15] * (values[8] * values[2]))
                    + values[14] * (values[8] * values[3]) - values[3] * values[10] * values[12]);
            final float m12 = det * (values[12] * (values[3] * values[6]) + (values[15] * (values[2] * values[4]) + (values[6] * -values[0] * values[15] + values[14] * (values[7] * values[0]))
                    - values[12] * (values[2] * values[7]) - values[14] * (values[4] * values[3])));
            final float m13 = det * (values[7] * values[2] * values[8] + (values[0] * values[6] * values[11] - values[10] * (values[0] * values[7]) - values[11] * (values[4] * values[2]))
                    + values[3] * values[4] * values[10] - values[8] * (values[3] * values[6]));
            final float m20 = det * (values[4] * values[9] * values[15] - values[13] * (values[11] * values[4]) - values[15] * (values[8] * values[5]) + values[11] * values[5] * values[12]
                    + values[13] * (values[8] * values[7]) - values[9] * values[7] * values[12]);
            final float m21 = det * (values[13] * (values[0] * values[11]) + values[15] * (-values[0] * values[9]) + values[15] * (values[8] * values[1])
                    - values[12] * (values[11] * values[1]) - values[3] * values[8] * values[13] + values[12] * (values[3] * values[9]));
            final float m22 = det * (values[13] * (values[3] * values[4])
                    + (values[5] * values[0] * values[15] - values[7] * values[0] * values[13] - values[4] * values[1] * values[15] + values[1] * values[7] * values[12])
                    - values[5] * values[3] * values[12]);
            final float m23 = det * (values[8] * (values[5] * values[3]) + (values[11] * (values[1] * values[4]) + (-values[0] * values[5] * values[11] + values[0] * values[7] * values[9])
                    - values[7] * values[1] * values[8] - values[4] * values[3] * values[9]));
            final float m30 = det * (-values[4] * values[9] * values[14] + values[13] * (values[4] * values[10]) + values[14] * (values[5] * values[8]) - values[12] * (values[10] * values[5])
                    - values[13] * (values[8] * values[6]) + values[6] * values[9] * values[12]);
            final float m31 = det * (values[12] * (values[10] * values[1])
                    + (values[0] * values[9] * values[14] - values[10] * values[0] * values[13] - values[14] * (values[8] * values[1])) + values[2] * values[8] * values[13]
                    - values[9] * values[2] * values[12]);
            final float m32 = det * (values[4] * values[1] * values[14] + (values[0] * values[6] * values[13] + -values[0] * values[5] * values[14]) - values[6] * values[1] * values[12]
                    - values[2] * values[4] * values[13] + values[12] * (values[5] * values[2]));
            final float m33 = det * (values[8] * (values[6] * values[1]) + (values[5] * values[0] * values[10] - values[9] * (values[6] * values[0]) - values[4] * values[1] * values[10])
                    + values[2] * values[4] * values[9] - values[8] * (values[2] * values[5]));

            // Replaces the old entries only after every cofactor has been computed.
            this.values[0] = m00;
            this.values[1] = m01;
            this.values[2] = m02;
            this.values[3] = m03;
            this.values[4] = m10;
            this.values[5] = m11;
            this.values[6] = m12;
            this.values[7] = m13;
            this.values[8] = m20;
            this.values[9] = m21;
            this.values[10] = m22;
            this.values[11] = m23;
            this.values[12] = m30;
            this.values[13] = m31;
            this.values[14] = m32;
            this.values[15] = m33;
        } catch (RuntimeException e) {
            throw unnamed.Rectangle.wrapException(e, "nw.d(" + ')');
        }
    }

    /**
     * Another unwrapped copy of the adjugate inverse, with the same formulas and the same
     * ordering.
     */
    public void invertInPlaceB() {
        final float det = 1.0F / determinant(-760573061);
        final float m00 = det * (values[7] * values[9] * values[14]
                + (values[13] * (values[11] * values[6]) + (values[5] * values[10] * values[15] - values[14] * (values[5] * values[11]) - values[15] * (values[9] * values[6])))
                - values[13] * (values[7] * values[10]));
        final float m01 = det * (values[15] * (values[9] * values[2]) + (values[14] * (values[1] * values[11]) + values[15] * (-values[1] * values[10]))
                - values[13] * (values[11] * values[2]) - values[3] * values[9] * values[14] + values[13] * (values[10] * values[3]));
        final float m02 = det * (values[14] * (values[5] * values[3])
                + (values[15] * (values[1] * values[6]) - values[7] * values[1] * values[14] - values[15] * (values[5] * values[2]) + values[2] * values[7] * values[13])
                - values[3] * values[6] * values[13]);
        final float m03 = det * (values[3] * values[6] * values[9] + (values[5] * values[2] * values[11] + (values[1] * values[7] * values[10] + values[6] * -values[1] * values[11])
                - values[9] * (values[2] * values[7]) - values[3] * values[5] * values[10]));
        final float m10 = det * (values[14] * (values[11] * values[4]) + values[15] * (values[10] * -values[4]) + values[6] * values[8] * values[15] - values[11] * values[6] * values[12]
                - values[14] * (values[7] * values[8]) + values[12] * (values[7] * values[10]));
        final float m11 = det * (values[12] * (values[2] * values[11]) + (values[10] * values[0] * values[15] - values[0] * values[11] * values[14] - values[15] * (values[8] * values[2]))
                + values[14] * (values[8] * values[3]) - values[3] * values[10] * values[12]);
        final float m12 = det * (values[12] * (values[3] * values[6]) + (values[15] * (values[2] * values[4]) + (values[6] * -values[0] * values[15] + values[14] * (values[7] * values[0]))
                - values[12] * (values[2] * values[7]) - values[14] * (values[4] * values[3])));
        final float m13 = det * (values[7] * values[2] * values[8] + (values[0] * values[6] * values[11] - values[10] * (values[0] * values[7]) - values[11] * (values[4] * values[2]))
                + values[3] * values[4] * values[10] - values[8] * (values[3] * values[6]));
        final float m20 = det * (values[4] * values[9] * values[15] - values[13] * (values[11] * values[4]) - values[15] * (values[8] * values[5]) + values[11] * values[5] * values[12]
                + values[13] * (values[8] * values[7]) - values[9] * values[7] * values[12]);
        final float m21 = det * (values[13] * (values[0] * values[11]) + values[15] * (-values[0] * values[9]) + values[15] * (values[8] * values[1])
                - values[12] * (values[11] * values[1]) - values[3] * values[8] * values[13] + values[12] * (values[3] * values[9]));
        final float m22 = det * (values[13] * (values[3] * values[4])
                + (values[5] * values[0] * values[15] - values[7] * values[0] * values[13] - values[4] * values[1] * values[15] + values[1] * values[7] * values[12])
                - values[5] * values[3] * values[12]);
        final float m23 = det * (values[8] * (values[5] * values[3]) + (values[11] * (values[1] * values[4]) + (-values[0] * values[5] * values[11] + values[0] * values[7] * values[9])
                - values[7] * values[1] * values[8] - values[4] * values[3] * values[9]));
        final float m30 = det * (-values[4] * values[9] * values[14] + values[13] * (values[4] * values[10]) + values[14] * (values[5] * values[8]) - values[12] * (values[10] * values[5])
                - values[13] * (values[8] * values[6]) + values[6] * values[9] * values[12]);
        final float m31 = det * (values[12] * (values[10] * values[1]) + (values[0] * values[9] * values[14] - values[10] * values[0] * values[13] - values[14] * (values[8] * values[1]))
                + values[2] * values[8] * values[13] - values[9] * values[2] * values[12]);
        final float m32 = det * (values[4] * values[1] * values[14] + (values[0] * values[6] * values[13] + -values[0] * values[5] * values[14]) - values[6] * values[1] * values[12]
                - values[2] * values[4] * values[13] + values[12] * (values[5] * values[2]));
        final float m33 = det * (values[8] * (values[6] * values[1]) + (values[5] * values[0] * values[10] - values[9] * (values[6] * values[0]) - values[4] * values[1] * values[10])
                + values[2] * values[4] * values[9] - values[8] * (values[2] * values[5]));

        // Write-back of the inverse, as in the other copies.
        this.values[0] = m00;
        this.values[1] = m01;
        this.values[2] = m02;
        this.values[3] = m03;
        this.values[4] = m10;
        this.values[5] = m11;
        this.values[6] = m12;
        this.values[7] = m13;
        this.values[8] = m20;
        this.values[9] = m21;
        this.values[10] = m22;
        this.values[11] = m23;
        this.values[12] = m30;
        this.values[13] = m31;
        this.values[14] = m32;
        this.values[15] = m33;
    }

    /**
     * Makes the matrix diag(scaleX, scaleY, scaleZ, 1) with every other entry 0; the previous
     * contents are discarded. For example, (2, 3, 4) puts 2, 3 and 4 at indices 0, 5 and 10 and
     * has determinant 24. A zero on any axis makes the matrix singular.
     */
    public void setScale(float scaleX, float scaleY, float scaleZ, byte mode) {
        try {
            // The identity reset clears the rotation and translation entries, and the three
            // diagonal writes below then overwrite only the 1s at indices 0, 5 and 10.
            this.setIdentity(1040590274);
            this.values[0] = scaleX;
            this.values[5] = scaleY;
            this.values[10] = scaleZ;
        } catch (RuntimeException e) {
            throw unnamed.Rectangle.wrapException(e, "nw.x(" + ')');
        }
    }

    /**
     * Gives the same result as setScale, without the wrap.
     */
    public void setScaleXyz(float x, float y, float z) {
        this.setIdentity(-2112377779);
        this.values[0] = x;
        this.values[5] = y;
        this.values[10] = z;
    }

    /**
     * Another copy that sets the diagonal to (x, y, z, 1) with every other entry 0.
     */
    public void setDiagonal(float x, float y, float z) {
        this.setIdentity(1886999179);
        this.values[0] = x;
        this.values[5] = y;
        this.values[10] = z;
    }

    /**
     * Same overwrite once more; the int passed to setIdentity does not affect the result.
     */
    public void setDiagonalTo(float x, float y, float z) {
        this.setIdentity(-1801779265);
        this.values[0] = x;
        this.values[5] = y;
        this.values[10] = z;
    }

    /**
     * Writes only the upper-left 3×3 block (indices 0-2, 4-6 and 8-10). Indices 3, 7, 11 and the
     * bottom row keep whatever they held, so a pure rotation needs an identity reset first. The
     * local names do not follow the components (xx holds w·w and xy holds w·x), but the entries
     * equal setQuaternionC's. A quaternion with squared length n gives n times the unit rotation
     * block.
     */
    public void setQuaternion(unnamed.Quaternion quat) {
        final float xx = quat.w * quat.w;
        final float xy = quat.w * quat.x;
        final float xz = quat.w * quat.y;
        final float xw = quat.w * quat.z;
        final float yy = quat.x * quat.x;
        final float yz = quat.x * quat.y;
        final float yw = quat.x * quat.z;
        final float zz = quat.y * quat.y;
        final float zw = quat.y * quat.z;
        final float ww = quat.z * quat.z;
        // Diagonal entries mix squares, here w²+x²-y²-z²; for w=1 and x=y=z=0, they are all 1.
        this.values[0] = yy + xx - ww - zz;
        // Each off-diagonal entry adds a product twice instead of multiplying by 2, for example
        // 2xy+2wz here.
        this.values[1] = yz + xw + yz + xw;
        this.values[2] = yw + (yw - xz - xz);
        this.values[4] = yz - xw - xw + yz;
        this.values[5] = xx + zz - yy - ww;
        this.values[6] = xy + (xy + zw + zw);
        this.values[8] = yw + (xz + yw) + xz;
        this.values[9] = zw + (zw - xy - xy);
        this.values[10] = xx + ww - zz - yy;
    }

    /**
     * Same block as setQuaternion, with the same shifted local names and the same untouched last
     * column and bottom row.
     */
    public void setQuaternionB(final unnamed.Quaternion quat) {
        final float xx = quat.w * quat.w;
        final float xy = quat.w * quat.x;
        final float xz = quat.w * quat.y;
        final float xw = quat.w * quat.z;
        final float yy = quat.x * quat.x;
        final float yz = quat.x * quat.y;
        final float yw = quat.x * quat.z;
        final float zz = quat.y * quat.y;
        final float zw = quat.y * quat.z;
        final float ww = quat.z * quat.z;
        // These entries are the same sums as in setQuaternion, so the two methods cannot give
        // different matrices.
        this.values[0] = yy + xx - ww - zz;
        this.values[1] = yz + xw + yz + xw;
        this.values[2] = yw + (yw - xz - xz);
        this.values[4] = yz - xw - xw + yz;
        this.values[5] = xx + zz - yy - ww;
        this.values[6] = xy + (xy + zw + zw);
        this.values[8] = yw + (xz + yw) + xz;
        this.values[9] = zw + (zw - xy - xy);
        this.values[10] = xx + ww - zz - yy;
    }

    /**
     * Fills the 3×3 rotation block from w, x, y and z. For w = z ≈ 0.7071 and x = y = 0, it gives
     * rows (0, 1, 0), (-1, 0, 0) and (0, 0, 1): values[1] = 2wz = 1 and values[4] = -2wz = -1.
     * Indices 3, 7, 11 and 12-15 are not written.
     */
    public void setQuaternionC(unnamed.Quaternion quaternion) {
        final float ww = quaternion.w * quaternion.w;
        final float wx = quaternion.w * quaternion.x;
        final float wy = quaternion.w * quaternion.y;
        final float wz = quaternion.w * quaternion.z;
        final float xx = quaternion.x * quaternion.x;
        final float xy = quaternion.x * quaternion.y;
        final float xz = quaternion.x * quaternion.z;
        final float yy = quaternion.y * quaternion.y;
        final float yz = quaternion.y * quaternion.z;
        final float zz = quaternion.z * quaternion.z;

        // values[0] is w²+x²-y²-z², which is 1 for the identity quaternion and 0 in the 90°
        // example above.
        this.values[0] = xx + ww - zz - yy;
        this.values[1] = xy + wz + xy + wz;
        this.values[2] = xz + (xz - wy - wy);
        this.values[4] = xy - wz - wz + xy;
        this.values[5] = ww + yy - xx - zz;
        this.values[6] = wx + (wx + yz + yz);
        this.values[8] = xz + (wy + xz) + wy;
        this.values[9] = yz + (yz - wx - wx);
        this.values[10] = ww + zz - yy - xx;
    }

    /**
     * Same block as setQuaternionC, term for term and with no wrap.
     */
    public void setQuaternionD(unnamed.Quaternion quaternion) {
        final float ww = quaternion.w * quaternion.w;
        final float wx = quaternion.w * quaternion.x;
        final float wy = quaternion.w * quaternion.y;
        final float wz = quaternion.w * quaternion.z;
        final float xx = quaternion.x * quaternion.x;
        final float xy = quaternion.x * quaternion.y;
        final float xz = quaternion.x * quaternion.z;
        final float yy = quaternion.y * quaternion.y;
        final float yz = quaternion.y * quaternion.z;
        final float zz = quaternion.z * quaternion.z;

        // Only the nine block entries change; translation and last-column entries survive.
        this.values[0] = xx + ww - zz - yy;
        this.values[1] = xy + wz + xy + wz;
        this.values[2] = xz + (xz - wy - wy);
        this.values[4] = xy - wz - wz + xy;
        this.values[5] = ww + yy - xx - zz;
        this.values[6] = wx + (wx + yz + yz);
        this.values[8] = xz + (wy + xz) + wy;
        this.values[9] = yz + (yz - wx - wx);
        this.values[10] = ww + zz - yy - xx;
    }

    /**
     * Same nine entries as setQuaternionC, with the exception wrap. mode is not read.
     */
    public void setRotation(unnamed.Quaternion quaternion, int mode) {
        try {
            // A null quaternion fails on the first field read, and the catch rewraps that failure.
            final float ww = quaternion.w * quaternion.w;
            final float wx = quaternion.w * quaternion.x;
            final float wy = quaternion.w * quaternion.y;
            final float wz = quaternion.w * quaternion.z;
            final float xx = quaternion.x * quaternion.x;
            final float xy = quaternion.x * quaternion.y;
            final float xz = quaternion.x * quaternion.z;
            final float yy = quaternion.y * quaternion.y;
            final float yz = quaternion.y * quaternion.z;
            final float zz = quaternion.z * quaternion.z;

            // Writes only the nine block entries, so a matrix reused from the pool keeps its old
            // bottom row unless it was reset first.
            this.values[0] = xx + ww - zz - yy;
            this.values[1] = xy + wz + xy + wz;
            this.values[2] = xz + (xz - wy - wy);
            this.values[4] = xy - wz - wz + xy;
            this.values[5] = ww + yy - xx - zz;
            this.values[6] = wx + (wx + yz + yz);
            this.values[8] = xz + (wy + xz) + wy;
            this.values[9] = yz + (yz - wx - wx);
            this.values[10] = ww + zz - yy - xx;
        } catch (RuntimeException e) {
            throw unnamed.Rectangle.wrapException(e, "nw.h(" + ')');
        }
    }

    /**
     * Sets all 16 entries to 0; mode is not read. The result is singular, so a later invert yields
     * infinite or NaN entries.
     */
    public void setZero(int mode) {
        try {
            this.values[0] = 0;
            this.values[1] = 0;
            this.values[2] = 0;
            this.values[3] = 0;
            this.values[4] = 0;
            this.values[5] = 0;
            this.values[6] = 0;
            this.values[7] = 0;
            this.values[8] = 0;
            this.values[9] = 0;
            this.values[10] = 0;
            this.values[11] = 0;
            this.values[12] = 0;
            this.values[13] = 0;
            this.values[14] = 0;
            this.values[15] = 0;
        } catch (RuntimeException e) {
            throw unnamed.Rectangle.wrapException(e, "nw.s(" + ')');
        }
    }

    /**
     * Copies exactly 16 entries from other with no wrap. A null other throws immediately.
     */
    public void copyFrom(final Matrix4 other) {
        System.arraycopy(other.values, 0, this.values, 0, 16);
    }

    /**
     * Same 16-entry copy, with failures rethrown through Rectangle.wrapException. The copy
     * constructor relies on this method.
     */
    public void copyValues(final Matrix4 other, byte mode) {
        try {
            System.arraycopy(other.values, 0, this.values, 0, 16);
        } catch (RuntimeException e) {
            throw unnamed.Rectangle.wrapException(e, "nw.q(" + ')');
        }
    }

    /**
     * Reads one of two stream layouts. With local set, six values are read: rotations about x, y
     * and z in that order, each passed through NodeOrderComparator.angleToRadians, then the x, y
     * and z translation.
     * They are assembled in a ModelLoader and copied in with the last column forced to 0, 0, 0, 1.
     * Otherwise 16 floats are read straight into values in index order, row by row. Neither layout
     * starts with a marker, so writer and reader must agree on the flag and the order.
     */
    void readFields(unnamed.ByteBuffer2 stream, boolean local, int mode) {
        try {
            if (local) {
                // With local set, any mode other than -1302105045 returns before reading, leaving
                // both the stream and this matrix untouched. The stream constructor passes exactly
                // that value.
                if (mode != -1302105045) return;

                // A fresh ModelLoader per call collects the parts. Only its fields m0-m2, m4-m6,
                // m8-m10 and m12-m14 reach this matrix.
                final unnamed.ModelLoader temp = new unnamed.ModelLoader();
                // Each readInt takes the next value from the stream, so these three calls must
                // stay in x, y, z order for the angles to match what was written.
                temp.setRotationX(unnamed.NodeOrderComparator.angleToRadians(stream.readInt(785139189), -463932256), 1596898937);
                temp.setRotationY(unnamed.NodeOrderComparator.angleToRadians(stream.readInt(-527887071), -2025080936), (byte) 5);
                temp.setRotationZ(unnamed.NodeOrderComparator.angleToRadians(stream.readInt(602360181), 969343735), 2028361359);
                // Java evaluates arguments from left to right, so the three readInt calls take the
                // x, then y, then z translation.
                temp.setTranslation(stream.readInt(1137483335), stream.readInt(-439002830), stream.readInt(-344404130), -51199894);
                this.setFromTransform(temp, 1656242906);
            } else {

                for (int i = 0; i < 16; i++) {
                    // In this layout a wrong mode throws on the first pass, before anything is
                    // read, and the catch below rewraps the exception.
                    if (mode != -1302105045)
                        throw new IllegalStateException();
                    // Entry i gets the i-th float, so the first four floats form row 0 and the
                    // last four the bottom row.
                    this.values[i] = stream.readFloat(-1649796349);
                }
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from the stream reads leaves through the same wrap, and this
            // matrix may then be partly filled.
            throw unnamed.Rectangle.wrapException(e, "nw.f(" + ')');
        }
    }

    /**
     * Starts from an all-zero array and fills it through readFields with the mode that lets both
     * layouts run. With local set, indices 3, 7, 11 and 15 come from setFromTransform; otherwise
     * every entry comes from the stream.
     */
    public Matrix4(unnamed.ByteBuffer2 stream, boolean local) {
        this.readFields(stream, local, -1302105045);
    }

    /**
     * Reads the same two layouts as readFields into an existing matrix, with no mode gate and no
     * wrap, so a stream failure reaches the caller unchanged.
     */
    void readFromStream(unnamed.ByteBuffer2 stream, boolean local) {
        if (local) {
            final unnamed.ModelLoader temp = new unnamed.ModelLoader();
            // The rotation reads come in x, y, z order, as in readFields, and the translation
            // follows.
            temp.setRotationX(unnamed.NodeOrderComparator.angleToRadians(stream.readInt(-447459258), 1001290947), -1775669411);
            temp.setRotationY(unnamed.NodeOrderComparator.angleToRadians(stream.readInt(-6934585), -1713095480), (byte) 5);
            temp.setRotationZ(unnamed.NodeOrderComparator.angleToRadians(stream.readInt(1516336999), -866731553), 2090454441);
            temp.setTranslation(stream.readInt(-155744633), stream.readInt(1170629377), stream.readInt(1896632449), 108568782);
            this.setFromTransform(temp, 744425595);
        } else {
            // Raw layout: 16 floats, row by row, overwriting every entry.
            for (int i = 0; i < 16; i++) {
                this.values[i] = stream.readFloat(-1425550661);
            }
        }
    }

    /**
     * Returns three angles in radians from the rotation block. euler[0] = -asin(values[6]); away
     * from ±90° in that angle, euler[1] = atan2(values[2], values[10]) and euler[2] =
     * atan2(values[4], values[5]). The identity gives -0.0, 0 and 0.
     */
    public float[] eulerChecked(byte mode) {
        try {
            final float[] euler = new float[3];
            euler[0] = (float) -Math.asin(this.values[6]);
            // A cosine at or under 0.005 means the first angle is within about 0.29° of ±90°,
            // where both atan2 pairs approach 0/0. The else branch then folds the rotation into
            // euler[1] and sets euler[2] to 0. If values[6] lies outside [-1, 1], asin gives NaN,
            // this test is false, and the else branch runs.
            if (Math.abs(Math.cos(euler[0])) > 0.005) {
                // Mode 5 throws here and in the else branch; the formatting methods pass other
                // values.
                if (mode == 5)
                    throw new IllegalStateException();
                euler[1] = (float) Math.atan2(this.values[2], this.values[10]);
                euler[2] = (float) Math.atan2(this.values[4], this.values[5]);
            } else {
                final double rem = this.values[1];
                final double quot = this.values[0];
                // The sign of values[6] decides the sign of the combined angle taken from
                // values[1] and values[0].
                if (this.values[6] < 0.0F) {
                    if (mode == 5)
                        throw new IllegalStateException();
                    euler[1] = (float) Math.atan2(rem, quot);
                } else {
                    euler[1] = (float) -Math.atan2(rem, quot);
                }
                euler[2] = 0f;
            }
            return euler;
        } catch (RuntimeException e) {
            throw unnamed.Rectangle.wrapException(e, "nw.k(" + ')');
        }
    }

    /**
     * Another angle decomposition, driven by values[2]. euler[1] = -asin(values[2]), and the other
     * two angles come from atan2 of values[6]/values[10] and values[1]/values[0]. The identity
     * gives 0, -0.0 and 0.
     */
    float[] eulerAngles(int mode) {
        try {
            final float[] euler = new float[3];
            // Together with the next test, this keeps values[2] strictly inside (-0.999, 0.999),
            // so the cosine below stays well above 0. A mode at or below -1563045251 throws.
            if (this.values[2] < 0.999) {
                if (mode <= -1563045251)
                    throw new IllegalStateException();
                if (this.values[2] > -0.999) {
                    if (mode <= -1563045251)
                        throw new IllegalStateException();
                    euler[1] = (float) -Math.asin(this.values[2]);
                    // asin returns a value in [-π/2, π/2], so this cosine is positive. Dividing
                    // both atan2 arguments by it keeps the quadrant and the angle unchanged.
                    final double cos = Math.cos(euler[1]);
                    euler[0] = (float) Math.atan2(this.values[6] / cos, this.values[10] / cos);
                    euler[2] = (float) Math.atan2(this.values[1] / cos, this.values[0] / cos);
                    return euler;
                }
            }
            // Fallback for |values[2]| ≥ 0.999 and for NaN: euler[0] is fixed to 0, euler[1] =
            // atan2(values[2], 0) is π/2 with the sign of values[2], and euler[2] comes from
            // -values[9] and values[5].
            euler[0] = 0.0F;
            euler[1] = (float) Math.atan2(this.values[2], 0.0);
            euler[2] = (float) Math.atan2(-this.values[9], this.values[5]);
            return euler;
        } catch (RuntimeException e) {
            throw unnamed.Rectangle.wrapException(e, "nw.n(" + ')');
        }
    }

    /**
     * Same angles as eulerAngles, with the two range tests merged into one condition and no mode
     * gate.
     */
    float[] eulerAlternativeA() {
        final float[] euler = new float[3];
        // A NaN in values[2] fails this test and takes the fallback branch.
        if (this.values[2] < 0.999 && this.values[2] > -0.999) {
            euler[1] = (float) -Math.asin(this.values[2]);
            final double cos = Math.cos(euler[1]);
            euler[0] = (float) Math.atan2(this.values[6] / cos, this.values[10] / cos);
            euler[2] = (float) Math.atan2(this.values[1] / cos, this.values[0] / cos);
        } else {
            euler[0] = 0.0F;
            euler[1] = (float) Math.atan2(this.values[2], 0.0);
            euler[2] = (float) Math.atan2(-this.values[9], this.values[5]);
        }
        return euler;
    }

    /**
     * Same decomposition as eulerAlternativeA, producing the same three floats for every matrix.
     */
    float[] eulerAlternativeB() {
        final float[] euler = new float[3];
        if (this.values[2] < 0.999 && this.values[2] > -0.999) {
            euler[1] = (float) -Math.asin(this.values[2]);
            final double cos = Math.cos(euler[1]);
            // Both atan2 calls divide by the same positive cosine, so only the ratio of each pair
            // matters.
            euler[0] = (float) Math.atan2(this.values[6] / cos, this.values[10] / cos);
            euler[2] = (float) Math.atan2(this.values[1] / cos, this.values[0] / cos);
        } else {
            euler[0] = 0.0F;
            euler[1] = (float) Math.atan2(this.values[2], 0.0);
            euler[2] = (float) Math.atan2(-this.values[9], this.values[5]);
        }
        return euler;
    }

    /**
     * Whatever the name suggests, this computes exactly what eulerChecked computes, without the
     * mode checks or the wrap.
     */
    public float[] eulerZyx() {
        final float[] euler = new float[3];
        euler[0] = (float) -Math.asin(this.values[6]);
        // Same 0.005 cosine threshold as eulerChecked, with the same fallback that sets euler[2]
        // to 0.
        if (Math.abs(Math.cos(euler[0])) > 0.005) {
            euler[1] = (float) Math.atan2(this.values[2], this.values[10]);
            euler[2] = (float) Math.atan2(this.values[4], this.values[5]);
        } else {
            final double rem = this.values[1];
            final double quot = this.values[0];
            if (this.values[6] < 0.0F) {
                euler[1] = (float) Math.atan2(rem, quot);
            } else {
                euler[1] = (float) -Math.atan2(rem, quot);
            }
            euler[2] = 0f;
        }
        return euler;
    }

    /**
     * Yields the same three values as eulerChecked and eulerZyx for every matrix; the name does
     * not change the formulas.
     */
    public float[] eulerXyz() {
        final float[] euler = new float[3];
        euler[0] = (float) -Math.asin(this.values[6]);
        // Near ±90° in the first angle, the else branch below takes over.
        if (Math.abs(Math.cos(euler[0])) > 0.005) {
            euler[1] = (float) Math.atan2(this.values[2], this.values[10]);
            euler[2] = (float) Math.atan2(this.values[4], this.values[5]);
        } else {
            final double rem = this.values[1];
            final double quot = this.values[0];
            if (this.values[6] < 0.0F) {
                euler[1] = (float) Math.atan2(rem, quot);
            } else {
                euler[1] = (float) -Math.atan2(rem, quot);
            }
            euler[2] = 0f;
        }
        return euler;
    }

    /**
     * Another identical copy of eulerChecked's formulas.
     */
    public float[] eulerYzx() {
        final float[] euler = new float[3];
        euler[0] = (float) -Math.asin(this.values[6]);
        if (Math.abs(Math.cos(euler[0])) > 0.005) {
            euler[1] = (float) Math.atan2(this.values[2], this.values[10]);
            euler[2] = (float) Math.atan2(this.values[4], this.values[5]);
        } else {
            final double rem = this.values[1];
            final double quot = this.values[0];
            // Negative values[6] keeps atan2's sign, and zero or positive values negate it.
            if (this.values[6] < 0.0F) {
                euler[1] = (float) Math.atan2(rem, quot);
            } else {
                euler[1] = (float) -Math.atan2(rem, quot);
            }
            euler[2] = 0f;
        }
        return euler;
    }

    /**
     * Same three angles as eulerChecked, without the mode checks or the wrap.
     */
    public float[] rotationAngles() {
        final float[] euler = new float[3];
        euler[0] = (float) -Math.asin(this.values[6]);
        // Outside the near-90° case, euler[1] and euler[2] come straight from the two atan2 pairs.
        if (Math.abs(Math.cos(euler[0])) > 0.005) {
            euler[1] = (float) Math.atan2(this.values[2], this.values[10]);
            euler[2] = (float) Math.atan2(this.values[4], this.values[5]);
        } else {
            final double rem = this.values[1];
            final double quot = this.values[0];
            if (this.values[6] < 0.0F) {
                euler[1] = (float) Math.atan2(rem, quot);
            } else {
                euler[1] = (float) -Math.atan2(rem, quot);
            }
            euler[2] = 0f;
        }
        return euler;
    }

    /**
     * Builds a Vector3 from the first three entries of each of the first three rows (indices 0-2,
     * 4-6 and 8-10) and stores magnitudeWithIndex of each in row order. The fourth column and the
     * bottom row are not read.
     */
    public float[] rowVectors() {
        final float[] vectors = new float[3];
        final Vector3 a = new Vector3(this.values[0], this.values[1], this.values[2]);
        final Vector3 b = new Vector3(this.values[4], this.values[5], this.values[6]);
        final Vector3 c = new Vector3(this.values[8], this.values[9], this.values[10]);
        vectors[0] = a.magnitudeWithIndex(1904835);
        vectors[1] = b.magnitudeWithIndex(-269961190);
        vectors[2] = c.magnitudeWithIndex(-1362754240);
        return vectors;
    }

    /**
     * Same three row vectors and the same calls as rowVectors; only the int arguments differ.
     */
    public float[] axisLengths() {
        final float[] vectors = new float[3];
        final Vector3 a = new Vector3(this.values[0], this.values[1], this.values[2]);
        final Vector3 b = new Vector3(this.values[4], this.values[5], this.values[6]);
        final Vector3 c = new Vector3(this.values[8], this.values[9], this.values[10]);
        vectors[0] = a.magnitudeWithIndex(-873652459);
        vectors[1] = b.magnitudeWithIndex(-1812654632);
        vectors[2] = c.magnitudeWithIndex(-1459891787);
        return vectors;
    }

    /**
     * Same row-by-row results as rowVectors, with the exception wrap; mode is not read.
     */
    public float[] rowLengths(byte mode) {
        try {
            final float[] vectors = new float[3];
            final Vector3 a = new Vector3(this.values[0], this.values[1], this.values[2]);
            final Vector3 b = new Vector3(this.values[4], this.values[5], this.values[6]);
            final Vector3 c = new Vector3(this.values[8], this.values[9], this.values[10]);
            // Results go into the array in row order: index 0 for row 0, index 1 for row 1, index
            // 2 for row 2.
            vectors[0] = a.magnitudeWithIndex(-980077570);
            vectors[1] = b.magnitudeWithIndex(-785037582);
            vectors[2] = c.magnitudeWithIndex(-1155306060);
            return vectors;
        } catch (RuntimeException e) {
            throw unnamed.Rectangle.wrapException(e, "nw.b(" + ')');
        }
    }
}
