package com.example.admin.amc.Models;

/**
 * Element type of the complaint details lists. The screens fill their views straight from the
 * response and read no field of it.
 */
public class ComplaintDetailsModel {
}
