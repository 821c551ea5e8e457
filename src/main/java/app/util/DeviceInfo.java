package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Reads identifiers from TelephonyManager and WifiManager. Most of these calls need phone-state
 * permission and may return null or an empty string when there is no SIM or no service.
 */
public class DeviceInfo {
    private TelephonyManager telephonyManager;
    private Context context;

    public DeviceInfo(Context context) {
        this.context = context;
        // Fetched once here; getMacAddress looks up WifiManager on every call.
        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Get device id i.e. IMEI, MEID or ESN.
     * 
     * @return device ID.
     */
    public String getDeviceId() {
        return telephonyManager.getDeviceId();
    }

    /**
     * Get software version.
     * 
     * @return software version.
     */
    public String getSoftwareVersion() {
        return telephonyManager.getDeviceSoftwareVersion();
    }

    /**
     * Get group ID level 1.
     * 
     * @return group ID level 1.
     */
    @SuppressLint("NewApi")
    public String getGroupId() {
        // This call was added in a later API level than some devices run. The annotation only
        // silences lint and adds no runtime check, so callers must guard by SDK version.
        return telephonyManager.getGroupIdLevel1();
    }

    /**
     * Get phone number.
     * 
     * @return phone number.
     */
    public String getPhoneNumber() {
        return telephonyManager.getLine1Number();
    }

    /**
     * Get the Wi-Fi MAC address.
     * 
     * @return MAC address.
     */
    public String getMacAddress() {
        WifiManager wifiMan = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        // Recent Android versions return a constant placeholder here instead of the real address.
        return wifiInf.getMacAddress();
    }

    /**
     * Get network country ISO.
     * 
     * @return network country ISO.
     */
    public String getNetworkCountryIso() {
        // Describes the currently registered network, which can differ from the SIM values below
        // when roaming.
        return telephonyManager.getNetworkCountryIso();
    }

    /**
     * Get network operator.
     * 
     * @return network operator.
     */
    public String getNetworkOperator() {
        return telephonyManager.getNetworkOperator();
    }

    /**
     * Get network operator name.
     * 
     * @return network operator name.
     */
    public String getNetworkOperatorName() {
        return telephonyManager.getNetworkOperatorName();
    }

    /**
     * Get SIM country ISO.
     * 
     * @return SIM country ISO.
     */
    public String getSimCountryIso() {
        return telephonyManager.getSimCountryIso();
    }

    /**
     * Get SIM operator.
     * 
     * @return SIM operator.
     */
    public String getSimOperator() {
        return telephonyManager.getSimOperator();
    }

    /**
     * Get SIM operator name.
     * 
     * @return SIM operator name.
     */
    public String getSimOperatorName() {
        return telephonyManager.getSimOperatorName();
    }

    /**
     * Get SIM serial number.
     * 
     * @return SIM serial number.
     */
    public String getSimSerialNumber() {
        return telephonyManager.getSimSerialNumber();
    }

    /**
     * Get subscriber ID.
     * 
     * @return subscriber ID.
     */
    public String getSubscriberId() {
        return telephonyManager.getSubscriberId();
    }

    /**
     * Get voice mail alpha tag.
     * 
     * @return voice mail alpha tag.
     */
    public String getVoiceMailAlphaTag() {
        return telephonyManager.getVoiceMailAlphaTag();
    }

    /**
     * Get voice mail number.
     * 
     * @return voice mail number.
     */
    public String getVoiceMailNumber() {
        return telephonyManager.getVoiceMailNumber();
    }

    /**
     * Get display language.
     * 
     * @return display language.
     */
    public String getDisplayLanguage() {
        // Uses the locale of the resources' configuration, and the language name is rendered in
        // the default locale's language.
        return this.context.getResources().getConfiguration().locale
                .getDisplayLanguage();
    }
}
