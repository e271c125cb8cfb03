/*
 * Contract for refreshing one app widget by id and for listing the component names it handles.
 */
package app.widget;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface AppWidgetBridge {

    void updateWidget(Context context, ComponentName componentName, int appWidgetId);

    List<String> getComponentNames();

}
