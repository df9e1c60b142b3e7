/*
 * Converts objects to JSON and parses JSON from streams, readers or strings with Gson, creating a
 * new Gson for every call. Each parse overload catches Gson's parse exceptions (and I/O exceptions
 * for stream and reader input), prints the stack trace and returns null, so callers must
 * null-check and cast the result. The Type overloads accept generic types such as a TypeToken list
 * type, while the Class overloads take a plain class.
 */
package tv.huan.unity.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;

public class GJsonUtils {

	public static String Object2Json(Object obj) {
		Gson gs = new Gson();
		String json = gs.toJson(obj);
		return json;
	}

	public static Object json2Object(InputStream inputStream,
                                       Type typeOfT) {

		Object object = null;
		try {
			Gson gson = new Gson();
			// The reader uses the platform default charset and is not closed here, so the caller
			// keeps ownership of the stream.
			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
			object = gson.fromJson(br, typeOfT);
		} catch (JsonIOException e) {
            ThrowableExtension.printStackTrace(e);
		} catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
		}
		return object;
	}

	public static Object json2Object(Reader reader,
                                       Type typeOfT) {

		Object object = null;
		try {
			Gson gson = new Gson();
			object = gson.fromJson(reader, typeOfT);
		} catch (JsonIOException e) {
            ThrowableExtension.printStackTrace(e);
		} catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
		}
		return object;
	}

	/**
	 * Only JsonSyntaxException is caught because string input involves no I/O, and a null json
	 * string yields null without an exception.
	 */
	public static Object json2Object(String json, Type typeOfT) {
		
		Object object = null;
		try {
			Gson gson = new Gson();
			object = gson.fromJson(json, typeOfT);
		} catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
		}
		return object;
	}

	public static Object json2Object(InputStream inputStream,
                                       Class classOfT) {

		Object object = null;
		try {
			Gson gson = new Gson();
			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
			object = gson.fromJson(br, classOfT);
		} catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
		} catch (JsonIOException e) {
            ThrowableExtension.printStackTrace(e);
		}
		return object;
	}

	/**
	 * As with the Type overloads, a malformed document or a failing reader returns null instead of
	 * throwing.
	 */
	public static Object json2Object(Reader reader, Class classOfT) {
		
		Object object = null;
		try {
			Gson gson = new Gson();
			object = gson.fromJson(reader, classOfT);
		} catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
		} catch (JsonIOException e) {
            ThrowableExtension.printStackTrace(e);
		}
		return object;
	}

	public static Object json2Object(String json, Class classOfT) {
		
		Object object = null;
		try {
			Gson gson = new Gson();
			object = gson.fromJson(json, classOfT);
		} catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
		}
		return object;
	}
}
