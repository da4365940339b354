/*
 * Collects the SQL text that DatabaseOpenHelper runs during its numbered upgrade steps. The create
 * statements are built by joining each column name to a type suffix and separating columns with
 * COMMA. The drop statements use "if exists", so they succeed whether or not the table is there.
 * It covers the user, airport and group message tables and t_sui_pai, including leftover tables
 * dropped during upgrades. The class has only static constants and a private constructor, so it is
 * never instantiated. As its own note says, changing a table's shape also needs a new helper
 * version with a matching upgrade step; editing a create string alone only affects databases that
 * later run that step.
 */
package com.zenverio.goms.appfmk.model.sqlite;

/**
 * 数据库表
 */
public class Sqls {
	
	/**
	 * Private so the class is used only as a holder of constants.
	 */
	private Sqls() {	}
	
	/**
	 * The leading space matters because column names are joined directly to the suffix, so "lat" +
	 * TEXT_TYPE gives "lat text"; without it the name and type would merge into one word.
	 */
	private final static String INTEGER_TYPE = " integer";
	private final static String TEXT_TYPE = " text";
	/**
	 * Placed between columns only. The last column is followed by ");" instead, so a new column
	 * must go before it with its own COMMA, or the statement breaks.
	 */
	private final static String COMMA = ",";
	// =======注意：表重现构建 最重要需要将Helper 版本递增 =======

/**********************************************用户登录数据库*******************************************************************************/
	public final static String DELETE_DIRTY_READ_USER = "drop table if exists t_user;";

	/**********************************************机场数据库************************************************************************/

	public final static String CREATE_AIRDROME = "create table t_airdrome(_id integer primary key,country"+ TEXT_TYPE+ COMMA+
																													 "first_letter"+ TEXT_TYPE+ COMMA+
																													 "four_code"+ TEXT_TYPE + COMMA+
																													 "full_cn_name"+ TEXT_TYPE+ COMMA+
																													 "full_en_name"+ TEXT_TYPE+ COMMA+
																													 "is_first"+ TEXT_TYPE+ COMMA+
																													 "pin_yin"+ TEXT_TYPE+COMMA+
																													 "shorter_cn_name"+ TEXT_TYPE+ COMMA+
																													 "three_code"+ TEXT_TYPE+ COMMA+
																													 "local_three_code"+ TEXT_TYPE +COMMA+
																													 "is_attention"+ TEXT_TYPE +COMMA+
																													 "is_foreign"+ TEXT_TYPE +COMMA+
																													 "lat"+ TEXT_TYPE +COMMA+
																													 "lng"+ TEXT_TYPE +COMMA+
																													 "is_title"+ TEXT_TYPE +COMMA+
																													 "serve_id"+ TEXT_TYPE +");";
	/**
	 * Used by upgrade step 6 before CREATE_AIRDROME, which rebuilds t_airdrome and drops every
	 * stored airport row. It is also used by dropAllTables.
	 */
	public final static String DELETE_AIRDROME = "drop table if exists t_airdrome";
	/**
	 * Removes an older airport table in upgrade step 2, together with the internal, international
	 * and connected airport tables, before t_airdrome is created.
	 */
	public final static String DELETE_DIRTY_READ_ALL_AIRDROME = "drop table if exists t_all_airdrome";
	/********************************** 国内机场数据表 *********************************************/
	public final static String DELETE_DIRTY_READ_INTERNAL_AIRDROMEd = "drop table if exists t_internal_airdrome";
	/********************************** 国际机场数据表 *********************************************/
	public final static String DELETE_DIRTY_READ_INTERNATIONAL_AIRDROME = "drop table if exists t_international_airdrome";
	/********************************** 通航机场数据表 *********************************************/
	public final static String DELETE_DIRTY_READ_CONNECTED_AIRDROME = "drop table if exists t_connected_airdrome";


	/**********************************************IM群消息************************************************************************/
	public final static String CREATE_OLD_VERSION_GROUP_MSG =  "create table t_group_msg(_id integer primary key,info_id"+ TEXT_TYPE+ COMMA+
																															   "fid"+ TEXT_TYPE+ COMMA+
																															   "msg_type"+ INTEGER_TYPE+COMMA+
																															   "msg_time"+ TEXT_TYPE+ COMMA+
																															   "receive_or_send"+ TEXT_TYPE + COMMA+
																															   "user_avatar"+ TEXT_TYPE+ COMMA+
																															   "user_department_cn"+ TEXT_TYPE+COMMA+
																															   "user_truename"+ TEXT_TYPE + COMMA+
																															   "msg_content"+ TEXT_TYPE+ COMMA+
																															   "user_uid"+ TEXT_TYPE+ COMMA+
																															   "msg_image"+ TEXT_TYPE +COMMA+
																															   "msg_image_thumb"+ TEXT_TYPE +COMMA+
																															   "extension_info"+ TEXT_TYPE+");";
	/**
	 * Run in upgrade steps 3 and 4 just before CREATE_OLD_VERSION_GROUP_MSG, so any stored rows in
	 * t_group_msg are lost at each of those steps.
	 */
	public final static String DELETE_OLD_VERSION_GROUP_MSG = "drop table if exists t_group_msg";


	/**
	 * Creates t_group_msg_new in upgrade step 5, next to the older t_group_msg rather than in its
	 * place. Compared with the old layout it adds uid, group_id, confirm_status, send_status,
	 * fake_id and feedback_data and drops fid, receive_or_send, user_uid and extension_info. Only
	 * msg_type and the two status columns are integers. The statement has no "if not exists", so
	 * it depends on step 5 running only once for a given database.
	 */
	public final static String CREATE_NEW_VERSION_GROUP_MSG = "create table t_group_msg_new(_id integer primary key,uid"+ TEXT_TYPE+ COMMA+
																													 "info_id"+ TEXT_TYPE+ COMMA+
																													 "group_id"+ TEXT_TYPE+ COMMA+
																													 "msg_type"+ INTEGER_TYPE+COMMA+
																													 "msg_time"+ TEXT_TYPE+ COMMA+
																													 "msg_content"+ TEXT_TYPE+ COMMA+
																													 "user_avatar"+ TEXT_TYPE+ COMMA+
																													 "user_department_cn"+ TEXT_TYPE+COMMA+
																													 "user_truename"+ TEXT_TYPE + COMMA+
																													 "msg_image"+ TEXT_TYPE +COMMA+
																													 "msg_image_thumb"+ TEXT_TYPE +COMMA+
																													 "confirm_status" + INTEGER_TYPE + COMMA +
																													 "send_status" + INTEGER_TYPE + COMMA +
																													 "fake_id" + TEXT_TYPE + COMMA +
																													 "feedback_data" + TEXT_TYPE +");";
	/**
	 * Used only by dropAllTables; no upgrade step drops this table.
	 */
	public final static String DELETE_NEW_VERSION_GROUP_MSG = "drop table if exists t_group_msg_new";


	/**********************************************遂拍************************************************************************/
	public final static String CREATE_SUI_PAI = "create table t_sui_pai(_id integer primary key,id"+ TEXT_TYPE+ COMMA+
																												"uid"+ TEXT_TYPE+ COMMA+
																												"text"+ TEXT_TYPE+ COMMA+
																												"image_data"+ TEXT_TYPE+ COMMA+
																												"create_time"+ TEXT_TYPE+ COMMA+
																												"upload_time"+ TEXT_TYPE+ COMMA+
																												"username"+ TEXT_TYPE + COMMA+
																												"airport_iata"+ TEXT_TYPE+ COMMA+
																												"userphoto"+ TEXT_TYPE+ COMMA+
																												"is_sending"+ INTEGER_TYPE+COMMA+
																												"status"+ INTEGER_TYPE+ COMMA+
																												"is_cached_in_database"+ INTEGER_TYPE + COMMA+
																												"database_id"+ TEXT_TYPE+ COMMA+
																												"img_uploading_index"+ INTEGER_TYPE + COMMA+
																												"text_upload_status" + INTEGER_TYPE +");";

}
