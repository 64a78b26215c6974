/*
 * Opens the Hateen.db SQLite file and creates its single CUSTOMER table, whose ID column
 * auto-increments.
 */
package evbeza.com.pushsample.notification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {

	
	public final Context CONTEXT;
	/**
	 * The conflictAlgo fields expose the SQLiteDatabase conflict constants to callers.
	 */
	public final int conflictAlgo_Roll = SQLiteDatabase.CONFLICT_ROLLBACK;
	public final int conflictAlgo_Fail = SQLiteDatabase.CONFLICT_FAIL;
	public final int conflictAlgo_IGNORE = SQLiteDatabase.CONFLICT_IGNORE;
	public final int conflictAlgo_ABORT = SQLiteDatabase.CONFLICT_ABORT;

	
	public static final int version = 1;
	public static final String databsename = "Hateen.db";

	public Database(Context context) {
		super(context, databsename, null, version);
		this.CONTEXT = context;
	}

	/**
	 * Runs only when the database file is first created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_CUSTOMER = "CREATE TABLE [CUSTOMER]("
				+ "[ID]  INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[CUSTOMER_ID] [INTEGER],"
				+ "[LASTSYNCDATE] TEXT,"
				+ "[LASTSYNCDATE1] TEXT,"
				+ "[URL] TEXT,"
				+ "[SERVERNAME] TEXT,"
				+ "[DBNAME] TEXT,"
				+ "[USERNAME] TEXT," + "[PASSWORD] TEXT)";

		db.execSQL(CREATE_CUSTOMER);
	}

	/**
	 * Raising version drops CUSTOMER and rebuilds it empty, so any stored customer row and its
	 * sync marker are lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS [CUSTOMER]");
		onCreate(db);

	}
}
