/*
 * Copies a prebuilt SQLite database from the app's assets into the app's databases folder on first
 * use, then reads and writes exercise, action, image and record rows in it. create() has to run
 * before the queries: they open the file at DB_PATH + DB_NAME directly and otherwise get empty
 * results or 0. DB_PATH is static and set by the constructor, so every instance shares it. Each
 * query method opens and closes its own read-write connection and builds SQL by concatenating int
 * arguments. It maps columns by position into the data classes and swallows exceptions, returning
 * an empty or partial list or 0.
 */
package com.health.free.sevenmins.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

public class DbBody extends SQLiteOpenHelper {
	//The Android's default system path of your application database.
	private static String DB_PATH = "/data/data/com.health.free.sevenmins/databases";
	
	//database name
	private static String DB_NAME = "Final9BodyDb";
		
	/**
	 * Set only by open() and closed by close(); the query methods below do not use it and open
	 * their own connections instead.
	 */
	private SQLiteDatabase db;
	private final Context context;
	
	// Table
	private static String TABLE_EXERCISE = "tbl_exercise";
	
   /**
    * Version 1 and no cursor factory; because DB_PATH is static, building any instance rewrites
    * the path for all of them.
    */
   public DbBody(Context context) {
    	super(context, DB_NAME, null, 1);
    	this.context = context;
    	// The app's own databases folder, where getReadableDatabase() makes the file
    	DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }
   
   /**
    * First-launch copy. If the file cannot be opened, getReadableDatabase() makes the helper
    * create it in the databases folder, and then the asset bytes overwrite it. An IOException from
    * the copy is rethrown as an Error, so a caller catching IOException will not see it.
    */
   public void create() throws IOException {
	   boolean dbExist = checkDataBase();

       if(dbExist){
           //do nothing - database already exist
       }else{
           this.getReadableDatabase();
           try {
               copyDataBase();
           } catch (IOException e) {
               throw new Error("Error copying database");
           }
       }
   }
   
   /** Check database exist */
   public boolean checkDataBase() {
       SQLiteDatabase checkDB = null;
       
       try{
           String myPath = DB_PATH + DB_NAME;
           // Opening read-only is the existence test: a missing or unopenable file throws
           // SQLiteException and leaves checkDB null.
           checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
       }catch(SQLiteException e){
           //database does't exist yet.
    	   e.printStackTrace();
       }
       
       // A true result means only that the file opened, not that its tables exist.
       if(checkDB != null){
           checkDB.close();
       }
       
       return checkDB != null;
   }
   
   /** Copies data base from local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled */
   private void copyDataBase() throws IOException{     
	   //Open your local db as the input stream
	   InputStream myInput = context.getAssets().open(DB_NAME);
   
	   // Path to the just created empty db
	   String outFileName = DB_PATH + DB_NAME;
   
	   //Open the empty db as the output stream
	   OutputStream myOutput = new FileOutputStream(outFileName);
   
	   //transfer bytes from the inputfile to the outputfile
	   byte[] buffer = new byte[1024];
	   int length;
	   // Copies in 1024-byte chunks, writing only the bytes actually read, so a final chunk of 300
	   // bytes writes 300; read returns -1 at end of stream and ends the loop.
	   while ((length = myInput.read(buffer))>0){
		   myOutput.write(buffer, 0, length);
	   }
   
	   //Close the streams
	   myOutput.flush();
	   myOutput.close();
	   myInput.close();
   }
   
   /**
    * Opens the shared db field read-write and reports whether it worked; on SQLException db is
    * reset to null so close() skips it.
    */
   public boolean open() {
        boolean success = false;
        
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, 
                   null, SQLiteDatabase.OPEN_READWRITE);
            success = true;
        } catch(SQLException e){
            db = null;
        }
        
        return success;
   }
   
   /**
    * Closes the connection from open(), if any, then lets SQLiteOpenHelper close the one it cached
    * from getReadableDatabase().
    */
   @Override
   public synchronized void close() {
       if(db != null){
           db.close();         
       }
       super.close();
   }

	/**
	 * Empty: the tables come with the copied asset file, so the helper builds no schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase dbtemp) {
	}
	
	/**
	 * Empty, and the version given to super is 1, so no upgrade step runs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	//GET exercise by id
	public Exercise getExerciseById(int id) {//id
		// Returned even when no row matches or an exception is caught, so the caller gets an
		// Exercise with id 0 and null strings, never null.
		Exercise exercise = new Exercise();
		
		try {
			// The int id goes straight into the SQL text, e.g. id 3 gives "... WHERE
			// tbl_exercise.id = 3".
			String selectQuery = "SELECT * FROM " + TABLE_EXERCISE + " WHERE " + TABLE_EXERCISE+ "." + "id" + " = " + id; // get exercise information
			
			// Open database
			SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
			
			Cursor c = database.rawQuery(selectQuery, null);
			
			// Only the first match is read, by column position 0 to 5, so the table's columns must
			// be in the order id, name, desc, icon, calorie burn, total time.
			if (c.moveToFirst()) {
				// parseInt on a null column throws; the empty catch then returns the Exercise with
				// the remaining fields at their defaults.
				exercise.id = Integer.parseInt(c.getString(0));
				exercise.exercise_name = c.getString(1);
				exercise.exercise_desc = c.getString(2);
				exercise.exercise_icon = c.getString(3);
				exercise.calorie_burn = Integer.parseInt(c.getString(4));
				exercise.total_time_to_finish = Integer.parseInt(c.getString(5));
			}
			c.close();
			database.close();
		} catch (Exception e) {}
		
		return exercise;
	}

	//GET list exercise
	public List<Exercise> getExercise() {
		List<Exercise> lstexercise = new LinkedList<Exercise>();
		
		// If a row fails to parse, the catch returns the rows added so far, so one bad row cuts
		// the list short.
		try {
			String selectQuery = "SELECT * FROM " + TABLE_EXERCISE; // get all exercise information
			
			// Open database
			SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
			
			Cursor c = database.rawQuery(selectQuery, null);
			
			if (c.moveToFirst()) {
	        	do {
					// Column 5 is not read here, unlike in getExerciseById, so
					// total_time_to_finish stays 0 on every listed Exercise.
					Exercise exercise = new Exercise();
	
	        		exercise.id = Integer.parseInt(c.getString(0));
	        		exercise.exercise_name = c.getString(1);
	        		exercise.exercise_desc = c.getString(2);
	        		exercise.exercise_icon = c.getString(3);
	        		exercise.calorie_burn = Integer.parseInt(c.getString(4));
	
	        		// Add exercise to list
	        		lstexercise.add(exercise);
	        	} while (c.moveToNext());
	        }
			c.close();
			database.close();
		} catch (Exception e) {}
		
		return lstexercise;
	}
	
	//GET action by exercise id
	public List<ActionDetails> getActionsByExerciseId(int exerciseId) {//exerciseId
		List<ActionDetails> lstActions = new LinkedList<ActionDetails>();
		
		try {
			// Walks the link table from the exercise to its actions. With no ORDER BY, rows come
			// in whatever order SQLite returns them. A link row whose action is missing survives
			// the LEFT JOIN with null columns, and parseInt on them ends the list at that point.
			String selectQuery = "SELECT tbl_action.id, tbl_action.action_name, tbl_action.action_desc, tbl_action.action_time FROM tbl_link_action_to_exercise " +
				"LEFT JOIN tbl_exercise ON tbl_exercise.id = tbl_link_action_to_exercise.exercise_id " +
				"LEFT JOIN tbl_action ON tbl_action.id = tbl_link_action_to_exercise.action_id " +
				"WHERE tbl_exercise.id = " + exerciseId; // get action base on exercise id
			
			// Open database
			SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
			
			Cursor c = database.rawQuery(selectQuery, null);
			
			if (c.moveToFirst()) {
	        	do {
					ActionDetails action = new ActionDetails();
	
					// Only four columns are selected, so action_images_guide stays null; the
					// images come from getImagesGuideByActionId.
					action.id = Integer.parseInt(c.getString(0));
					action.action_name = c.getString(1);
					action.action_desc = c.getString(2);
					action.action_time = Integer.parseInt(c.getString(3));
	
	        		// Add action to list
	        		lstActions.add(action);
	        	} while (c.moveToNext());
	        }
			c.close();
			database.close();
		} catch (Exception e) {}
		
		return lstActions;
	}
	
	//GET images guide 
	public List<String> getImagesGuideByActionId(int actionId) {//actionId
		List<String> images_guide = new LinkedList<String>();
		
		try {
			String selectQuery = "SELECT * FROM tbl_action_image WHERE tbl_action_image.action_id = " + actionId; // get all action images guide
			
			// Open database
			SQLiteDatabase database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
			
			Cursor c = database.rawQuery(selectQuery, null);
			if (c.moveToFirst()) {
				if (c.moveToFirst()) {
		        	do {
		        		// Column 1 of each tbl_action_image row is taken as the image entry; an
		        		// action with no rows gives an empty list.
		        		images_guide.add(c.getString(1));
		        	} while (c.moveToNext());
		        }
			}
			c.close();
			database.close();
		} catch (Exception e) {}
		
		return images_guide;
	}
	
	//GET record by user id
	public List<ExerciseRecord> getRecordByUserId(int userId, int numberRecords) {//user id
		List<ExerciseRecord> exerRecords = new LinkedList<ExerciseRecord>();
		
		SQLiteDatabase database = null;
		try {
			// The inner query keeps the newest numberRecords rows by descending id, and the outer
			// one puts them back oldest first: ids 1 to 10 with numberRecords 3 give 8, 9, 10. In
			// SQLite a negative limit means no limit.
			String selectQuery = "SELECT * FROM " +
					"(SELECT * FROM tbl_record WHERE tbl_record.user_id = " + userId + " ORDER BY id DESC limit " + numberRecords + " ) " +
					"ORDER BY id ASC"; // get latest record
			
			// Open database
			database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
			
			Cursor c = database.rawQuery(selectQuery, null);
			
			if (c.moveToFirst()) {
	        	do {
	        		ExerciseRecord eRecord = new ExerciseRecord();
	        		
	        		// Read by position as id, time, value, user id; exercise_id is not read and
	        		// stays 0.
	        		eRecord.id = Integer.parseInt(c.getString(0));
	        		eRecord.time_set_record = c.getString(1);
	        		eRecord.record_value = Integer.parseInt(c.getString(2));
	        		eRecord.user_id = Integer.parseInt(c.getString(3));
	        		
	        		// Add record to list
	        		exerRecords.add(eRecord);
	        	} while (c.moveToNext());
	        }
			c.close();
		} catch (Exception e) {
		}
	    finally {
	        // In finally, so the connection closes even when a parse throws partway through the
	        // rows.
	        if (database != null) database.close();
	    }
		
		return exerRecords;
	}
	
	public List<String> getSumRecordInfoByUserId(int userId) {//user id
		List<String> sumRecordInfo =new LinkedList<String>();
		
		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			// An aggregate without GROUP BY returns exactly one row: for a user with no records
			// COUNT is 0 and SUM is NULL.
			String selectQuery = "SELECT COUNT(id) total_day, SUM(record_value) total_cal FROM tbl_record WHERE tbl_record.user_id = " + userId; // sum total record & day
			
			// Open database
			database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
			
			c = database.rawQuery(selectQuery, null);
			if (c.moveToFirst()) {
				// A NULL sum makes getString(1) null and trim() throw, so a user with no records
				// gets an empty list. Otherwise the result is [count, sum] as text: 4 records of
				// 30 give ["4", "120"].
				if (c.moveToFirst() && !c.getString(1).trim().isEmpty()) {
					sumRecordInfo.add(c.getString(0));
					sumRecordInfo.add(c.getString(1));
		        }
			}
		} catch (Exception e) {
		} finally {
	        // Also closes the cursor when no records make getString(1) throw
	        if (c != null) c.close();
	        if (database != null) database.close();
	    }
		
		return sumRecordInfo;
	}
	
	public long insertRecord(String time_set_record, int record_value, int user_id) {//user id
		// Stays 0 when opening or inserting throws; insert itself returns the new row id, or -1 on
		// failure.
		long i = 0;
		
		ContentValues values = new ContentValues();
		values.put("time_set_record", time_set_record);
		values.put("record_value", record_value);
		values.put("user_id", user_id);
		
		SQLiteDatabase database = null;
		try {	
			// Open database
			database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
			
			// inserting Row
	    	i = database.insert("tbl_record", null, values);
		} catch (Exception e) {
			//do nothing
		} finally {
	        if (database != null) database.close();
	    }
		
		return i;
	}
	
	public long updateRecord(int recordId, String time_set_record, int record_value, int user_id) {// current record id
		long i = 0;
		
		ContentValues values = new ContentValues();
		values.put("time_set_record", time_set_record);
		values.put("record_value", record_value);
		values.put("user_id", user_id);
		
		SQLiteDatabase database = null;
		try {	
			// Open database
			database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
			
			// Updating the row
	    	i = database.update("tbl_record", values, "id="+recordId, null);
		} catch (Exception e) {
			//do nothing
		} finally {
	        if (database != null) database.close();
	    }
		
		return i;
	}
}
