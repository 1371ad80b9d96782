package com.example.admin.amc.Models;

/**
 * Element type of the service details list. The details screen reads no field of it.
 */
public class ServiceDetailsModel {
}
