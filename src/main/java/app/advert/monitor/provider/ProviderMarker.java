/*
 * Marker interface that declares no methods for its implementers.
 */
package app.advert.monitor.provider;

public interface ProviderMarker {

}
