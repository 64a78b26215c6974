/*
 * Maps one row of the local CUSTOMER table, holding typed fields and a ContentValues copy that
 * each setter keeps in step. The constructor opens a Database helper and fills every column
 * through the setters, so insertCustomer_DB and updateCustomer_DB write all nine columns as
 * currently set. getCustomer_DB rebuilds an instance from a raw query, and deleteAll empties the
 * table.
 */
package evbeza.com.pushsample.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

public class Customer_DB {
	private String ID, CUSTOMER_ID, LASTSYNCDATE,LASTSYNCDATE1, URL, SERVERNAME, DBNAME,
			USERNAME, PASSWORD;
	/**
	 * Filled by the setters and passed unchanged to insert and update; it must exist before any
	 * setter runs.
	 */
	ContentValues value;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
		value.put("ID", this.ID);
	}

	public String getCUSTOMER_ID() {
		return CUSTOMER_ID;
	}

	public void setCUSTOMER_ID(String cUSTOMER_ID) {
		this.CUSTOMER_ID = cUSTOMER_ID;
		value.put("CUSTOMER_ID", this.CUSTOMER_ID);
	}

	public String getLASTSYNCDATE() {
		return LASTSYNCDATE;
	}

	public void setLASTSYNCDATE(String lASTSYNCDATE) {
		this.LASTSYNCDATE = lASTSYNCDATE;
		value.put("LASTSYNCDATE", this.LASTSYNCDATE);
	}

	public String getLASTSYNCDATE1() {
		return LASTSYNCDATE1;
	}

	public void setLASTSYNCDATE1(String lASTSYNCDATE1) {
		this.LASTSYNCDATE1 = lASTSYNCDATE1;
		value.put("LASTSYNCDATE1", this.LASTSYNCDATE1);
	}
	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		this.URL = uRL;
		value.put("URL", this.URL);
	}

	public String getSERVERNAME() {
		return SERVERNAME;
	}

	public void setSERVERNAME(String sERVERNAME) {
		this.SERVERNAME = sERVERNAME;
		value.put("SERVERNAME", this.SERVERNAME);
	}

	public String getDBNAME() {
		return DBNAME;
	}

	public void setDBNAME(String dBNAME) {
		this.DBNAME = dBNAME;
		value.put("DBNAME", this.DBNAME);
	}

	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String uSERNAME) {
		this.USERNAME = uSERNAME;
		value.put("USERNAME", this.USERNAME);
	}

	public String getPASSWORD() {
		return PASSWORD;
	}

	public void setPASSWORD(String pASSWORD) {
		this.PASSWORD = pASSWORD;
		value.put("PASSWORD", this.PASSWORD);
	}
	/**
	 * colName lists the columns, separated by semicolons, in the same order the table is created
	 * in.
	 */
	public static String tableName="CUSTOMER",
			colName="ID;CUSTOMER_ID;LASTSYNCDATE;LASTSYNCDATE1;URL;SERVERNAME;DBNAME;USERNAME;PASSWORD";
	
	Database db;
	Context context;

	public Customer_DB(String _id, String cid,String syncdate,String syncdate1,String url,
			String server, String dbnm, String usernm, String pass,
			Context context) {
		
		this.context=context;
		db = new Database(context);	
		// Created before the setter calls below, since each setter writes into it.
		value = new ContentValues();
		
		setID(_id);
		setCUSTOMER_ID(cid);
		setLASTSYNCDATE(syncdate);
		setLASTSYNCDATE1(syncdate1);
		setURL(url);
		setSERVERNAME(server);
		setDBNAME(dbnm);
		setUSERNAME(usernm);
		setPASSWORD(pass);
		
		
	}

	/**
	 * Returns the new row id, or -1 when SQLite rejects the insert; the database is closed before
	 * returning.
	 */
	public long insertCustomer_DB() {
		SQLiteDatabase database = db.getWritableDatabase();
		long insert = database.insert(tableName, null, value);

		database.close();
		return insert;
	}

	/**
	 * Writes all current values, ID included, to the rows matching the where clause and returns
	 * how many changed; CONFLICT_FAIL makes a constraint clash fail rather than replace a row.
	 */
	public long updateCustomer_DB(String whereClause, String[] whereArgs)
			throws SQLiteConstraintException {
		SQLiteDatabase sdb = db.getWritableDatabase();
		long updated = sdb.updateWithOnConflict(tableName, value, whereClause,
				whereArgs, SQLiteDatabase.CONFLICT_FAIL);

		sdb.close();
		return updated;
	}

	public static Customer_DB getCustomer_DB(String Query, Context context) {

		Customer_DB master = null;

		Database db = new Database(context);

		SQLiteDatabase database = db.getReadableDatabase();

		Cursor cursor = database.rawQuery(Query, null);
		// Reads columns by position 0 to 8, so the query must return them in table order, as
		// Select * does. With several rows the last one wins, and with none the result stays null.
		if (cursor.moveToFirst()) {
			do {
				master = new Customer_DB(cursor.getString(0),
						cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4),
						cursor.getString(5), cursor.getString(6),
						cursor.getString(7), cursor.getString(8),context);
			} while (cursor.moveToNext());
		}
		cursor.close();

		database.close();
		db.close();
		return master;

	}

	public static void deleteAll(Context context) {
		String q = "delete from CUSTOMER";

		Database db = new Database(context);

		SQLiteDatabase database = db.getReadableDatabase();

		database.execSQL(q);
		database.close();
		db.close();
	}

}
