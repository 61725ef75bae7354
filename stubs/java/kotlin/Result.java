// Stand-in for Kotlin's Result: a boxed value, or a Failure holding the exception.
package kotlin;

public final class Result {
    /** The value, or a Failure. */
    public final Object value;

    public Result(Object value) {
        this.value = value;
    }

    public static Object constructor_impl(Object value) {
        return value;
    }

    public static Result box_impl(Object value) {
        return new Result(value);
    }

    /** The value a failed Result holds. */
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
