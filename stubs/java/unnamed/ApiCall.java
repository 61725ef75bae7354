// Stand-in for Play services' TaskApiCall: a remote call with its method key, ready for ChatPeer.submit.
package unnamed;

public final class ApiCall {
    public final RemoteCall call;
    public final int methodKey;

    ApiCall(RemoteCall call, int methodKey) {
        this.call = call;
        this.methodKey = methodKey;
    }
}
