/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package fm.lizhi.testing.lzcoco.exception;

public class LzCodeCoverageException extends RuntimeException {
    public LzCodeCoverageException(String message) {
        super(message);
    }
}
