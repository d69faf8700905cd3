/*
 * Builds a request body whose Device already exists when the outer object is created. Callers fill
 * that device through its setters.
 */
package com.belvofen.webtv.client.api.entities.auth;

import com.belvofen.webtv.client.api.entities.customer.device.DeviceType;
import com.google.gson.annotations.SerializedName;

/**
 * Request body that asks for a code with which another device signs this one in.
 */
public class OtherDeviceAuthRequest {
    /**
     * Created eagerly, so getDevice returns this one instance with no null check. The body nests
     * everything under a "device" key.
     */
    private Device device = new Device();

    public Device getDevice() {
        return device;
    }

    public static class Device {
        /**
         * Sent under the JSON key "_id" although the field is named uuid. The other fields keep
         * their own names.
         */
        @SerializedName("_id")
        private String uuid;
        /**
         * Fields left unset stay null. By default Gson leaves null fields out of its output, so a
         * partly filled device sends only what was set.
         */
        private DeviceType type;
        private String model;
        private String platform;
        private String brand;
        private String serial;
        private String mac;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public DeviceType getType() {
            return type;
        }

        public void setType(DeviceType type) {
            this.type = type;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }
    }
}
