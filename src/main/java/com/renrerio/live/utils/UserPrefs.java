/*
 * Stores the signed-in user's data as single entries in the private zr_share SharedPreferences
 * file, with one setter and one getter per value. Every setter opens its own editor and writes
 * synchronously with commit, so each call is a separate disk write on the calling thread. Getters
 * return fixed defaults when a key is absent. The login entry is kept as JSON text and turned back
 * into a LoginModel with Gson.
 */
package com.renrerio.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.renrerio.live.model.LoginModel;

public class UserPrefs {

    private static String PREF_NAME = "zr_share";
    private Context context;

    public UserPrefs(Context context){
        this.context = context;
    }

    /**
     * Looked up on every call rather than held, so the context passed in must stay usable for as
     * long as this object is.
     */
    public SharedPreferences getPrefs(){
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setSsoStatus(int ssoStatus){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("sso_status", ssoStatus);
        editor.commit();
    }

    public int getSsoStatus(){
        // Defaults to 0 when no status has ever been saved.
        return getPrefs().getInt("sso_status",0);
    }

    public void setNickName(String nickName) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("qv_nickName",nickName);
        editor.commit();
    }

    public String getNickName() {
        return getPrefs().getString("qv_nickName","");
    }

    public void setGender(int gender) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("gender",gender);
        editor.commit();
    }

    public int getGender(){
        // Unlike the other int getters, gender defaults to 1 rather than 0.
        return getPrefs().getInt("gender",1);
    }

    public void setHeadPhoto(String headPhotoUrl) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("head_photo",headPhotoUrl);
        editor.commit();
    }

    public String getHeadPhoto(){
        return getPrefs().getString("head_photo","");
    }

    public void setSessionToken(String sessionToken) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("sessionToken",sessionToken);
        editor.commit();
    }

    public String getSessionToken() {
        return getPrefs().getString("sessionToken","");
    }

    public void setInteractRoom(String interactRoom){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("interactRoom",interactRoom);
        editor.commit();
    }

    public String getInteractRoom() {
        return getPrefs().getString("interactRoom","");
    }

    public void setRecordId(int recordId){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("qv_record_id",recordId);
        editor.commit();
    }

    public int getRecordId (){
        return getPrefs().getInt("qv_record_id", 0);
    }

    public void setAccount(String account){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("qv_account",account);
        editor.commit();
    }

    public String getAccount (){
        return getPrefs().getString("qv_account", "");
    }

    public void setImAccount(String imAccount){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("im_account",imAccount);
        editor.commit();
    }

    public String getImAccount (){
        return getPrefs().getString("im_account", "");
    }

    public void setImPwd(String imPwd){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("im_pwd",imPwd);
        editor.commit();
    }

    public String getImPwd (){
        return getPrefs().getString("im_pwd", "");
    }

    /**
     * Takes JSON that is already serialized, and getLogin parses it back, so the text must match
     * LoginModel's fields.
     */
    public void setLogin(String loginJson) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("login",loginJson);
        editor.commit();
    }

    public LoginModel getLogin () {
        String data = getPrefs().getString("login","");
        Gson gson = new Gson();
        // With nothing stored, the empty default string makes Gson return null, so callers get
        // null before any login. Text that is not valid JSON throws instead.
        LoginModel loginModel = gson.fromJson(data,LoginModel.class);
        return loginModel;
    }

    public void setRecommendUrl(String url){
        SharedPreferences.Editor editor = getPrefs().edit();
        // The key keeps the spelling recommentUrl; changing it would orphan values already saved
        // under it.
        editor.putString("recommentUrl",url);
        editor.commit();
    }

    public String getRecommendUrl (){
        return getPrefs().getString("recommentUrl","");
    }

    public void setAppInviteUrl(String appInviteUrl) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("appInviteUrl", appInviteUrl);
        editor.commit();
    }

    public String getAppInviteUrl() {
        return getPrefs().getString("appInviteUrl", "");
    }
}
