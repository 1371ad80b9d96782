/*
 * Gathers the string constants the app shares: the preferences file name, the backend base URL and
 * endpoint names, key names for request parameters and response fields, and one mutable logout
 * flag. Several constants hold the same string under different names, so changing one value does
 * not change its twins.
 */
package com.example.admin.amc.Others;

public class GlobalConstants {


   public static final String temp_user_data = "temp_user_data64317";
    /**
     * SaveSharedPreferences opens its preferences file by this name, so changing it leaves values
     * saved under the old name unreachable.
     */
    public static final String  SHARED_PREF_NAME = "myloginapp";
    public static final String  LOGGEDIN_SHARED_PREF = "loggedin";

    /**
     * The base ends with a slash and the endpoint names do not start with one, so plain
     * concatenation gives a valid path, e.g. BASE_BACKEND_URL + LOGIN_CONTROLLER ends in
     * "api/login".
     */
    public static final String BASE_BACKEND_URL = "https://backend.example/api/";
/**
 * Unlike the rest, this Boolean is neither final nor primitive: any code can reassign it, the
 * change is seen across the process, and it goes back to false only when the process restarts.
 */
public  static Boolean should_logout = false;
    public static final String RESULT ="result";
    public static final String LOGIN_CONTROLLER= "login";
    public static final String FORGETPASSWORD= "forgotPassword";
    public static final String VERYFYOTP= "verifyOTP";

    public static final String VEHICLE= "vehicle";
    public static final String VEHICLEKMS= "vehiclekms";

    public static final String SERVICE= "service";
    public static final String CHANGEPASSWORD = "changepassword";
    public static final String COMPLAINT= "complaint";

    /**
     * SERVICEDETAILS, COMPLAINTDETAILS and AMCSERVICEDETAIL end in a slash so an id can be
     * appended, e.g. SERVICEDETAILS + "12" gives "service/12".
     */
    public static final String SERVICEDETAILS= "service/";
    public static final String COMPLAINTDETAILS= "complaintDetails/";
    public static final String PARTSLIST= "parts";
    public static final String AMCSERVICE= "amcService";
    public static final String COMPLAINSTATUS= "complaintStatus";
    public static final String SERVICESTATUS= "serviceStatus";
    public static final String AMCSERVICESTATUS= "amcServiceStatus";
    public static final String AMCSERVICEDETAIL= "amcService/";
    /**
     * Same value as PARTSLIST.
     */
    public static final String AUTOCOMPLETETEXT= "parts";

   // For user

    public static final String user_defaults = "Default";

    public static final String authentication_key = "AuthenticationKey";

    //Constants
    public static final String user_email = "email";
    public static final String user_password = "password";
    public static final String user_confirm_password = "confirm_password";
    /**
     * user_new_password holds "user_password", not "password", while user_password and PASSWORD
     * both hold "password".
     */
    public static final String user_new_password = "user_password";
    public static final String PASSWORD = "password";
    public static final String EMAIL = "email";

    ///parameters name
    public static final String message = "message";
    public static final String customerName = "customerName";


    public static final String result = "result";
    public static final String id = "id";
    public static final String kms_status = "kms_status";
    public static final String last__used_veicle_dtl = "last__used_veicle_dtl";
    public static final String last_user_credential = "last_user_credential";
    public static final String new_notifications = "new_notifications";

    ///vehicle listing key

    public static final String vehicle_id = "vehicle_id";
    public static final String vehicle_name = "vehicle_name";
    public static final String vehicle_number = "vehicle_number";
    /**
     * vehicle_start_kms and start_kms share "start_kms", and vehicle_end_kms and end_kms share
     * "end_kms"; Start_km differs in case and lacks the trailing s.
     */
    public static final String vehicle_start_kms = "start_kms";
    public static final String vehicle_end_kms= "end_kms";
    public static final String start_kms= "start_kms";
    public static final String Start_km= "Start_km";
    public static final String end_kms = "end_kms";

    public static final String str_vehicle_name = "str_vehicle_name";
    public static final String str_vehicle_id = "str_vehicle_id";
    public static final String str_vehicle_number = "str_vehicle_number";

    //customer listing key
    public static final String customer_id = "customer_id";
    /**
     * customer_name maps to "first_name", not "customer_name"; that string belongs to
     * service_customer_name.
     */
    public static final String customer_name = "first_name";
    public static final String mobile_no = "mobile_no";
    public static final String address = "address";
    /**
     * address and amc_address share "address", and mobile_no and mobile_no_amc share "mobile_no".
     */
    public static final String amc_address = "address";
    public static final String amc_ida = "amc_id";
    public static final String amc_service_ida = "amc_service_id";
    public static final String companyname = "companyname";
    /**
     * statussssss, status and statusss all hold "status".
     */
    public static final String statussssss = "status";
    public static final String amc_status = "amc_status";
    public static final String mobile_no_amc = "mobile_no";

    ///service listing key
    public static final String service_id = "service_id";
    public static final String product_id = "product_id";
    public static final String service_code = "service_code";
    public static final String service_customer_name = "customer_name";
    public static final String service_area = "area";
    /**
     * service_date holds "date" while service_datea holds "service_date", so the two are not
     * interchangeable.
     */
    public static final String service_date = "date";
    public static final String service_details = "service_details";
    public static final String service_item_name = "item_name";
    public static final String service_image = "image";
    public static final String  charge = "charge";
    public static final String  charge_amount = "charge_amount";
    public static final String  service_charge = "service_charge";

    public static final String status = "status";
    public static final String service_product_unique_no = "product_unique_no";
    public static final String CLOCK_STATUS = "clock_status";
    /**
     * Same value as kms_status.
     */
    public static final String KMS_STATUS = "kms_status";
    public static final String CURRENT_TIME = "current_time";

    public static final String ddone_status = "done_status";
    public static final String statusss = "status";

    ///complain key
    public static final String product_ida = "product_id";
    public static final String product_unique_no = "product_unique_no";
    public static final String complaint_description = "complaint_description";
    public static final String complaint_id = "complaint_id";
    public static final String complaint_no = "complaint_no";
    public static final String complaint_date = "complaint_date";
    public static final String area = "area";
    public static final String item_name = "item_name";
    public static final String image = "image";
///autoComplete
    public static final String titlea = "title";

/// live edit part
    public static final String first_namea = "first_name";
    /**
     * The live-edit keys repeat strings used above, e.g. first_namea equals customer_name and
     * areaa equals area.
     */
    public static final String areaa = "area";
    public static final String service_datea = "service_date";
    public static final String item_namea = "item_name";
    public static final String imagea = "image";
    public static final String product_unique_noa = "product_unique_no";

    public static final String otp_code = "otp_code";


}
