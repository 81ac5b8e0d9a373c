/*
 * Declares no methods, so implementing it adds only the type.
 */
package app.gimbal.upgrade;

public interface UpgradeListener {
}
