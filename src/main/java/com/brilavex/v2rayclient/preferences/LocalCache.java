package com.brilavex.v2rayclient.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilavex.v2rayclient.util.DebugLog;
import com.v2ray.ang.AngApplication;

/**
 * This class is Used to store and retrive values from SharedPreferences
 * At the time of any configuration changes
 * This class doesn't cares going to store or retrieve
 * Tthis class assume that
 * The KEY VALUE is same
 * The KEY is Same
 * TYPE of configuration is same
 */

public class LocalCache {

    /**
     * Every value below lives in this one SharedPreferences file, opened in MODE_PRIVATE (private
     * to the app).
     */
    private static final String APP_CONFIGURATION = "configurations";
    private static final String PUSH_KEY_STATUS= "push_key_status";
    private static final String LOGIN_STATUS= "login_status";
    private static final String IS_PREMIUM = "is_premium";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String EXPIRE_DATE = "expire_date";
    private static final String IS_FIRST_LAUNCH = "is_first_launch";
    private static final String SELECTED_SERVER = "selected_server";
    private static final String SELECTED_SERVER_NAME = "selected_server_name";
    private static final String SELECTED_SERVER_FLAG = "selected_server_flag";


    /**
     * will store the application configuration in
     * SharedPreferences
     *
     * @param key    of configuration which will stored to configuration file
     * @param config value of configuration
     * @return true if data store successfully in configuration file or else
     * return false
     */
    private static boolean setConfiguration(String key, String config) {
        // Returns true once the write has been queued. apply() writes to disk in the background,
        // so true does not prove the value reached disk.
        boolean success = false;
        try {
            SharedPreferences settings = AngApplication.context.getSharedPreferences(APP_CONFIGURATION, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, config);
            editor.apply();
            success = true;
        } catch (Exception e) {
            DebugLog.console(e.toString() + "[LocalCache]: Exception occurred inside setConfiguration");
            success = false;
        }finally {
            // Returning from finally drops any exception still in flight, so this method never
            // throws.
            return success;
        }
    }

    /**
     * This function will use to retrieve the application configuration with
     * provided key
     *
     * @param key of the configuration
     * @return null or configuration value
     */
    public static String getConfiguration(String key) {
        String config = null;
        try{
            SharedPreferences settings = AngApplication.context.getSharedPreferences(APP_CONFIGURATION,Context.MODE_PRIVATE);
            // A missing key and a failed read both give null, so callers cannot tell them apart.
            config = settings.getString(key, null);
        }catch (Exception e){
            config = null;
            DebugLog.console(e.toString()+"\r\n[LocalCache]: Exception occurred inside getConfigurations and Key is : " + key);
        }finally {
            return config;
        }
    }

    /**
     * will store the application boolean configuration in
     * SharedPreferences
     *
     * @param key    of configuration which will stored to configuration file
     * @param config value of configuration
     */
    public static void setBooleanConfiguration(String key, boolean config) {

        try {
            SharedPreferences settings = AngApplication.context.getSharedPreferences(APP_CONFIGURATION, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(key, config);
            editor.apply();
        } catch (Exception e) {
            DebugLog.console(e.toString() + "[LocalCache]: Exception occurred inside setBooleanConfiguration");
        }
    }

    /**
     * This function is used to retrieve the application boolean
     * configurations with provided key
     *
     *
     * @param key of the configuration
     * @return value of boolean configuration
     */
    public static boolean getBooleanConfiguration(String key) {
        boolean config = false;
        try{
            SharedPreferences settings = AngApplication.context.getSharedPreferences(APP_CONFIGURATION,Context.MODE_PRIVATE);
            // A missing key and a failed read both give false.
            config = settings.getBoolean(key, false);
        }catch (Exception e){
            config = false;
            DebugLog.console(e.toString()+"\r\n[LocalCache]: Exception occurred inside getBooleanConfigurations and Key is : " + key);
        }finally {
            return config;
        }
    }

    /**
     * This function will set the long configuration with provided key
     *
     * @param key of the configuration
     * @param config value of long configuration
     */
    public static void setLongConfiguration(String key, long config){

        try {
            SharedPreferences settings = AngApplication.context.getSharedPreferences(APP_CONFIGURATION, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(key, config);
            editor.apply();
        } catch (Exception e) {
            DebugLog.console(e.toString() + "[LocalCache]: Exception occurred inside setLongConfiguration");
        }
    }

    /**
     * This function is used to retrieve the application
     * long configuration with provided key
     *
     *
     * @param key of the long configuration
     * @return long value of configuration
     */
    public static long getLongConfiguration(String key) {
        long config = 0l;
        try{
            SharedPreferences settings = AngApplication.context.getSharedPreferences(APP_CONFIGURATION,Context.MODE_PRIVATE);
            // A missing key and a failed read both give 0.
            config = settings.getLong(key, 0);
        }catch (Exception e){
            config = 0l;
            DebugLog.console(e.toString()+"\r\n[LocalCache]: Exception occurred inside getLongConfigurations and Key is : " + key);
        }finally {
            return config;
        }
    }

    /**
     * This function will set the integer configuration with provided key
     *
     * @param key of the configuration
     * @param config value of integer configuration
     */
    public static void setIntConfiguration(String key, int config){
        try {
            SharedPreferences settings = AngApplication.context.getSharedPreferences(APP_CONFIGURATION, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(key, config);
            editor.apply();
        } catch (Exception e) {
            DebugLog.console(e.toString() + "[LocalCache]: Exception occurred inside setIntConfiguration");
        }
    }

    /**
     * This function is used to get the integer configuration with provided key
     *
     * @param key of the integer configuration
     * @return int value of configuration
     */
    public static int getIntConfiguration(String key) {
        int config = -1;
        try{
            SharedPreferences settings = AngApplication.context.getSharedPreferences(APP_CONFIGURATION,Context.MODE_PRIVATE);
            // A missing key gives 0 but a failed read gives -1, so -1 marks an error only if -1 is
            // never stored.
            config = settings.getInt(key, 0);
        }catch (Exception e){
            config = -1;
            DebugLog.console(e.toString()+"\r\n[LocalCache]: Exception occurred inside getIntConfiguration and Key is : " + key);
        }finally {
            return config;
        }
    }

    /**
     * Login, push-key and premium flags all read as false until they are first written.
     */
    public static void setLoginStatus(boolean status){
        setBooleanConfiguration(LOGIN_STATUS, status);
    }
    public static boolean isLogin(){
        return getBooleanConfiguration(LOGIN_STATUS);
    }

    public static void setPushKeySubmitStatus(boolean status){
        setBooleanConfiguration(PUSH_KEY_STATUS, status);
    }

    public static boolean getPushKeySubmitStatus(){
        return getBooleanConfiguration(PUSH_KEY_STATUS);
    }
    public static void setIsPremium(boolean status){
        setBooleanConfiguration(IS_PREMIUM, status);
    }

    public static boolean getIsPremium(){
        return getBooleanConfiguration(IS_PREMIUM);
    }

    public static void setUserName(String value){
        setConfiguration(USERNAME, value);
    }
    public static String getUserName(){
        return getConfiguration(USERNAME);
    }

    public static void setPassword(String value){
        setConfiguration(PASSWORD, value);
    }
    public static String getPassword(){
        return getConfiguration(PASSWORD);
    }

    /**
     * Stored as text. SXUtil.isUserExpired parses it with pattern "d MMM yyyy": day number, short
     * month name and four-digit year.
     */
    public static void setExpireDate(String value){
        setConfiguration(EXPIRE_DATE, value);
    }
    public static String getExpireDate(){
        return getConfiguration(EXPIRE_DATE);
    }

    /**
     * Reads false until true has been stored, so a fresh install does not report a first launch on
     * its own.
     */
    public static boolean isFirstLaunch(){
        return getBooleanConfiguration(IS_FIRST_LAUNCH);
    }
    public static void setFirstLaunch(boolean status){
        setBooleanConfiguration(IS_FIRST_LAUNCH, status);
    }

    /**
     * The selected server, its name and its flag are three separate keys. Nothing keeps them in
     * step, and each reads null until it is set.
     */
    public static void setSelectedServer(String value){
        setConfiguration(SELECTED_SERVER, value);
    }
    public static String getSelectedServer(){
        return getConfiguration(SELECTED_SERVER);
    }

    public static void setSelectedServerName(String value){
        setConfiguration(SELECTED_SERVER_NAME, value);
    }
    public static String getSelectedServerName(){
        return getConfiguration(SELECTED_SERVER_NAME);
    }

    public static void setSelectedServerFlag(String value){
        setConfiguration(SELECTED_SERVER_FLAG, value);
    }
    public static String getSelectedServerFlag(){
        return getConfiguration(SELECTED_SERVER_FLAG);
    }

}
