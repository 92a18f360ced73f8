package app.weather.db;

/**
 * Declares no methods, so implementing it imposes no contract.
 */
public interface DataCallback {
}
