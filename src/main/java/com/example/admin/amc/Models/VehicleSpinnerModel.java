/*
 * Holds one vehicle as six text fields. Id, number, name and end_kms have getters; type and
 * start_kms can only be set. Readings are stored as sent, so a blank or non-numeric reading
 * reaches whatever code parses it.
 */
package com.example.admin.amc.Models;

/**
 * One vehicle of the clock-in list. Kilometre readings are kept as the text the server sends.
 */
public class VehicleSpinnerModel {

    String vehicle_id;
    String vehicle_number;
    String vehicle_type;
    String vehicle_name;
    String start_kms;
    String end_kms;

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public void setStart_kms(String start_kms) {
        this.start_kms = start_kms;
    }

    /**
     * The only kilometre reading that can be read back from this class.
     */
    public String getEnd_kms() {
        return end_kms;
    }

    public void setEnd_kms(String end_kms) {
        this.end_kms = end_kms;
    }
}
