/*
 * Turns JSON response strings into the matching api_ model objects through one shared Gson.
 * Callers run init once with a Context to create the single instance, then reach it through
 * getInstance. Each getX method passes its string to getGson().fromJson with one fixed model class
 * and returns the result unchanged. The Gson object is built on first use and reused by every
 * parser. No method checks the result, so a null from Gson or a parse exception reaches the
 * caller.
 */
package kr.norvirel.boozaridea.common;

import android.content.Context;

import com.google.gson.Gson;

import kr.norvirel.boozaridea.model.api_auto_login;
import kr.norvirel.boozaridea.model.api_comt_delete;
import kr.norvirel.boozaridea.model.api_comt_insert;
import kr.norvirel.boozaridea.model.api_comt_list;
import kr.norvirel.boozaridea.model.api_cont_info;
import kr.norvirel.boozaridea.model.api_exit_ad_info;
import kr.norvirel.boozaridea.model.api_favo_info;
import kr.norvirel.boozaridea.model.api_favo_modify;
import kr.norvirel.boozaridea.model.api_goods_info;
import kr.norvirel.boozaridea.model.api_like_modify;
import kr.norvirel.boozaridea.model.api_login;
import kr.norvirel.boozaridea.model.api_notice_list;
import kr.norvirel.boozaridea.model.api_profile_update;
import kr.norvirel.boozaridea.model.api_re_pass;
import kr.norvirel.boozaridea.model.api_select_member;
import kr.norvirel.boozaridea.model.api_select_user;
import kr.norvirel.boozaridea.model.api_sign_up;
import kr.norvirel.boozaridea.model.api_stat_update;

public class JsonToModel {

	/**
	 * Created lazily by getGson and shared by all parse methods. It is static, so it exists apart
	 * from any instance.
	 */
	private static Gson gson = null;
	/**
	 * Set only by the first init call. It stays null until then.
	 */
	private static JsonToModel instance = null;	
	Context context;

	/**
	 * Only the first call creates the instance. A later call with another Context returns the
	 * existing object and ignores the new Context.
	 */
	public static JsonToModel init(Context context){

		if (instance == null) {
			instance = new JsonToModel(context);
		}

		return JsonToModel.getInstance();
	}

	/**
	 * Public, so other objects can be built. Only the one made through init is returned by
	 * getInstance.
	 */
	public JsonToModel(Context context){
		this.context = context;
	}

	/**
	 * Builds a default Gson on the first call and returns that same object on every later call.
	 */
	public static Gson getGson(){

		if (gson != null) {
			return gson;
		}
		gson = new Gson();
		return gson;
	}

	public static JsonToModel getInstance(){
		// Null if init has not run yet. Calling a getX method through this result before then
		// throws NullPointerException.
		return instance;
	}	

	// Stat Update 정보
	public api_stat_update getStatUpdate(String json) {
		// A null json string gives back null. Text that does not fit the model class makes Gson
		// throw JsonSyntaxException.
		api_stat_update data = getGson().fromJson(json, api_stat_update.class);
		return data;
	}	

	// Auto 로그인 정보
	public api_auto_login getAutoLogin(String json) {
		api_auto_login data = getGson().fromJson(json, api_auto_login.class);
		return data;
	}

	// Content 정보
	public api_cont_info getContInfo(String json) {
		api_cont_info data = getGson().fromJson(json, api_cont_info.class);
		return data;
	}

	// Goods 정보
	public api_goods_info getGoodsInfo(String json) {
		api_goods_info data = getGson().fromJson(json, api_goods_info.class);
		return data;
	}

	// Favo 정보
	public api_favo_info getFavoInfo(String json) {
		api_favo_info data = getGson().fromJson(json, api_favo_info.class);
		return data;
	}

	// Sign Up 정보
	public api_sign_up getSignUp(String json) {
		api_sign_up data = getGson().fromJson(json, api_sign_up.class);
		return data;
	}	

	// Login 정보
	public api_login getLogin(String json) {
		api_login data = getGson().fromJson(json, api_login.class);
		return data;
	}

	// Select User 정보
	public api_select_user getSelectUser(String json) {
		api_select_user data = getGson().fromJson(json, api_select_user.class);
		return data;
	}

	// Select Member 정보
	public api_select_member getSelectMember(String json) {
		api_select_member data = getGson().fromJson(json, api_select_member.class);
		return data;
	}

	// Profile Update 정보
	public api_profile_update getProfileUpdate(String json) {
		api_profile_update data = getGson().fromJson(json, api_profile_update.class);
		return data;
	}

	// Re Pass 정보
	public api_re_pass getRePass(String json) {
		api_re_pass data = getGson().fromJson(json, api_re_pass.class);
		return data;
	}

	// Comt List
	public api_comt_list getComtList(String json)
	{
		// As in every parser here, the model class alone decides which fields are filled. JSON
		// keys that the class does not declare are skipped.
		api_comt_list data = getGson().fromJson(json,  api_comt_list.class);
		return data;
	}
	
	// Comt Insert
	public api_comt_insert getComtInsert(String json)
	{
		api_comt_insert data = getGson().fromJson(json,  api_comt_insert.class);
		return data;
	}
	
	// Comt Delete
	public api_comt_delete getComtDelete(String json)
	{
		api_comt_delete data = getGson().fromJson(json,  api_comt_delete.class);
		return data;
	}
	
	// Like Modify
	public api_like_modify getLikeModify(String json)
	{
		api_like_modify data = getGson().fromJson(json,  api_like_modify.class);
		return data;
	}	
	
	// Favo Modify
	public api_favo_modify getFavoModify(String json)
	{
		api_favo_modify data = getGson().fromJson(json,  api_favo_modify.class);
		return data;
	}
	
	// Notice List
	public api_notice_list getNoticeList(String json)
	{
		api_notice_list data = getGson().fromJson(json,  api_notice_list.class);
		return data;
	}
	
	// Exit Ad Info
	public api_exit_ad_info getExitAdInfo(String json)
	{
		// Like each parser, this creates a new model object on every call and keeps no reference
		// to it.
		api_exit_ad_info data = getGson().fromJson(json, api_exit_ad_info.class);
		return data;
	}
}
