package app.events;

import io.sentry.ISpan;

/** Receives the UI layer's view events and may open a span for each. */
public interface UiLayerAdapter {
    ISpan createSpan(ViewEventContext context);

    void onEvent(ViewEvent event);
}
