// Stand-in for Play services' TaskApiCall.Builder.
package unnamed;

public final class ApiCallBuilder {
    /**
     * TaskApiCall.Builder sets this through run(), not directly.
     */
    public RemoteCall call;
    public int methodKey;

    public static ApiCallBuilder create() {
        return new ApiCallBuilder();
    }

    public ApiCall build() {
        if (call == null) throw new IllegalArgumentException("execute parameter required");
        return new ApiCall(call, methodKey);
    }
}
