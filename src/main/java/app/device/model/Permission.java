package app.device.model;

/**
 * Fixed set of permission and authorization kinds; reordering the constants changes their ordinal
 * values and their compareTo order.
 */
public enum Permission {
	   READ_PHONE_STATE,
	   READ_EXTERNAL_STORAGE, 
	   READ_CONTACTS,
	   WRITE_EXTERNAL_STORAGE,
	   ACCESS_FINE_LOCATION, 
	   ACCESS_COARSE_LOCATION, 
	   READ_CALL_LOG, 
	   BLUETOOTH,
	   PHOTO,
	   WRITE_SECURE_SETTINGS,
	   ACCESS_WIFI_STATE,
	   GET_ACCOUNTS,
	   CAMERA,
       AUTHORIZED_ALWAYS,
       AUTHORIZED_WHEN_IN_USE,
       REMINDER,	
	   CALENDAR
}
