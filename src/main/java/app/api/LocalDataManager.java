/*
 * Reads and writes the local SQLite file "ixletix.db" for area lookups and favorites. Every method
 * opens the file through DatabaseManager, runs one statement, closes any cursor and then closes
 * the file, so no handle is kept between calls. Favorites are rows of favoriteId, extId and
 * userId, looked up by the pair extId and userId.
 */
package app.api;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DatabaseManager;

import app.model3.Area;

import java.util.ArrayList;
import java.util.List;

public class LocalDataManager {

	private static LocalDataManager instance;

	private LocalDataManager() {
	}

	/**
	 * Created lazily on first call. The instance holds no state, and all data lives in the
	 * database.
	 */
	public static LocalDataManager getInstance() {
		if (instance == null) {
			instance = new LocalDataManager();
		}

		return instance;
	}

	/**
	 * Runs the given SQL with no bound arguments. Its result must have the areaId, parentId,
	 * areaCode and areaName columns that the mapping reads by name.
	 */
	public List<Area> queryAreas(String sql) {
		return queryAreas(sql, null);
	}

	/**
	 * Maps each row to an Area in cursor order, and returns an empty list when nothing matches.
	 */
	private List<Area> queryAreas(String sql, String[] args) {
		List<Area> areas = new ArrayList<Area>();
		DatabaseManager dbManager = DatabaseManager.getInstance();
		SQLiteDatabase db = dbManager.openDatabase("ixletix.db");
		Cursor cursor = db.rawQuery(sql, args);
		if (cursor != null) {

			while (cursor.moveToNext()) {
				Area area = new Area();
				area.setAreaId(cursor.getString(cursor.getColumnIndex("areaId")));
				area.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
				area.setCode(cursor.getString(cursor.getColumnIndex("areaCode")));
				area.setName(cursor.getString(cursor.getColumnIndex("areaName")));
				areas.add(area);
			}
			cursor.close();
		}

		dbManager.closeDatabase("ixletix.db");
		return areas;
	}

	/**
	 * 
	 * @param parentId
	 */
	public List<Area> getAreasByParent(String parentId) {
		// Lists the direct children of one area by binding the parent id as the single query
		// argument.
		String sql = "SELECT * FROM Area WHERE parentId = ?";
		return queryAreas(sql, new String[] { String.valueOf(parentId) });
	}

	/**
	 * 添加收藏
	 * 
	 * @param favoriteId
	 * @param extId
	 * @param userId
	 */
	public void addFavorite(String favoriteId, String extId, String userId) {
		DatabaseManager dbManager = DatabaseManager.getInstance();
		SQLiteDatabase db = dbManager.openDatabase("ixletix.db");
		db.execSQL("INSERT INTO Favorite(favoriteId, extId, userId) VALUES(?,?,?)", new Object[] { favoriteId, extId, userId });

		dbManager.closeDatabase("ixletix.db");
	}

	/**
	 * 是否已经收藏
	 * 
	 * @param extId
	 * @param userId
	 */
	public boolean isFavorite(String extId, String userId) {
		// True when the first moveToNext finds a row, that is, when at least one row matches the
		// pair.
		boolean favorite = false;
		DatabaseManager dbManager = DatabaseManager.getInstance();
		SQLiteDatabase db = dbManager.openDatabase("ixletix.db");

		String sql = "SELECT * FROM Favorite where extId = ? AND userId = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { extId, userId });
		if (cursor != null) {
			favorite = cursor.moveToNext();
			cursor.close();
		}

		dbManager.closeDatabase("ixletix.db");
		return favorite;
	}

	/**
	 * 移除收藏状态
	 * 
	 * @param extId
	 * @param userId
	 */
	public void removeFavorite(String extId, String userId) {
		DatabaseManager dbManager = DatabaseManager.getInstance();
		SQLiteDatabase db = dbManager.openDatabase("ixletix.db");

		String sql = "DELETE FROM Favorite where extId = ? AND userId = ?";
		db.execSQL(sql, new String[] { extId, userId });

		dbManager.closeDatabase("ixletix.db");
	}

	/**
	 * 获取收藏ID
	 * 
	 * @param extId
	 * @param userId
	 */
	public String getFavoriteId(String extId, String userId) {
		// Returns the favoriteId of the first matching row, or null when none matches.
		String favoriteId = null;
		DatabaseManager dbManager = DatabaseManager.getInstance();
		SQLiteDatabase db = dbManager.openDatabase("ixletix.db");

		String sql = "SELECT * FROM Favorite where extId = ? AND userId = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { extId, userId });
		if (cursor != null && cursor.moveToNext()) {
			favoriteId = cursor.getString(cursor.getColumnIndex("favoriteId"));
		}
		if (cursor != null) {
			cursor.close();
		}

		dbManager.closeDatabase("ixletix.db");

		return favoriteId;
	}

	/**
	 * 根据用户移除收藏状态
	 * 
	 * @param userId
	 */
	public void removeFavoritesByUser(String userId) {
		// Deletes every favorite of the user, whatever its extId.
		DatabaseManager dbManager = DatabaseManager.getInstance();
		SQLiteDatabase db = dbManager.openDatabase("ixletix.db");

		String sql = "DELETE FROM Favorite where userId = ?";
		db.execSQL(sql, new String[] { userId });

		dbManager.closeDatabase("ixletix.db");
	}
}
