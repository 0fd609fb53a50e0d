/*
 * Runs engine calls from the calls system property against the plugin brought up by
 * PluginTestBase, finding each public static method through reflection by class, name and argument
 * count. Words are converted by parameter type to int, long or UTF-8 byte[], or are left as
 * strings. Each call is printed along with any return value, and the plugin settles after each
 * one.
 */
package up;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

/**
 * The start: Unity's part under Robolectric, the Android host here. It brings up the plugin from
 * the manifest, then calls each kit's public static method the way the engine's scripts do, one
 * call per ';' with its arguments after its name, and lets the plugin settle after each:
 * mvn -q test -Dtest=UnityHost -Dcalls="Analytics.trackAndDispatch menu; Adskit.addAdView ad1 1 10"
 */
public class UnityHost extends PluginTestBase {
	@Test
	public void run() throws Exception {
		// Android log output is printed with the rest while calls run, and the stream is cleared
		// at the end.
		ShadowLog.stream = System.out;
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] words = call.trim().split("\\s+");
			// An empty property or a trailing ';' yields an empty first word, which is skipped.
			if (words[0].isEmpty()) continue;
			String[] name = words[0].split("\\.");
			Method method = null;
			for (Method m : Class.forName("up." + name[0]).getMethods()) {
				// Overloads are told apart only by argument count; if several match, the last one
				// listed wins.
				if (m.getName().equals(name[1]) && Modifier.isStatic(m.getModifiers()) && m.getParameterTypes().length == words.length - 1) method = m;
			}
			if (method == null) throw new IllegalArgumentException("no such call: " + call);
			Class<?>[] types = method.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String word = words[i + 1];
				args[i] = types[i] == int.class ? Integer.valueOf(word) : types[i] == long.class ? Long.valueOf(word)
						: types[i] == byte[].class ? word.getBytes(StandardCharsets.UTF_8) : word;
			}
			System.out.println("UnityHost: " + call.trim());
			Object result = method.invoke(null, args);
			if (method.getReturnType() != void.class) System.out.println("UnityHost: answered " + result);
			settle();
		}
		ShadowLog.stream = null;
	}
}
