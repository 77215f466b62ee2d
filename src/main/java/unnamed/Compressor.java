/*
 * Every transform runs the same solve, which first rewinds the buffer to offset 0, so a partly
 * read buffer gives the same answer. solve reads the challenge, searches for a nonce through
 * ProofOfWork.meetsDifficulty and returns it as an 8-byte buffer.
 */
package unnamed;

/**
 * Solves a login proof of work of kind 0. The challenge holds a difficulty and a seed (read as a
 * CacheKey); the answer is the first nonce, counted up from 0, whose SHA-256 of seed plus the
 * nonce in hex starts with that many zero bits. The four transforms are the same.
 */
final class Compressor implements BufferMapper {
	Compressor() {
	}

	@Override
	public ByteBuffer2 transformFirst(ByteBuffer2 data) {
		return solve(data);
	}

	@Override
	public ByteBuffer2 transformSecond(ByteBuffer2 data) {
		return solve(data);
	}

	@Override
	public ByteBuffer2 transformThird(ByteBuffer2 data) {
		return solve(data);
	}

	@Override
	public ByteBuffer2 transformFourth(ByteBuffer2 data) {
		return solve(data);
	}

	private static ByteBuffer2 solve(ByteBuffer2 data) {
		data.offset = 0;
		CacheKey challenge = new CacheKey(data);
		ProofOfWork work = new ProofOfWork(challenge);
		long nonce = 0L;
		// The search has no bound: the call returns only once a nonce passes, and it blocks its
		// thread for as long as that takes.
		while (!work.meetsDifficulty(challenge.getSubId(), challenge.keyName, nonce)) {
			++nonce;
		}
		ByteBuffer2 answer = new ByteBuffer2(8);
		// The long fills the 8-byte buffer exactly.
		answer.writeLong(nonce);
		return answer;
	}
}
