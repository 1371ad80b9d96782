/*
 * Holds one part as eight text fields, each with a getter and a setter. Nothing is parsed or
 * checked, and unset fields stay null. MyListAdapter shows the item name, quantity and price of
 * each part in its row.
 */
package com.example.admin.amc.Models;

/**
 * One part from the parts list. qty is the quantity used, set when the part is added to the job.
 */
public class AutocompleteModel {

    String parts_id;
    String item_name;
    String model_no;
    String parts_code;
    /**
     * Kept as text, so nothing here multiplies it by qty; the row shows it as stored.
     */
    String price;
    String image;
    String specification;
    /**
     * Null until setQty runs.
     */
    String qty;

    public String getParts_id() {
        return parts_id;
    }

    public void setParts_id(String parts_id) {
        this.parts_id = parts_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getModel_no() {
        return model_no;
    }

    public void setModel_no(String model_no) {
        this.model_no = model_no;
    }

    public String getParts_code() {
        return parts_code;
    }

    public void setParts_code(String parts_code) {
        this.parts_code = parts_code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
