/*
 * Stand-in for the RadioManager library (not served by a registry): what RadioManager tells the
 * screens that registered with it.
 */
package co.mobiwise.library;

public interface RadioListener {
    void onRadioConnected();

    void onRadioStarted();

    void onRadioStopped();

    void onMetaDataReceived(String key, String value);
}
