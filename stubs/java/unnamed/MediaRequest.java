// Stand-in for Glide's model loader input (the resource id).
package unnamed;

public class MediaRequest {
}
