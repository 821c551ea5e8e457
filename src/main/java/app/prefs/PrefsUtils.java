/*
 * Stores objects by writing them with Java serialization, Base64-encoding the bytes and saving the
 * text in one private SharedPreferences file. get reverses these steps and remove deletes the key.
 * Writes use commit, so they finish before the call returns. Failures are printed and swallowed:
 * put then saves nothing and get returns null.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps Serializable objects in SharedPreferences, each under its own key, as Base64 text of
 * their serialized form.
 */
public class PrefsUtils {

	/** 缓存文件的文件名 */
	private static final String PREFS_NAME = "com_prefs_android";

	/**
	 * Saves object under key. An object that is not Serializable, or a null context, saves
	 * nothing.
	 */
	public static void put(Context context, Object object, String key) {
		// A null object also fails the instanceof test and is skipped, so a stored value cannot be
		// cleared by saving null; remove does that.
		if (context == null || !(object instanceof Serializable)) {
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// A field that is not serializable throws here and the value is dropped, since the
			// catch saves nothing.
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			// Base64 turns the binary stream into text that putString can hold.
			String text = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
			SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE).edit();
			edit.putString(key, text);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The object saved under key, or null when nothing is saved there or it cannot be read back.
	 */
	public static Object get(Context context, String key) {
		if (context == null) {
			return null;
		}
		String text = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString(key, null);
		// An absent key ends here without touching the decoder.
		if (text == null) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(text, Base64.DEFAULT);
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			// The stored class must still be loadable and compatible; otherwise readObject throws
			// and the catch returns null.
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void remove(Context context, String key) {
		if (context == null) {
			return;
		}
		SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		// Removing a key that was never saved is harmless and still commits.
		edit.remove(key);
		edit.commit();
	}
}
