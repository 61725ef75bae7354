/*
 * Holds an immutable error code and message pair with value-based equality and hashing.
 */
package unnamed;

public final class CacheRetrievalError
{
    public final String code;
    
    public final String message;
    
    public CacheRetrievalError(String code, String message)
    {
        // Dereferencing code throws NullPointerException when it is null; message is not checked.
        code.getClass();
        this.code = code;
        this.message = message;
    }
    
    @Override
    public String toString()
    {
        return "CacheRetrievalError(code=" + code + ", message=" + message + ")";
    }
    
    @Override
    public int hashCode()
    {
        // Seeds with the class hash, then folds in code and message with multiplier 31.
        return ((CacheRetrievalError.class.hashCode() * 31 + ObjectValues.hashCodeOf(code)) * 31 + ObjectValues.hashCodeOf(message));
    }
    
    @Override
    public boolean equals(Object other)
    {
        // Checks the exact runtime class before casting; the same reference skips the field
        // comparisons.
        return
            other != null
            && other.getClass() == CacheRetrievalError.class
            && (this == other
                || ObjectValues.areEqual(code, ((CacheRetrievalError) other).code)
                && ObjectValues.areEqual(message, ((CacheRetrievalError) other).message));
    }
}
