/*
 * Checks a proof of work by hashing a seed plus a nonce written in hexadecimal with SHA-256. The
 * leading zero bits of the hash are counted across its bytes and compared with a required
 * difficulty. One MessageDigest, created with the object, is reset and reused for every hash, so
 * an instance should not hash from several threads at once.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ProofOfWork implements Verifier {
    /**
     * If SHA-256 were missing, createDigest would return null and every hash call would throw
     * NullPointerException, but every Java platform must provide SHA-256.
     */
    final MessageDigest digest = createDigest();

    static final String DIGEST_ALGORITHM = "SHA-256";

    /**
     * Adds each byte's leading zeros up to and including the first non-zero byte, which ends the
     * loop. Example: {0x00, 0x00, 0x1F} gives 8 + 8 + 3 = 19, and an empty array gives 0. The
     * other array counters repeat this loop.
     */
    static int countLeadingZeroBitsA(byte[] bytes) {
        int total = 0;

        for (byte b : bytes) {
            int zeroBits = countLeadingZeroBitsF(b);
            total += zeroBits;
            if (zeroBits != 8) {
                break;
            }
        }

        return total;
    }

    static int countLeadingZeroBitsB(byte[] bytes) {
        int totalZeroBits = 0;

        for (byte current : bytes) {
            int zerosInByte = countLeadingZeroBitsF(current);
            totalZeroBits += zerosInByte;
            if (zerosInByte != 8) {
                break;
            }
        }

        return totalZeroBits;
    }

    /**
     * Zero is answered first because shifting zero never sets bit 7, so the loop would not end.
     * The 0xFF mask removes sign extension: 0x10 needs three shifts and returns 3, and any
     * negative byte returns 0.
     */
    static int countLeadingZeroBitsF(byte b) {
        if (b == 0) {
            return 8;
        }

        int val = b & 0xFF;
        int count = 0;
        while ((val & 0x80) == 0) {
            count++;
            val <<= 1;
        }
        return count;
    }

    static int countLeadingZeroBitsJ(byte[] bytes) {
        int zeroCount = 0;

        for (byte b : bytes) {
            int leadingZeros = countLeadingZeroBitsF(b);
            zeroCount += leadingZeros;
            if (leadingZeros != 8) {
                break;
            }
        }
        return zeroCount;
    }

    static int countLeadingZeroBitsMasked(byte b) {
        if (b == 0) {
            return 8;
        }
        int mask = b & 0xFF;
        int leadingZeros = 0;
        while ((mask & 0xC25FBAA0) == 0) {
            leadingZeros++;
            mask <<= 1;
        }
        return leadingZeros;
    }

    static int countLeadingZeroBitsOfByte(byte b) {
        if (b == 0) {
            return 8;
        }
        int val = b & 0xFF;
        int count = 0;
        while ((val & 0x80) == 0) {
            count++;
            val <<= 1;
        }
        return count;
    }

    static int countLeadingZeroBitsV(byte[] bytes) {
        int total = 0;
        int zeroBits;

        for (byte b : bytes) {
            zeroBits = countLeadingZeroBitsF(b);
            total += zeroBits;

            if (zeroBits != 8) {
                break;
            }
        }
        return total;
    }

    static int countLeadingZeroBitsP(byte[] bytes) {
        int count = 0;

        for (byte value : bytes) {
            int zeros = countLeadingZeroBitsF(value);
            count += zeros;

            if (zeros != 8) {
                break;
            }
        }
        return count;
    }

    /**
     * meetsDifficultyQ, S and W behave exactly like meetsDifficulty, and any hash meets a required
     * count of 0 or less.
     */
    boolean meetsDifficultyQ(int requiredBits, String seed, long attemptValue) {
        byte[] hashBytes = computeHash(seed, attemptValue);
        return countLeadingZeroBitsP(hashBytes) >= requiredBits;
    }

    boolean meetsDifficultyS(int requiredBits, String seed, long attempt) {
        byte[] hashBytes = computeHash(seed, attempt);
        return countLeadingZeroBitsP(hashBytes) >= requiredBits;
    }

    boolean meetsDifficultyW(int targetBits, String challenge, long attempt) {
        byte[] hashBytes = computeHash(challenge, attempt);
        return countLeadingZeroBitsP(hashBytes) >= targetBits;
    }

    // True when the hash of seed plus the hex nonce starts with at least `difficulty` zero bits.
    boolean meetsDifficulty(int difficulty, String seed, long attempt) {
        byte[] hash = computeHash(seed, attempt);
        int leadingZeroBits = countLeadingZeroBitsP(hash);
        return leadingZeroBits >= difficulty;
    }

    // Hashes the seed followed by the nonce written in hexadecimal.
    byte[] computeHash(String seed, long nonce) {
        String payload = seed + Long.toHexString(nonce);

        digest.reset();

        try {
            digest.update(payload.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return digest.digest();
    }

    /**
     * computeHashD and computeHashU repeat computeHash step for step on the shared digest.
     */
    byte[] computeHashD(String seed, long nonce) {
        String concat = seed + Long.toHexString(nonce);
        digest.reset();

        try {
            digest.update(concat.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException err) {
            err.printStackTrace();
        }

        return digest.digest();
    }

    byte[] computeHashU(String seed, long nonce) {
        String concatData = seed + Long.toHexString(nonce);
        digest.reset();

        try {
            digest.update(concatData.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException err) {
            err.printStackTrace();
        }

        return digest.digest();
    }

    MessageDigest createDigest() {
        MessageDigest md = null;

        try {
            md = MessageDigest.getInstance(DIGEST_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md;
    }

    /**
     * createDigestA and createDigestB build a SHA-256 digest exactly as createDigest does.
     */
    MessageDigest createDigestA() {
        MessageDigest md;

        md = null;

        try {
            md = MessageDigest.getInstance(DIGEST_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md;
    }

    MessageDigest createDigestB() {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md;
    }

    /**
     * The key is ignored, and the digest field is already set by its initializer when this body
     * runs.
     */
    ProofOfWork(CacheKey key) {
    }
}
