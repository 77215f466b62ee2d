package unnamed;

/**
 * Checks a login proof of work; ProofOfWork implements it.
 */
interface Verifier {
}
