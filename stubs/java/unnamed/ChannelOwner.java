// Stand-in for a Flutter plugin holding its method channel (null while detached from the engine).
package unnamed;

public class ChannelOwner {
    public DartChannel channel;
}
