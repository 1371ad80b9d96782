/*
 * Holds one service record as plain strings, with a getter and setter for each field and no
 * validation or conversion; every field starts null, and a getter returns null until its setter
 * has run.
 */
package com.example.admin.amc.Models;

public class ServiceModel {

    /**
     * Fields carry no access modifier, so any class in the same package can read or write them
     * directly and bypass the setters.
     */
    String service_id;
    String product_id;
    String service_code;
    /**
     * Field names echo constants in GlobalConstants whose values differ, e.g.
     * GlobalConstants.service_customer_name is "customer_name" and service_area is "area", so a
     * field name cannot stand in for that constant's string.
     */
    String service_customer_name;
    String service_area;
    /**
     * Both charge fields are strings, so amounts are never parsed here, and any text, empty value
     * or null is stored as given.
     */
    String charge;
    String charge_amount;
    /**
     * The date is kept as text, with no format enforced.
     */
    String service_date;
    String service_details;
    String service_item_name;
    String service_image;
    String service_product_unique_no;
    /**
     * Status is likewise free text, and nothing here limits it to known values.
     */
    String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getService_code() {
        return service_code;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public String getService_customer_name() {
        return service_customer_name;
    }

    public void setService_customer_name(String service_customer_name) {
        this.service_customer_name = service_customer_name;
    }

    public String getService_area() {
        return service_area;
    }

    public void setService_area(String service_area) {
        this.service_area = service_area;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getCharge_amount() {
        return charge_amount;
    }

    public void setCharge_amount(String charge_amount) {
        this.charge_amount = charge_amount;
    }

    public String getService_date() {
        return service_date;
    }

    public void setService_date(String service_date) {
        this.service_date = service_date;
    }

    public String getService_details() {
        return service_details;
    }

    public void setService_details(String service_details) {
        this.service_details = service_details;
    }

    public String getService_item_name() {
        return service_item_name;
    }

    public void setService_item_name(String service_item_name) {
        this.service_item_name = service_item_name;
    }

    public String getService_image() {
        return service_image;
    }

    public void setService_image(String service_image) {
        this.service_image = service_image;
    }

    public String getService_product_unique_no() {
        return service_product_unique_no;
    }

    public void setService_product_unique_no(String service_product_unique_no) {
        this.service_product_unique_no = service_product_unique_no;
    }
}
