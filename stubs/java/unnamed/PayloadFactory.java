// Stand-in for Nearby Connections' Payload creator (DataPayload.factory); MusicRelay reads it and makes payloads itself.
package unnamed;

public final class PayloadFactory {
}
