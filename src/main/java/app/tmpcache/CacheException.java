package app.tmpcache;

/**
 * An exception thrown in-case of an unwanted condition.
 *
 */
public final class CacheException extends Exception {
    public static final CacheExceptionCompanion Companion = new CacheExceptionCompanion(null);
    private static final long serialVersionUID = -1381472839123277695L;

    /**
     * Carries no cause; the cache itself only throws the cause-wrapping form.
     */
    public CacheException() {
    }

    /**
     * Store informations about what happened.
     *
     * @param cause the cause of the thrown exception.
     */
    public CacheException(Throwable cause) {
        super(cause);
    }
}
