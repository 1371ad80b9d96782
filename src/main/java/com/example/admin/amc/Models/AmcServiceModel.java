/*
 * Holds one AMC service visit as twelve text fields, each filled by its own setter. No field is
 * parsed or checked, so values stay exactly as the answer sends them, and any field whose setter
 * is never called stays null. The class has no getters, so its fields can be read only from code
 * in this package.
 */
package com.example.admin.amc.Models;

/**
 * One AMC service visit as the AMC service details answer gives it.
 */
public class AmcServiceModel {

    String amc_id;
    String amc_service_id;
    String area;
    String amc_address;
    String first_name;
    String mobile_no_amc;
    String image;
    String item_name;
    String service_date;
    String product_id;
    String title;
    String product_unique_no;

    public void setAmc_id(String amc_id) {
        this.amc_id = amc_id;
    }

    public void setAmc_service_id(String amc_service_id) {
        this.amc_service_id = amc_service_id;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAmc_address(String amc_address) {
        this.amc_address = amc_address;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setMobile_no_amc(String mobile_no_amc) {
        this.mobile_no_amc = mobile_no_amc;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setService_date(String service_date) {
        this.service_date = service_date;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProduct_unique_no(String product_unique_no) {
        this.product_unique_no = product_unique_no;
    }
}
