/*
 * Wraps one SQLite database opened through DatabaseHelper, with a lazily created shared instance,
 * raw SQL helpers and UserInfo table operations. Callers get the instance from newInstances, which
 * reuses it until closeDB clears it, and every method works on the db field opened in the
 * constructor. The insert methods replace a user row by first deleting on uid and then inserting
 * with positional binding. getFriendList reads rows back in that same column order. The Query
 * helpers catch their own exceptions and return null on failure, so callers must check for null
 * and close any cursor they get.
 */
package com.hyphenate.easeui.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBUtil {
	/**
	 * getFriendName and getFriendList each assign a new cursor here; getFriendName leaves it open
	 * when called with isClose false.
	 */
	Cursor cursor;
	/**
	 * 密钥
	 */
	 private String secret_key="<SECRET_KEY>";
	 /**
	  * 用于访问SQLite数据库
	  */
	 private DatabaseHelper database;
	 /**
	  * 用于对数据库的读写操作
	  */
	 private SQLiteDatabase db;
	 private Context context;
	 /**
	  * The single shared instance handed out by newInstances; closeDB sets it back to null.
	  */
	 private static DBUtil dbUtil;
	 /**
	  * External-storage path ending in the package name and /databases/, set only when the
	  * constructor gets a non-null context.
	  */
	 String url;
	 /**
	  * Uses the helper with no alias and no prefix, so the file is ouyu_user.db and the created
	  * table is UserInfo; the database is opened once here and kept in db.
	  */
	 public DBUtil(Context context){
		 if (context !=null) {
			 url = Environment.getExternalStorageDirectory().toString()
					 + "/" + context.getPackageName()
					 + "/databases/";
		 }
		 database=DatabaseHelper.getInstance(context);
		 if(db==null)
			 db=database.getReadableDatabase();
	 }

	/**
	 * The alias reaches DatabaseHelper only as a suffix on the table name created in onCreate; the
	 * prefix is empty, so this opens the same ouyu_user.db file as the other constructor.
	 */
	public DBUtil(Context context,String alias){
		database= DatabaseHelper.getInstance(context,alias,"");
		if(db==null)
			db=database.getReadableDatabase();
	}

	/**
	 * Returns any existing instance and ignores the context; only the first call, or the first
	 * after closeDB, builds a new one.
	 */
	public static DBUtil newInstances(Context context){
		 if (dbUtil == null)
			 dbUtil=new DBUtil(context);
		 return dbUtil;
	 }
	/**
	 * Same rule as the other newInstances: once an instance exists the alias is ignored, e.g.
	 * newInstances(c) followed by newInstances(c, "a") returns the first, unaliased instance.
	 */
	public static DBUtil newInstances(Context context,String alias){
		 if (dbUtil == null)
			 dbUtil=new DBUtil(context,alias);
		 return dbUtil;
	 }
	 /**
	  * 执行带参数sql语句
	  * 
	  * @param sql
	  * @param whereArgs
	  */
	 public void exec(String sql, String[] whereArgs) {
		 // Failures are logged under the tag sqlite and swallowed, so callers cannot tell whether
		 // the statement ran.
		 try {
			 db.execSQL(sql, whereArgs);
		 } catch (Exception ex) {
			 Log.e("sqlite",ex.getMessage());
			 ex.printStackTrace();
		 }
	 }

	 /**
	  * Runs without bind arguments; failures are only printed.
	  */
	 public void exec(String sql) {
		 try {
				  db.execSQL(sql);
		 } catch (Exception ex) {

			 ex.printStackTrace();
		 }
	 }
	 /**
	  * 执行查询语句
	  * @param sql
	  * @param whereArgs
	  * @return
	  */
	 public Cursor Query(String sql, String[] whereArgs) {
		 Cursor cus =null;

		 try {
			 // Reopens through the helper when db is null or closed, e.g. after closeDB, so this
			 // is the only query here that recovers on its own; on any exception the caller gets
			 // null.
			 if (db!=null&&db.isOpen()) {
				 cus=db.rawQuery(sql, whereArgs);
			 }else {
				 db=database.getReadableDatabase();
				 cus=db.rawQuery(sql, whereArgs);
			 }
		 } catch (Exception ex) {
			 System.out.println(ex.getMessage());
		 }
		 return cus;
	 }	
	 /**
	  * 执行查询语句
	  * @param sql
	  * @return
	  */
	 public Cursor Query(String sql) {
		 Cursor cus = null;
		 try {
			 // Uses db directly with no reopen, so after closeDB this fails and the method returns
			 // null.
			 cus=db.rawQuery(sql, null);
		 } catch (Exception ex) {
			 if (cus != null) {
				 cus.close();
			 }
			 System.out.println(ex.getMessage());
		 }
		 return cus;
	 }	
	 
	 /**
	  * 使用list集合传参，防止注入
	  * @param sql
	  * @param list
	  */
	 public void exec(String sql, List<String>list) {
		 // A null or empty list binds no arguments. Errors are printed, not thrown.
		 try {
			String[]array=new String[0];
			 if (list!=null&&list.size()>0) {
				 array=new String[list.size()];
				 for (int i=0; i<list.size(); i++) {
					 array[i]=list.get(i);
				 }
				 
			}
				db.execSQL(sql, array);	
			  

		 } catch (Exception ex) {
			 ex.printStackTrace();
		 }
	 }	
	 /**
	  * 执行查询语句，使用list集合传参
	  * @param sql
	  * @param list
	  * @return
	  */
	 public Cursor Query(String sql, List<String>list) {
		 Cursor cus = null;
		 try {
			 String[]array=new String[0];
			 if (list!=null&&list.size()>0) {
				 array=new String[list.size()];
				 for (int i=0; i<list.size(); i++) {
					 array[i]=list.get(i);
				 }
				 
			}
			
			 // Returns null if the query throws; otherwise the caller owns the cursor and must
			 // close it.
			 cus=db.rawQuery(sql, array);

		 } catch (Exception ex) {
			 ex.printStackTrace();
		 }
		 return cus;
	 }
	 /**
	  * 插入好友列表
	  */
	 public void insertByFriendBean(ArrayList<ArrayList<String>> dataList){
		 Cursor cursor = null;
		 // Each inner list is one row whose positions follow the insert column order below, uid
		 // first. A row with the same uid is deleted before the insert, so inserting again
		 // replaces it.
		 for (int i = 0; i < dataList.size(); i++) {
			 cursor = Query("select * from UserInfo where uid = ?", new String[]{dataList.get(i).get(0)});
			 if(cursor != null && cursor.getCount() > 0) {
				 exec("delete from UserInfo where uid = ?", new String[]{dataList.get(i).get(0)});
			 }
			 if(cursor != null) {
				 cursor.close();
			 }
			 // Compiled once per row. Element j binds to placeholder j + 1, e.g. a row ["7",
			 // "amy", null] binds 1 = "7", 2 = "amy", 3 = "".
			 SQLiteStatement statement = db.compileStatement("insert into UserInfo(uid,username,nickname,hxId,avatar,gender,countryCode,"
					 + "mobile,phoneNo,relId,lmNo,lmName,remark,fPolicy,source,relation,opsPolicy,common,currentCity,last_active_at) values"
					 + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			 // The transaction covers only this insert; the delete above runs outside it.
			 db.beginTransaction();
			 for (int j = 0; j < dataList.get(i).size(); j++) {
				 // Both null and the text "null" are bound as an empty string, so no bound value
				 // is NULL.
				 if(dataList.get(i).get(j) != null && !"null".equals(dataList.get(i).get(j))) {
					 statement.bindString(j + 1, dataList.get(i).get(j));
				 } else {
					 statement.bindString(j + 1, "");
				 }
			 }
			 statement.executeInsert();
			 db.setTransactionSuccessful();
			 db.endTransaction();
			 statement.close();
		 }
	 }

	/**
	 *  插入一个用户信息
	 * @return
	 */
	public boolean  insertByUserBean(ArrayList<String>stringList){
		// uid comes from element 0, and the whole list binds in order to the nine columns of the
		// insert below, with null or "null" stored as "".
		int uidIndex = 0;
		Cursor cursor = Query("select * from UserInfo where uid = ?", new String[]{stringList.get(uidIndex)});
		if(cursor != null && cursor.getCount() > 0) {
			exec("delete from UserInfo where uid = ?", new String[]{stringList.get(uidIndex)});
		}
		if(cursor != null) {
			cursor.close();
		}
		SQLiteStatement statement = db.compileStatement("insert into UserInfo(uid,username,nickname,hxId,avatar,gender,countryCode,"
				+ "mobile,phoneNo) values"
				+ "(?,?,?,?,?,?,?,?,?)");
		db.beginTransaction();
		for (int j = 0; j < stringList.size(); j++) {
			if(stringList.get(j) != null && !"null".equals(stringList.get(j))) {
				statement.bindString(j + 1, stringList.get(j));
			} else {
				statement.bindString(j + 1, "");
			}
		}
		statement.executeInsert();
		db.setTransactionSuccessful();
		db.endTransaction();
		statement.close();
		// The result of executeInsert is not read; the method returns true whenever it returns
		// normally.
		return true;
	}
	 /**
	  * 获取用户名字
	  * @param hxId
	  * @param isClose
	  * @return
	  */
	public synchronized String[] getFriendName(String hxId , boolean isClose){
		 // All three slots stay null when no row has this hxId; when several rows match, only the
		 // first is read.
		 String[] friendInfo = new String[3];
		 cursor = db.query("UserInfo", new String[]{"hxId","nickname","avatar","remark"}, "hxId=?", new String[]{hxId}, null, null, null);
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			friendInfo[0] = cursor.getString(1);//nickname
			friendInfo[1] = cursor.getString(2);//avatar
			friendInfo[2] = cursor.getString(3);//remark
		}
		// With isClose false, the cursor stays open in the shared cursor field for the caller to
		// use or close.
		if(cursor != null && isClose) {
			cursor.close();
		}
		return friendInfo;
	}
		/**
		 * 获取好友列表
		 * @param uid
		 * @return
		 */
		public ArrayList<ArrayList<String>> getFriendList(String uid){
			ArrayList<ArrayList<String>> fBList = new ArrayList<>();
			// Returns every row whose uid differs from the given one; each inner list holds the 20
			// columns in the same order that insertByFriendBean binds them.
			cursor = db.query("UserInfo", new String[]{"uid","username","nickname","hxId","avatar","gender","countryCode","mobile",
					"phoneNo","relId","lmNo","lmName","remark","fPolicy","source","relation","opsPolicy","common","currentCity","last_active_at"},
					"uid!=?", new String[]{uid}, null, null, null);
			if(cursor != null && cursor.getCount() > 0){
				while(cursor.moveToNext()){
					ArrayList<String> arrayList = new ArrayList<>();
					arrayList.add(cursor.getString(0) != null ? cursor.getString(0) : "");
					arrayList.add(cursor.getString(1) != null ? cursor.getString(1) : "");
					arrayList.add(cursor.getString(2) != null ? cursor.getString(2) : "");
					arrayList.add(cursor.getString(3) != null ? cursor.getString(3) : "");
					arrayList.add(cursor.getString(4) != null ? cursor.getString(4) : "");
					arrayList.add(cursor.getString(5) != null ? cursor.getString(5) : "");
					arrayList.add(cursor.getString(6) != null ? cursor.getString(6) : "");
					arrayList.add(cursor.getString(7) != null ? cursor.getString(7) : "");
					arrayList.add(cursor.getString(8) != null ? cursor.getString(8) : "");
					// relId here and columns 13 to 17 are read with getInt and turned into decimal
					// text, e.g. 3 becomes "3"; the text columns map NULL to "".
					arrayList.add(cursor.getInt(9) + "");
					arrayList.add(cursor.getString(10) != null ? cursor.getString(10) : "");
					arrayList.add(cursor.getString(11) != null ? cursor.getString(11) : "");
					arrayList.add(cursor.getString(12) != null ? cursor.getString(12) : "");
					arrayList.add(cursor.getInt(13) + "");
					arrayList.add(cursor.getInt(14) + "");
					arrayList.add(cursor.getInt(15) + "");
					arrayList.add(cursor.getInt(16) + "");
					arrayList.add(cursor.getInt(17) + "");
					arrayList.add(cursor.getString(18) != null ? cursor.getString(18) : "");
					arrayList.add(cursor.getString(19) != null ? cursor.getString(19) : "");
					fBList.add(arrayList);
				}
			}
			if(cursor != null) {
				cursor.close();
			}
			return fBList;
		}

		/**
		 * 删除某一个好友
		 */
		public void deleteFriend(String hxId) {
			// Removes every row with this hxId; exec swallows any error.
			exec("delete from UserInfo where hxId = ?", new String[]{hxId});
		}

	 /**
	  * Hands out the shared connection; closeDB later closes it under any caller that still holds
	  * it.
	  */
	 public SQLiteDatabase getDb(){
		 return db;
	 }
	 /**
	  * 关闭数据库
	  */
	 public void closeDB(){
		 // Closing also clears the shared instance, so the next newInstances call creates a fresh
		 // DBUtil. On this object, only Query(String, String[]) reopens the database afterwards.
		 if (db!=null&&db.isOpen()) {
			db.close();
			db = null;
		}
		 if (dbUtil!=null) {
			 dbUtil =null;
		}
	 }
	/**
	 * 获取联系人手机号列表
	 * @return
	 */
	public ArrayList<String> getContactMobileList(){
		// Distinct mobile values in first-seen order, skipping "" and the literal "null".
		ArrayList<String> mobileList = new ArrayList<>();
		// Reads the mobile column of every row, with no uid filter.
		Cursor cursor = db.query("UserInfo", new String[]{"mobile"}, null, null, null, null, null);
		if (cursor!=null&&cursor.getCount()>0) {
			while (cursor.moveToNext()) {
				String mobile = cursor.getString(0);
				if (mobile!=null&&!"".equals(mobile)&&!"null".equals(mobile))
					if (!mobileList.contains(mobile)) {
						mobileList.add(cursor.getString(0));
					}
			}
		}
		if(cursor != null) {
			cursor.close();
		}
		return mobileList;
	}
 
}
