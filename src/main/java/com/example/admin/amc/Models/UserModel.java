package com.example.admin.amc.Models;

/**
 * Carried between the forgot-password screens as JSON by Gson. The screens read no field of it.
 */
public class UserModel {
}
