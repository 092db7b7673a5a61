package com.hyphenate.easeui.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Single shared helper. The file name is the prefix passed in plus DB_NAME.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * 数据库名
	 */
	private static final String DB_NAME="ouyu_user.db";

	private static DatabaseHelper helper;
	/**
	 * Static suffix appended to the table name when onCreate runs. Every getInstance call
	 * overwrites it, even after the helper exists.
	 */
	private static String alias="";
	/**
	 * 数据库版本
	 */
	private static final int version=1;
	/**
	 * Resets alias to "" before returning the unprefixed helper; one for a prefix is replaced.
	 */
	public static synchronized DatabaseHelper getInstance(Context context){
		alias = "";
		if (helper==null || !helper.getDatabaseName().equals(DB_NAME))
		helper=new DatabaseHelper(context,alias);
		return  helper;
	}

	/**
	 * The file name prefix comes from namePrefix, not alias. A helper for another prefix is
	 * replaced by one for this prefix.
	 */
	public static synchronized DatabaseHelper getInstance(Context context,String alias,String namePrefix){
		DatabaseHelper.alias = alias;
		if (helper==null || !helper.getDatabaseName().equals(namePrefix + DB_NAME)) {

			helper=new DatabaseHelper(context,namePrefix);
		}
		return  helper;
	}
	/**
	 *
	 * @param context
	 * @param name 数据库文件名前缀
	 */
	public DatabaseHelper(Context context, String name) {
		// For example, prefix "a" opens "aouyu_user.db".
		super(context, name+ DB_NAME, null, version);

	}

	@Override
	/**
	 * 创建数据库结构，表UserInfo：
	 * uid用户 Id
	 * username 姓名
	 * nickname 昵称
	 * hxId 环信
	 * avatar 头像
	 * gender 性别
	 * countryCode 国家区号
	 * mobile 手机号码
	 * phoneNo  详细手机号
	 * relId 关系ID
	 * lmNo 教练编号
	 * lmName 教练姓名
	 * remark 备注
	 * fPolicy 是否可以邀朋友
	 * source 来源
	 * relation 下线关系
	 * opsPolicy 沟通障碍禁言0：不禁言 1：禁言
	 * common 会员属性
	 * currentCity 城市
	 * last_active_at  最后的一次会话消息时间戳
	 */
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the file is first created, so the table takes whatever alias is
		// set at that moment.
		String createTableSql = "CREATE TABLE if not exists UserInfo"+alias+" (";
		createTableSql = createTableSql + " id integer primary key autoincrement,";
		createTableSql = createTableSql +"relId integer,";
		createTableSql = createTableSql +"countryCode varchar(32),";
		createTableSql = createTableSql +"mobile text,";
		createTableSql = createTableSql +"phoneNo text,";
		createTableSql = createTableSql +"lmNo text,";
		createTableSql = createTableSql +"lmName text,";
		createTableSql = createTableSql +"remark text,";
		createTableSql = createTableSql +"uid text,";
		createTableSql = createTableSql +"fPolicy integer,";
		createTableSql = createTableSql +"source integer,";
		createTableSql = createTableSql +"relation integer,";
		createTableSql = createTableSql +"opsPolicy integer,";
		createTableSql = createTableSql +"common integer,";
		createTableSql = createTableSql +"avatar text,";
		createTableSql = createTableSql +"username text,";
		createTableSql = createTableSql +"nickname text,";
		createTableSql = createTableSql +"currentCity text,";
		createTableSql = createTableSql +"hxId text,";
		createTableSql = createTableSql +"gender text,";
		createTableSql = createTableSql +"last_active_at text )";

		db.execSQL(createTableSql);
	}
	
	/**
	 * Only an upgrade to 16 from 15 or below calls upgrade(); any other step commits with no
	 * change.
	 */
	@Override
	/**
	 * 数据库更新
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.beginTransaction();
		// Any throwable is swallowed, and setTransactionSuccessful is then skipped, so the
		// transaction rolls back.
		try {
            if (newVersion > oldVersion && oldVersion <= 15 && newVersion == 16) {
                upgrade(db);
                Log.e("onUpgrade","onUpgrade");
            }
            db.setTransactionSuccessful();
        } catch (Throwable throwable) {

        } finally {
            db.endTransaction();
        }
	}

	private void upgrade(SQLiteDatabase db) {



	}

	/**
	 * 删除数据库
	 * @param context
	 * @return
     */
	public boolean deleteDatabase(Context context) {
		// Removes this helper's own file, prefix included.
		return context.deleteDatabase(getDatabaseName());
	}
}
