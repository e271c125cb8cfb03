package app.model;

import com.facebook.appevents.ml.ModelManager;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the model steps that facebook-core keeps private in ModelManager (fetchModels, addModels,
 * enableMTML), by reflection on its INSTANCE.
 */
final class ModelManagerCalls {
    private ModelManagerCalls() {
    }

    static Object call(String name, JSONObject... args) throws Throwable {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = JSONObject.class;
        }
        Method method = ModelManager.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        try {
            return method.invoke(ModelManager.INSTANCE, (Object[]) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
