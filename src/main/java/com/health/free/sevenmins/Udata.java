/*
 * Static helpers that each open the exercise database, run one DbBody query and close it again.
 * Every method first calls checkDataBase and creates the database if it is missing, turning a
 * failed create into an Error. When open returns false, a method returns its starting value: null
 * for all but getImagesGuideByActionId, which returns an empty list. Each call builds its own
 * DbBody, so no connection stays open between calls.
 */
package com.health.free.sevenmins;

import android.content.Context;

import com.health.free.sevenmins.data.ActionDetails;
import com.health.free.sevenmins.data.DbBody;
import com.health.free.sevenmins.data.Exercise;
import com.health.free.sevenmins.data.ExerciseRecord;

import java.util.LinkedList;
import java.util.List;

public class Udata {
    /**
     * Does the same lookup that ListExercisesDialogFragment performs privately; returns null if
     * the database cannot be opened.
     */
    public static List<Exercise> getListExercises(Context context) {
        List<Exercise> listExercises = null;
        DbBody db = new DbBody(context);
        if (!db.checkDataBase()) {
            try {
                db.create();
            } catch (Exception e) {
                // Thrown as an Error, so callers catching Exception do not catch it; the original
                // exception is not attached as the cause.
                throw new Error("Unable to create database");
            }
        }
        if (db.open()) {
            listExercises = db.getExercise();
            // Closed right after the query, so each helper call pays for one open and one close.
            db.close();
        }

        return listExercises;
    }

    /**
     * Returns null when the database cannot be opened; otherwise returns whatever DbBody gives for
     * this id.
     */
    public static Exercise getExerciseById(Context context, int exerciseId) {
        Exercise exer = null;
        DbBody db = new DbBody(context);
        if (!db.checkDataBase()) {
            try {
                db.create();
            } catch (Exception e) {
                throw new Error("Unable to create database");
            }
        }
        if (db.open()) {
            exer = db.getExerciseById(exerciseId);
            db.close();
        }

        return exer;
    }

    /**
     * Builds DbBody from the application context rather than the caller's context; numberRecords
     * is passed to DbBody unchanged.
     */
    public static List<ExerciseRecord> getRecordByUserId(Context context, int userId, int numberRecords) {
        List<ExerciseRecord> exerRecords = null;
        DbBody db = new DbBody(context.getApplicationContext());
        if (!db.checkDataBase()) {
            try {
                db.create();
            } catch (Exception e) {
                throw new Error("Unable to create database");
            }
        }
        if (db.open()) {
            exerRecords = db.getRecordByUserId(userId, numberRecords);
            db.close();
        }

        return exerRecords;
    }

    /**
     * Also uses the application context; returns null if open fails.
     */
    public static List<String> getSumRecordInfoByUserId(Context context, int userId) {
        List<String> sumRecordInfo = null;
        DbBody db = new DbBody(context.getApplicationContext());
        if (!db.checkDataBase()) {
            try {
                db.create();
            } catch (Exception e) {
                throw new Error("Unable to create database");
            }
        }
        if (db.open()) {
            sumRecordInfo = db.getSumRecordInfoByUserId(userId);
            db.close();
        }

        return sumRecordInfo;
    }

    public static List<ActionDetails> getActionsByExerciseId(Context context, int exerciseId) {
        List<ActionDetails> actionDetails = null;
        DbBody db = new DbBody(context);
        if (!db.checkDataBase()) {
            try {
                db.create();
            } catch (Exception e) {
                throw new Error("Unable to create database");
            }
        }
        if (db.open()) {
            actionDetails = db.getActionsByExerciseId(exerciseId);
            db.close();
        }

        return actionDetails;
    }

    public static List<String> getImagesGuideByActionId(Context context,int action_id){
        // Starts as an empty list, so a failed open gives an empty result instead of null; after a
        // successful open it is replaced by DbBody's list.
        List<String> images_guide = new LinkedList<String>();
        DbBody db = new DbBody(context);
        if (!db.checkDataBase()) {
            try {
                db.create();
            } catch (Exception e) {
                throw new Error("Unable to create database");
            }
        }
        if (db.open()) {
            images_guide = db.getImagesGuideByActionId(action_id);
            db.close();
        }

        return images_guide;
    }
}
