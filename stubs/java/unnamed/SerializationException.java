// Stand-in for the car app library's BundlerException: a value could not be (de)serialized.
package unnamed;

public class SerializationException extends Exception {
    public SerializationException(String message) {
        super(message);
    }
}
